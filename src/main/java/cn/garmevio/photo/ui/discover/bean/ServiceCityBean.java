package cn.garmevio.photo.ui.discover.bean;

import java.util.List;

/**
 * The answer of activity/get_yueyue_service_city: the cities where offline events are held.
 */
public class ServiceCityBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String location_id;

        public String getName() {
            return name;
        }

        public String getLocation_id() {
            return location_id;
        }

        /** The city picker shows each option by its text. */
        @Override
        public String toString() {
            return name;
        }
    }
}

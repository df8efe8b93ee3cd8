package cn.garmevio.photo.ui.school.bean;

import cn.garmevio.photo.data.model.blog.WorksInfo;
import java.io.Serializable;
import java.util.List;

/**
 * One item of a student's dynamic list: a work with its time line, or the school joined.
 */
public class StudentDynamicBean implements Serializable {
    private String type;
    private DataBean data;

    public String getType() {
        return type;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private WorksInfo works_info;
        private List<DynamicTimeLineBean> dynamic_time_line;

        public WorksInfo getWorks_info() {
            return works_info;
        }

        public List<DynamicTimeLineBean> getDynamic_time_line() {
            return dynamic_time_line;
        }
    }
}

/*
 * Serializable response for a list of users: data holds the total, a has_more paging flag and a
 * list of entries, each with a user id, nickname, avatar, works count and fans count.
 */
package cn.garmevio.photo.ui.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 站点推荐摄影师 / 成员列表
 */
public class PocositeMasterList implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int total;
        /**
         * A has_more of true tells the caller another page can be requested.
         */
        private boolean has_more;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public boolean isHas_more() {
            return has_more;
        }

        /**
         * May be null when the data carries no list, so callers should check it before iterating.
         */
        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int user_id;
            private String nickname;
            private String avatar;
            private int works_count;
            private int fans_count;

            public int getUser_id() {
                return user_id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getWorks_count() {
                return works_count;
            }

            public int getFans_count() {
                return fans_count;
            }
        }
    }
}

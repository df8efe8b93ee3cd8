/*
 * Data holder for a user ranking. The outer object carries the ranking's type, category, date,
 * name, description and rule, plus a list of entries. Each entry describes one ranked user:
 * current and previous rank, heat, profile text, counts and a nested identity record, which in
 * turn holds a list of certification records. No member holds logic: every getter returns the
 * stored value or reference as it is, and every setter overwrites it without validation. So every
 * String and List may be null, and every int is 0, until something sets it.
 */
package cn.garmevio.photo.ui.main.bean;

import java.util.List;

/**
 * Top level of the ranking payload. The fields describe the ranking as a whole and rank_list holds
 * its rows, so rank_date and works_category appear both here and on each row, with nothing here
 * keeping the two in step.
 */
public class UserRankListBean {

    private String type;
    /**
     * Kept as a plain int. No set of allowed values is defined or checked here, so any int,
     * including the default 0, is accepted.
     */
    private int works_category;
    private String rank_date;
    private String rank_name;
    private String rank_description;
    private String rank_rule;
    /**
     * Rows of the ranking. Nothing here sorts them by rank_num, so they stay in whatever order the
     * setter received.
     */
    private List<RankListBean> rank_list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWorks_category() {
        return works_category;
    }

    public void setWorks_category(int works_category) {
        this.works_category = works_category;
    }

    public String getRank_date() {
        return rank_date;
    }

    public void setRank_date(String rank_date) {
        this.rank_date = rank_date;
    }

    public String getRank_name() {
        return rank_name;
    }

    public void setRank_name(String rank_name) {
        this.rank_name = rank_name;
    }

    public String getRank_description() {
        return rank_description;
    }

    public void setRank_description(String rank_description) {
        this.rank_description = rank_description;
    }

    public String getRank_rule() {
        return rank_rule;
    }

    public void setRank_rule(String rank_rule) {
        this.rank_rule = rank_rule;
    }

    /**
     * Returns the same list reference that was stored, not a copy. A caller that adds or removes
     * rows changes this object's contents too.
     */
    public List<RankListBean> getRank_list() {
        return rank_list;
    }

    public void setRank_list(List<RankListBean> rank_list) {
        this.rank_list = rank_list;
    }

    /**
     * One ranked user. It repeats the ranking-level type, category and date, and adds the user's
     * position, previous position, heat, profile fields and follower counts.
     */
    public static class RankListBean {

        private int id;
        private String type;
        private int works_category;
        private String rank_date;
        private int user_id;
        private int works_heat;
        /**
         * Current position. It is an int with no range check, so 0 also means "never set".
         */
        private int rank_num;
        /**
         * Previous position, stored separately and not derived from rank_num. Any movement must be
         * computed by the caller: for example, 5 here and 3 in rank_num is a rise of two places.
         */
        private int rank_num_yestoday;
        private String user_nickname;
        private String user_avatar;
        private String user_signature;
        /**
         * The two sign fields are ints, not booleans, so callers compare them against numbers.
         * Nothing here restricts them to 0 or 1.
         */
        private int user_favourite_sign;
        private int user_famous_sign;
        /**
         * Nested identity record. It stays null unless set, so it must be null-checked before its
         * fields are read.
         */
        private UserIdentityInfoBean user_identity_info;
        /**
         * The follower and fans counts are independent ints. Neither is computed from the other,
         * nor from any list in this object.
         */
        private int follower_count;
        private int fans_count;
        /**
         * Int status with no named constants in this class, so its meaning rests entirely on the
         * values the caller assigns.
         */
        private int visitor_follow_status;
        private int works_count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getWorks_category() {
            return works_category;
        }

        public void setWorks_category(int works_category) {
            this.works_category = works_category;
        }

        public String getRank_date() {
            return rank_date;
        }

        public void setRank_date(String rank_date) {
            this.rank_date = rank_date;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getWorks_heat() {
            return works_heat;
        }

        public void setWorks_heat(int works_heat) {
            this.works_heat = works_heat;
        }

        public int getRank_num() {
            return rank_num;
        }

        public void setRank_num(int rank_num) {
            this.rank_num = rank_num;
        }

        public int getRank_num_yestoday() {
            return rank_num_yestoday;
        }

        public void setRank_num_yestoday(int rank_num_yestoday) {
            this.rank_num_yestoday = rank_num_yestoday;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getUser_signature() {
            return user_signature;
        }

        public void setUser_signature(String user_signature) {
            this.user_signature = user_signature;
        }

        public int getUser_favourite_sign() {
            return user_favourite_sign;
        }

        public void setUser_favourite_sign(int user_favourite_sign) {
            this.user_favourite_sign = user_favourite_sign;
        }

        public int getUser_famous_sign() {
            return user_famous_sign;
        }

        public void setUser_famous_sign(int user_famous_sign) {
            this.user_famous_sign = user_famous_sign;
        }

        public UserIdentityInfoBean getUser_identity_info() {
            return user_identity_info;
        }

        public void setUser_identity_info(UserIdentityInfoBean user_identity_info) {
            this.user_identity_info = user_identity_info;
        }

        public int getFollower_count() {
            return follower_count;
        }

        public void setFollower_count(int follower_count) {
            this.follower_count = follower_count;
        }

        public int getFans_count() {
            return fans_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
        }

        public int getVisitor_follow_status() {
            return visitor_follow_status;
        }

        public void setVisitor_follow_status(int visitor_follow_status) {
            this.visitor_follow_status = visitor_follow_status;
        }

        public int getWorks_count() {
            return works_count;
        }

        public void setWorks_count(int works_count) {
            this.works_count = works_count;
        }

        /**
         * Identity and role details for a ranked user. It pairs int flags with display strings,
         * and holds a list of certifications.
         */
        public static class UserIdentityInfoBean {

            /**
             * The is_ fields are int flags rather than booleans. Each *_category int and *_str
             * string next to a flag is stored independently, so nothing ties a string to its flag
             * being set.
             */
            private int is_moderator;
            private int moderator_category;
            private String moderator_str;
            private int is_editor;
            private int is_pocosite_master;
            private int pocosite_id;
            private String pocosite_master_str;
            private int is_user_favourite;
            private int user_favourite_category;
            private String user_favourite_str;
            /**
             * May be null or empty when the user has no certification records. The getter returns
             * this same reference.
             */
            private List<CertifyListBean> certify_list;

            public int getIs_moderator() {
                return is_moderator;
            }

            public void setIs_moderator(int is_moderator) {
                this.is_moderator = is_moderator;
            }

            public int getModerator_category() {
                return moderator_category;
            }

            public void setModerator_category(int moderator_category) {
                this.moderator_category = moderator_category;
            }

            public String getModerator_str() {
                return moderator_str;
            }

            public void setModerator_str(String moderator_str) {
                this.moderator_str = moderator_str;
            }

            public int getIs_editor() {
                return is_editor;
            }

            public void setIs_editor(int is_editor) {
                this.is_editor = is_editor;
            }

            public int getIs_pocosite_master() {
                return is_pocosite_master;
            }

            public void setIs_pocosite_master(int is_pocosite_master) {
                this.is_pocosite_master = is_pocosite_master;
            }

            public int getPocosite_id() {
                return pocosite_id;
            }

            public void setPocosite_id(int pocosite_id) {
                this.pocosite_id = pocosite_id;
            }

            public String getPocosite_master_str() {
                return pocosite_master_str;
            }

            public void setPocosite_master_str(String pocosite_master_str) {
                this.pocosite_master_str = pocosite_master_str;
            }

            public int getIs_user_favourite() {
                return is_user_favourite;
            }

            public void setIs_user_favourite(int is_user_favourite) {
                this.is_user_favourite = is_user_favourite;
            }

            public int getUser_favourite_category() {
                return user_favourite_category;
            }

            public void setUser_favourite_category(int user_favourite_category) {
                this.user_favourite_category = user_favourite_category;
            }

            public String getUser_favourite_str() {
                return user_favourite_str;
            }

            public void setUser_favourite_str(String user_favourite_str) {
                this.user_favourite_str = user_favourite_str;
            }

            public List<CertifyListBean> getCertify_list() {
                return certify_list;
            }

            public void setCertify_list(List<CertifyListBean> certify_list) {
                this.certify_list = certify_list;
            }

            /**
             * A single certification record: a type string, an int category paired with its name,
             * free-form info and a remark.
             */
            public static class CertifyListBean {

                /**
                 * String type label, set as supplied with no check against category.
                 */
                private String certify_type;

                private int category;
                private String category_name;
                private String certify_info;
                private String remark;

                public String getCertify_type() {
                    return certify_type;
                }

                public void setCertify_type(String certify_type) {
                    this.certify_type = certify_type;
                }

                public int getCategory() {
                    return category;
                }

                public void setCategory(int category) {
                    this.category = category;
                }

                public String getCategory_name() {
                    return category_name;
                }

                public void setCategory_name(String category_name) {
                    this.category_name = category_name;
                }

                public String getCertify_info() {
                    return certify_info;
                }

                public void setCertify_info(String certify_info) {
                    this.certify_info = certify_info;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }
            }
        }
    }
}

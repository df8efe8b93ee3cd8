/*
 * Maps the answer through nested static classes that are read by chaining getters. For example,
 * getData().getList().get(i).getData().getWorksInfo().getCover_image_info().getFile_url() reaches
 * one cover URL. Gson fills every level by key, and any level whose key is missing comes back
 * null, so each step of such a chain needs a null check. None of the classes has a setter, so
 * values stay as parsed.
 */
package cn.garmevio.photo.data.model.feed;

import cn.garmevio.photo.data.model.user.honor.IdentityInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The friend-circle answer: the envelope, a page of works and the honours each work got.
 */
public class FriendCircleBean {
    /**
     * code and message are kept as Strings, and nothing in this class interprets them.
     */
    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * has_more is false when the key is absent.
         */
        @SerializedName("has_more")
        private boolean has_more;
        /**
         * follower_total is a String here, while FeedSet keeps the same key as an int.
         */
        @SerializedName("follower_total")
        private String follower_total;
        @SerializedName("list")
        private List<DataList> list;

        public boolean isHas_more() {
            return has_more;
        }

        public String getFollower_total() {
            return follower_total;
        }

        public List<DataList> getList() {
            return list;
        }

        /**
         * Each DataList only wraps its data object, so every list entry costs one extra getData()
         * call.
         */
        public static class DataList {
            @SerializedName("data")
            private WorkData data;

            public WorkData getData() {
                return data;
            }

            /**
             * WorkData pairs one work with the honours listed under dynamic_time_line. That list
             * is null, not empty, when its key is missing.
             */
            public static class WorkData {
                @SerializedName("works_info")
                private FWorksInfo worksInfo;
                @SerializedName("dynamic_time_line")
                private List<FriendCirCleHonor> dynamic_time_line;

                public FWorksInfo getWorksInfo() {
                    return worksInfo;
                }

                public List<FriendCirCleHonor> getDynamic_time_line() {
                    return dynamic_time_line;
                }

                /**
                 * FWorksInfo uses int for works_id and works_type but a String for user_id, so
                 * compare each id with a value of the matching type.
                 */
                public static class FWorksInfo {
                    @SerializedName("works_id")
                    private int works_id;
                    @SerializedName("works_type")
                    private int works_type;
                    @SerializedName("user_id")
                    private String user_id;
                    @SerializedName("user_avatar")
                    private String user_avatar;
                    @SerializedName("user_nickname")
                    private String user_nickname;
                    @SerializedName("title")
                    private String title;
                    /**
                     * The cover is a nested object rather than a URL string; its file_url is read
                     * through CoverImageInfo.
                     */
                    @SerializedName("cover_image_info")
                    private CoverImageInfo cover_image_info;
                    /**
                     * The identity is an IdentityInfo from the user honor package, and its shape
                     * is defined there.
                     */
                    @SerializedName("user_identity_info")
                    private IdentityInfo user_identity_info;

                    public int getWorks_id() {
                        return works_id;
                    }

                    public int getWorks_type() {
                        return works_type;
                    }

                    public String getUser_id() {
                        return user_id;
                    }

                    public String getUser_avatar() {
                        return user_avatar;
                    }

                    public String getUser_nickname() {
                        return user_nickname;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public CoverImageInfo getCover_image_info() {
                        return cover_image_info;
                    }

                    public IdentityInfo getUser_identity_info() {
                        return user_identity_info;
                    }

                    public static class CoverImageInfo {
                        @SerializedName("file_url")
                        private String file_url;

                        public String getFile_url() {
                            return file_url;
                        }
                    }
                }

                /**
                 * Each honour again wraps its content in a data object, so a title reads as
                 * getData().getTitle().
                 */
                public static class FriendCirCleHonor {
                    @SerializedName("data")
                    private HonorData data;

                    public HonorData getData() {
                        return data;
                    }

                    public static class HonorData {
                        @SerializedName("title")
                        private String title;
                        @SerializedName("icon")
                        private String icon;
                        /**
                         * create_time is kept as a long, so values past the int maximum of
                         * 2147483647 still fit.
                         */
                        @SerializedName("create_time")
                        private long create_time;

                        public String getTitle() {
                            return title;
                        }

                        public String getIcon() {
                            return icon;
                        }

                        public long getCreate_time() {
                            return create_time;
                        }
                    }
                }
            }
        }
    }
}

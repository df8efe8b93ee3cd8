/*
 * Holds one top-level comment together with its reply_list of SecondReplyList, which gives a
 * two-level thread. Gson fills fields directly by key, and most fields also have setters so a
 * comment can be built or updated locally.
 */
package cn.garmevio.photo.data.model.reply.list;

import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Implements Serializable with no serialVersionUID, so the runtime derives one from the class
 * shape. Serializing an instance also needs the IdentityInfo and list it holds to be serializable,
 * or writeObject throws NotSerializableException.
 */
public class FirstLayerReplyList implements java.io.Serializable {
    /**
     * The status and access fields are ints rather than booleans, so callers compare numbers; each
     * reads 0 when absent.
     */
    @SerializedName("author_like_status")
    private int author_like_status;
    @SerializedName("author_user_id")
    private int author_user_id;
    @SerializedName("comment_id")
    private int comment_id;
    @SerializedName("content")
    private String content;
    @SerializedName("create_time")
    private String create_time;
    @SerializedName("from_user_avatar")
    private String from_user_avatar;
    @SerializedName("from_user_id")
    private int from_user_id;
    @SerializedName("from_user_identity_info")
    private IdentityInfo from_user_identity_info;
    @SerializedName("from_user_nickname")
    private String from_user_nickname;
    /**
     * is_top and topic_id have getters only, so local code can't change them.
     */
    @SerializedName("is_top")
    private int is_top;
    @SerializedName("like_count")
    private int like_count;
    @SerializedName("topic_id")
    private String topic_id;
    @SerializedName("visitor_delete_access")
    private int visitor_delete_access;
    @SerializedName("visitor_like_status")
    private int visitor_like_status;
    /**
     * reply_list is null, not empty, when the key is missing. It has no setter, and the getter
     * returns the stored list itself, so edits to that list show here.
     */
    @SerializedName("reply_list")
    private List<SecondReplyList> reply_list;

    public int getAuthor_like_status() {
        return author_like_status;
    }

    public int getAuthor_user_id() {
        return author_user_id;
    }

    public void setAuthor_user_id(int author_user_id) {
        this.author_user_id = author_user_id;
    }

    public int getComment_id() {
        return comment_id;
    }

    public void setComment_id(int comment_id) {
        this.comment_id = comment_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Converts the int with String.valueOf, so setCreate_time(42) stores "42". Gson does not use
     * this setter and stores the JSON value directly.
     */
    public void setCreate_time(int create_time) {
        this.create_time = String.valueOf(create_time);
    }

    public String getFrom_user_avatar() {
        return from_user_avatar;
    }

    public void setFrom_user_avatar(String from_user_avatar) {
        this.from_user_avatar = from_user_avatar;
    }

    public int getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(int from_user_id) {
        this.from_user_id = from_user_id;
    }

    public IdentityInfo getFrom_user_identity_info() {
        return from_user_identity_info;
    }

    public void setFrom_user_identity_info(IdentityInfo from_user_identity_info) {
        this.from_user_identity_info = from_user_identity_info;
    }

    public String getFrom_user_nickname() {
        return from_user_nickname;
    }

    public void setFrom_user_nickname(String from_user_nickname) {
        this.from_user_nickname = from_user_nickname;
    }

    public int getIs_top() {
        return is_top;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public int getVisitor_delete_access() {
        return visitor_delete_access;
    }

    public void setVisitor_delete_access(int visitor_delete_access) {
        this.visitor_delete_access = visitor_delete_access;
    }

    public int getVisitor_like_status() {
        return visitor_like_status;
    }

    public void setVisitor_like_status(int visitor_like_status) {
        this.visitor_like_status = visitor_like_status;
    }

    public List<SecondReplyList> getReply_list() {
        return reply_list;
    }

}

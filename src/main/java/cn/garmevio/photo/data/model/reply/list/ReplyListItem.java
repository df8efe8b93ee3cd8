/*
 * Holds a reply's sender and target users and its parent_id. The class is Serializable, and all
 * its fields are read-only after parsing.
 */
package cn.garmevio.photo.data.model.reply.list;

import com.google.gson.annotations.SerializedName;

public class ReplyListItem implements java.io.Serializable {
    /**
     * User ids are Strings here but ints in SecondReplyList, so comparing ids across the two
     * classes needs a conversion.
     */
    @SerializedName("from_user_id")
    private String fromUserId;
    @SerializedName("from_user_nickname")
    private String fromUserNickname;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("to_user_id")
    private String toUserId;
    @SerializedName("to_user_nickname")
    private String toUserNickname;

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickname() {
        return fromUserNickname;
    }

    public int getParentId() {
        return parentId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserNickname() {
        return toUserNickname;
    }

}

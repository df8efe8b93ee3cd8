/*
 * Five push preferences, each an int that Gson reads from its push_* key and that a setter can
 * replace. The setters change only this object.
 */
package cn.garmevio.photo.data.model.center.push;

import com.google.gson.annotations.SerializedName;

public class Settings {
    /**
     * All five stay 0 when their keys are absent, so a missing key cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("push_comment")
    private int pushComment;
    @SerializedName("push_feeds")
    private int pushFeeds;
    @SerializedName("push_follow")
    private int pushFollow;
    @SerializedName("push_message")
    private int pushMessage;
    @SerializedName("push_system")
    private int pushSystem;

    public int getPushComment() {
        return pushComment;
    }

    /**
     * Whatever value is passed is stored as is, with no range check.
     */
    public void setPushComment(int pushComment) {
        this.pushComment = pushComment;
    }

    public int getPushFeeds() {
        return pushFeeds;
    }

    public void setPushFeeds(int pushFeeds) {
        this.pushFeeds = pushFeeds;
    }

    public int getPushFollow() {
        return pushFollow;
    }

    public void setPushFollow(int pushFollow) {
        this.pushFollow = pushFollow;
    }

    public int getPushMessage() {
        return pushMessage;
    }

    public void setPushMessage(int pushMessage) {
        this.pushMessage = pushMessage;
    }

    public int getPushSystem() {
        return pushSystem;
    }

    public void setPushSystem(int pushSystem) {
        this.pushSystem = pushSystem;
    }

}

package cn.garmevio.photo.data.event;

/**
 * Posted when a user of a template card has been followed or unfollowed.
 */
public class TemplateLikeEvent {
    private boolean like;
    private String memberId;

    public boolean isLike() {
        return like;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}

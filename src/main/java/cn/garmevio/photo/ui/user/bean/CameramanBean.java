package cn.garmevio.photo.ui.user.bean;

/**
 * A photographer of a list (space/cameraman lists, the feed's photographer strip). Field names
 * are the JSON keys. visitor_follow_status: 0 not followed by the viewer, 1 followed. showTitle
 * and likeLoading are set by the screens: 1 or 2 when the row opens a group, true while a follow
 * request runs.
 */
public class CameramanBean {
    private int user_id;

    private String user_nickname;

    private String user_avatar;

    private int visitor_follow_status;

    private int showTitle;

    private boolean likeLoading;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getVisitor_follow_status() {
        return visitor_follow_status;
    }

    public void setVisitor_follow_status(int visitor_follow_status) {
        this.visitor_follow_status = visitor_follow_status;
    }

    public int getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    public boolean isLikeLoading() {
        return likeLoading;
    }

    public void setLikeLoading(boolean likeLoading) {
        this.likeLoading = likeLoading;
    }
}

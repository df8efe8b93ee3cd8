package cn.garmevio.photo.ui.school.listener;

/**
 * A member list row's follow button: follow (true) or unfollow the user at that position.
 */
public interface IMemberFollowCallBack {
    void onFollow(boolean isFollow, int userId, int position);
}

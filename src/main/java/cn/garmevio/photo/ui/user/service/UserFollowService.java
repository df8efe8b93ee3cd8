package cn.garmevio.photo.ui.user.service;

import android.os.Handler;

import cn.garmevio.photo.ui.user.viewmodel.LikeViewModel;

/**
 * Follows or unfollows a user for a list screen. Results reach the handler as LikeViewModel
 * sends them: follow 1100 / 1101, unfollow 1102 / 1103, obj the user followed.
 */
public class UserFollowService {

    private final LikeViewModel mLikeViewModel;

    public UserFollowService(Handler handler) {
        mLikeViewModel = new LikeViewModel(handler);
    }

    public void follow(String userId, String followUserId, String accessToken) {
        mLikeViewModel.addFollow(userId, followUserId, accessToken, 0);
    }

    public void unfollow(String userId, String unfollowUserId, String accessToken) {
        mLikeViewModel.cancelFollow(userId, unfollowUserId, accessToken, 0);
    }
}

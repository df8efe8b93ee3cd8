/*
 * Tap hooks for photographer cards: the avatar, a work image by author and work id, and like or
 * unlike by id.
 */
package cn.garmevio.photo.ui.feed.listener;

import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerInfo;

/**
 * 精英摄影师条目回调
 */
public interface BestPocoCallback {

    void onClickHead(BestPocoerInfo info);

    void onClickImg(String authorId, int wId);

    void clickLikeAction(String id);

    void clickUnLikeAction(String id);
}

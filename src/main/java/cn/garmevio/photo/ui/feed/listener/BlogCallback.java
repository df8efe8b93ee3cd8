/*
 * Tap hooks for a work card, each one given the WorksInfo of the tapped card.
 */
package cn.garmevio.photo.ui.feed.listener;

import cn.garmevio.photo.data.model.blog.WorksInfo;

/**
 * 作品条目回调
 */
public interface BlogCallback {

    void onBlogClicked(WorksInfo data);

    void onClickHead(WorksInfo data);

    void onClickShare(WorksInfo info);

    void onClickReply(WorksInfo data);

    void onClickVote(WorksInfo info);
}

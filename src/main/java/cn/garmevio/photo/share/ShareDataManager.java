/*
 * Each method shares the implementer's current content to one platform.
 */
package cn.garmevio.photo.share;

/**
 * 分享到各平台
 */
public interface ShareDataManager {

    void shareWechatMoments();

    void shareWechatFriend();

    void shareQzone();

    void shareQQFriend();

    void shareSina();
}

package cn.garmevio.photo.share;

/**
 * 分享弹窗里非平台按钮（名片、复制链接等）的点击回调
 */
public interface SharePopupOnClickListener {

    /**
     * @param shareType 被点击按钮的 id
     */
    void onClickSharePopup(int shareType);
}

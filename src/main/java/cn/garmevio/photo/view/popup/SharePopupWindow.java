/*
 * ShareWebPopup with other setter names: setMode passes the value to setAction and setShareBean
 * passes the bean to setBean, both unchanged.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;

import cn.garmevio.photo.data.model.ShareBean;

/**
 * 网页分享弹窗（ShareWebPopup）：mode 即分享动作（SharePopup.ACTION_*）
 */
public class SharePopupWindow extends ShareWebPopup {

    public SharePopupWindow(Context context, int width, int height) {
        super(context, width, height);
    }

    public void setMode(int mode) {
        setAction(mode);
    }

    public void setShareBean(ShareBean shareBean) {
        setBean(shareBean);
    }
}

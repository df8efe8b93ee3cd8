package cn.garmevio.photo.ui.utils;

import cn.garmevio.photo.utils.ToastUtil;

/**
 * Shows the message a server answer carries; a missing message shows nothing.
 */
public class ServerMsgToast {
    public static void show(String message) {
        if (message == null || message.trim().isEmpty() || "null".equals(message.trim())) {
            return;
        }
        ToastUtil.getInstance().showShort(message);
    }
}

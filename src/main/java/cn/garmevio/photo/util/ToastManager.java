/*
 * A lazily made single instance whose show hands text to ToastUtil's short toast; getInstance is
 * synchronized so two threads cannot create two instances.
 */
package cn.garmevio.photo.util;

import cn.garmevio.photo.utils.ToastUtil;

/**
 * Toasts of the discover screens; shown through ToastUtil.
 */
public class ToastManager {
    private static ToastManager sInstance;

    public static synchronized ToastManager getInstance() {
        if (sInstance == null) {
            sInstance = new ToastManager();
        }
        return sInstance;
    }

    public void show(String text) {
        ToastUtil.getInstance().showShort(text);
    }
}

package cn.garmevio.photo.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.garmevio.photo.MyApplication;

/**
 * Shows short toasts with the application context, always on the main thread. A new text replaces
 * the toast still on screen.
 */
public class ToastUtil {
    private static ToastUtil sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Toast mToast;

    private ToastUtil() {
    }

    public static synchronized ToastUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ToastUtil();
        }
        return sInstance;
    }

    public void showShort(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(text);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
        }
    }

    /**
     * Shows the text after the given delay in milliseconds.
     */
    public void showDelay(final String text, long delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showShort(text);
            }
        }, delayMillis);
    }

    private void show(String text) {
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT);
        mToast.show();
    }
}

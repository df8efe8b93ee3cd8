/*
 * Turns each ShareSDK result callback into a short toast for success, failure or cancel, but only
 * when the callback carries the share action code; other action codes show nothing.
 */
package cn.garmevio.photo.share;

import android.view.View;

import cn.garmevio.photo.utils.ToastUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 分享结果提示：ShareSDK 的回调可能不在主线程，提示经 bindView 回到主线程
 */
public class DefaultShareActionListener implements PlatformActionListener {

    /** ShareSDK 的分享操作 */
    private static final int ACTION_SHARE = 9;

    /**
     * May be null; in that case the toast runs on whichever thread delivered the callback.
     */
    private final View mBindView;

    public DefaultShareActionListener(View bindView) {
        mBindView = bindView;
    }

    private void toast(int action, final String text) {
        // Any action code other than ACTION_SHARE returns here without a toast.
        if (action != ACTION_SHARE) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                ToastUtil.getInstance().showShort(text);
            }
        };
        // With a view, post queues the Runnable on that view's message queue so it runs on the UI
        // thread later; without one it runs at once on the caller's thread.
        if (mBindView != null) {
            mBindView.post(show);
        } else {
            show.run();
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        toast(i, "分享成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        toast(i, "分享失败");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        toast(i, "取消分享");
    }
}

/*
 * Plays the login page background as a slideshow of local images. Each image fades in over
 * FADE_TIME, stays for SHOW_TIME, and then the next one is posted on the main-thread handler,
 * wrapping around the list. Each switch also runs a ValueAnimator for the fade that calls every
 * registered BlurInvalidateListener on each frame, so blurred views follow the changing picture.
 * stopAnim cancels both the pending switch and the blur animator, and the start, resume and
 * destroy paths all call it first.
 */
package cn.garmevio.photo.ui.login.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import cn.garmevio.photo.data.model.login.LoginBackBean;
import cn.garmevio.photo.ui.login.listener.BlurInvalidateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录页背景：本地背景图轮流淡入淡出，切换过程中通知各页面重新模糊输入框
 */
public class BackAniUtil {

    /**
     * Milliseconds an image stays before the next switch is posted.
     */
    private static final long SHOW_TIME = 5000;
    /**
     * Milliseconds of the cross-fade and of the blur redraws that match it.
     */
    private static final long FADE_TIME = 1000;

    private Activity mActivity;
    private ImageSwitcher mSwitcher;
    private TextView mTitleTv;
    private TextView mSpaceUrlTv;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BlurInvalidateListener> mListeners = new ArrayList<>();
    /**
     * Never null: startAnim replaces a null list with an empty one.
     */
    private List<LoginBackBean> mDatas = new ArrayList<>();
    private int mIndex;
    private ValueAnimator mBlurAnimator;

    public BackAniUtil(Activity activity, ImageSwitcher switcher, TextView titleTv, TextView spaceUrlTv) {
        mActivity = activity;
        mSwitcher = switcher;
        mTitleTv = titleTv;
        mSpaceUrlTv = spaceUrlTv;
        mSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView imageView = new ImageView(mActivity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return imageView;
            }
        });
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(FADE_TIME);
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        out.setDuration(FADE_TIME);
        mSwitcher.setInAnimation(in);
        mSwitcher.setOutAnimation(out);
    }

    public void addInvalidateListener(BlurInvalidateListener listener) {
        // A listener that is already registered is not added again, so it is not called twice per
        // frame.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeInvalidateListener(BlurInvalidateListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 从第一张开始播放
     */
    public void startAnim(List<LoginBackBean> datas) {
        stopAnim();
        mDatas = datas == null ? new ArrayList<LoginBackBean>() : datas;
        mIndex = 0;
        showCurrent();
    }

    /**
     * 数据更新：从当前画面淡入新数据的第一张
     */
    public void updateDataTransitionAnim(List<LoginBackBean> datas) {
        startAnim(datas);
    }

    public void stopAnim() {
        // Removes every pending callback, in practice the next-image runnable, so no switch
        // happens after a stop.
        mHandler.removeCallbacksAndMessages(null);
        if (mBlurAnimator != null) {
            mBlurAnimator.cancel();
        }
    }

    /**
     * 暂停后从当前一张继续
     */
    public void resumeAnim() {
        stopAnim();
        // The current image is not shown again; the next switch follows a full SHOW_TIME after
        // resuming. With one image or none, nothing is scheduled.
        if (mDatas.size() > 1) {
            mHandler.postDelayed(mNextRunnable, SHOW_TIME);
        }
    }

    public void destroy() {
        stopAnim();
        mListeners.clear();
    }

    private final Runnable mNextRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps at the end: with 3 images, index 2 moves to 0.
            mIndex = (mIndex + 1) % mDatas.size();
            showCurrent();
        }
    };

    private void showCurrent() {
        if (mDatas.isEmpty()) {
            return;
        }
        LoginBackBean bean = mDatas.get(mIndex);
        // Loads the image straight from the local file path; if it fails to decode, the previous
        // image stays, but the blur redraw still runs.
        Drawable drawable = Drawable.createFromPath(bean.photo);
        if (drawable != null) {
            mSwitcher.setImageDrawable(drawable);
        }
        invalidateBlurDuringFade();
        // Only more than one image schedules a next switch, which also keeps the modulo above from
        // dividing by zero.
        if (mDatas.size() > 1) {
            mHandler.postDelayed(mNextRunnable, SHOW_TIME);
        }
    }

    private void invalidateBlurDuringFade() {
        // Replaces the previous animator, which stopAnim has cancelled on every path that reaches
        // here.
        mBlurAnimator = ValueAnimator.ofFloat(0f, 1f);
        mBlurAnimator.setDuration(FADE_TIME);
        mBlurAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Iterates over a copy, so a listener may add or remove listeners during the
                // callback.
                for (BlurInvalidateListener listener : new ArrayList<>(mListeners)) {
                    listener.onInvalidate();
                }
            }
        });
        mBlurAnimator.start();
    }
}

/*
 * Finds the adExit view in the boot ad's bottom bar. It uses that view as the countdown when it is
 * a CountdownView, and otherwise adds a new CountdownView inside it. The five-second countdown
 * starts in the constructor.
 */
package cn.garmevio.photo.ui.ad.view;

import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.ad.CountdownView;
import cn.garmevio.photo.ui.ad.model.boot.AdsItem;

/**
 * 开机广告底部栏：跳过按钮与倒计时
 */
public class BottomViewManager {

    private static final int SHOW_SECONDS = 5;

    private View mExit;
    private CountdownView mCountdownView;
    private AdsItem mAdsItem;

    public BottomViewManager(View bottomView, AdsItem adsItem) {
        mAdsItem = adsItem;
        mExit = bottomView.findViewById(R.id.adExit);
        if (mExit instanceof CountdownView) {
            mCountdownView = (CountdownView) mExit;
        } else {
            mCountdownView = new CountdownView(bottomView.getContext());
            if (mExit instanceof ViewGroup) {
                ((ViewGroup) mExit).addView(mCountdownView);
            }
        }
        mCountdownView.start(SHOW_SECONDS);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mExit.setOnClickListener(listener);
    }

    /**
     * The countdown is already running, but its end listener is read only when it ends, so setting
     * the listener after construction still takes effect.
     */
    public void setTimeOverListener(CountdownView.TimeOverListener listener) {
        mCountdownView.setTimeOverListener(listener);
    }

    public void removeAllUpdateListener() {
        mCountdownView.removeAllUpdateListener();
    }
}

/*
 * Shows an ad image with a skip countdown and reports a tap on the image, or the end of the
 * countdown, to an AdListener. Callers set the URLs, the show time and the listener, then call
 * start. start loads the image with Glide and posts the first tick to a Handler one second later.
 * Each tick lowers mShowTime and updates the timer label until the value reaches 1. Tapping the
 * label, tapping the image when a link URL exists, or detaching from the window removes pending
 * ticks.
 */
package cn.garmevio.photo.view.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.ad.view.AutoFitAdImage;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 *
 * className：AdView
 */
public class AdView extends RelativeLayout {

    private boolean isFullScreen;

    /**
     * This is the countdown seed in seconds. With the default 5, the ticks show 4, 3, 2 and 1 and
     * finish on the fourth tick, about four seconds after start.
     */
    private int mShowTime = 5;
    private String mAdUrl;
    private String mWebUrl;

    private AutoFitAdImage mIvContainer;
    private TextView mTvTimer;
    private View mVAdBottom;

    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
        initView();
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_ad_view, this);
        mIvContainer = (AutoFitAdImage) findViewById(R.id.iv_container);
        mVAdBottom = findViewById(R.id.ad_bottom);
        mTvTimer = (TextView) findViewById(R.id.tv_timer);

        mIvContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no link URL the tap is ignored and the countdown keeps running.
                if (TextUtils.isEmpty(mWebUrl)) {
                    return;
                }
                // Pending ticks are removed before the click is reported, so the handler cannot
                // also report finish afterwards.
                cancelTimer();
                mAdListener.adClickListener(mWebUrl);
            }
        });

        mTvTimer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelTimer();
                mAdListener.adFinishListener();
            }
        });
    }

    public void setAd(String adUrl, String webUrl) {
        mAdUrl = adUrl;
        mWebUrl = webUrl;
    }

    /**
     * Full screen hides the bottom strip with GONE, so it takes no layout space. Otherwise the
     * strip is made visible.
     */
    public void isFullScreen(boolean fullScreen) {
        int visible = fullScreen ? View.GONE : View.VISIBLE;
        mVAdBottom.setVisibility(visible);
    }

    public void start() {
        // The countdown starts at once, whether or not the image has loaded yet.
        handler.sendEmptyMessageDelayed(0, 1000);
        Glide.with(getContext())
                .asBitmap()
                .load(mAdUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        mIvContainer.setData(resource);
                    }
                });
    }

    /**
     * All ticks use message code 0, which is what cancelTimer removes. A value of 1 on entry ends
     * at once, so setShowTime(1) finishes on the first tick. When a decrement reaches 1, it also
     * ends without posting another tick.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mShowTime == 1) {
                cancelTimer();
                mAdListener.adFinishListener();
            } else {
                mShowTime--;
                mTvTimer.setText("跳过 " + mShowTime);
                if (mShowTime == 1) {
                    cancelTimer();
                    mAdListener.adFinishListener();
                } else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    private void cancelTimer() {
        handler.removeMessages(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    /**
     * Call this before start. The label shows the full value until the first tick replaces it.
     */
    public void setShowTime(int showTime) {
        this.mShowTime = showTime;
        mTvTimer.setText("跳过 " + mShowTime);
    }

    public void setAdListener(AdListener adListener) {
        this.mAdListener = adListener;
    }

    public interface AdListener {
        void adClickListener(String url);

        void adFinishListener();
    }

}

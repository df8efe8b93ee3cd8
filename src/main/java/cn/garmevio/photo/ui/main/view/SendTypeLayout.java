/*
 * A full-screen overlay over a blurred copy of another view that offers two publish choices. show
 * makes it visible and starts the first option row's entrance animation, and diss starts its exit
 * animation. The second row and the final hide are chained through a Handler: each first-row
 * animation start posts a 150 ms delayed message whose arg1 tells handleMessage what to run next.
 * Tapping an option dismisses the overlay and forwards the tap to the ClickCallback. show also
 * decides whether to show a work clock tip by comparing a value stored in WorkClockConfig with the
 * one given to setLastWorkClock, so that setter should run before show.
 */
package cn.garmevio.photo.ui.main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.WorkClockConfig;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.blur.BlurringView;

public class SendTypeLayout extends RelativeLayout implements View.OnClickListener {
    private BlurringView blurringView;
    private View close;
    private ImageView sendBlog;
    private ImageView sendRich;
    private View mLltSendBlog;
    private LinearLayout mLltSendRich;
    private Animation mBlogInAnim;
    private Animation mRichInAnim;
    private Animation mBlogOutAnim;
    private Animation mRichOutAnim;
    private Context mContext;
    private ClickCallback clickCallback;
    private static final String TAG = "SendTypeLayout";

    WorkClockConfig clockConfig;
    /**
     * These are the arg1 codes read by handleMessage: 0 starts the second row's entrance, 2 hides
     * the overlay, and anything else, including 1, starts the second row's exit.
     */
    private int animInFlag = 0;
    private int animOutFlag = 1;
    private int closePop = 2;
    private String mLastWorkClock = "";
    private boolean showSendTips;
    private TextView mTvWorkClock;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so the
     * delayed steps run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == animInFlag) {
                mLltSendRich.startAnimation(mRichInAnim);
            } else if (msg.arg1 == closePop) {
                setVisibility(View.GONE);
            } else {
                mLltSendRich.startAnimation(mRichOutAnim);
            }

        }
    };

    public SendTypeLayout(Context context) {
        super(context);
        init(context);
    }

    public SendTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SendTypeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        clockConfig = new WorkClockConfig(mContext);
        mBlogInAnim = AnimationUtils.loadAnimation(mContext, R.anim.send_type_in);
        mRichInAnim = AnimationUtils.loadAnimation(mContext, R.anim.send_type_in);
        mBlogOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.send_type_out);
        mRichOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.send_type_out);


        LayoutInflater.from(context).inflate(R.layout.layout_send_type, this);
        blurringView = findViewById(R.id.blurview);
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        sendBlog = findViewById(R.id.sendBlog);
        sendRich = findViewById(R.id.sendRich);
        mLltSendBlog = findViewById(R.id.llt_sendBlog);
        mLltSendRich = findViewById(R.id.llt_sendRich);
        mLltSendBlog.setOnClickListener(this);
        mLltSendRich.setOnClickListener(this);
        // The switch in onClick has no case for the blur view, so a tap on the background is
        // consumed and does nothing.
        blurringView.setOnClickListener(this);
        // Both rows start hidden; the start listeners in inAnim make them visible when their
        // entrance animation begins.
        mLltSendBlog.setVisibility(View.GONE);
        mLltSendRich.setVisibility(View.GONE);
        mTvWorkClock = findViewById(R.id.tv_work_clock);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                diss();
                break;
            case R.id.llt_sendBlog:
                // The overlay starts dismissing even without a callback; the analytics event and
                // forwarding run only when a callback is set.
                diss();
                if (clickCallback != null) {
                    UmengUtils.publishPhotos(getContext());
                    clickCallback.onSendBlog(v);
                }
                break;
            case R.id.llt_sendRich:
                diss();
                if (clickCallback != null) {
                    UmengUtils.publishArticle(getContext());
                    clickCallback.onSendRich(v);
                }
                break;
        }
    }

    /**
     * The blur view is invalidated so that it redraws from the newly bound source view.
     */
    public void bindBlurLayout(View view) {
        blurringView.setBlurredView(view);
        blurringView.invalidate();
    }


    public void setLastWorkClock(String lastWorkClock) {
        mLastWorkClock = lastWorkClock;
        Log.i(TAG, "setLastWorkClock: " + mLastWorkClock);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        inAnim();

        String dataShowSendTips = clockConfig.getDataShowSendTips();
        Log.i(TAG, "dataShowSendTips: " + dataShowSendTips);
        boolean clockSwitchOpen = clockConfig.getClockSwitchOpen();
        // The tip shows only when the clock switch is on and the stored value differs from
        // mLastWorkClock; storing mLastWorkClock then hides the tip on later shows. E.g. stored
        // "A" and last "B" shows the tip and stores "B", and the next show with "B" hides it.
        showSendTips = !dataShowSendTips.equals(mLastWorkClock) && clockSwitchOpen;
        Log.i(TAG, "showSendTips: " + showSendTips);

        if (showSendTips) {    //显示作品打卡提醒
            clockConfig.setDateShowSendTips(mLastWorkClock);
            mTvWorkClock.setVisibility(VISIBLE);
        } else {
            mTvWorkClock.setVisibility(View.GONE);
        }
    }

    public void diss() {
        outAnim();
    }

    /**
     * The listeners are set again on each call, replacing earlier ones. The close view is disabled
     * when the first row's entrance starts and enabled when the second row's entrance ends, so
     * close cannot be tapped during the staggered entrance.
     */
    private void inAnim() {
        mBlogInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mLltSendBlog.setVisibility(View.VISIBLE);
                Message message = Message.obtain();
                message.arg1 = animInFlag;
                handler.sendMessageDelayed(message, 150);
                close.setClickable(false);
                close.setFocusable(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


            }
        });


        mRichInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                mLltSendRich.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                close.setClickable(true);
                close.setFocusable(true);

            }
        });

        // This starts the chain: first row now, then the second row about 150 ms later through the
        // handler.
        mLltSendBlog.startAnimation(mBlogInAnim);
    }

    /**
     * Exit chain: the first row's exit start hides that row and, after 150 ms, starts the second
     * row's exit. That animation's start hides the second row and, after another 150 ms, hides the
     * whole overlay, so it is gone about 300 ms after diss.
     */
    private void outAnim() {
        mBlogOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                mLltSendBlog.setVisibility(View.GONE);
                Message message = Message.obtain();
                message.arg1 = animOutFlag;
                handler.sendMessageDelayed(message, 150);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });


        mRichOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

                mLltSendRich.setVisibility(View.GONE);
                Message message = Message.obtain();
                message.arg1 = closePop;
                handler.sendMessageDelayed(message, 150);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        mLltSendBlog.startAnimation(mBlogOutAnim);
    }


    /**
     * If no callback is set, tapping an option only dismisses the overlay.
     */
    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback {
        void onSendBlog(View view);

        void onSendRich(View view);
    }
}

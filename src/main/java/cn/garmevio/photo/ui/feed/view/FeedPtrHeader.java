/*
 * Pull-to-refresh header that shows an arrow while the user drags, a spinning progress image while
 * refreshing, and an optional recommendation panel when a refresh finishes. The pull-to-refresh
 * frame drives it through the PtrUIHandler callbacks. Prepare shows the arrow, and position
 * changes flip it as the pull crosses the refresh offset. Begin swaps the arrow for the spinner,
 * and reset or complete hide everything. The hook from getHook can hold the frame for two seconds
 * to show the recommendation panel, and a CallBack receives every vertical offset.
 */
package cn.garmevio.photo.ui.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;

import cn.garmevio.photo.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.PtrUIHandlerHook;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class FeedPtrHeader extends FrameLayout implements PtrUIHandler {

    /**
     * Inflating with this as root attaches the layout and returns the root, so this field ends up
     * pointing at the header itself.
     */
    private View mHeadLayout;
    private View mRotateView;
    private View mProgressBar;

    // 箭头旋转动画
    private RotateAnimation mFlipAnimation;     //下拉经过-压住
    private RotateAnimation mReverseFlipAnimation; //上拉经过-回退
    /**
     * Spins the progress image one turn per second: 0 to 3600 degrees over 10000 ms, linear,
     * repeated forever.
     */
    private RotateAnimation mLoopAnimation;

    private CallBack mCallBack;
    private RecommendLayout recommendLayout;
    private boolean mShowRecommend = false;

    private int mRotateAniTime = 150;


    public FeedPtrHeader(Context context) {
        super(context);
        initViews(context);
    }

    public FeedPtrHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FeedPtrHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    protected void initViews(Context context) {
        // Animations are built before any callback can need them. resetView then hides the arrow,
        // spinner and recommendation with INVISIBLE, so their layout space stays reserved.
        buildAnimation();
        mHeadLayout = LayoutInflater.from(context).inflate(R.layout.feed_ptr_e_header, this);
        mRotateView = mHeadLayout.findViewById(R.id.feed_header_arrow);
        mProgressBar = mHeadLayout.findViewById(R.id.feed_header_progressbar);

        recommendLayout = (RecommendLayout) mHeadLayout.findViewById(R.id.feed_header_recommend);
        resetView();

    }


    public void setRotateAniTime(int time) {
        // Zero and unchanged values are ignored. Any other value rebuilds all three animations, so
        // an arrow animation already running keeps its old duration.
        if (time == mRotateAniTime || time == 0) {
            return;
        }
        mRotateAniTime = time;
        buildAnimation();
    }

    private void buildAnimation() {

        mLoopAnimation = new RotateAnimation(0, 3600,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mLoopAnimation.setInterpolator(new LinearInterpolator());
        mLoopAnimation.setDuration(10000);
        mLoopAnimation.setRepeatCount(Animation.INFINITE);
        mLoopAnimation.setFillAfter(true);

        // Half turn counterclockwise around the arrow's centre. fillAfter keeps the arrow pointing
        // the other way once it ends, and the reverse flip below brings it back from -180 to 0.
        mFlipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mFlipAnimation.setInterpolator(new LinearInterpolator());
        mFlipAnimation.setDuration(mRotateAniTime);
        mFlipAnimation.setFillAfter(true);

        mReverseFlipAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
        mReverseFlipAnimation.setDuration(mRotateAniTime);
        mReverseFlipAnimation.setFillAfter(true);
    }

    private void resetView() {
        hideRotateView();
        hideProBar();
        hideRecommend();
    }

    private void hideRecommend() {
        recommendLayout.setVisibility(View.INVISIBLE);
    }

    private void showRecommend() {
        recommendLayout.setVisibility(View.VISIBLE);
    }

    private void showRotateView() {
        // Clearing first drops a flip left filled from an earlier pull, so the arrow reappears in
        // its start orientation.
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.VISIBLE);
    }

    private void hideRotateView() {
        mRotateView.clearAnimation();
        mRotateView.setVisibility(View.INVISIBLE);
    }


    private void showProBar() {
        mProgressBar.clearAnimation();
        mProgressBar.setVisibility(VISIBLE);
    }

    private void hideProBar() {
        mProgressBar.clearAnimation();
        mProgressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        resetView();
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        showRotateView();
        hideProBar();
        hideRecommend();
        invalidate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        hideRotateView();
        showProBar();
        mProgressBar.startAnimation(mLoopAnimation);
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        resetView();
        invalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The arrow flips only on the move that crosses the refresh offset, and only while the
        // finger is down and the frame is still preparing. With an offset of 100: last 95 and
        // current 105 plays the flip, last 100 and current 99 plays the reverse, and last 100 with
        // current 100 matches neither branch.
        final int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // Every position change is reported, whether or not the finger is down.
        if (mCallBack != null) {
            mCallBack.offsetY(currentPos);
        }

        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                if (mRotateView != null) {
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(mReverseFlipAnimation);
                }
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                if (mRotateView != null) {
                    mRotateView.clearAnimation();
                    mRotateView.startAnimation(mFlipAnimation);
                }
            }
        }
        invalidate();
    }

    /**
     * Only stores the flag, which the hook reads when it runs. It stays set for later refreshes
     * until called again with false.
     */
    public void showRecomemd(boolean recommended) {
        mShowRecommend = recommended;
    }

    /**
     * With the flag off, the hook resumes at once so the frame goes on without delay; otherwise
     * resume waits until the panel has been shown.
     */
    private PtrUIHandlerHook mHook = new PtrUIHandlerHook() {
        @Override
        public void run() {
            if (mShowRecommend) {
                animateRecommend();
            } else {
                mHook.resume();
            }
        }
    };

    public PtrUIHandlerHook getHook() {
        return mHook;
    }


    /**
     * Replaces the arrow and spinner with the recommendation panel, then resumes the hook after
     * 2000 ms. The panel stays visible until a reset or complete callback hides it.
     */
    private void animateRecommend() {
        hideProBar();
        hideRotateView();
        showRecommend();
        invalidate();

        // 2s 后执行resume
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mHook.resume();
            }
        }, 2000);

    }

    public void setCallBack(CallBack callBack) {
       mCallBack = callBack;
    }


    public interface CallBack{
        void offsetY(int y);
    }
}

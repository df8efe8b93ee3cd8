/*
 * List footer that switches between four displays: a spinner with a loading text, a "see more"
 * text, a no-more text, or nothing at all. setState is the only switch. It clears the spinner's
 * animation, then sets text and visibility for the chosen state. Construction ends in the "see
 * more" state.
 */
package cn.garmevio.photo.ui.feed.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FooterView extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETE = 1;
    public static final int STATE_NO_MORE = 2;
    /**
     * Hides the container, text and spinner with GONE, so the footer's content takes no space.
     */
    public static final int STATE_UNABLED = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface FooterState {
    }

    private ImageView mProgressBar;
    private RotateAnimation mLoopAnimation;
    private RelativeLayout containtLayout;
    private TextView mTxtTv;

    private SpannableStringBuilder txtComplete;//查看更多
    private SpannableStringBuilder txtLoading;//加载中
    private SpannableStringBuilder txtNoMore;//没有更多

    /**
     * Only swaps the stored text. The screen changes on the next setState(STATE_NO_MORE), even if
     * that state is already showing.
     */
    public void setTxtNoMore(SpannableStringBuilder txtNoMore) {
        this.txtNoMore = txtNoMore;
    }

    public FooterView(Context context) {
        super(context);
        initView();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.model_footer_view, this);
        setGravity(Gravity.CENTER);
        containtLayout = (RelativeLayout) findViewById(R.id.model_footer_view_wrap);
        mProgressBar = (ImageView) findViewById(R.id.model_footer_view_pro);
        mTxtTv = (TextView) findViewById(R.id.model_footer_view_txt);
        // LinkMovementMethod lets clickable spans in the three texts receive taps.
        mTxtTv.setMovementMethod(LinkMovementMethod.getInstance());

        buildAnimation();
        txtComplete = new SpannableStringBuilder();
        txtLoading = new SpannableStringBuilder();
        txtNoMore = new SpannableStringBuilder();

        txtComplete.append("查看更多");
        txtLoading.append("正在加载...");
        txtNoMore.append("没有更多内容");
        setState(STATE_COMPLETE);
    }

    private void buildAnimation() {
        mLoopAnimation = new RotateAnimation(0, 3600,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mLoopAnimation.setInterpolator(new LinearInterpolator());
        // 3600 degrees in 10000 ms with a linear interpolator is one turn per second, repeated
        // without end.
        mLoopAnimation.setDuration(10000);
        mLoopAnimation.setRepeatCount(Animation.INFINITE);
        mLoopAnimation.setFillAfter(true);
    }


    /**
     * 设置状态
     * @param state
     */
    public void setState(@FooterState int state) {

        this.mCurrentState = state;
        // Clearing first stops the loop left over from the loading state, since the other states
        // only hide the image.
        mProgressBar.clearAnimation();
        switch (mCurrentState) {
            case STATE_LOADING:
                mTxtTv.setVisibility(VISIBLE);
                mProgressBar.setVisibility(VISIBLE);
                mProgressBar.startAnimation(mLoopAnimation);
                mTxtTv.setText(txtLoading);
                containtLayout.setVisibility(VISIBLE);
                break;
            case STATE_COMPLETE:
                mProgressBar.setVisibility(GONE);
                mTxtTv.setVisibility(VISIBLE);
                mTxtTv.setText(txtComplete);
                containtLayout.setVisibility(VISIBLE);
                break;
            case STATE_NO_MORE:
                mTxtTv.setText(txtNoMore);
                mTxtTv.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                containtLayout.setVisibility(VISIBLE);
                break;
            case STATE_UNABLED:
                mTxtTv.setText("");
                mTxtTv.setVisibility(GONE);
                mProgressBar.setVisibility(GONE);
                containtLayout.setVisibility(GONE);
                break;
            // Unknown values leave the views unchanged, though mCurrentState still records them.
            default:
        }
    }

    /**
     * Last value passed to setState, assigned before the switch runs.
     */
    private
    @FooterState
    int mCurrentState;


}

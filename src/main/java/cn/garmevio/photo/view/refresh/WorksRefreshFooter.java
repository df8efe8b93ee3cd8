/*
 * A load-more footer for the smart refresh layout that shows nothing of its own. As the pull-up
 * state changes, it writes a prompt into the TextView the page hands over with setTipsTextView, so
 * the hint appears on the current works page instead.
 */
package cn.garmevio.photo.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 作品详情的上拉加载底部：本身不显示内容，上拉过程中把提示写进当前作品页的提示文字
 */
public class WorksRefreshFooter extends SimpleComponent implements RefreshFooter {

    private TextView mTipsTextView;

    public WorksRefreshFooter(Context context) {
        this(context, null);
    }

    public WorksRefreshFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorksRefreshFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Minimum height of 60 dp, rounded to the nearest pixel; e.g. with density 3.0, 60 × 3.0 +
        // 0.5 gives 180 px.
        setMinimumHeight((int) (60 * getResources().getDisplayMetrics().density + 0.5f));
    }

    /**
     * 当前作品页的提示文字
     */
    public void setTipsTextView(TextView tipsTextView) {
        mTipsTextView = tipsTextView;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Until setTipsTextView is called, state changes are ignored.
        if (mTipsTextView == null) {
            return;
        }
        switch (newState) {
            case PullUpToLoad:
                mTipsTextView.setText("上拉查看下一个作品");
                break;
            case ReleaseToLoad:
                mTipsTextView.setText("释放查看下一个作品");
                break;
            case Loading:
            case LoadReleased:
                mTipsTextView.setText("正在加载...");
                break;
            // Other states, such as finishing or none, leave the last prompt in place.
            default:
                break;
        }
    }
}

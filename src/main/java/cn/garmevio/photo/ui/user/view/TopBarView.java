/*
 * Top bar of a user space. Its background fades from transparent to white as the host reports app
 * bar movement through onViewScrolled. The title, and the identity badge if it has text, appear
 * only once the fade is complete. mySelfMode and otherMode switch between the setting and back
 * buttons, and taps go to OnCallBack.
 */
package cn.garmevio.photo.ui.user.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.data.model.user.honor.IdentityInfo;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 个人空间的顶栏：自己的空间有设置和分享，别人的空间有返回和分享。头部往上滚过 limitValue（dp）的过程中
 * 顶栏背景由透明变白，滚过之后显示昵称。
 */
public class TopBarView extends RelativeLayout implements View.OnClickListener {

    public interface OnCallBack {
        void clickBack();

        void clickMore();

        void clickSetting();
    }

    private final TextView mTitle;
    private final TextView mIdentify;
    private final View mBack;
    private final View mSetting;
    private OnCallBack mCallBack;
    /**
     * Fade distance in pixels. It is zero until setLimitValue is called, and in that case the bar
     * turns fully white at the first scroll.
     */
    private int mLimitValue;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true);
        mTitle = findViewById(R.id.top_bar_title);
        mIdentify = findViewById(R.id.top_bar_identify);
        mBack = findViewById(R.id.top_bar_back);
        mSetting = findViewById(R.id.top_bar_setting);
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        findViewById(R.id.top_bar_more).setOnClickListener(this);
        mTitle.setVisibility(INVISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setCallBack(OnCallBack callBack) {
        mCallBack = callBack;
    }

    /** 顶栏完全变白所需的滚动距离（dp） */
    public void setLimitValue(int dp) {
        // For example, 100 dp at density 2.5 gives 250 px, with any fraction truncated.
        mLimitValue = (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setIdentifyInfo(InitEditInfoData infoData) {
        IdentityInfo identity = infoData == null ? null : infoData.getIdentityInfo();
        String text = null;
        if (identity != null) {
            // The checks run in priority order: moderator, then site master, then favourite. Only
            // the first flag equal to 1 supplies the text.
            if (identity.getIsModerator() == 1) {
                text = identity.getModerator_str();
            } else if (identity.getIsPocositeMaster() == 1) {
                text = identity.getPocosite_master_str();
            } else if (identity.getIsUserFavourite() == 1) {
                text = identity.getUser_favourite_str();
            }
        }
        mIdentify.setText(text);
        // When there is text, the badge copies the title's current visibility so it cannot appear
        // before the bar is white. A null or empty text, or null data or identity, makes it GONE,
        // and onViewScrolled leaves it that way.
        mIdentify.setVisibility(TextUtils.isEmpty(text) ? GONE : mTitle.getVisibility() == VISIBLE ? VISIBLE : INVISIBLE);
    }

    public void mySelfMode() {
        mBack.setVisibility(GONE);
        mSetting.setVisibility(VISIBLE);
    }

    public void otherMode() {
        mBack.setVisibility(VISIBLE);
        mSetting.setVisibility(GONE);
    }

    public void onViewScrolled(AppBarLayout appBarLayout) {
        // The app bar's top goes negative as it collapses, so negating it gives the scrolled
        // distance in pixels.
        int scrolled = -appBarLayout.getTop();
        // The ratio is clamped to 0..1. For example, with a 250 px limit, scrolling 125 px gives
        // 0.5, which is alpha 127. A limit of zero or less gives 1 at once.
        float ratio = mLimitValue <= 0 ? 1f : Math.max(0f, Math.min(1f, scrolled / (float) mLimitValue));
        setBackgroundColor(Color.argb((int) (255 * ratio), 255, 255, 255));
        int titleVisibility = ratio >= 1f ? VISIBLE : INVISIBLE;
        mTitle.setVisibility(titleVisibility);
        // GONE means there is no identity text, so the badge stays hidden whatever the scroll.
        if (mIdentify.getVisibility() != GONE) {
            mIdentify.setVisibility(titleVisibility);
        }
    }

    @Override
    public void onClick(View v) {
        // With no callback set, taps are ignored.
        if (mCallBack == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.top_bar_back) {
            mCallBack.clickBack();
        } else if (id == R.id.top_bar_setting) {
            mCallBack.clickSetting();
        } else if (id == R.id.top_bar_more) {
            mCallBack.clickMore();
        }
    }
}

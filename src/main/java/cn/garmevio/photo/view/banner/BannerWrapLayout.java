/*
 * Combines a BannerViewPager with a row of indicator dots centred at the bottom, and reports a
 * single tap as the index of the current dot. setAdapter installs the adapter, optionally rebuilds
 * the dots, resets the current index and calls the pager's start. Each page selection maps the
 * pager position onto the dot list by modulo, highlights that dot and stores its index.
 * onSingleTap passes that stored index to the CallBack. Show time, direction, tag and destroy
 * calls are passed on to the pager.
 */
package cn.garmevio.photo.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.DimenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * BannerViewPager 封装
 * - BannerViewPager 轮播
 * - 单击回调当前位置
 * - 页面选中时更新指示点
 * - 点,横向排,底部居中
 */
public class BannerWrapLayout extends RelativeLayout implements
        BannerViewPager.SingleTapLisener,
        ViewPager.OnPageChangeListener
{
    private BannerViewPager mViewpager;
    private LinearLayout mWrapDotLayout;
    private List<View> mDotList;
    private CallBack mCallBack;
    private Context mContext;
    /**
     * This is an index into the dot list, not the raw pager position. It stays 0 while there are
     * no dots, because onPageSelected returns early then.
     */
    private int currenPosition;
    /**
     * Off by default, so no dots are built unless setNeedAddDot(true) is called before setAdapter.
     */
    private boolean needAddDot = false;

    /**
     * Both margins are in dp and are converted with DimenUtils.dip2px in initDot.
     */
    private int dotMarginRight = 10;//右边距
    private int dotMarginBottom = 7;//底边距

    public BannerWrapLayout(Context context) {
        super(context);
        init();
    }

    public BannerWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerWrapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mContext = getContext();
        initViewPager();
        initDot();
    }

    private void initViewPager() {
        mViewpager = new BannerViewPager(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewpager.setLayoutParams(lp);
        mViewpager.addOnPageChangeListener(this);
        mViewpager.setSingleTapLisener(this);
        addView(mViewpager);
    }

    private void initDot() {
        mWrapDotLayout = new LinearLayout(mContext);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = DimenUtils.dip2px(mContext, dotMarginBottom);
        lp.rightMargin = DimenUtils.dip2px(mContext, dotMarginRight);
        mWrapDotLayout.setLayoutParams(lp);
        mDotList = new ArrayList<>();
        addView(mWrapDotLayout);
    }

    /**
     * The dots follow the pages only when dotCount matches the number of images the adapter wraps
     * over. The adapter's own page count is not consulted here.
     */
    public void setAdapter(PagerAdapter adapter, int dotCount) {
        mViewpager.setAdapter(adapter);
        if (needAddDot) {
            addDot(dotCount);
        }
        currenPosition = 0;
        mViewpager.start();
    }

    private void clearDot() {
        mWrapDotLayout.removeAllViews();
        mDotList.clear();
    }

    /**
     * The dots are rebuilt from scratch, so repeated setAdapter calls do not stack extra dots. The
     * first dot starts focused, matching the index reset to 0. Each dot is a 5dp square with a 5dp
     * gap on its left.
     */
    private void addDot(int size) {
        clearDot();
        for (int i = 0; i < size; i++) {
            View view = new View(mContext);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.dot_focused);
            } else {
                view.setBackgroundResource(R.drawable.dot_normal);
            }
            android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(DimenUtils.dip2px(mContext,5),DimenUtils.dip2px(mContext,5));
            linearParams.setMargins(DimenUtils.dip2px(mContext,5),0,0,0);
            view.setLayoutParams(linearParams);
            mWrapDotLayout.addView(view);
            mDotList.add(view);
        }
    }

    public void setNeedAddDot(boolean need) {
        needAddDot = need;
    }

    public void setShowTime(int showTime) {
        mViewpager.setShowTime(showTime);
    }

    public void setDirection(int direction) {
        mViewpager.setDirection(direction);
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        mViewpager.setTag(tag);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mDotList.size() < 1) {
            return;
        }
        // This uses the same modulo as the adapter, so the focused dot follows the image. For
        // example, with 4 dots, position 9 focuses dot 1.
        int pos = position % mDotList.size();
        currenPosition = pos;
        for (int i = 0; i < mDotList.size(); i++) {
            if (i == pos) {
                mDotList.get(i).setBackgroundResource(R.drawable.dot_focused);
            } else {
                mDotList.get(i).setBackgroundResource(R.drawable.dot_normal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSingleTap(View view) {
        // Taps are dropped until setCallBack has been called.
        if (mCallBack == null) {
            return;
        }
        mCallBack.onBannerClick(currenPosition);
    }

    public void destroy() {
        if(mViewpager == null){
            return;
        }
        mViewpager.destroy();
    }

    public void setCallBack(CallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public interface CallBack {
        void onBannerClick(int pos);
    }

    /**
     * 同 CallBack
     */
    public interface OnBannerClickListener extends CallBack {
    }

    /**
     * Same as destroy, including its guard against a null pager.
     */
    public void release() {
        destroy();
    }
}

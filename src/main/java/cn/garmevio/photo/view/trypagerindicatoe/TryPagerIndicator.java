/*
 * A tab strip for a ViewPager that takes its titles from the pager's adapter. notifyDataSetChanged
 * rebuilds one equal-width TabView per page. updateTabs then builds a Tab description for each and
 * applies it, making the current page bold and dark. Pager callbacks track the current page and
 * drag fraction, and onDraw slides the indicator between the TabViews' indicator bounds.
 * setViewPager must come before notifyDataSetChanged, since both the rebuild and updateTabs read
 * the pager.
 */
package cn.garmevio.photo.view.trypagerindicatoe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 标签指示器：每页一个 TabView（标题取 PagerAdapter.getPageTitle），
 * 选中标签文字加粗变色，下方画指示条；点标签切页
 */
public class TryPagerIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_UNSELECTED = Color.parseColor("#999999");

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    /**
     * Updated by both onPageScrolled and onPageSelected, and used by onDraw and updateTabs.
     */
    private int mCurrentPosition;
    /**
     * Drag fraction towards the next page. onPageSelected sets it to 0.
     */
    private float mCurrentOffset;

    public TryPagerIndicator(Context context) {
        this(context, null);
    }

    public TryPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TryPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorPaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mCurrentPosition = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // A pager with no adapter produces an empty strip instead of failing.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TabView tabView = new TabView(getContext(), 2);
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the strip's width.
            mTabsContainer.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private void updateTabs() {
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = dp(12);
        // 15sp converted to pixels with the user's font scale; density 3 and scale 1 give 45 px.
        // Tab stores sizes in pixels.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TabView tabView = (TabView) mTabsContainer.getChildAt(i);
            // A fresh Tab is built for every tab on each update, using the adapter's current
            // title.
            Tab tab = new Tab(adapter.getPageTitle(i));
            tab.setTextColor(i == mCurrentPosition ? COLOR_SELECTED : COLOR_UNSELECTED);
            tab.setTextSize(textSize);
            tab.setPadding(padding, 0, padding, 0);
            tabView.update(tab);
            // Set after update, so the weight is applied on top of whatever update configured on
            // the text view.
            tabView.getTextView().setTypeface(null, i == mCurrentPosition ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
            tabView.setSelected(i == mCurrentPosition);
        }
        invalidate();
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel; 12dp at density 2.75 gives 33.5, which becomes 33.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Also covers an empty strip, where a child count of 0 makes every position out of range.
        if (mCurrentPosition >= mTabsContainer.getChildCount()) {
            return;
        }
        TabView current = (TabView) mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getIndicatorLeft();
        float right = current.getIndicatorRight();
        // Interpolates between the two tabs' indicator bounds. A current 20–80, a next 140–220 and
        // an offset of 0.25 give 50–115.
        if (mCurrentOffset > 0 && mCurrentPosition + 1 < mTabsContainer.getChildCount()) {
            TabView next = (TabView) mTabsContainer.getChildAt(mCurrentPosition + 1);
            left += (next.getIndicatorLeft() - left) * mCurrentOffset;
            right += (next.getIndicatorRight() - right) * mCurrentOffset;
        }
        // The bar is 2dp tall and sits along the bottom edge.
        canvas.drawRect(left, getHeight() - dp(2), right, getHeight(), mIndicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPosition = position;
        mCurrentOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // Clearing the offset makes the bar rest exactly under the selected tab until the next
        // scroll callback.
        mCurrentOffset = 0;
        updateTabs();
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Centres the selected tab. Out-of-range targets are clamped by HorizontalScrollView.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

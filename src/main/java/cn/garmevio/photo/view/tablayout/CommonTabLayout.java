/*
 * Builds one tab per CustomTabEntity, each a vertical column with an optional title above an icon.
 * The tabs are tied to a ViewPager both ways: a tap sets the pager's page, and onPageSelected
 * updates mCurrentTab and restyles every tab. updateTabSelection relies on child i of this layout
 * matching entry i of mTabEntities. setViewPager keeps that order by clearing and rebuilding both
 * together.
 */
package cn.garmevio.photo.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 带图标的标签栏：每个标签对应 ViewPager 的一页，点标签切页，翻页时更新选中标签
 */
public class CommonTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_UNSELECTED = Color.parseColor("#999999");

    private ViewPager mViewPager;
    /**
     * Holds a copy of the caller's list, so later changes to that list cannot break the
     * child-to-entity index match.
     */
    private final List<CustomTabEntity> mTabEntities = new ArrayList<>();
    private int mCurrentTab;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setViewPager(ViewPager viewPager, List<CustomTabEntity> tabEntities) {
        mViewPager = viewPager;
        mTabEntities.clear();
        mTabEntities.addAll(tabEntities);
        // Removing before adding lets setViewPager be called again with the same pager without
        // registering this listener twice.
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        // Taken from the pager, so the first styling matches the page already showing.
        mCurrentTab = mViewPager.getCurrentItem();
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mTabEntities.size(); i++) {
            CustomTabEntity entity = mTabEntities.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (10 * density);
            tab.setPadding(padding, 0, padding, 0);
            // A tab with a null or empty title gets only an icon.
            if (!TextUtils.isEmpty(entity.getTabTitle())) {
                TextView title = new TextView(getContext());
                title.setText(entity.getTabTitle());
                title.setTextSize(16);
                title.setGravity(Gravity.CENTER);
                tab.addView(title);
            }
            // The icon is always added. If the icon id for a state is 0, updateTabSelection clears
            // the image.
            ImageView icon = new ImageView(getContext());
            tab.addView(icon);
            // A final copy of the loop index for the click listener to capture.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabSelection();
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    private void updateTabSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) getChildAt(i);
            CustomTabEntity entity = mTabEntities.get(i);
            boolean selected = i == mCurrentTab;
            tab.setSelected(selected);
            for (int j = 0; j < tab.getChildCount(); j++) {
                View child = tab.getChildAt(j);
                // Children are told apart by type. A TextView gets colour and weight, and an
                // ImageView gets the icon for the current state.
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
                    ((TextView) child).setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                } else if (child instanceof ImageView) {
                    int res = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
                    // An id of 0 means no icon for this state. The image is cleared so the other
                    // state's icon does not linger.
                    if (res != 0) {
                        ((ImageView) child).setImageResource(res);
                    } else {
                        ((ImageView) child).setImageDrawable(null);
                    }
                }
            }
        }
    }

    /**
     * Drag progress is ignored. The selection changes only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Scroll listener that shows the title and a dark background on a top bar once a RecyclerView has
 * scrolled more than 80 pixels down, and hides the title on a transparent bar otherwise. The
 * offset is summed from each dy, so the listener must be attached before any scrolling for the sum
 * to match the list's real position.
 */
package cn.garmevio.photo.ui.collect;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

public class TopBarScroller extends RecyclerView.OnScrollListener {

    /**
     * Running sum of every dy received since construction.
     */
    private int scrollY = 0;//滚动的Y坐标
    private TextView tv_title;//标题
    private View rootView;//试图中的一个VIEW
    private String mBarTitle;

    public TopBarScroller( View rootView, String barTitle) {
        this.mBarTitle = barTitle;
        this.rootView = rootView;
        initToolbar();
    }

    /**
     * rootView must contain a view with id title_tv; the title starts hidden.
     */
    private void initToolbar() {
        tv_title = rootView.findViewById(R.id.title_tv);
        tv_title.setVisibility(View.GONE);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Example: scrolls of 50 then 40 give 90, which is past 80 and shows the title; scrolling
        // back by 20 gives 70 and hides it again.
        scrollY += dy;
        if (0 < scrollY) {//向上滚动过程，改变Toolbar背景
            if (80 < scrollY) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(mBarTitle);
                rootView.setBackgroundColor(Color.parseColor("#222222"));
            } else {
                tv_title.setVisibility(View.GONE);
                rootView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {//在最初位置，背景透明且不显示Title
            tv_title.setVisibility(View.GONE);
            rootView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}

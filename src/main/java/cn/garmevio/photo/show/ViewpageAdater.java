/*
 * Pages a fixed list of ready-made views. Each page's key object is the view itself, which is
 * added to the pager on instantiate and removed on destroy.
 */
package cn.garmevio.photo.show;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the swipe guide: one prepared view per page.
 */
public class ViewpageAdater extends PagerAdapter {

	private final List<View> mViews;

	public ViewpageAdater(List<View> views) {
		mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// An identity check is enough because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so a list view must not already sit in another
		// container when its page is created.
		View view = mViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

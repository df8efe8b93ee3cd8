/*
 * Shows one zoomable photo per URL as ViewPager pages, reusing page views through a pool:
 * destroyItem puts views into it and instantiateItem takes them out again. Each page gets the same
 * tap and long-press listeners. setPrimaryItem resets zoom only when the primary page really
 * changes.
 */
package cn.garmevio.photo.ui.photo.browse;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.photodraweeview.LoadStatusView;
import cn.garmevio.photo.view.photodraweeview.OnPhotoTapListener;
import cn.garmevio.photo.view.photodraweeview.OnViewTapListener;
import cn.garmevio.photo.view.photodraweeview.PhotoDraweeView;

import java.util.LinkedList;
import java.util.List;

public class BigImgAdapter extends PagerAdapter {

    private Context mContext;
    private List<String> mImgUrls;
    /**
     * Pool of detached page views: destroyItem adds to it, instantiateItem takes from its head,
     * and it has no size limit.
     */
    private LinkedList<LoadStatusView> viewList;
    private View.OnLongClickListener mLongListener;

    private OnPhotoTapListener mPhotoListener;
    private OnViewTapListener mViewListener;
    /**
     * Last object passed to setPrimaryItem; ViewPager calls it repeatedly for the same page, and
     * this check keeps the reset to a change of page.
     */
    private Object mPrimaryItem;

    public BigImgAdapter(Context context, List<String> strings,
                         OnPhotoTapListener photoTapListener,
                         OnViewTapListener viewTapListener,
                         View.OnLongClickListener onLongClickListener) {
        mContext = context;
        mImgUrls = strings;
        viewList = new LinkedList<>();
        mLongListener = onLongClickListener;
        mPhotoListener = photoTapListener;
        mViewListener = viewTapListener;
    }

    /**
     * Replaces the list reference without copying it; because getItemPosition is not overridden,
     * pages already built keep the URL they were given.
     */
    public void notifiData(List<String> strings) {
        mImgUrls = strings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImgUrls == null ? 0 : mImgUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page view itself is the key object that instantiateItem returns.
        return view == o;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {

        LoadStatusView view;
        // A pooled view is rebound to the new URL and listeners, so no state from its former page
        // is relied on.
        if (viewList.size() > 0) {
            view = viewList.remove(0);
        } else {
            view = new LoadStatusView(mContext);
        }

        view.setUri(mImgUrls.get(position));
        PhotoDraweeView photoDraweeView = view.getPhotoView();
        photoDraweeView.setOnPhotoTapListener(mPhotoListener);
        photoDraweeView.setOnViewTapListener(mViewListener);
        photoDraweeView.setOnLongClickListener(mLongListener);

        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Resets zoom to 1.0 on the page that has just become the primary page.
        if (object != mPrimaryItem) {
            mPrimaryItem = object;
            // Casting is sound because instantiateItem only ever returns LoadStatusView objects.
            PhotoDraweeView view = ((LoadStatusView) object).getPhotoView();
            if (view != null) {
                view.setScale(1.0F);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        LoadStatusView view = (LoadStatusView) object;
        // The view is pooled before removal from the container, so the next instantiateItem can
        // reuse it.
        viewList.add(view);
        container.removeView(view);
    }
}

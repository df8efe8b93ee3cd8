/*
 * Feeds a banner ViewPager that appears to scroll endlessly. With two or more banners it reports
 * Integer.MAX_VALUE pages and maps each position onto the list with a modulo. Pages removed by the
 * pager go into viewList and are reused by instantiateItem, which loads the banner image through
 * ImageLoader. notify swaps in a new list and flags existing pages for rebuilding.
 */
package cn.garmevio.photo.ui.article.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.article.banner.PageBannerInfo;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<PageBannerInfo> mUrls;
    /**
     * Applied only when a view is newly created. Recycled views keep the ratio they were built
     * with, so setImgRatio only affects views built afterwards.
     */
    private float imgRatio = 0.5f;

    private boolean needUpdate;//标记是否需要重新刷新一次数据

    /**
     * Views removed in destroyItem, waiting to be reused by instantiateItem.
     */
    private List<SimpleDraweeView> viewList = new LinkedList<>();

    public BannerAdapter() {
        mUrls = new LinkedList<>();
    }

    public void notify(List<PageBannerInfo> data) {
        this.mUrls = data;
        needUpdate = true;
        notifyDataSetChanged();
    }

    /**
     * Position is used as a raw list index, not reduced modulo the size, so a pager position at or
     * past the list size returns null.
     */
    public PageBannerInfo getItem(int position) {
        if (mUrls == null) {
            return null;
        }

        if (position < mUrls.size()) {
            return mUrls.get(position);
        }
        return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy and re-create the page so new images load. The
        // flag stays set for every page the pager queries and is cleared once it builds a page.
        if (needUpdate) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    public void setImgRatio(float imgRatio) {
        this.imgRatio = imgRatio;
    }

    @Override
    public int getCount() {
        // For example, 0 banners gives 0 pages, 1 gives a single page, and 3 give
        // Integer.MAX_VALUE.
        return mUrls == null ? 0 : mUrls.size() <= 1 ? mUrls.size() : Integer.MAX_VALUE;//实现无限轮播
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        SimpleDraweeView item = (SimpleDraweeView) object;
        // The view is stored for reuse before it leaves the container.
        viewList.add(item);
        container.removeView(item);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        needUpdate = false;
        // Pager position 7 with 3 banners reads index 1. A count of 0 means the pager never calls
        // this with an empty list.
        String thumimg = mUrls.get(position % mUrls.size()).getImg();//实现无限轮播

        thumimg = TextUtils.isEmpty(thumimg) ? "" : thumimg;
        SimpleDraweeView item;
        if (viewList.size() > 0) {
            // A reused view already has its scale type and aspect ratio from when it was created.
            item = viewList.remove(0);
        } else {
            item = new SimpleDraweeView(container.getContext());
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            item.setAspectRatio(imgRatio);
        }
        ImageLoader.getInstance().glideLoad(container.getContext(),
                thumimg,
                null,
                "nor_options",
                item);
        container.addView(item);
        return item;
    }

}

/*
 * Feeds a ViewPager with image pages for a list of URLs, loading each one into a RoundedImageView
 * through Glide. Page positions wrap onto the list by modulo. For two or more URLs the count is
 * made huge so the pager can keep scrolling forward. Pages removed by the pager go into a pool
 * that later instantiateItem calls reuse. notify swaps the list and forces existing pages to be
 * rebuilt.
 */
package cn.garmevio.photo.view.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.garmevio.photo.ui.send.view.roundimage.RoundedImageView;
import cn.garmevio.photo.utils.DimenUtils;

import com.bumptech.glide.Glide;

import java.util.LinkedList;
import java.util.List;

/**
 * 复用 ViewPager Adapter
 */
public class BannerAdapter extends PagerAdapter {
    /**
     * Pool of views handed back by destroyItem. A pooled view keeps the corner radius it was
     * created with.
     */
    private List<RoundedImageView> viewList = new LinkedList<>();
    private List<String> mUrls = new LinkedList<>();
    private boolean needUpdate;
    private float imgRatio = 0.5f;
    private String mType;

    public BannerAdapter(Context context) {
    }

    public BannerAdapter(Context context, String type) {
        this.mType = type;
    }

    /**
     * The caller's list itself is stored, so later changes to that list change the pages. A null
     * list makes getCount return 0.
     */
    public void notify(List<String> urlList) {
        mUrls = urlList;
        needUpdate = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // After notify() every page the pager queries gets POSITION_NONE, until the pager builds a
        // page again and the flag is cleared. Later calls use the default answer.
        if (needUpdate) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    public void setImgRatio(float ratio) {
        imgRatio = ratio;
    }

    @Override
    public int getCount() {
        if (mUrls == null) {
            return 0;
        }
        // Zero URLs give one empty page. One URL gives two pages that both show it, since position
        // % 1 is 0.
        if (mUrls.size() <= 1) {
            return mUrls.size() + 1;
        }
        // A huge count lets position % size wrap through the list; with 3 URLs, position 7 shows
        // URL 1.
        return Integer.MAX_VALUE;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        viewList.add((RoundedImageView) view);
        container.removeView(view);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        needUpdate = false;
        RoundedImageView view;
        if (viewList.size() > 0) {
            view = viewList.remove(0);
        } else {
            view = new RoundedImageView(container.getContext());
            ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(lp);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Type "12" gets 5dp rounded corners. Every other type, including null, gets square
            // corners.
            if ("12".equals(mType)) {
                view.setCornerRadius(DimenUtils.dip2px(container.getContext(), 5));
            } else {
                view.setCornerRadius(0);
            }
        }
        if (mUrls != null && mUrls.size() != 0) {
            int pos = position % mUrls.size();
            String image = mUrls.get(pos);
            // Null becomes an empty string, so Glide is always given a non-null model.
            if (TextUtils.isEmpty(image)) {
                image = "";
            }
            Glide.with(container)
                    .load(image)
                    .into(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}

/*
 * Shows a list of image URIs as full-screen, zoomable pages on a black background, with an
 * optional page-index view pinned to the bottom. The caller sets a Loader, and optionally an
 * IndexProvider and listeners, then calls show. show copies the URIs into mDataList, builds a
 * fresh ImagePagerAdapter over that list and jumps to the page of the tapped thumbnail. Each page
 * is a PhotoView made by the adapter on demand: the Loader fills it through LoadCallback, and a
 * tap on it goes to onImageTap. Page changes, from swiping or from show, reach the IndexProvider
 * through notifyPageChanged.
 */
package cn.garmevio.photo.ui.photo.imagewatcher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图：左右翻页的全屏图片，可缩放。图片由 Loader 加载，页码视图由 IndexProvider 提供。
 * 单击图片：作品信息模式下交给 WorkInfoClickOneListener，否则关闭并通知 DissmissImageWatcherListener。
 */
public class ImageWatcher extends FrameLayout {

    private final ViewPager mPager;
    private Loader mLoader;
    private IndexProvider mIndexProvider;
    private View mIndexView;
    /**
     * Backing list for both the adapter and the index provider. show refills it in place, so the
     * adapter and the provider always read this one list object.
     */
    private final List<Uri> mDataList = new ArrayList<>();
    /**
     * Defaults to true, so a tap does not close the watcher unless setIsWorkInfo(false) is called;
     * ImageWatcherHelper does that.
     */
    private boolean mIsWorkInfo = true;
    private WorkInfoClickOneListener mWorkInfoClickOneListener;
    private DissmissImageWatcherListener mDissmissListener;

    public ImageWatcher(Context context) {
        this(context, null);
    }

    /**
     * The pager is created in code and fills the whole frame. show also calls notifyPageChanged
     * itself, so the index view is updated even when the pager reports no selection.
     */
    public ImageWatcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPageChanged(position);
            }
        });
    }

    public void setLoader(Loader loader) {
        mLoader = loader;
    }

    /**
     * Any earlier index view is removed first, so repeated calls leave at most one, and passing
     * null just removes it. The new view is added after the pager, so it is drawn on top of it at
     * the bottom edge.
     */
    public void setIndexProvider(IndexProvider indexProvider) {
        mIndexProvider = indexProvider;
        if (mIndexView != null) {
            removeView(mIndexView);
            mIndexView = null;
        }
        if (indexProvider != null) {
            mIndexView = indexProvider.initialView(getContext());
            if (mIndexView != null) {
                addView(mIndexView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }
    }

    /** true：作品信息模式，单击不关闭 */
    public void setIsWorkInfo(boolean isWorkInfo) {
        mIsWorkInfo = isWorkInfo;
    }

    public void setWorkInfoClickOneListener(WorkInfoClickOneListener listener) {
        mWorkInfoClickOneListener = listener;
    }

    public void setOnDissmissImageWatcherListener(DissmissImageWatcherListener listener) {
        mDissmissListener = listener;
    }

    /**
     * @param i       被点击的缩略图
     * @param mapping 位置到缩略图
     * @param urlList 各位置的大图地址
     */
    public void show(ImageView i, SparseArray<ImageView> mapping, List<Uri> urlList) {
        // The URIs are copied into the watcher's own list, so later changes to urlList do not
        // reach the pager until show is called again.
        mDataList.clear();
        if (urlList != null) {
            mDataList.addAll(urlList);
        }
        // The start page is the key under which the tapped thumbnail sits in mapping; e.g. mapping
        // {0: a, 3: b} with i == b gives position 3. With no match, or a null mapping or view, it
        // stays 0.
        int position = 0;
        if (mapping != null && i != null) {
            int index = mapping.indexOfValue(i);
            if (index >= 0) {
                position = mapping.keyAt(index);
            }
        }
        // A new adapter on each call makes the pager drop its old pages and read the refilled
        // list.
        mPager.setAdapter(new ImagePagerAdapter());
        setVisibility(View.VISIBLE);
        // A key past the end of the list, say 5 with three URIs, falls back to the first page.
        if (position >= mDataList.size()) {
            position = 0;
        }
        mPager.setCurrentItem(position, false);
        notifyPageChanged(position);
    }

    /**
     * Positions outside the current list are ignored, so this does nothing before show or with an
     * empty list.
     */
    public void setCurrentPostion(int position) {
        if (position >= 0 && position < mDataList.size()) {
            mPager.setCurrentItem(position, false);
        }
    }

    private void notifyPageChanged(int position) {
        // The range check means the provider is never called for an empty list or an out-of-range
        // position.
        if (mIndexProvider != null && position >= 0 && position < mDataList.size()) {
            mIndexProvider.onPageChanged(this, position, mDataList);
        }
    }

    /**
     * In work-info mode the tap only goes to the listener and the watcher stays visible. Otherwise
     * it hides itself first and then tells the dismiss listener.
     */
    private void onImageTap() {
        if (mIsWorkInfo) {
            if (mWorkInfoClickOneListener != null) {
                mWorkInfoClickOneListener.onWorkInfoClickOne();
            }
        } else {
            setVisibility(View.GONE);
            if (mDissmissListener != null) {
                mDissmissListener.onWatcherDiss();
            }
        }
    }

    /**
     * Each page view is also the key object returned by instantiateItem, which isViewFromObject
     * and destroyItem both rely on.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is made for each page and is never reused; destroyItem only removes
            // it from the container.
            final PhotoView image = new PhotoView(container.getContext());
            image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    onImageTap();
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a Loader the page stays blank. Each callback holds this page's own view, so
            // every drawable it receives, null included, lands on the page the load was started
            // for.
            if (mLoader != null) {
                mLoader.load(container.getContext(), mDataList.get(position), new LoadCallback() {
                    @Override
                    public void onResourceReady(Drawable resource) {
                        image.setImageDrawable(resource);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        image.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        image.setImageDrawable(errorDrawable);
                    }
                });
            }
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /** 加载一张大图 */
    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadStarted(Drawable placeholder);

        void onLoadFailed(Drawable errorDrawable);
    }

    /** 页码视图 */
    public interface IndexProvider {
        View initialView(Context context);

        /**
         * dataList is the watcher's own list, not a copy.
         */
        void onPageChanged(ImageWatcher imageWatcher, int position, List<Uri> dataList);
    }

    public interface WorkInfoClickOneListener {
        void onWorkInfoClickOne();
    }

    public interface DissmissImageWatcherListener {
        void onWatcherDiss();
    }
}

/*
 * Feeds a grid with square cover thumbnails for up to nine works. Each cell is an ImageView whose
 * side is one third of the screen width after two 1dp gaps are taken off. getView loads the small
 * cover URL through the ImageLoader set by setImageLoader. When a large cover exists, getView also
 * hands its URL to the ImageLoaderListener.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.attention.CoverSize;
import cn.garmevio.photo.attention.ImageLoaderListener;
import cn.garmevio.photo.homepage.HomePageWork;
import cn.garmevio.photo.utils.Screen;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomePageWorksGridAdapter extends BaseAdapter {
    ArrayList<HomePageWork> mWorkList;

    private Context mContext;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOption;
    private int itemWidth;

    /**
     * Must be called before the first getView, which uses mImageLoader without a null check.
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.mImageLoader = imageLoader;
    }

    public HomePageWorksGridAdapter(Context mContext, ArrayList<HomePageWork> coverUrlList) {
        this.mContext = mContext;
        // The list is held, not copied, so the caller's changes show after notifyDataSetChanged.
        this.mWorkList = coverUrlList;
        // For example, a 1080px-wide screen where 1dp is 3px gives ceil((1080 - 6) / 3) = 358px
        // per cell.
        itemWidth = (int) Math.ceil(((Screen.getWidth(mContext) - 2.0f * Screen.dip2px(mContext, 1)) / 3));
        mOption = BaseImageViewOptions.gridImageOption();
    }

    @Override
    public int getCount() {
        // For example, 12 works give 9 cells, 4 works give 4, and an empty list gives 0.
        int counter = mWorkList.size() > 0 ? mWorkList.size() : 0;
        // 最多显示9个作品
        if (counter > 9) {
            counter = 9;
        }
        return counter;
    }

    @Override
    public Object getItem(int position) {
        return mWorkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image;
        // New cells get fixed square layout params; recycled ones already have them.
        if (convertView == null) {
            image = new ImageView(mContext);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(itemWidth, itemWidth);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            image = (ImageView) convertView;
        }
        String url = mWorkList.get(position).getCover().getSize145().getUrl();
        // A new listener is made on each bind, carrying the cell width and the loader.
        ImageLoaderListener listener = new ImageLoaderListener(itemWidth, true, mImageLoader);
        CoverSize coverSize750 = mWorkList.get(position).getCover().getSize750();
        if (null != coverSize750){
            listener.setOptionUrl(mWorkList.get(position).getCover().getSize750().getUrl());
        }
        mImageLoader.displayImage(url, image, mOption, listener);
        return image;
    }
}

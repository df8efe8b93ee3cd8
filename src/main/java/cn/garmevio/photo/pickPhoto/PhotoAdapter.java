/*
 * Binds a list of ReleaseTableImage records to square grid cells, each showing a photo loaded from
 * a local file, a pick button and a cover overlay that together reflect the record's selected
 * flag. getView creates or reuses a cell through ViewHolder and hands data binding to
 * updateItemDate, which also stores the record as the tag of both the image view and the pick
 * button so the one shared click listener can tell which record was tapped. updateItemView
 * refreshes only the selection look of a cell that is currently on screen, and it needs
 * setGridView to have been called first; without a grid it does nothing.
 */
package cn.garmevio.photo.pickPhoto;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.release.db.ReleaseTableImage;
import cn.garmevio.photo.utils.Screen;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 照片墙列表适配器
 */
public class PhotoAdapter extends BaseAdapter {
    private static String TAG = PhotoAdapter.class.getSimpleName();
    private int updateIndex = -1;
    /**
     * 上下文对象
     */
    private Context mContext;
    /**
     * Holder given out for position 0 when the list has more than one item; it is filled only when
     * position 1 is bound.
     */
    private ViewHolder firstViewHolder;
    private GridView mGridView;
    /**
     * 照片墙需要展示的所有照片
     */
    private List<ReleaseTableImage> mAllImages;
    /**
     * 图片加载配置类
     **/
    private DisplayImageOptions mOptions;
    /**
     * ImageLoader
     **/
    private ImageLoader mImageLoader;
    /**
     * One listener from the caller, attached to the image view and the pick button of every cell;
     * it can read the tapped record from the view's tag.
     */
    private View.OnClickListener mListener;
    /**
     * 照片墙中每个照片的宽度
     */
    private int width;

    /**
     * 构造函数
     */
    public PhotoAdapter(Context context, List<ReleaseTableImage> list, View.OnClickListener listener) {
        mContext = context;
        mListener = listener;
        mAllImages = list;
        // The placeholder shows while loading, for an empty URI and on failure; RGB_565 uses two
        // bytes per pixel, and EXACTLY scales the decoded bitmap down to the target view size.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.photo_default_dark)
                .showImageForEmptyUri(R.drawable.photo_default_dark).showImageOnFail(R.drawable.photo_default_dark)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)//考虑Exif参数
                .considerExifParams(true).build();
        mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(mContext);
        // Four cells fit across the screen, each with 2 pixels taken off; on a 1080-pixel-wide
        // screen every cell is 1080 / 4 - 2 = 268 pixels square.
        Screen screen = new Screen(mContext);
        /** 根据屏幕宽度计算每个照片的宽度 ***/
        width = screen.getWidth() / 4 - 2;
    }

    @Override
    public int getCount() {
        return mAllImages.size();
    }

    @Override
    public Object getItem(int position) {
        return mAllImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        /** View为空时，初始化View和相应的ViewHolder **/
        if (null == convertView) {
            holder = new ViewHolder();

            /***布局加载  id=pick_photo_grid_item**/
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pick_photo_grid_item, null);

            /** 照片宽度布局设置 **/
            AbsListView.LayoutParams glp = new AbsListView.LayoutParams(width, width);
            convertView.setLayoutParams(glp);

            /** 初始化照片展示视图ImageView和点击事件 **/
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.imageView.setOnClickListener(mListener);

            /** 初始化照片选择按钮和点击事件 **/
            holder.pickBtn = (ImageButton) convertView.findViewById(R.id.pick_btn);
            // Starts with the unselected icon; updateItemDate sets the real state afterwards.
            holder.pickBtn.setImageResource(R.drawable.pick_photo_normal);
            holder.pickBtn.setOnClickListener(mListener);

            /** 照片遮罩View初始化 **/
            holder.coverView = (ImageView) convertView.findViewById(R.id.select_cover);
            /** 将当前的ViewHolder与所初始化的view绑定 **/
            convertView.setTag(holder);

        } else {
            // A recycled view already carries its holder as its tag, set when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // 第一项的数据延迟到渲染第二项时才装载
        if (getCount() > 1) {
            if (position != 0) {
                // Trace: getView(0) stores holder A in firstViewHolder; a later getView(1) binds
                // item 0 into A and then item 1 into its own holder. If position 1 is never
                // requested, position 0 stays unbound.
                if (position == 1) {
                    updateItemDate(0, firstViewHolder);
                }

                updateItemDate(position, holder);
            } else {
                firstViewHolder = holder;
            }

        } else {

            /***照片数据渲染**/
            updateItemDate(position, holder);
        }

        return convertView;
    }

    /***
     * 照片数据装载
     *
     * @param position 照片的项
     * @param holder   ViewHolder
     */
    private void updateItemDate(int position, ViewHolder holder) {
        updateIndex = position;
        /** 存放照片的相对位置**/
        ReleaseTableImage item = mAllImages.get(position);
        // The list index is saved on the record; updateItemView later finds the cell by matching
        // this value.
        item.setImage_position(position);
        /***如果ThumbPath字段有存储路径----优先展示---否则直接加载本地图片**/
        String path;
        if (item.getImage_thumb_path() != null) {
            path = item.getImage_thumb_path();
        } else {
            path = item.getImage_local_path();
        }
        mImageLoader.displayImage("file://" + path, holder.imageView, mOptions, null);
        holder.imageView.setTag(item);
        // Selected records get the pressed icon and a visible cover; others get the normal icon
        // and an INVISIBLE cover, which still keeps its layout space.
        boolean isSelect = item.isImage_item_isSel();
        /**** 当前图片是否被选中，并做相应的效果****/
        if (isSelect) {
            holder.pickBtn.setImageResource(R.drawable.pick_photo_pressed);
            holder.coverView.setVisibility(View.VISIBLE);
        } else {
            holder.pickBtn.setImageResource(R.drawable.pick_photo_normal);
            holder.coverView.setVisibility(View.INVISIBLE);

        }
        /***pickBtn---即复选按钮设置Tag标签，以便记录点击选中该复选按钮时，存储相应图片**/
        holder.pickBtn.setTag(item);
    }


    public void setGridView(GridView gridView) {
        this.mGridView = gridView;
    }

    /**
     * Finds the first record whose stored image position equals the given record's, then updates
     * only the pick icon and cover of that cell; the photo itself is not reloaded.
     */
    public void updateItemView(ReleaseTableImage releaseTableImage) {
        int index = -1;
        for (int i = 0; i < mAllImages.size(); i++) {
            if (mAllImages.get(i).getImage_position() == releaseTableImage.getImage_position()) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            if (mGridView != null) {
                int firstPos = mGridView.getFirstVisiblePosition();
                // Grid children are counted from the first visible position: with firstPos 8 and
                // index 10, the cell is child 2.
                View view = mGridView.getChildAt(index - firstPos);
                // 不在可见区域内的项没有对应的子View
                if (view == null) {
                    return;
                }
                // The tag is the ViewHolder set in getView.
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder != null) {
                    boolean isSelect = releaseTableImage.isImage_item_isSel();
                    if (isSelect) {
                        holder.pickBtn.setImageResource(R.drawable.pick_photo_pressed);
                        holder.coverView.setVisibility(View.VISIBLE);
                    } else {
                        holder.pickBtn.setImageResource(R.drawable.pick_photo_normal);
                        holder.coverView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }


    /**
     * 照片选择界面---照片展示View实体类
     */
    class ViewHolder {
        /**
         * 照片展示视图
         **/
        ImageView imageView;
        /**
         * 照片选择按钮
         **/
        ImageButton pickBtn;
        /**
         * 照片遮罩View
         **/
        ImageView coverView;
    }
}

/*
 * Binds a list of release images to square grid cells, three per row. Each cell shows the image's
 * 1-based order number, a cover marker when the image is flagged as cover, and a thumbnail loaded
 * from local storage. Cell size and image-loading options are fixed once in the constructor and
 * reused by every getView call. The cell at hidePosition, inherited from the base adapter along
 * with mContext, is drawn blank, so that slot shows empty while its item is being dragged.
 */
package cn.garmevio.photo.abslistview.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.Screen;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * draggridView Adapter
 *
 */
public class DragGridViewAdapter<ReleaseTableImage> extends BaseGridViewAdapter<ReleaseTableImage> {

	/**
	 * Side length of each square cell: the integer screen width divided by 3, less 1.5, then
	 * truncated. A 1080-pixel screen gives 360 - 1.5 = 358.5, which is stored as 358.
	 */
	private int itemWidth;

	/**
	 * One instance is shared by every inflated cell, so all cells are itemWidth by itemWidth.
	 */
	private AbsListView.LayoutParams itemLayoutParams;

	private DisplayImageOptions mOptions;

	private ImageLoader mImageLoader;

	public DragGridViewAdapter(Context context, List<ReleaseTableImage> data) {
		// Defaults to a single item view type.
		this(context, data, 1);
	}

	public DragGridViewAdapter(Context context, List<ReleaseTableImage> data, int itemTypeCount) {
		super(context, data, itemTypeCount);
		itemWidth =(int) (Screen.getWidth(context) / 3 - 1.5);

		itemLayoutParams = new android.widget.AbsListView.LayoutParams(itemWidth, itemWidth);

		// Caches decoded bitmaps in memory and uses one placeholder for loading, for an empty URI
		// and for failure. Bitmaps are decoded to RGB_565 (two bytes per pixel, no alpha),
		// downsampled by an integer factor and rotated according to their EXIF data.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.photo_default_dark)//默认加载中图片
				.showImageForEmptyUri(R.drawable.photo_default_dark)  //默认为空时显示的图片
				.showImageOnFail(R.drawable.photo_default_dark)//默认加载失败的图片
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true)
				.build();//构建完成
		mImageLoader = ImageLoaderImageConfigUtils.initLoadImageConfig(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.poco_release_cover_thums_item_layout, null);
			holder = new ItemViewHolder();

			// Layout params are applied only on inflation; recycled cells keep them.
			convertView.setLayoutParams(itemLayoutParams);
			holder.tag_num = (TextView) convertView
					.findViewById(R.id.poco_cover_position_tag);
			holder.tag_image = (ImageView) convertView
					.findViewById(R.id.poco_cover_tag_image);
			holder.thums_image = (ImageView) convertView
					.findViewById(R.id.poco_cover_photo_image);

			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// The hidden slot clears the number and cover marker and makes the thumbnail INVISIBLE
		// rather than GONE, so the cell keeps its size.
		if (position != hidePosition) {
			//设置图片
			ReleaseTableImage item = getItem(position);
			// Numbers are 1-based: position 0 shows 1.
			holder.tag_num.setText(String.valueOf(position + 1));
			if (((cn.garmevio.photo.release.db.ReleaseTableImage) item).isImage_isCover()) {
				holder.tag_image.setVisibility(View.VISIBLE);
			} else {
				holder.tag_image.setVisibility(View.GONE);
			}
			holder.thums_image.setVisibility(View.VISIBLE);
			//判断缩略图路径是否存在，如果不存在，就放置本地路径
			String path=null;
			// Items are cast to the concrete release image class. The thumbnail path is used when
			// set, and the local path is the fallback when it is null.
			if (((cn.garmevio.photo.release.db.ReleaseTableImage) item).getImage_thumb_path() == null) {
				path=((cn.garmevio.photo.release.db.ReleaseTableImage) item).getImage_local_path();
			} else {
				path=((cn.garmevio.photo.release.db.ReleaseTableImage) item).getImage_thumb_path();
			}
			mImageLoader.displayImage("file://"+path,holder.thums_image, mOptions,null);
			QLog.i("PATH:",path);
		} else {
			holder.tag_num.setText("");
			holder.tag_image.setVisibility(View.GONE);
			holder.thums_image.setVisibility(View.INVISIBLE);
		}
		// The thumbnail's view id is set to the position for both visible and hidden cells.
		holder.thums_image.setId(position);
		return convertView;
	}

	/**
	 * Keeps the three child views of an inflated cell in its tag, so recycled cells skip
	 * findViewById.
	 */
	private final class ItemViewHolder {

		public TextView tag_num;

		public ImageView tag_image;

		public ImageView thums_image;
	}
}

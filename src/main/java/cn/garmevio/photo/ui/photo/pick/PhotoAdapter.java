/*
 * Grid adapter for picking local photos. It shows square cells about a quarter of the screen wide,
 * each with an image, a pick button and a selection cover. getView reuses cells through ViewHolder
 * and binds them in updateItemDate. Binding loads the file-based thumbnail, sets the selected or
 * normal look, and tags the pick button with its LocalPhotoItem so the shared click listener can
 * read it. updateItemView redraws a single visible cell after a selection change and needs
 * setGridView to have been called.
 */
package cn.garmevio.photo.ui.photo.pick;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {
	private static String TAG = "PhotoAdapter";

	private List<LocalPhotoItem> mAllImages; //所有图片列表
	private Context mContext;

	private View.OnClickListener mListener;
	private ViewHolder firstViewHolder;
	private int updateIndex=-1;

	private int width;

	private GridView mGridView; //用于局部刷新列表项

	public PhotoAdapter(Context context, List<LocalPhotoItem> images, View.OnClickListener listener){
		mContext = context;
		mListener = listener;
		mAllImages = images;
		Screen screen = new Screen(mContext);
		// Four columns with 2px taken off each; for example, a 1080px screen gives 1080 / 4 - 2 =
		// 268.
		width = screen.getWidth() / 4 - 2;
	}

	class ViewHolder {
		SimpleDraweeView imageView;
		ImageButton pickBtn; //选择按钮
		ImageView coverView;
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.pick_photo_grid_item, null);
			// Width and height are both set to width so every cell is square.
			convertView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.image);
			holder.imageView.setOnClickListener(mListener);
			holder.pickBtn = (ImageButton) convertView.findViewById(R.id.pick_btn);
			holder.pickBtn.setImageResource(R.drawable.pick_photo_normal);
			holder.pickBtn.setOnClickListener(mListener);
			holder.coverView = (ImageView)convertView.findViewById(R.id.select_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 第一项延迟到第二项时再加载
		if(this.getCount() > 1){
			if(position == 0){
				firstViewHolder=holder;
			}else if(position == 1){
				updateItemDate(0, firstViewHolder);
				updateItemDate(position,holder);


			}else{
				updateItemDate(position,holder);
			}

		}else{
			updateItemDate(position,holder);
		}
		return convertView;
	}

	private void updateItemDate(int position, ViewHolder holder) {
		updateIndex=position;
		LocalPhotoItem image = mAllImages.get(position);
		// Saves the grid index on the item; updateItemView later searches by this value.
		image.setImage_position(position);

		final StringBuffer buff = new StringBuffer();
		buff.append("file://");
		if(TextUtils.isEmpty(image.getImage_thumb_path())){
			buff.append(image.getImage_local_path());
		}else{
			buff.append(image.getImage_thumb_path());
		}
		//当直接从缩略显示还原图片路径时，有可能文件TF卡已经不存在了，这是加载默认错误图片
		ImageLoader loader = ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.photo_default_dark);
		loader.setImageSize(width, width);
		ImageLoader.getInstance().glideLoad(mContext,buff.toString(), null, "custom_options",holder.imageView);

		if (image.isImage_item_isSel()) {
			holder.pickBtn.setImageResource(R.drawable.pick_photo_pressed);
			holder.coverView.setVisibility(View.VISIBLE);
		} else {
			holder.pickBtn.setImageResource(R.drawable.pick_photo_normal);
			holder.coverView.setVisibility(View.INVISIBLE);
		}

		// The click listener reads the item from this tag to know which photo was picked.
		holder.pickBtn.setTag(image);

	}

	public void setGridView(GridView gridView) {
		mGridView = gridView;
	}

	public void updateItemView(LocalPhotoItem localPhotoItem) {
		int index = -1;
		for (int i = 0; i < mAllImages.size(); i ++) {
			// Matches by image_position, not by equals, so the item must have been bound at least
			// once for its position to be set.
			if (mAllImages.get(i).getImage_position() == localPhotoItem.getImage_position()) {
				index = i;
				break;
			}
		}

		if (index < 0) {
			return;
		}
		if (mGridView == null) {
			return;
		}

		int first = mGridView.getFirstVisiblePosition();
		// index - first turns the adapter index into a child index. For example, index 10 with
		// first visible 8 gives child 2. Off-screen cells give null and are skipped; they refresh
		// when next bound.
		View v  = mGridView.getChildAt(index-first);
		if (v == null) {
			return;
		}
		ViewHolder holder = (ViewHolder)v.getTag();
		if (holder != null) {
			if(localPhotoItem.isImage_item_isSel()){

				holder.pickBtn.setImageResource(R.drawable.pick_photo_pressed);
				holder.coverView.setVisibility(View.VISIBLE);
			}else{

				holder.pickBtn.setImageResource(R.drawable.pick_photo_normal);
				holder.coverView.setVisibility(View.INVISIBLE);
			}
		}
	}
}

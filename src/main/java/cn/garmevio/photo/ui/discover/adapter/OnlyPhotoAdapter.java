/*
 * Shows works as cover tiles in a RecyclerView arranged by GreedoLayoutManager, and serves as that
 * layout's SizeCalculatorDelegate by reporting a clamped aspect ratio for each index. The list
 * arrives through notifyData. At bind time each ViewHolder asks the manager set with
 * setGreedoManager for its position's computed size, sizes the image view to match, and picks a
 * larger image suffix when the tile nears full screen. The works type decides whether a photo
 * count or a rich-text tag overlays the tile. Taps report the bound position to the
 * OnItemClickListener.
 */
package cn.garmevio.photo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutManager;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;
import cn.garmevio.photo.view.greenlayout.Size;

import java.util.List;

public class OnlyPhotoAdapter extends RecyclerView.Adapter<OnlyPhotoAdapter.ViewHolder> implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {
	private List<WorksInfo> mDatas;
	private OnItemClickListener mListener;
	private int defaultWidth;
	private Context mContext;

	private GreedoLayoutManager mGreedoLayoutManager;


	@Override
	public double aspectRatioForIndex(int index) {
		// Indices past the data and works with no cover info get a square ratio of 1.0.
		if(index >= mDatas.size() || mDatas.get(index).getCoverImageInfo() == null){
			return 1.0;
		}else{
			// The value from calculateRatio is kept between 0.5 and 3.5, and non-positive values
			// become 1. For example, 5.0 becomes 3.5 and 0.2 becomes 0.5, so no single image
			// yields an extreme tile shape.
			double divWH = GreedoLayoutSizeCalculator.calculateRatio(mDatas.get(index).getCoverImageInfo().getWidth(), mDatas.get(index).getCoverImageInfo().getHeight());
			if(divWH <= 0){
				divWH = 1;
			}else if(divWH > 3.5){
				// 防止过长
				divWH = 3.5;
			}else if(divWH < 0.5){
				// 防止过窄
				divWH = 0.5;
			}
			return divWH;
		}
	}

	/**
	 * Receives the adapter position of the tapped image.
	 */
	public interface OnItemClickListener {
		public void onItemClick(int position);
	}

	/**
	 * Keeps the given list by reference, and data must not be null. The whole list is reported as
	 * changed.
	 */
	public void notifyData(List<WorksInfo> data) {
		mDatas = data;
		notifyDataSetChanged();
	}

	public OnlyPhotoAdapter(Context context, OnItemClickListener listener) {
		mListener = listener;
		//计算默认图片显示尺寸
		defaultWidth = Screen.getWidth(context);
		mContext = context;
	}

	/**
	 * Must be called before items are bound, because bind reads every tile's size from this
	 * manager.
	 */
	public void setGreedoManager(GreedoLayoutManager greedoLayoutManager){
		mGreedoLayoutManager = greedoLayoutManager;
	}
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_module_only_photo, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		final WorksInfo dateBean = mDatas.get(position);
		// Without cover info, bind is not called, so this tile is neither resized nor loaded in
		// this pass.
		if (dateBean.getCoverImageInfo() != null) {
			String fileUrl = dateBean.getCoverImageInfo().getFileUrl();
			holder.bind(fileUrl, position);
		}

		// For type 1, the count shows only when there is more than one photo and the tag is
		// hidden. Type 2 shows the tag and hides the count. Any other type value changes neither
		// overlay.
		if (dateBean.getWorksType() == 1) { // 图文
			holder.mTvPhotoCount.setVisibility(View.VISIBLE);
			holder.mTvRichTag.setVisibility(View.INVISIBLE);
			if (dateBean.getWorksPhotoCount() > 1) {
				holder.mTvPhotoCount.setVisibility(View.VISIBLE);
				holder.mTvPhotoCount.setText(dateBean.getWorksPhotoCount() + "");
			} else {
				holder.mTvPhotoCount.setVisibility(View.INVISIBLE);
			}
		} else if (dateBean.getWorksType() == 2) { // 富文本
			holder.mTvPhotoCount.setVisibility(View.INVISIBLE);
			holder.mTvRichTag.setVisibility(View.VISIBLE);
		}

		// The listener captures the position at bind time and checks mListener on each tap, so a
		// listener set to null simply ignores taps.
		holder.blogImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onItemClick(position);
				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * 是否最大化展示
	 */
	private boolean isImgFullScreen(Size imageSize) {
		// Uses integer arithmetic. On a 1080 by 1920 screen, the tile must be at least 810 wide
		// and 1440 high to count.
		return imageSize.getWidth() >= (Screen.getWidth(mContext) * 3 / 4) && imageSize.getHeight() >= (Screen.getHeight(mContext) * 3 / 4);
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public ImageView blogImage;

		private TextView mTvPhotoCount;

		private TextView mTvRichTag;

		public ViewHolder(View itemView) {
			super(itemView);
			blogImage = (ImageView) itemView.findViewById(R.id.blog_image);
			mTvPhotoCount = (TextView) itemView.findViewById(R.id.tv_photo_count);
			mTvRichTag = (TextView) itemView.findViewById(R.id.tv_rich_tag);
		}

		public void bind(final String url, final int position) {
			int reqImageSize = 480;
			Size imageSize = null;
			String url_sub;
			// sizeForChildAtPosition returns the size the layout computed from
			// aspectRatioForIndex. That size is also handed to the shared ImageLoader before the
			// load.
			if(mGreedoLayoutManager != null){
				imageSize = mGreedoLayoutManager.sizeForChildAtPosition(position);
				ImageLoader.getInstance().setImageSize(imageSize.getWidth(), imageSize.getHeight());
				if (isImgFullScreen(imageSize)) { // 图片超过3/4屏幕尺寸
					reqImageSize = 640;
				}
			}
			// The suffix chosen here is passed to glideLoad together with the URL: "_W640" when
			// isImgFullScreen held, "_W480" otherwise.
			if (reqImageSize == 480) {
				url_sub = "_W480";
			}else {
				url_sub = "_W640";
			}

			// The image's LayoutParams are changed in place to the tile size. Both overlays are
			// then pinned to the image's bottom-right corner with a 6 dp margin.
			ViewGroup.LayoutParams lp = blogImage.getLayoutParams();
			lp.width = imageSize.getWidth();
			lp.height = imageSize.getHeight();

			final RelativeLayout.LayoutParams countLp = (RelativeLayout.LayoutParams) mTvPhotoCount.getLayoutParams();
			countLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.blog_image);
			countLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.blog_image);
			countLp.setMargins(0, 0, Screen.dip2px(mContext, 6f), Screen.dip2px(mContext, 6f));
			mTvPhotoCount.setLayoutParams(countLp);

			final RelativeLayout.LayoutParams richLp = (RelativeLayout.LayoutParams) mTvRichTag.getLayoutParams();
			richLp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.blog_image);
			richLp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.blog_image);
			richLp.setMargins(0, 0, Screen.dip2px(mContext, 6f), Screen.dip2px(mContext, 6f));
			mTvRichTag.setLayoutParams(richLp);
			// The error drawable is set on the shared ImageLoader instance before glideLoad is
			// called for this view.
			ImageLoader
					.getInstance()
					.setImagePlaceAndErr(
							R.drawable.pic_error_bg);
			ImageLoader.getInstance().glideLoad(blogImage.getContext(),
					url, url_sub, "custom_options", blogImage);
		}
	}


}

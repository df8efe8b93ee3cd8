/*
 * Holds plaza photos in an internal list that notifyRefresh replaces and notifyLoaderMore appends
 * to. Each cover URL is bound into a SimpleDraweeView created in code. As a SizeCalculatorDelegate
 * it reports a clamped ratio per index, and for indices past the data it returns a wide ratio
 * precomputed from the screen width. Taps hand the whole list and the bound position to the
 * PlazaClickListener.
 */
package cn.garmevio.photo.ui.discover.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.discover.PhotoPlazaInfo;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场照片
 *
 */
public class PhotoPlazaRecyclerViewAdapter extends RecyclerView.Adapter<PhotoPlazaRecyclerViewAdapter.ViewHolder> implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {


	private Context mContext;
	private List<PhotoPlazaInfo> mItems;

	/**
	 * Set to a third of the screen width in the constructor. updateItemData passes it to bind as
	 * the width and derives the height from it.
	 */
	private int imgW = 200;
	/**
	 * Cached once, since it depends only on the screen width and a 30 dp conversion.
	 */
	private double mLoadMoreRatio;

	public PhotoPlazaRecyclerViewAdapter(final Context mContext) {
		this.mContext = mContext;
		mItems = new ArrayList<>();
		imgW = Screen.getWidth(mContext) / 3;

		mLoadMoreRatio = loadMoreRatio();
	}

	@Override
	public double aspectRatioForIndex(int index) {
		// Indices at or past the end get mLoadMoreRatio instead of reading the list.
		if (index >= mItems.size()) {
			return mLoadMoreRatio;
		} else {
			if (mItems.get(index) == null) {
				return 1.0f;
			}

			if (mItems.get(index).getCoverImageInfo() == null) {
				return 1.0f;
			}

			// Clamped the same way as elsewhere: non-positive becomes 1, above 3.5 becomes 3.5,
			// below 0.5 becomes 0.5.
			double ratio = GreedoLayoutSizeCalculator.calculateRatio(mItems.get(index).getCoverImageInfo().getWidth(), mItems.get(index).getCoverImageInfo().getHeight());
			if (ratio <= 0) {
				ratio = 1;
			} else if (ratio > 3.5) {
				// 防止过长
				ratio = 3.5;
			} else if (ratio < 0.5) {
				// 防止过窄
				ratio = 0.5;
			}
			return ratio;
		}


	}

	/**
	 * 加载更多的显示宽度比例
     */
	private double loadMoreRatio(){
		// Screen width divided by 30 dp in pixels. If dip2px returns 90, a 1080-wide screen yields
		// 12.0, a wide and short strip.
		return (double)Screen.getWidth(mContext)/ DimenUtils.dip2px(mContext,30);
	}

	/**
	 * 刷新数据
	 */
	public void notifyRefresh(List<PhotoPlazaInfo> data) {
		// A refresh empties the list and reports it, then appends like a load-more.
		if (!mItems.isEmpty()) {
			mItems.clear();
			notifyDataSetChanged();
		}
		notifyLoaderMore(data);

	}

	/**
	 * 加载更多数据
	 */
	public void notifyLoaderMore(List<PhotoPlazaInfo> data) {
		// Appends to the end, and data must not be null. The new rows are reported as inserted.
		mItems.addAll(data);
		// The range starts at the old size. For example, 10 items plus 5 new gives size 15 and an
		// insert of 5 starting at 10.
		notifyItemRangeInserted(mItems.size() - data.size(), data.size());
	}


	/**
	 * Item点击监听
	 */
	private PlazaClickListener mItemClickListener;

	/**
	 * 设置Item点击监听
	 */
	public void setItemClickListener(PlazaClickListener listener) {
		mItemClickListener = listener;
	}


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Each item view is built in code to fill its parent with center-crop scaling, so no
		// layout file is inflated.
		SimpleDraweeView simpleDraweeView = new SimpleDraweeView(mContext);
		simpleDraweeView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		simpleDraweeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return new ViewHolder(simpleDraweeView);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {
		// Null items and items with no cover are skipped when bound, but still get a click listener.
		updateItemData(holder, mItems.get(position));

		holder.blogImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null) {
					// The full list is passed along with the position, so the listener can work
					// with neighbouring items as well.
					mItemClickListener.onItemClick(mItems, position);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}


	private void updateItemData(ViewHolder holder, PhotoPlazaInfo dataBean) {
		if (dataBean == null || dataBean.getCoverImageInfo() == null) {
			return;
		}

		int w = dataBean.getCoverImageInfo().getWidth();
		int h = dataBean.getCoverImageInfo().getHeight();

		float ratio = 1.0f;
		// Zero or negative sizes keep a ratio of 1, which avoids dividing by zero. The height
		// given to bind is imgW divided by this ratio.
		if (w > 0 && h > 0) {
			ratio = w / h;
		}

		String url = dataBean.getCoverImageInfo().getFileUrl();
		holder.bind(url, imgW, (int) (imgW / ratio));
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public SimpleDraweeView blogImage;


		public ViewHolder(SimpleDraweeView blogImage) {
			super(blogImage);
			this.blogImage = blogImage;
		}

		/**
		 * Loads url with the fixed suffix "_W480", after setting the placeholder drawable on the
		 * shared ImageLoader.
		 */
		public void bind(String url, int w, int h) {
			String url_sub = "_W480";

			ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1);
			ImageLoader.getInstance().glideLoad(mContext,
					url, url_sub, "custom_options", blogImage);

		}

	}
}

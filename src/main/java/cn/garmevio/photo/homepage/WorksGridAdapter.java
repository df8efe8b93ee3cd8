/*
 * Lays works out three to a row: each list row shows up to three square covers taken from
 * consecutive items of mDatas, so row r covers indices 3r to 3r+2. Every image view uses this
 * adapter as its click listener and carries its item as a tag. A click opens
 * WorksDetailShowActivity with that item.
 */
package cn.garmevio.photo.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garmevio.photo.BaseImageViewOptions;
import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.adapter.MyBaseAdapter;
import cn.garmevio.photo.attention.BlogNetInfomation;
import cn.garmevio.photo.attention.CoverSize;
import cn.garmevio.photo.base.common.ImageLoaderImageConfigUtils;
import cn.garmevio.photo.homepage.activity.WorksDetailShowActivity;
import cn.garmevio.photo.utils.Screen;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 作品 按 三列 展示 
 */
public class WorksGridAdapter extends MyBaseAdapter<BlogNetInfomation, WorksGridAdapter.ViewHolder> implements View.OnClickListener {
	private Context mContext;
	private ImageLoader mImageLoader;
	private LinearLayout.LayoutParams lpPic;
	private int itemWidth;
	DisplayImageOptions mOptions;

	public WorksGridAdapter(Context context, ArrayList<BlogNetInfomation> list) {
		super(context, list);
		mContext = context;
		mImageLoader = ImageLoaderImageConfigUtils
				.initLoadImageConfig(mContext);
		// Each cell is a third of the width Screen.getWidth returns, in whole pixels: a width of
		// 1080 gives 360 by 360 squares, and 1081 still gives 360.
		itemWidth = Screen.getWidth(mContext) / 3;
		lpPic = new LinearLayout.LayoutParams(itemWidth, itemWidth);
		mOptions =  BaseImageViewOptions.gridImageOption();
	}

	@Override
	public int getCount() {
		int size = mDatas.size();
		// The row count is the item count divided by three, rounded up: 7 items give 2 full rows
		// plus 1 for the leftover item, so 3 rows.
		return size % 3 == 0 ? size / 3 : size / 3 + 1;
	}

	@Override
	protected int getLayoutId() {

		return R.layout.poco_works_grid_layout;
	}

	@Override
	protected ViewHolder getHolder(View v) {
		ViewHolder holder = new ViewHolder();
		holder.image1 = (ImageView) v.findViewById(R.id.image_one);
		holder.image1.setLayoutParams(lpPic);
		holder.image1.setOnClickListener(this);
		holder.image2 = (ImageView) v.findViewById(R.id.image_two);
		holder.image2.setLayoutParams(lpPic);
		holder.image2.setOnClickListener(this);
		holder.image3 = (ImageView) v.findViewById(R.id.image_three);
		holder.image3.setLayoutParams(lpPic);
		holder.image3.setOnClickListener(this);
		return holder;
	}

	@Override
	protected void initItem(int position, BlogNetInfomation data,
			ViewHolder holder) {
		// The first cell always has an item, because getCount only counts rows that start inside
		// the list. Each item needs a cover with a 145 size entry, since both are read without
		// null checks.
		BlogNetInfomation data1 = mDatas.get(position * 3);
		String url = data1.getCover().getSize145().getUrl();
		holder.image1.setTag(data1);
		if (!TextUtils.isEmpty(url)) {
			// The listener is given the 750 cover URL only when that size exists, while the 145
			// URL is the one displayed.
			GridImageLoaderListener listener = new GridImageLoaderListener(mImageLoader, mOptions);
			CoverSize size750 = data1.getCover().getSize750();
			if(size750 !=null ){
				listener.setOptionUrl(size750.getUrl());
			}
			mImageLoader.displayImage(url, holder.image1, mOptions, listener);
		} else {
			// An empty 145 URL shows a gray placeholder instead of loading an image.
			holder.image1.setImageResource(R.drawable.gray_E5E5E5);
		}
		if ((position * 3 + 1) < mDatas.size()) {
			// Made visible again here because a recycled row may have hidden this cell while it
			// showed a short last row.
			holder.image2.setVisibility(View.VISIBLE);
			BlogNetInfomation data2 = mDatas.get(position * 3 + 1);
			String url2 = data2.getCover().getSize145().getUrl();
			holder.image2.setTag(data2);
			if (!TextUtils.isEmpty(url2)) {
				GridImageLoaderListener listener = new GridImageLoaderListener(mImageLoader, mOptions);
				CoverSize size750 = data2.getCover().getSize750();
				if(size750 !=null ){
					listener.setOptionUrl(size750.getUrl());
				}
				mImageLoader.displayImage(url2, holder.image2, mOptions, listener);
			} else {
				holder.image2.setImageResource(R.drawable.gray_E5E5E5);
			}

			if ((position * 3 + 2) < mDatas.size()) {
				holder.image3.setVisibility(View.VISIBLE);
				BlogNetInfomation data3 = mDatas.get(position * 3 + 2);
				holder.image3.setTag(data3);
				String url3 = data3.getCover().getSize145().getUrl();
				if (!TextUtils.isEmpty(url3)) {
					GridImageLoaderListener listener = new GridImageLoaderListener(mImageLoader, mOptions);
					CoverSize size750 = data3.getCover().getSize750();
					if(size750 !=null ){
						listener.setOptionUrl(size750.getUrl());
					}
					mImageLoader.displayImage(url3, holder.image3, mOptions, listener);
				} else {
					holder.image3.setImageResource(R.drawable.gray_E5E5E5);
				}
			} else {
				// INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells
				// keep their places.
				holder.image3.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.image2.setVisibility(View.INVISIBLE);
			holder.image3.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is the item set in initItem, so the view must have been bound before it is
		// clicked.
		BlogNetInfomation item = (BlogNetInfomation) v.getTag();
		// mContext must be an Activity, since it is cast to start the screen; the item travels as
		// the item_blog extra along with a fixed model string.
		Intent intent = new Intent(mContext, WorksDetailShowActivity.class);
		intent.putExtra("item_blog", item);
		intent.putExtra("model", "persinal homage");
		((Activity) mContext).startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}


	class ViewHolder {
		ImageView image1;
		ImageView image2;
		ImageView image3;
	}
	
}

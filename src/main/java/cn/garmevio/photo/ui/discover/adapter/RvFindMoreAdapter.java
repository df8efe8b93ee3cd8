/*
 * Shows exhibit items as fixed-size cards, each with a cover image and a title, and the whole list
 * is replaced through setDatas. A tap first logs the item's id through UmengUtils, then opens its
 * URL through AppUiRouter, which casts the constructor's context to Activity. That context
 * therefore has to be an Activity.
 */
package cn.garmevio.photo.ui.discover.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.UmengUtils;

import java.util.List;

public class RvFindMoreAdapter extends RecyclerView.Adapter<RvFindMoreAdapter.ViewHolder> {

	private Context mContext;
	private List<ExhibitItem> exhibit;

	private int itemWidth;

	public RvFindMoreAdapter(Context context) {
		mContext = context;
		// Two cards fit across the screen after 28 dp of total side padding. If that padding is 84
		// px on a 1080-wide screen, each card is 498 px wide.
		itemWidth = (Screen.getWidth(context) - Screen.dip2px(context, 14 * 2f)) / 2;
	}

	public void setDatas(List<ExhibitItem> exhibit) {
		this.exhibit = exhibit;
		// The list is kept by reference and everything is redrawn. Passing null leaves the grid
		// empty, because getItemCount then returns 0.
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_module_find_more, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final ExhibitItem exhibitItem = this.exhibit.get(position);
		ImageLoader
				.getInstance()
				.glideLoad(mContext, exhibitItem.getImg(), "_W640", "nor_options",
						holder.mIvCover);
		holder.mTvTitle.setText(exhibitItem.getTitle());

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UmengUtils.userFind(mContext, exhibitItem.getDmid());
				AppUiRouter.toStartActivity((Activity) mContext, exhibitItem.getUrl());
			}
		});
	}

	@Override
	public int getItemCount() {
		return this.exhibit == null ? 0 : this.exhibit.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private ImageView mIvCover;
		private TextView mTvTitle;

		public ViewHolder(View itemView) {
			super(itemView);

			// Inflating with a parent gives the view LayoutParams, so they can be edited here
			// before the first layout.
			ViewGroup.LayoutParams lp = itemView.getLayoutParams();
			lp.width = itemWidth;
			// Keeps a 175 to 252 width-to-height shape using integer math. A width of 498 gives a
			// height of 717.
			lp.height = itemWidth * 252 / 175;
			mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
			mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
		}
	}
}

/*
 * Base adapter for the staggered photo grid. It wraps a data list with an optional single header
 * at position 0 and an optional single footer at the last position, and reports each position's
 * view type. It implements the Greedo SizeCalculatorDelegate but leaves aspectRatioForIndex to
 * subclasses, and computes the ratio for a full-width 30dp load-more row once in the constructor.
 * addHeadView and addFootView change the count without notifying, so call them before the adapter
 * is attached. The base onBindViewHolder binds nothing.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;

import java.util.List;

public abstract class RecyclerViewStageredAdapter<T>
		extends RecyclerView.Adapter<MyViewHolder>
		implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {

	public final static int TYPE_HEADER = 0;  //说明是带有Header的
	public final static int TYPE_ITEM = 1;  //说明是不带有header和footer的
	public final static int TYPE_FOOT = 2;  //说明是带有footer的

	private boolean isAddHead;
	private boolean isAddFoot;

	// 全局的Context对象
	private Context mContext;

	/**
	 * Public and held by reference; subclasses index into it after subtracting headViewSize.
	 */
	public List<T> mDatas;

	protected double mLoadMoreRatio;

	protected int headViewid;
	protected int footViewid;
	protected int headViewSize;
	protected int footViewSize;

	public RecyclerViewStageredAdapter(Context context, List<T> list) {
		mContext = context;
		mDatas = list;

		mLoadMoreRatio = loadMoreRatio();
	}

	/**
	 * 加载更多的宽高比
	 */
	private double loadMoreRatio() {
		// Screen width divided by the pixel height of 30dp. For example, a 1080px screen where
		// 30dp is 90px gives 12.0.
		return (double) Screen.getWidth(mContext) / DimenUtils.dip2px(mContext, 30);
	}

	public void addHeadView(int headviewId) {
		this.headViewid = headviewId;
		// The sizes are only ever 0 or 1. Calling again replaces the layout id but never adds a
		// second header.
		this.headViewSize = 1;
		this.isAddHead = true;
	}

	public void addFootView(int footviewid) {
		this.footViewid = footviewid;
		this.footViewSize = 1;
		this.isAddFoot = true;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = null;

		switch (viewType) {
			case TYPE_HEADER:
				view = LayoutInflater.from(parent.getContext()).inflate(headViewid, parent, false);
				break;
			case TYPE_ITEM:
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_cardview, parent, false);
				break;
			case TYPE_FOOT:
				view = LayoutInflater.from(parent.getContext()).inflate(footViewid, parent, false);
				break;
		}

		return new MyViewHolder(view);
	}

	/**
	 * Left empty so subclasses do the binding; a subclass that does not override it shows every
	 * cell as inflated.
	 */
	@Override
	public void onBindViewHolder(final MyViewHolder myViewHolder, int i) {

	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 can be TYPE_HEADER and only the last one TYPE_FOOT; the others report
		// TYPE_ITEM.
		if (this.headViewSize == 1 && position == 0) {
			return TYPE_HEADER;
		}
		// The header check comes first. With a header, a footer and 5 items the count is 7:
		// position 0 is the header, 6 is the footer and 1 to 5 are items. With only a footer and
		// no data, position 0 is the footer.
		if (this.footViewSize == 1 && position == getItemCount() - 1) {
			return TYPE_FOOT;
		}

		return TYPE_ITEM;
	}

	@Override
	public int getItemCount() {
		// Data size plus 0 or 1 for each of header and footer.
		return mDatas.size() + headViewSize + footViewSize;
	}
}

/*
 * Horizontal strip of recommended tags for the publish page, backed by a RecyclerView and
 * RecommendAdapter. Clicks from the adapter are passed on to the ActivityItemClickListener when
 * one is set. The owner pushes new data and selection changes back down through setData and
 * selectStateChange.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.blog.set.RecommendTagItem;
import cn.garmevio.photo.ui.send.adapter.RecommendAdapter;

import java.util.List;

/**
 * @description 推荐列表
 */
public class RecommendLayout extends LinearLayout {

	private ActivityItemClickListener mListener;
	private RecyclerView recyclerView;
	private RecommendAdapter adapter;

	public RecommendLayout(Context context) {
		super(context);
		initView(context);
	}

	public RecommendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// The layout must be inflated into this view before findViewById, since the RecyclerView
		// lookup below searches this view's children.
		LayoutInflater.from(context).inflate(R.layout.rich_recommend_layout, this);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		recyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		// Horizontal orientation makes the tags scroll sideways in one row.
		layoutManager.setOrientation(RecyclerView.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new RecommendAdapter();
		recyclerView.setAdapter(adapter);
		adapter.setClickCallback(new RecommendAdapter.ClickCallback() {
			@Override
			public void clickSelect(RecommendTagItem item, String id, String itemName) {
				// The listener is read at click time, so it can be registered after construction;
				// clicks before that are dropped.
				if (mListener != null) {
					mListener.itemClick(item, id, itemName);
				}
			}
		});
	}

	public void selectStateChange(String id, String itemName, boolean choose) {
		// Calls with a null or empty itemName are ignored, while an empty id alone does not block
		// the update.
		if (!TextUtils.isEmpty(itemName)) {
			adapter.selectStateChange(id, itemName, choose);
		}
	}

	public void setData(List<RecommendTagItem> list) {
		if (adapter == null) return;
		// The list goes to the adapter as given; this layout keeps no copy of it.
		adapter.notifiData(list);
	}

	public void setOnActivityItemClickListener(ActivityItemClickListener listener) {
		this.mListener = listener;
	}

	/**
	 * description 参加活动
	 */
	public interface ActivityItemClickListener {

		public void itemClick(RecommendTagItem recommendTagItem, String id, String itemName);

	}
}

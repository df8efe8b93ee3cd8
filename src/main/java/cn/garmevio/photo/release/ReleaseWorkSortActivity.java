/*
 * Shows a grid of category names read line by line from the "release_sorts" asset, lets the user
 * pick one, and returns the chosen name to the caller as the "sort_name" extra with RESULT_OK. If
 * the incoming intent carries a "sort_name" extra, a worker thread marks the matching entry as
 * selected before the list is first shown. Each tap also runs on a fixed pool of three threads:
 * the worker flips the flags in the shared sortTags list, then posts a message to mHandler. On the
 * main thread, the handler passes the list to the adapter and, after a tap, redraws that cell and
 * finishes. Each cell's RelativeLayout carries its SortItemTag as its view tag, which is how
 * onClick learns the tapped position and name.
 */
package cn.garmevio.photo.release;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.Screen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReleaseWorkSortActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title;
	private ImageView back;
	private Context mContext;
	private GridView mSortGridView;
	private SortGridAdapter mAdapter;

	private LinkedList<SortItemTag> sortTags;
	/**
	 * Message codes for mHandler: 200 means the preselected name has been marked on load; 201
	 * means a tap selected a position and the screen should return its result.
	 */
	private final int ACTION_CHEKE_SORT = 200;
	private final int ACTION_SET_SORT = 201;

	/**
	 * Intent that started this screen, kept so getLastIntent reads getIntent only once.
	 */
	private Intent mLastIntent;

	/**
	 * Name of the chosen category: set from the incoming extra, overwritten on each tap, and sent
	 * back by backIntent.
	 */
	private String sortName;

	private ExecutorService mThreadPool;

	private int itemWidth;

	/**
	 * 上一次的content
	 */
	private void getLastIntent() {
		if (mLastIntent == null) {
			mLastIntent = getIntent();
		}

		if (mLastIntent != null) {
			try {
				// A missing extra yields null, which makes initView show the list at once with
				// nothing selected.
				sortName = mLastIntent.getStringExtra("sort_name");
			} catch (Exception e) {
				sortName = null;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before initView, which decides from sortName whether to search for a
		// preselected item.
		getLastIntent();

		mContext = this;

		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		setContentView(R.layout.poco_release_work_sort_layout);

		// Cell width in pixels: a third of the screen width minus what Screen.dip2px returns for
		// 20; getView applies it as each cell's layout width.
		itemWidth = Screen.getWidth(mContext) / 3 - Screen.dip2px(mContext, 20);

		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.choise_sort);
		title.setOnClickListener(this);

		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.view_photo_back_selector);
		back.setOnClickListener(this);

		// Read on the main thread before the adapter exists; if reading fails this is null, and
		// the adapter's getCount then reports zero items.
		sortTags = getLocalSortContext(mContext);

		mSortGridView = (GridView) findViewById(R.id.poco_release_work_sort_list);

		mAdapter = new SortGridAdapter(mContext, this);
		// The adapter needs the grid to find the on-screen child view of a position in updateView.
		mAdapter.setmGridView(mSortGridView);
		mSortGridView.setAdapter(mAdapter);

		// With a preselected name, the list reaches the adapter only after the worker has marked
		// the match and sent ACTION_CHEKE_SORT.
		if (sortName != null) {
			checkItemSelected(sortName);
		} else {
			mAdapter.setSortList(sortTags);
		}
	}

	/**
	 * Marks every entry whose name equals sortName as selected, so duplicate lines in the asset
	 * would all be marked; it sets no flag to false.
	 */
	private void checkItemSelected(final String sortName) {
		if (mThreadPool == null) {
			mThreadPool = Executors.newFixedThreadPool(3);
		}

		mThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				int len = sortTags.size();
				for (int i = 0; i < len; i++) {
					if (sortTags.get(i).getItemName().equals(sortName)) {
						sortTags.get(i).setSelected(true);
					}
				}

				Message msg = mHandler.obtainMessage();
				msg.what = ACTION_CHEKE_SORT;
				msg.obj = sortTags;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Created while the activity is constructed, so it handles messages on the main thread, where
	 * adapter updates and finish are done.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ACTION_CHEKE_SORT:
				@SuppressWarnings("unchecked")
				LinkedList<SortItemTag> tempTags = (LinkedList<SortItemTag>) msg.obj;
				sortTags = tempTags;
				mAdapter.setSortList(sortTags);
				break;

			case ACTION_SET_SORT:
				@SuppressWarnings("unchecked")
				LinkedList<SortItemTag> tmp = (LinkedList<SortItemTag>) msg.obj;
				// Swaps in the list without notifyDataSetChanged; only the tapped cell is redrawn
				// by updateView before the activity finishes.
				mAdapter.setChangeSortList(tmp);

				mAdapter.updateView(msg.arg1);

				backIntent();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			// Uses the same exit animation as backIntent, but sets no result.
			overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
			break;

		case R.id.poco_sort_item_layout:
			// The tag is the SortItemTag set by initItemData, and its position is the index
			// getView last wrote into it.
			SortItemTag tag = (SortItemTag) v.getTag();
			int position = tag.getPostion();
			String name = tag.getItemName();
			sortName = name;
			setItemSelected(position);
			break;
		}
	}

	/**
	 * Sets the entry at position to selected and every other entry to unselected, so one entry
	 * ends up selected; for example, position 2 of 5 leaves only index 2 true.
	 */
	private void setItemSelected(final int position) {
		if (mThreadPool == null) {
			mThreadPool = Executors.newFixedThreadPool(3);
		}

		mThreadPool.submit(new Runnable() {
			@Override
			public void run() {
				int len = sortTags.size();
				for (int i = 0; i < len; i++) {
					if (i != position) {
						sortTags.get(i).setSelected(false);
					} else {
						sortTags.get(i).setSelected(true);
					}
				}

				Message msg = mHandler.obtainMessage();
				msg.what = ACTION_SET_SORT;
				msg.obj = sortTags;
				msg.arg1 = position;
				mHandler.sendMessage(msg);
			}
		});
	}

	private void backIntent() {
		Intent backIntent = new Intent(ReleaseWorkSortActivity.this,
				PocoWorksReleaseActivity.class);
		// sortName already holds the tapped name, because onClick sets it before the worker runs.
		backIntent.putExtra("sort_name", sortName);
		setResult(RESULT_OK, backIntent);

		finish();
		overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
	}

	/**
	 * 从 assets 读取本地分类列表
	 */
	private LinkedList<SortItemTag> getLocalSortContext(Context context) {
		// Each line of the asset becomes one unselected entry, in file order; an empty line gives
		// an entry shown as "其他". Returns null if the asset cannot be opened or read.
		LinkedList<SortItemTag> contexts = null;
		try {
			contexts = new LinkedList<SortItemTag>();

			InputStream in = context.getResources().getAssets()
					.open("release_sorts");
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String str = "";

			while ((str = br.readLine()) != null) {
				SortItemTag sortItem = new SortItemTag();
				sortItem.setItemName(str);
				sortItem.setSelected(false);
				contexts.add(sortItem);
			}
		} catch (IOException e) {
			e.printStackTrace();

			contexts = null;
		}

		return contexts;
	}

	/**
	 * GridView适配器
	 */
	private class SortGridAdapter extends BaseAdapter {
		private LayoutInflater mLayoutInflater;
		private Context mContext;
		private LinkedList<SortItemTag> mSortList;
		private View.OnClickListener mListener;
		private GridView mGridView;

		public void setmGridView(GridView mGridView) {
			this.mGridView = mGridView;
		}

		public SortGridAdapter(Context context, View.OnClickListener listener) {
			mContext = context;
			mLayoutInflater = LayoutInflater.from(mContext);
			mListener = listener;
		}

		/**
		 * A null list keeps the current list but still refreshes the grid.
		 */
		public void setSortList(LinkedList<SortItemTag> tempTags) {
			if (tempTags != null) {
				mSortList = null;
				mSortList = tempTags;
			}

			notifyDataSetChanged();
		}

		/**
		 * 替换数据列表，不刷新界面
		 */
		public void setChangeSortList(LinkedList<SortItemTag> tempTags) {
			if (tempTags != null) {
				mSortList = tempTags;
			}
		}

		@Override
		public int getCount() {
			return mSortList == null ? 0 : mSortList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSortList == null ? null : mSortList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();

				// Cells take the fixed width itemWidth; their height follows the content.
				GridView.LayoutParams glp = new GridView.LayoutParams(itemWidth,
						GridView.LayoutParams.WRAP_CONTENT);

				convertView = mLayoutInflater.inflate(
						R.layout.poco_release_work_sort_item_layout, null);

				AnimationSet animationSet = new AnimationSet(true);
		        TranslateAnimation translateAnimation = new TranslateAnimation(
		                Animation.RELATIVE_TO_SELF, 0,
		                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
		                0, Animation.RELATIVE_TO_SELF, 0);
		        translateAnimation.setDuration(200);
		        animationSet.addAnimation(translateAnimation);
		        convertView.startAnimation(animationSet);
		        
				convertView.setLayoutParams(glp);

				initItemLayout(convertView, holder);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Writing the index into the item is what lets a click on this cell report which list
			// position it shows.
			if (mSortList != null && mSortList.size() > 0) {
				SortItemTag sortItem = (SortItemTag) mSortList.get(position);
				sortItem.setPostion(position);
				initItemData(holder, sortItem);
			}

			return convertView;
		}

		/**
		 * Marks selection in two ways, the layout's selected state and the visible tick image; the
		 * tag set here is what onClick reads.
		 */
		private void initItemData(ViewHolder holder, SortItemTag sortItem) {
			String name = sortItem.getItemName();
			if (TextUtils.isEmpty(name)) {
				name = "其他";
			}

			holder.itemText.setText(name);

			boolean isSelected = sortItem.isSelected();
			if (isSelected) {
				holder.itemLayout.setSelected(true);
				holder.itemImageTag.setVisibility(View.VISIBLE);
			} else {
				holder.itemLayout.setSelected(false);
				holder.itemImageTag.setVisibility(View.GONE);
			}

			holder.itemLayout.setTag(sortItem);
		}

		/**
		 * 初始化条目布局
		 */
		private void initItemLayout(View convertView, ViewHolder holder) {
			// Binds the cell's views into the holder and sends cell clicks to the activity; the
			// tick stays hidden until initItemData decides.
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.poco_sort_item_layout);
			holder.itemLayout.setOnClickListener(mListener);
			holder.itemText = (TextView) convertView
					.findViewById(R.id.poco_sort_item_text);
			holder.itemImageTag = (ImageView) convertView
					.findViewById(R.id.poco_release_sort_has_selected_tag);
			holder.itemImageTag.setVisibility(View.GONE);
		}

		/**
		 * 更新某一个条目
		 */
		public void updateView(int itemIndex) {
			// Converts a list index into a child index of the grid, because getChildAt counts only
			// visible cells: with first visible 6 and index 8, child 2 is redrawn. Indexes before
			// the first visible one are skipped.
			int visiblePosition = mGridView.getFirstVisiblePosition();

			if (itemIndex - visiblePosition >= 0) {
				View view = mGridView.getChildAt(itemIndex - visiblePosition);
				SortItemTag item = mSortList.get(itemIndex);
				ViewHolder holder = (ViewHolder) view.getTag();

				initItemLayout(view, holder);

				initItemData(holder, item);
			}
		}

		/**
		 * Caches a cell's three views so that recycled cells skip findViewById.
		 */
		class ViewHolder {
			public RelativeLayout itemLayout;
			public TextView itemText;
			public ImageView itemImageTag;
		}
	}
}

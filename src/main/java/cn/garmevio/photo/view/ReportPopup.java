/*
 * Lets the user pick one report reason from a fixed list in a centered popup, then confirm or
 * cancel. initUI builds two lists aligned by index: mItemArr holds the labels shown in the list,
 * and mTypeArr holds the type strings handed to the listener. Tapping a row stores its position in
 * mSelectedIndex and invalidates the adapter, so getView redraws every row's selected or normal
 * icon. show resets the selection to none. Confirm passes the type at the selected index to the
 * listener, or calls onReportCancel when no row was chosen.
 */
package cn.garmevio.photo.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报页面
 * 
 * 
 */
public class ReportPopup extends PopupWindow implements View.OnClickListener {
	private OnReportItemOnClickListener mItemOnClickListener;
	private ArrayList<String> mItemArr;
	private ArrayList<String> mTypeArr;
	private ReportListAdapter mListAdapter;
	private CornerListView mListView;
	private int mSelectedIndex;

	private Context mContext;
	private int mScreenWidth;
	private int mScreenHeight;

	public ReportPopup(Context context, int width, int height) {
		super(context);

		// -1 marks that no row is chosen; onClick and getView both read this value.
		mSelectedIndex = -1;

		mContext = context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		mScreenWidth = Util.getScreenWidth(mContext);
		mScreenHeight = Util.getScreenHeight(mContext);

		setWidth(width);
		setHeight(height);
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.popup_report, null));
		initUI();
	}

	public ReportPopup(Context context) {
		this(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void initUI() {
		Button cancelBtn = (Button) getContentView().findViewById(
				R.id.report_cancel_btn);
		cancelBtn.setOnClickListener(this);
		Button confirmBtn = (Button) getContentView().findViewById(
				R.id.report_confirm_btn);
		confirmBtn.setOnClickListener(this);

		mListView = (CornerListView) getContentView().findViewById(
				R.id.report_listview);
		mItemArr = new ArrayList<String>();
		mItemArr.add("色情");
		mItemArr.add("广告");
		mItemArr.add("版权");
		mItemArr.add("其他原因");

		mTypeArr = new ArrayList<String>();
		mTypeArr.add("porn");
		mTypeArr.add("advertising");
		mTypeArr.add("copyright");
		mTypeArr.add("other");

		mListAdapter = new ReportListAdapter(mContext, mItemArr);
		mListView.setAdapter(mListAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSelectedIndex = position;
				// Invalidating makes the list rebuild its rows, so getView runs again and moves
				// the selected icon to the newly tapped position.
				mListAdapter.notifyDataSetInvalidated();
			}
		});
	}

	public void show(View parentView) {
		// Clears any choice left from an earlier showing, so confirming right away falls through
		// to onReportCancel.
		mSelectedIndex = -1;
		showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	/**
	 * 设置举报事件监听接口
	 * 
	 * @param reportItemOnClickListener
	 */
	public void setReportItemOnClickListener(
			OnReportItemOnClickListener reportItemOnClickListener) {
		this.mItemOnClickListener = reportItemOnClickListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.report_cancel_btn) {
			if (mItemOnClickListener != null) {
				mItemOnClickListener.onReportCancel();
			}
		} else if (v.getId() == R.id.report_confirm_btn) {
			if (mItemOnClickListener != null) {
				// The range check covers both the -1 "nothing chosen" state and any position past
				// mTypeArr. For example, index 3 sends "other", while -1 sends a cancel.
				if (mSelectedIndex >= 0 && mSelectedIndex < mTypeArr.size()) {
					mItemOnClickListener
							.onReportConfirm(mTypeArr.get(mSelectedIndex));
				} else {
					mItemOnClickListener.onReportCancel();
				}
			}
		}
	}

	/**
	 * 举报事件接口
	 * 
	 * 
	 */
	public interface OnReportItemOnClickListener {
		public void onReportConfirm(String type);

		public void onReportCancel();
	}

	/**
	 * Keeps the list it is given, mItemArr from initUI, and reads the outer popup's mSelectedIndex
	 * to decide each row's icon.
	 */
	private class ReportListAdapter extends BaseAdapter {
		private List<String> mItems;
		private Context mContext;

		public ReportListAdapter(Context context, List<String> items) {
			mContext = context;
			mItems = items;
		}

		/**
		 * Only the displayed labels are replaced; mTypeArr is left as it is, so a new list must
		 * follow the same order for confirm to send the matching type.
		 */
		public void updateListView(List<String> items) {
			this.mItems = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String title = mItems.get(position);
			CustomView cv = null;
			// A new row is inflated only when no recycled view is offered. Its holder is stored in
			// the tag, so recycled rows skip the findViewById lookups.
			if (convertView == null) {
				cv = new CustomView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_report, null);
				cv.titleText = (TextView) convertView
						.findViewById(R.id.report_title);
				cv.selectImg = (ImageView) convertView
						.findViewById(R.id.report_icon);

				convertView.setTag(cv);
			} else {
				cv = (CustomView) convertView.getTag();
			}

			cv.titleText.setText(title);
			// The icon is set on every call, because a recycled row may still carry the selected
			// icon from another position.
			if (position == mSelectedIndex) {
				cv.selectImg.setImageResource(R.drawable.report_selected);
			} else {
				cv.selectImg.setImageResource(R.drawable.report_normal);
			}

			return convertView;
		}

		class CustomView {
			TextView titleText;
			ImageView selectImg;
		}
	}
}

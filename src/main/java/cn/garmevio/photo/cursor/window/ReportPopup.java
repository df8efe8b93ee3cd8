/*
 * Shows a centred popup that lists four report reasons, tracks one selected row and hands the
 * outcome to an optional listener when confirm or cancel is pressed. mSelectedIndex is shared by
 * three parts: the list's item-click handler writes it, the adapter draws the selected icon on the
 * matching row, and onClick checks it. show() resets it to -1 so that each showing starts with
 * nothing chosen. Confirm with a valid selection passes the displayed label. Otherwise the
 * listener gets onReportCancel, with code 1 for a confirm without a selection and code 2 for the
 * cancel button. Neither button dismisses the popup here.
 */
package cn.garmevio.photo.cursor.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.CornerListView;

import java.util.ArrayList;
import java.util.List;

public class ReportPopup extends PopupWindow implements OnClickListener {

	private Context mContext;
	/**
	 * Keys built in the same order as mItemArr, so index i in both lists describes the same
	 * reason. onClick reports only the mItemArr label.
	 */
	private ArrayList<String> mTypeArr;
	private ArrayList<String> mItemArr;
	private OnReportItemOnClickListener mItemOnClickListener;
	private CornerListView mListView;
	private ReportListAdapter mListAdapter;
	/**
	 * Row index into mItemArr; -1 means no row is selected.
	 */
	private int mSelectedIndex = -1;

	/**
	 * Codes for onReportCancel: 1 is a confirm with nothing chosen, 2 is an explicit cancel.
	 */
	private final int SELECTED_NOON_CONFIRE = 1;
	private final int SELECTED_CONCEL = 2;

	public ReportPopup(Context context) {
		this(context, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public ReportPopup(Context context, int width, int height) {
		super(context);
		mContext = context;

		// 设置PopupWindow可触摸
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		setWidth(width);
		setHeight(height);

		// 设置根布局背景，能够点击popwindow外部让其消失
		setBackgroundDrawable(new ColorDrawable(0x66000000));

		setContentView(LayoutInflater.from(mContext).inflate(R.layout.popup_report, null));

		initUI();
	}

	private void initUI() {
		Button cancelBtn = (Button) getContentView().findViewById(R.id.report_cancel_btn);
		cancelBtn.setOnClickListener(this);
		
		Button confirmBtn = (Button) getContentView().findViewById(R.id.report_confirm_btn);
		confirmBtn.setOnClickListener(this);

		mListView = (CornerListView) getContentView().findViewById(R.id.report_listview);
		// Labels and type keys are added in matching order, and the list shows the labels.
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
		// Stores the tapped row and invalidates the adapter. getView then redraws the visible
		// rows, which moves the selected icon from the old row to the new one.
		mListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectedIndex = position;
				mListAdapter.notifyDataSetInvalidated();
			}
			
		});
	}
	
	/**
	 * Clears the selection before showing, so a confirm pressed straight away counts as having no
	 * selection.
	 */
	public void show(View parent) {
		mSelectedIndex = -1;
		
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	public void setReportItemOnClickListener(OnReportItemOnClickListener itemOnClickListener) {
		this.mItemOnClickListener = itemOnClickListener;
	}

	public interface OnReportItemOnClickListener {
		public void onReportCancel(int code);

		public void onReportConfirm(String item);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.report_cancel_btn) {
			if(mItemOnClickListener != null) {
				mItemOnClickListener.onReportCancel(SELECTED_CONCEL);
			}
		} else if(v.getId() == R.id.report_confirm_btn) {
			if(mItemOnClickListener != null) {
				// The range check also rejects -1. For example, confirming right after show()
				// leaves the index at -1, so the listener gets onReportCancel(1).
				if(mSelectedIndex >= 0 && mSelectedIndex < mItemArr.size()) {
					mItemOnClickListener.onReportConfirm(mItemArr.get(mSelectedIndex));
				} else {
					mItemOnClickListener.onReportCancel(SELECTED_NOON_CONFIRE);
				}
			}
		}
	}

	/**
	 * Adapter over the label list that reads the outer mSelectedIndex when it binds each row.
	 */
	private class ReportListAdapter extends BaseAdapter {
		private Context mContext;
		private List<String> mItems;

		public ReportListAdapter(Context context, List<String> itemList) {
			mContext = context;
			mItems = itemList;
		}

		/**
		 * Replaces the backing list by reference and refreshes. The outer onClick still indexes
		 * mItemArr, not this list.
		 */
		public void updateListView(List<String> pathList) {
			mItems = pathList;
			notifyDataSetChanged();
		}

		public int getCount() {
			return mItems.size();
		}

		public Object getItem(int position) {
			return mItems.get(position);
		}

		/**
		 * The row position doubles as the item id.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Uses the view-holder pattern: it inflates only when there is no recycled row and caches
		 * the two child views in the tag. Both icon branches are needed because a recycled row
		 * keeps whatever image it showed before.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			String titleStr = mItems.get(position);
			CustomView customView = null;
			if (convertView == null) {
				customView = new CustomView();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_report, null);
				customView.titleText = (TextView) convertView.findViewById(R.id.report_title);
				customView.selectImg = (ImageView) convertView.findViewById(R.id.report_icon);
				convertView.setTag(customView);
			} else {
				customView = (CustomView) convertView.getTag();
			}

			customView.titleText.setText(titleStr);
			if(position == mSelectedIndex) {
				customView.selectImg.setImageResource(R.drawable.report_selected);
			} else {
				customView.selectImg.setImageResource(R.drawable.report_normal);
			}
			
			return convertView;
		}

		class CustomView {
			TextView titleText;
			ImageView selectImg;
		}
	}

}

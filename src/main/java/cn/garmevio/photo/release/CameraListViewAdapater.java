/*
 * Adapts a list of ShottingToolBean rows for a list view and picks one of four row layouts from
 * each bean's layout type. getView inflates a layout only when no recycled view is given, keeps
 * its views in a ViewHolder stored as the view's tag, and then fills in the text for that type.
 * The isOpen flag, set through setIsOpenHistory, hides or shows the TYPE_1 rows and switches the
 * TYPE_4 header's icon between open and closed.
 */
package cn.garmevio.photo.release;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.release.db.CameraBean;

import java.util.List;

/**
 * 
 * 作品发布界面拍摄工具列表适配器
 * 
 * 
 */
public class CameraListViewAdapater extends BaseAdapter {

	// 常量定义
	public static final int TYPE_1 = 0;
	public static final int TYPE_2 = 1;
	public static final int TYPE_3 = 2;
	public static final int TYPE_4 = 3;
	/**
	 * There are four view types, so each bean's getLayoutType must return 0 to 3 for the list
	 * view's recycling to work.
	 */
	private static final int TYPE_MAX_COUNT = TYPE_4 + 1;


	private List<ShottingToolBean> mList;
	private LayoutInflater mInfalater;
	private Context mContext;
	private boolean isOpen = true;

	public CameraListViewAdapater(Context context, List<ShottingToolBean> list) {
		mList = list;
		mContext = context;
		mInfalater = LayoutInflater.from(mContext);
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the bean's type means the list view only hands back a convertView inflated for
		// the same type, and the holder cast in getView depends on that.
		return mList.get(position).getLayoutType();
	}

	/**
	 * 获取type 类型总数
	 */
	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	public void setIsOpenHistory(boolean isOpen) {
		this.isOpen = isOpen;
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (mList.size() > 0) {

			final int layout_type = mList.get(position).getLayoutType();
			ShottingToolBean itemData = mList.get(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// TYPE_1 and TYPE_3 inflate the same layout but stay separate types, so their
				// views are still recycled apart.
				switch (layout_type) {
				case TYPE_1:
				case TYPE_3:
					convertView = mInfalater.inflate(R.layout.item_textview, null);
					holder.mTextView = (TextView) convertView.findViewById(R.id.item_name);

					break;
				case TYPE_2:
					convertView = mInfalater.inflate(R.layout.item_textview1, null);
					holder.mTextView = (TextView) convertView.findViewById(R.id.item_name);
					break;
				case TYPE_4:
					convertView = mInfalater.inflate(R.layout.poco_release_work_shotting_tools_lv_head1, null);
					holder.mTextView = (TextView) convertView.findViewById(R.id.item_name);
					holder.mHistoryBar = (ImageView) convertView.findViewById(R.id.used_history_taker_bar);

					break;

				default:
					break;
				}

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();
			}

			switch (layout_type) {
			case TYPE_1:
				if (itemData instanceof CameraBean) {
					// The text is brand_cn + "_" + type, and only CameraBean rows get it.
					holder.mTextView.setText(((CameraBean) itemData).getBrand_cn() + "_" + ((CameraBean) itemData).getType());
					if (isOpen) {
						holder.mTextView.setVisibility(View.VISIBLE);
					} else {
						// GONE hides the text when the history is closed, but the row itself stays
						// in the list.
						holder.mTextView.setVisibility(View.GONE);
					}
				}
				break;
			case TYPE_2:
				holder.mTextView.setText(itemData.getTitle_node());

				break;
			case TYPE_3:
				if (itemData instanceof ShottingToolBrand) {
					holder.mTextView.setText(((ShottingToolBrand) itemData).getBrand_cn());
				}
				break;
			case TYPE_4:
				holder.mTextView.setText("最近使用过的器材");
				if (isOpen) {
					holder.mHistoryBar.setImageResource(R.drawable.poco_revise_more_btn_open);
				} else {
					holder.mHistoryBar.setImageResource(R.drawable.poco_revise_more_btn_close);
				}
				break;
			default:
				break;
			}

			// Each row's TextView carries its bean as its tag, so the item can be read back from
			// the view.
			holder.mTextView.setTag(itemData);
			return convertView;
		}
		return null;
	}

	class ViewHolder {
		public TextView mTextView;
		public ImageView mHistoryBar;
	}
}

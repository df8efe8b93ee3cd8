/*
 * Adapter that shows each element of a list as one line of text in the item_textview layout. A
 * ShottingToolBrandType shows its brand type, with "其他" for an empty one. A SortModel shows
 * brand_cn and type joined by "_". The element is stored as the TextView's tag so a click handler
 * can get it back. Elements of any other type leave a recycled view's text and tag unchanged.
 */
package cn.garmevio.photo.release;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.release.fruzzysearch.SortModel;

import java.util.ArrayList;

public class TextViewItemAdapter<T> extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<T> dataArray;
	
	public  TextViewItemAdapter(Context context,ArrayList<T> array) {
		mContext = context;
		dataArray = array;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public  TextViewItemAdapter(Context context,ArrayList<T> array,String  type) {
		mContext = context;
		dataArray = array;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public  TextViewItemAdapter(Context context,ArrayList<T> array,int tag) {
		mContext = context;
		dataArray = array;
		mLayoutInflater = LayoutInflater.from(mContext);
	}

	
	@Override
	public int getCount() {
		return dataArray == null ? 0 : dataArray.size();
	}

	@Override
	public Object getItem(int position) {

		return dataArray == null ? null : dataArray.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		if (convertView == null) {

			convertView = mLayoutInflater.inflate(
					R.layout.item_textview, null);

			holder = new ViewHolder();

			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (dataArray != null && dataArray.size() > 0) {
			T t = dataArray.get(position);
			if(t instanceof ShottingToolBrandType){
				String name = ((ShottingToolBrandType)t).getBrandType();
				if (TextUtils.isEmpty(name)) {
					name = "其他";
				}
				holder.nameText.setText(name);
				holder.nameText.setTag(((T)t));
			}
			if(t instanceof SortModel){
				
				// For example, brand_cn "A" and type "B" give "A_B"; a null field prints as
				// "null".
				String name = ((SortModel)t).brand_cn +"_" + ((SortModel)t).type;
			
				if (TextUtils.isEmpty(name)) {
					name = "其他";
				}
				
				holder.nameText.setText(name);
				holder.nameText.setTag(((T)t));
			}
		}

		return convertView;
	}

	/**
	 * Holds the cell's TextView so that recycled views skip findViewById.
	 */
	public class ViewHolder {
		public TextView nameText;
	}

}

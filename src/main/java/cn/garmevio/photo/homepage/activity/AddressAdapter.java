/*
 * Turns a list of CityBean or ProvinceBean into ListView rows. Each row inflates item_textview,
 * shows the bean's name and stores the bean as the tag of the item_name view. That view's click
 * goes to the shared listener, which reads the tag to learn which item was picked. The list is
 * held by reference, so its owner changes it in place and then calls notifyDataSetChanged.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.homepage.CityBean;
import cn.garmevio.photo.homepage.ProvinceBean;

import java.util.List;

/**
 * Rows of the province and city pickers: each row shows a name and carries its bean as the tag
 * of the clickable item_name view.
 */
public class AddressAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mList;
    private final View.OnClickListener mListener;

    public AddressAdapter(Context context, List<T> list, View.OnClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView requests no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows may be recycled, so the text, tag and listener are set again on every call to
        // replace the previous item's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_textview, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_name);
        T item = getItem(position);
        // An item of any other type leaves the recycled row's old text in place but still gets the
        // new tag and listener.
        if (item instanceof CityBean) {
            name.setText(((CityBean) item).getName());
        } else if (item instanceof ProvinceBean) {
            name.setText(((ProvinceBean) item).getName());
        }
        name.setTag(item);
        name.setOnClickListener(mListener);
        return convertView;
    }
}

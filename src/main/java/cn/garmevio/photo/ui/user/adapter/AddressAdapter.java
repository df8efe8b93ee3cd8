/*
 * List adapter for a province or city picker. Each row is the item_address layout used directly as
 * a TextView showing the bean's name. Every row carries its bean as a tag and shares one click
 * listener supplied by the page, which can read the clicked bean from the view's tag.
 */
package cn.garmevio.photo.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.CityBean;
import cn.garmevio.photo.data.model.ProvinceBean;

import java.util.List;

/**
 * 省份或城市列表：每行显示名字，行（id item_name）带着它的 ProvinceBean / CityBean 作 tag，点击交给页面。
 */
public class AddressAdapter<T> extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<T> mList;
    private final View.OnClickListener mListener;

    public AddressAdapter(Context context, List<T> list, View.OnClickListener listener) {
        mInflater = LayoutInflater.from(context);
        // The caller's list is kept by reference, so changes to it show after
        // notifyDataSetChanged.
        mList = list;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_address, parent, false);
        }
        T bean = mList.get(position);
        // The row root itself is cast, so item_address must have a TextView as its root.
        TextView name = (TextView) convertView;
        if (bean instanceof ProvinceBean) {
            name.setText(((ProvinceBean) bean).getName());
        } else if (bean instanceof CityBean) {
            name.setText(((CityBean) bean).getName());
        }
        name.setTag(bean);
        name.setOnClickListener(mListener);
        return convertView;
    }
}

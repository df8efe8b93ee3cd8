/*
 * Adapter for the list of phone area codes. A row shows the section letter only when it starts a
 * new section, so items with the same section must be next to each other in the list. Each row's
 * content view carries the item's code as its tag and shares the page's click listener, which
 * reads the code from the tag.
 */
package cn.garmevio.photo.ui.login.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.zonenum.ZoneNumItem;

import java.util.List;

/**
 * 区号列表：每个字母分组的第一行显示字母，行的 tag 为区号，点击交给页面
 */
public class ZoneNumAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept by reference, not copied; changes the caller makes show after notifyDataSetChanged.
     */
    private List<ZoneNumItem> mDatas;
    private View.OnClickListener mListener;

    public ZoneNumAdapter(Context context, List<ZoneNumItem> datas, View.OnClickListener listener) {
        mContext = context;
        mDatas = datas;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public ZoneNumItem getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zone_num, parent, false);
            holder = new ViewHolder();
            holder.section = convertView.findViewById(R.id.tv_zone_section);
            holder.content = convertView.findViewById(R.id.activity_zone_num_content);
            holder.name = convertView.findViewById(R.id.tv_zone_name);
            holder.code = convertView.findViewById(R.id.tv_zone_code);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZoneNumItem item = mDatas.get(position);
        // Example: with sections A, A, B at positions 0 to 2, headers show at 0 and 2 only.
        // TextUtils.equals also treats two null sections as equal.
        boolean firstOfSection = position == 0
                || !TextUtils.equals(item.getSection(), mDatas.get(position - 1).getSection());
        holder.section.setVisibility(firstOfSection ? View.VISIBLE : View.GONE);
        // The text is set even when the header is hidden, so a recycled row never keeps another
        // item's letter.
        holder.section.setText(item.getSection());
        holder.name.setText(item.getName());
        // The code is shown with a leading "+", while the tag below holds the code without it.
        holder.code.setText("+" + item.getCode());
        holder.content.setTag(item.getCode());
        // Set on each bind because the listener reads the current item's code from the tag set
        // just before.
        holder.content.setOnClickListener(mListener);
        return convertView;
    }

    private static class ViewHolder {
        TextView section;
        View content;
        TextView name;
        TextView code;
    }
}

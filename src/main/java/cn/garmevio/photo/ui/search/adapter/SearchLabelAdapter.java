/*
 * Backs a list of tag search results; the list passed in is held by reference, so the owner edits
 * it and calls notifyDataSetChanged to redraw.
 */
package cn.garmevio.photo.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.search.label.SearchLabelInfo;

import java.util.List;

/**
 * Adapter for tag results: one row per tag, showing its name.
 */
public class SearchLabelAdapter extends BaseAdapter {

    private List<SearchLabelInfo> datas;
    private LayoutInflater mInflater;

    public SearchLabelAdapter(Context context, List<SearchLabelInfo> datas) {
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getView or getItem for a row.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused when offered; the root of item_search_label is cast to TextView, so that
        // layout must have a TextView as its root.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_label, parent, false);
        }
        ((TextView) convertView).setText(datas.get(position).getTagName());
        return convertView;
    }
}

/*
 * Adapter that shows one text line per item and reads the text according to the item's runtime
 * type. Views are reused through the TextView kept in the row's tag.
 */
package cn.garmevio.photo.ui.send.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.ShottingToolBrandType;
import cn.garmevio.photo.ui.send.fruzzysearch.SortModel;

import java.util.ArrayList;

/**
 * One text line per item: a camera model (ShottingToolBrandType) or a search result (SortModel).
 */
public class TextViewItemAdapter<T> extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private ArrayList<T> dataArray;

    public TextViewItemAdapter(Context context, ArrayList<T> array) {
        dataArray = array;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public TextViewItemAdapter(Context context, ArrayList<T> array, String type) {
        this(context, array);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return dataArray == null ? 0 : dataArray.size();
    }

    @Override
    public Object getItem(int position) {
        return dataArray == null ? null : dataArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameText;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_textview, parent, false);
            nameText = (TextView) convertView.findViewById(R.id.item_name);
            // The TextView is kept as the tag so a recycled row skips findViewById.
            convertView.setTag(nameText);
        } else {
            nameText = (TextView) convertView.getTag();
        }
        T t = dataArray.get(position);
        String name = null;
        if (t instanceof ShottingToolBrandType) {
            name = ((ShottingToolBrandType) t).getBrandType();
        } else if (t instanceof SortModel) {
            // Joins brand and type with "_", for example a brand of 佳能 and a type of EOS 5D give
            // "佳能_EOS 5D". A null field prints as "null", so this text is never empty.
            name = ((SortModel) t).brand_cn + "_" + ((SortModel) t).type;
        }
        // A model with a null or empty name, or an item of any other type, is shown as "其他".
        if (TextUtils.isEmpty(name)) {
            name = "其他";
        }
        nameText.setText(name);
        return convertView;
    }
}

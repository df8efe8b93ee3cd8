/*
 * Shows a white, focusable drop-down that holds a ListView of titles and reports each tap as the
 * matching ActionItem. addAction fills two lists in step, mActionItems and the adapter of titles,
 * so a list position indexes the same item in both. The click handler relies on that to look the
 * item up.
 */
package cn.garmevio.photo.cursor.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.garmevio.photo.cursor.view.ActionItem;

import java.util.ArrayList;

/**
 * The title bar's menu: a drop-down list of action items under the button that opens it.
 */
public class TitlePopup extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(ActionItem item, int position);
    }

    private final ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
    private final ArrayAdapter<String> mAdapter;
    private OnItemOnClickListener mItemOnClickListener;

    public TitlePopup(Context context, int width, int height) {
        super(context);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        // Together with focusable, this lets a touch outside the window dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ListView listView = new ListView(context);
        mAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs, so anything the listener opens
                // appears with this window already gone.
                dismiss();
                if (mItemOnClickListener != null) {
                    mItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
            }
        });
        setContentView(listView);
    }

    public void addAction(ActionItem action) {
        // A null action is ignored, which keeps both lists the same length.
        if (action != null) {
            mActionItems.add(action);
            mAdapter.add(String.valueOf(action.mTitle));
        }
    }

    public void show(View view) {
        showAsDropDown(view);
    }

    public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
        mItemOnClickListener = onItemOnClickListener;
    }
}

/*
 * Builds a full-screen popup whose bottom-anchored column holds one button per string in the given
 * list, each preceded by a thin divider. The constructor stores the items and callback and then
 * builds the views, so the list is read once; later edits to it add no buttons. Tapping a button
 * reports its zero-based index to CallBack without closing the popup. Tapping the background view
 * closes it.
 */
package cn.garmevio.photo.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.DimenUtils;

import java.util.List;

public class OptionListPopup extends PopupWindow {

    private List<String> mItems;

    private Activity mActivity;

    private CallBack mCallBack;

    public OptionListPopup(Activity activity, List<String> items,CallBack callBack) {
        super(activity);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 0xffffff has an alpha byte of zero, so this drawable is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xffffff));
        mCallBack = callBack;
        mActivity = activity;
        mItems = items;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_option_list,null);
        setContentView(view);
        View viewBg = view.findViewById(R.id.popup_option_list_bg);
        viewBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
        initList(view);
    }

    private void initList(View view) {
        // ALIGN_PARENT_BOTTOM pins the option column to the bottom of its RelativeLayout parent,
        // and WRAP_CONTENT keeps the column only as tall as its buttons.
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        LinearLayout container = (LinearLayout) view.findViewById(R.id.popup_option_list_root);
        container.setLayoutParams(rParams);
        int padding = DimenUtils.dip2px(mActivity,10);
        // i counts buttons in list order and each listener keeps its own copy. For items ["A",
        // "B"] the column is divider, A reporting 0, divider, B reporting 1.
        int i = 0;
        for(String item: mItems){
            View split = new View(mActivity);
            split.setBackgroundColor(Color.parseColor("#e6e6e6"));
            // A full-width view one pixel high serves as the divider drawn above each button,
            // including the first.
            LinearLayout.LayoutParams sPamrs = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
            split.setLayoutParams(sPamrs);
            container.addView(split);
            LinearLayout.LayoutParams  lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            Button button = new Button(mActivity);
            button.setBackground(mActivity.getResources().getDrawable(R.drawable.color_white_to_gray));
            button.setTextColor(Color.parseColor("#3C99E5"));
            button.setLayoutParams(lp);
            button.setText(item);
            button.setTextSize(17);
            // The padding is 10 dp converted to pixels and is applied to the top and bottom only,
            // so the text width is untouched.
            button.setPadding(0,padding, 0,padding);
            button.setOnClickListener(new ItemOnclickListener(i));
            i++;
            container.addView(button);
        }
    }

    /**
     * 显示popupWindow
     */
    public void showPopupWindow(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 关闭POPUPWINDOW
     */
    public void dismissPopupWindow() {
        // The guard makes a call while already hidden do nothing.
        if(isShowing()) {
            dismiss();
        }
    }



    /**
     * Fixes the index when the button is created, so the callback gets that item's position and
     * not the loop's final count.
     */
    private class ItemOnclickListener implements View.OnClickListener {
        private int mPosition;
         public ItemOnclickListener(int position){
             mPosition = position;
         }

        @Override
        public void onClick(View v) {
            // The popup stays open after this call; the callback must call dismissPopupWindow if
            // it should close.
            mCallBack.onItemClick(mPosition);
        }
    }

    public interface CallBack{
        void onItemClick(int position);
    }
}

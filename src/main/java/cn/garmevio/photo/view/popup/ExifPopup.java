/*
 * Bottom popup that shows a photo's EXIF text in one of three states: loading spinner, info text
 * or error text. show opens it in the loading state; when the result is ready the caller calls
 * showExifInfo or showError, which switch the visible view and refresh the window. The cancel
 * button does not close the popup; it only reports its id to the registered listener.
 */
package cn.garmevio.photo.view.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.garmevio.photo.R;

/**
 * Exif popup.
 */
public class ExifPopup extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private TextView mInfoTv;

    private TextView mErrorTv;

    private ProgressBar mProBar;
    private OnExifItemOnClickListener mExifItemOnClickListener;

    /**
     * Anchor for showing the popup again on API 24 in showExifInfo and showError; it must be
     * attached to a window by then.
     */
    private View touchView;

    public ExifPopup(Context context,View touchView){
        // Defaults to full width and content height.
        this(context,WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,touchView);
    }

    public ExifPopup(Context context, int width, int height,View touchView){
        super(context);
        mContext=context;
        this.touchView = touchView;
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        /* * 设置弹出窗体的宽 */
        this.setWidth(width);
        /* * 设置弹出窗体的高 */
        this.setHeight(height);
        /* * 设置弹出窗体的背景 */
        this.setBackgroundDrawable(new BitmapDrawable());
        //  加载布局
        View contentView = LayoutInflater.from(mContext).inflate( R.layout.popup_exif, null );
        setContentView(contentView);

        initUI();
    }

    private void initUI() {
        getContentView().findViewById(R.id.exif_cancel_btn).setOnClickListener(this);
        mInfoTv=(TextView)getContentView().findViewById(R.id.exif_info_tv);
        mErrorTv=(TextView)getContentView().findViewById(R.id.exif_error_tv);
        mProBar=(ProgressBar)getContentView().findViewById(R.id.exit_pro);
    }

    public void show(View parent){
        // Resets to the loading state before showing, so a reused popup does not keep old text.
        mProBar.setVisibility(View.VISIBLE);
        mInfoTv.setVisibility(View.GONE);
        mErrorTv.setVisibility(View.GONE);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void showExifInfo(String info){
        // Hides the spinner and shows only the info text; showError does the same with the two
        // text views swapped.
        mProBar.clearAnimation();
        mProBar.setVisibility(View.GONE);
        mErrorTv.setVisibility(View.GONE);
        mInfoTv.setVisibility(View.VISIBLE);
        mInfoTv.setText(info);
        // On API 24 exactly, the popup is shown again at the bottom of touchView; every other
        // version only refreshes the window already on screen with update().
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            showAtLocation(touchView, Gravity.BOTTOM, 0, 0);
        } else {
            update();//更新popupwindow的状态
        }
    }

    public void showError(String error){
        mProBar.clearAnimation();
        mProBar.setVisibility(View.GONE);
        mInfoTv.setVisibility(View.GONE);
        mErrorTv.setVisibility(View.VISIBLE);
        mErrorTv.setText(error);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            showAtLocation(touchView, Gravity.BOTTOM, 0, 0);
        } else {
            update();//更新popupwindow的状态
        }
    }

    public void setExifItemOnClickListener(OnExifItemOnClickListener listener){
        this.mExifItemOnClickListener=listener;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exif_cancel_btn:
                // With no listener set, the click does nothing and the popup stays open.
                if(mExifItemOnClickListener !=null){
                    mExifItemOnClickListener.onExifItemClick(R.id.exif_cancel_btn);
                }
                break;
        }
    }

    public interface OnExifItemOnClickListener {
        void onExifItemClick(int id);
    }
}

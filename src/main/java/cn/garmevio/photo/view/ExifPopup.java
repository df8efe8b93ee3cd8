/*
 * Shows caller-supplied EXIF text in a popup anchored to the bottom of the window. The constructor
 * makes the popup focusable and closable by outside touches, applies the given size, inflates
 * popup_exif and wires the cancel button. The one-argument form uses full width and wrapped
 * height. Each show call sets the text before displaying, so it replaces whatever was shown
 * before. Cancel clicks are forwarded to the registered listener with the cancel button's id.
 */
package cn.garmevio.photo.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;

/**
 * 照片属性页面
 * 
 * 
 */
public class ExifPopup extends PopupWindow implements View.OnClickListener {
	private OnExifItemOnClickListener mExifItemOnClickListener;

	private Context mContext;
	private int mScreenWidth;
	private int mScreenHeight;

	public ExifPopup(Context context, int width, int height) {
		super(context);

		mContext = context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		mScreenWidth = Util.getScreenWidth(mContext);
		mScreenHeight = Util.getScreenHeight(mContext);

		setWidth(width);
		setHeight(height);
		// PopupWindow needs a non-null background before outside touches and the back key can
		// dismiss it, so an empty BitmapDrawable is set.
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.popup_exif, null));
		initUI();
	}

	public ExifPopup(Context context) {
		this(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void initUI() {
		Button cancelBtn = (Button) getContentView().findViewById(
				R.id.exif_cancel_btn);
		cancelBtn.setOnClickListener(this);
	}

	public void show(View parentView, String exifStr) {
		TextView exifInfoTv = (TextView) getContentView().findViewById(
				R.id.exif_info_tv);
		exifInfoTv.setText(exifStr);
		// Zero x and y offsets with BOTTOM gravity place the popup flush against the bottom of the
		// window that holds parentView.
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置exif事件监听接口
	 * 
	 * @param exifItemOnClickListener
	 */
	public void setExifItemOnClickListener(
			OnExifItemOnClickListener exifItemOnClickListener) {
		this.mExifItemOnClickListener = exifItemOnClickListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.exif_cancel_btn) {
			// The listener is optional; without one, a cancel click does nothing, since the popup
			// never dismisses itself here.
			if (mExifItemOnClickListener != null) {
				mExifItemOnClickListener.onExifItemClick(R.id.exif_cancel_btn);
			}
		}
	}

	/**
	 * Exif事件接口
	 * 
	 * 
	 */
	public interface OnExifItemOnClickListener {
		public void onExifItemClick(int actionId);
	}
}

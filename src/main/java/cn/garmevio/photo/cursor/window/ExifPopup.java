/*
 * Shows a popup pinned to the bottom of the screen. Its text view shows an EXIF string supplied by
 * the caller, and its cancel button passes its click on to an optional listener. The constructor
 * sets focus and outside-touch behaviour, inflates the layout and wires the button. show() then
 * sets the text and displays the window, so the text is refreshed on every showing.
 */
package cn.garmevio.photo.cursor.window;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.Screen;

public class ExifPopup extends PopupWindow implements OnClickListener {

	private Context mContext;
	private int mScreenWidth, mScreenHeight;
	private OnExifItemOnClickListener mExifItemOnClickListener;

	/**
	 * Defaults to full width and the height of the content.
	 */
	public ExifPopup(Context context) {
		this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public ExifPopup(Context context, int width, int height) {
		super(context);
		mContext = context;

		// 设置PopupWindow可触摸
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		mScreenWidth = Screen.getWidth(mContext);
		mScreenHeight = Screen.getHeight(mContext);
		setWidth(width);
		setHeight(height);

		// 设置根布局背景，能够点击popwindow外部让其消失
		setBackgroundDrawable(new BitmapDrawable());

		setContentView(LayoutInflater.from(mContext).inflate(R.layout.popup_exif, null));

		initUI();
	}

	private void initUI() {
		Button cancelBtn = (Button) getContentView().findViewById(R.id.exif_cancel_btn);
		cancelBtn.setOnClickListener(this);
	}

	/**
	 * The text is set before showAtLocation so that the window is measured with the new content.
	 * Gravity BOTTOM with zero offsets anchors the window to the bottom edge of the parent's
	 * window.
	 */
	public void show(View parent, String exifStr) {
		TextView exitTv = (TextView) getContentView().findViewById(R.id.exif_info_tv);
		exitTv.setText(exifStr);
		
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void setExifItemOnClickListener(OnExifItemOnClickListener exifItemOnClickListener) {
		this.mExifItemOnClickListener = exifItemOnClickListener;
	}

	public interface OnExifItemOnClickListener {
		public void onExifItemClick(int viewId);
	}

	/**
	 * Only the cancel button is wired, and the popup itself does not dismiss on this click.
	 * Closing the window is left to whoever receives onExifItemClick.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.exif_cancel_btn) {
			// The listener is optional, and without one the click has no effect.
			if (mExifItemOnClickListener != null) {
				mExifItemOnClickListener.onExifItemClick(R.id.exif_cancel_btn);
			}
		}
	}

}

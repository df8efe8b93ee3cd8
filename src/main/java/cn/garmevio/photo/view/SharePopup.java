/*
 * Offers share targets plus copy and cancel actions in a popup anchored to the bottom of the
 * window. The constructor makes the popup focusable and closable by outside touches, applies the
 * given size and inflates popup_share. The one-argument form uses full width and wrapped height.
 * initUI registers the popup itself as the click listener for seven buttons. onClick forwards the
 * clicked view's id unchanged, so the listener alone decides what each id means, including whether
 * to dismiss.
 */
package cn.garmevio.photo.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;

/**
 * 分享页面
 * 
 * 
 */
public class SharePopup extends PopupWindow implements View.OnClickListener {
	private OnShareItemOnClickListener mShareItemOnClickListener;

	private Context mContext;
	private int mScreenWidth;
	private int mScreenHeight;

	/**
	 * The width and height go straight to setWidth and setHeight. The one-argument constructor
	 * passes MATCH_PARENT by WRAP_CONTENT.
	 */
	public SharePopup(Context context, int width, int height) {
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
		// close it, so an empty BitmapDrawable is set.
		setBackgroundDrawable(new BitmapDrawable());
		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.popup_share, null));
		initUI();
	}

	public SharePopup(Context context) {
		this(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private void initUI() {
		Button copyBtn = (Button) getContentView().findViewById(
				R.id.share_copy_btn);
		copyBtn.setOnClickListener(this);
		Button cancelBtn = (Button) getContentView().findViewById(
				R.id.share_cancel_btn);
		cancelBtn.setOnClickListener(this);
		ImageButton friendCircleBtn = (ImageButton) getContentView()
				.findViewById(R.id.share_weixin_friend_btn);
		friendCircleBtn.setOnClickListener(this);
		ImageButton weixinBtn = (ImageButton) getContentView().findViewById(
				R.id.share_weixin_btn);
		weixinBtn.setOnClickListener(this);
		ImageButton qZoneBtn = (ImageButton) getContentView().findViewById(
				R.id.share_qzone_btn);
		qZoneBtn.setOnClickListener(this);
		ImageButton sinaBtn = (ImageButton) getContentView().findViewById(
				R.id.share_sina_btn);
		sinaBtn.setOnClickListener(this);
		ImageButton qqFriendBtn = (ImageButton) getContentView().findViewById(
				R.id.share_qq_friend_btn);
		qqFriendBtn.setOnClickListener(this);
	}

	public void show(View parentView) {
		// Zero offsets with BOTTOM gravity pin the popup to the bottom edge of the window that
		// holds parentView.
		showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 设置分享事件监听接口
	 * 
	 * @param shareItemOnClickListener
	 */
	public void setShareItemOnClickListener(
			OnShareItemOnClickListener shareItemOnClickListener) {
		this.mShareItemOnClickListener = shareItemOnClickListener;
	}

	@Override
	public void onClick(View v) {
		// No button is filtered: copy, cancel and every share target reach the listener by id.
		// With no listener set, clicks have no effect and the popup stays open.
		if (mShareItemOnClickListener != null) {
			mShareItemOnClickListener.onShareItemClick(v.getId());
		}
	}

	/**
	 * 分享事件接口
	 * 
	 * 
	 */
	public interface OnShareItemOnClickListener {
		public void onShareItemClick(int actionId);
	}
}

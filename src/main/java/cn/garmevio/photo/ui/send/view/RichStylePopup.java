/*
 * Bubble-style popup with bold, italic and underline buttons. Clicks are forwarded to OnClickBack
 * without touching the icons. The owner reports each style's on or off state back through setBold,
 * setItalic and setUnderline, which switch one icon each. The three styles are independent, so any
 * combination can be highlighted at once.
 */
package cn.garmevio.photo.ui.send.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.garmevio.photo.R;

import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

/**
 * description: 字体样式
 **/
public class RichStylePopup implements View.OnClickListener {
	private PopupWindow popupWindow;

	private ImageView mIvBold;
	private ImageView mIvItalic;
	private ImageView mIvUnderline;
	private OnClickBack onClickBack;

	public RichStylePopup(Context context) {
		BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.layout_rich_style_popup, null);
		bubbleLayout.setArrowHeight(0);
		bubbleLayout.setArrowWidth(0);
		bubbleLayout.setBubbleColor(Color.TRANSPARENT);
		// The view ids looked up here must match the ids checked in onClick, or clicks on that
		// button report nothing.
		this.mIvBold = bubbleLayout.findViewById(R.id.blod);
		this.mIvItalic = bubbleLayout.findViewById(R.id.italic);
		this.mIvUnderline = bubbleLayout.findViewById(R.id.underline);
		this.mIvBold.setOnClickListener(this);
		this.mIvItalic.setOnClickListener(this);
		this.mIvUnderline.setOnClickListener(this);
		popupWindow = BubblePopupHelper.create(context, bubbleLayout);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void show(View triangleAnchor) {
		int[] arr = new int[2];
		triangleAnchor.getLocationInWindow(arr);
		// Places the popup's top-left at the anchor's window x and one anchor-height above the
		// anchor's top.
		popupWindow.showAtLocation(triangleAnchor, Gravity.NO_GRAVITY, arr[0], arr[1] - triangleAnchor.getHeight());
	}

	public void hide() {
		if (popupWindow == null) return;
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Without a registered callback, clicks do nothing, and no icon changes in either case.
		if (onClickBack == null) return;
		switch (v.getId()) {
			case R.id.blod:
				onClickBack.clickBlod();
				break;
			case R.id.italic:
				onClickBack.clickItalic();
				break;
			case R.id.underline:
				onClickBack.clickUnderline();
				break;
		}
	}

	/**
	 * Each of these setters changes only its own icon, so calling one never clears another style's
	 * highlight.
	 */
	public void setBold(boolean isBold) {
		if (isBold) {
			mIvBold.setImageResource(R.drawable.rich_style_blod_select);
		} else {
			mIvBold.setImageResource(R.drawable.rich_style_blod);
		}
	}

	public void setItalic(boolean isItalic) {
		if (isItalic) {
			mIvItalic.setImageResource(R.drawable.rich_style_italic_select);
		} else {
			mIvItalic.setImageResource(R.drawable.rich_style_italic);
		}
	}

	public void setUnderline(boolean isUnderline) {
		if (isUnderline) {
			mIvUnderline.setImageResource(R.drawable.underline_select);
		} else {
			mIvUnderline.setImageResource(R.drawable.rich_style_underline);
		}
	}

	public void setOnClickBack(OnClickBack onClickBack) {
		this.onClickBack = onClickBack;
	}

	public interface OnClickBack {
		void clickBlod();

		void clickItalic();

		void clickUnderline();
	}

}

/*
 * Bubble-style popup with left, center and right alignment buttons. The constructor builds the
 * bubble with no arrow and a transparent background, wraps it in a PopupWindow via
 * BubblePopupHelper, and routes all three buttons to onClick. A click first highlights the chosen
 * button through setAlign, then reports it through OnClickBack. The popup does not close itself on
 * a click, so the caller dismisses it with hide().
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
import cn.garmevio.photo.utils.DimenUtils;

import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;

/**
 * description: 对齐方式
 **/
public class RichAlignPopup implements View.OnClickListener {
	private PopupWindow popupWindow;

	private ImageView mIvLeft;
	private ImageView mIvCenter;
	private ImageView mIvRight;
	//左对齐
	private int left = 1;
	//居中
	private int center = 2;
	//右对齐
	private int right = 3;

	private OnClickBack onClickBack;

	public RichAlignPopup(Context context) {
		BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.layout_rich_align_popup, null);
		bubbleLayout.setArrowHeight(0);
		bubbleLayout.setArrowWidth(0);
		bubbleLayout.setBubbleColor(Color.TRANSPARENT);
		this.mIvLeft = bubbleLayout.findViewById(R.id.alignLeft);
		this.mIvCenter = bubbleLayout.findViewById(R.id.alignCenter);
		this.mIvRight = bubbleLayout.findViewById(R.id.alignRight);
		this.mIvLeft.setOnClickListener(this);
		this.mIvCenter.setOnClickListener(this);
		this.mIvRight.setOnClickListener(this);
		this.popupWindow = BubblePopupHelper.create(context, bubbleLayout);
	}

	public PopupWindow getPopupWindow() {
		return this.popupWindow;
	}

	public void show(View triangleAnchor) {
		int[] arrs = new int[2];
		triangleAnchor.getLocationInWindow(arrs);
		int popupWindowX;
		int popupWindowY;
		// x is the anchor's window x shifted right by dip2px(context, 10), and y is the anchor's
		// top minus its own height, which places the popup one anchor-height above the anchor.
		// Example: an anchor at (100, 800) with height 48 and a dip2px result of 20 gives (120,
		// 752).
		popupWindowX = arrs[0] + DimenUtils.dip2px(triangleAnchor.getContext(), 10);
		popupWindowY = arrs[1] - triangleAnchor.getHeight();

		popupWindow.showAtLocation(triangleAnchor, Gravity.NO_GRAVITY, popupWindowX, popupWindowY);
	}

	public void hide() {
		if (this.popupWindow == null)
			return;
		this.popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// With no callback set, a click does nothing, not even the highlight, because this return
		// comes before setAlign.
		if (onClickBack == null) return;
		switch (v.getId()) {
			case R.id.alignLeft:
				setAlign(left);
				onClickBack.clickAlignLeft();
				break;
			case R.id.alignCenter:
				setAlign(center);
				onClickBack.clickAlignCenter();
				break;
			case R.id.alignRight:
				setAlign(right);
				onClickBack.clickAlignRight();
				break;
		}
	}

	/**
	 * Highlights exactly one of the three icons and resets the other two; any value other than 1,
	 * 2 or 3 leaves all icons unchanged.
	 */
	public void setAlign(int align) {
		switch (align) {
			case 1:
				mIvLeft.setImageResource(R.drawable.rich_align_left_select);
				mIvCenter.setImageResource(R.drawable.rich_align_center);
				mIvRight.setImageResource(R.drawable.rich_align_right);
				break;
			case 2:
				mIvLeft.setImageResource(R.drawable.rich_align_left);
				mIvCenter.setImageResource(R.drawable.rich_align_center_select);
				mIvRight.setImageResource(R.drawable.rich_align_right);
				break;
			case 3:
				mIvLeft.setImageResource(R.drawable.rich_align_left);
				mIvCenter.setImageResource(R.drawable.rich_align_center);
				mIvRight.setImageResource(R.drawable.rich_align_right_select);
				break;
		}
	}

	public void setOnClickBack(OnClickBack onClickBack) {
		this.onClickBack = onClickBack;
	}

	public interface OnClickBack {
		void clickAlignCenter();

		void clickAlignLeft();

		void clickAlignRight();
	}

}

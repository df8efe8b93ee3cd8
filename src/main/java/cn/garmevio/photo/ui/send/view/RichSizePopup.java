/*
 * Bubble-style popup with small, normal and big text-size buttons. Clicks are only forwarded to
 * OnClickBack, and the highlighted icon changes only through setSize, which the owner calls with
 * one of the SIZE constants. The popup does not close itself on a click; the caller dismisses it
 * with hide().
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
 * description: 文字大小
 **/
public class RichSizePopup implements View.OnClickListener {
	private PopupWindow popupWindow;
	private ImageView mIvSmall;
	private ImageView mIvNormal;
	private ImageView mIvBig;
	/**
	 * Size codes accepted by setSize; they are spaced 1, 3, 5 and must keep matching its case
	 * labels.
	 */
	public static final int SIZE_SMALL = 1;
	public static final int SIZE_NORMAL = 3;
	public static final int SIZE_BIG = 5;

	private OnClickBack onClickBack;

	public RichSizePopup(Context context) {
		BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(context).inflate(R.layout.layout_rich_size_popup, null);
		bubbleLayout.setArrowHeight(0);
		bubbleLayout.setArrowWidth(0);
		bubbleLayout.setBubbleColor(Color.TRANSPARENT);
		mIvSmall = bubbleLayout.findViewById(R.id.smallSize);
		mIvNormal = bubbleLayout.findViewById(R.id.normalSize);
		mIvBig = bubbleLayout.findViewById(R.id.bigSize);
		this.mIvSmall.setOnClickListener(this);
		this.mIvNormal.setOnClickListener(this);
		this.mIvBig.setOnClickListener(this);

		popupWindow = BubblePopupHelper.create(context, bubbleLayout);
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void show(View triangleAnchor) {
		int[] arr = new int[2];
		triangleAnchor.getLocationInWindow(arr);
		// Opens at the anchor's window x and one anchor-height above its top; for example, an
		// anchor at (0, 600) with height 40 gives (0, 560).
		popupWindow.showAtLocation(triangleAnchor, Gravity.NO_GRAVITY, arr[0], arr[1] - triangleAnchor.getHeight());
	}

	public void hide() {
		if (popupWindow == null) return;
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Without a callback, clicks are ignored; in neither case does a click change any icon
		// here.
		if (onClickBack == null) return;
		switch (v.getId()) {
			case R.id.bigSize:
				onClickBack.clickBigSize();
				break;
			case R.id.normalSize:
				onClickBack.clickNormal();
				break;
			case R.id.smallSize:
				onClickBack.clickSamll();
				break;
		}
	}

	/**
	 * Pass SIZE_SMALL, SIZE_NORMAL or SIZE_BIG. The cases use their literal values 1, 3 and 5, so
	 * any other value, such as 2, leaves all three icons as they were.
	 */
	public void setSize(int size) {
		switch (size) {
			case 1:
				mIvSmall.setImageResource(R.drawable.rich_size_samll_select);
				mIvNormal.setImageResource(R.drawable.rich_size_normal);
				mIvBig.setImageResource(R.drawable.rich_size_big);
				break;
			case 3:
				mIvSmall.setImageResource(R.drawable.rich_size_samll);
				mIvNormal.setImageResource(R.drawable.rich_size_normal_select);
				mIvBig.setImageResource(R.drawable.rich_size_big);
				break;
			case 5:
				mIvSmall.setImageResource(R.drawable.rich_size_samll);
				mIvNormal.setImageResource(R.drawable.rich_size_normal);
				mIvBig.setImageResource(R.drawable.rich_size_big_select);
				break;
		}
	}

	public void setOnClickBack(OnClickBack onClickBack) {
		this.onClickBack = onClickBack;
	}

	public interface OnClickBack {
		void clickBigSize();

		void clickNormal();

		void clickSamll();
	}
}

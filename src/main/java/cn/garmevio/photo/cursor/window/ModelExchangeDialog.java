/*
 * Shows a full-screen popup over a translucent dark backdrop that lets the user pick one of two
 * modes. Picking a mode sets the static HttpURLUtils.isStandModel flag, notifies the listener and
 * shows a toast. Every button click first dismisses the window and then acts. A touch listener on
 * the root view also dismisses the window when a finger is lifted outside the inner panel
 * R.id.poco_window.
 */
package cn.garmevio.photo.cursor.window;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.HttpURLUtils;

public class ModelExchangeDialog extends PopupWindow implements android.view.View.OnClickListener {

	private ModelChangeListener mListener;

	public interface ModelChangeListener {

		public void setStandModler(boolean isStand);

	};

	/**
	 * The listener is called without a null check when a mode is picked, so it must be non-null.
	 */
	public ModelExchangeDialog(Context context, ModelChangeListener lisenter) {
		super(context);
		this.mListener = lisenter;
		View view = LayoutInflater.from(context).inflate(R.layout.exchange_model_menu_layout, null);
		initView(view);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);

		setFocusable(true); // 设置弹出窗体可点击
		// The ARGB value is black with alpha 0x66 (102 of 255, roughly 40% opacity), which dims
		// the screen behind the panel.
		ColorDrawable dw = new ColorDrawable(0x66000000);
		setBackgroundDrawable(dw);
		// 点击内容区域之外时关闭
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The panel's edges are measured relative to its parent, while event.getX/getY are
				// relative to the root view that gets the touch. The two match when the panel is a
				// direct child of the root.
				View mLayout = (View) view.findViewById(R.id.poco_window);
				int top = mLayout.getTop();
				int bottom = mLayout.getBottom();
				int left = mLayout.getLeft();
				int right = mLayout.getRight();

				int y = (int) event.getY();
				int x = (int) event.getX();
				// Only ACTION_UP dismisses, and returning true consumes every event. For example,
				// with the panel's top at 200, a tap released at y=10 dismisses the window.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top || y > bottom || x < left || x > right) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

	private void initView(View view) {

		view.findViewById(R.id.model_stand).setOnClickListener(this);
		view.findViewById(R.id.model_test).setOnClickListener(this);
		view.findViewById(R.id.model_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing before the switch means the cancel button and unknown ids also close the
		// window.
		dismiss();
		switch (v.getId()) {
		case R.id.model_stand:
			// The static flag is written before the listener is called, so the listener already
			// sees the new mode.
			HttpURLUtils.isStandModel = true;
			mListener.setStandModler(true);
			Toast.makeText(getContentView().getContext(), "正常模式开启", 100).show();
			break;
		case R.id.model_test:
			HttpURLUtils.isStandModel = false;
			mListener.setStandModler(false);
			Toast.makeText(getContentView().getContext(), "测试模式开启", 100).show();
			break;
		case R.id.model_cancel:
			Toast.makeText(getContentView().getContext(), "取消", 100).show();
			break;

		default:
			break;
		}
	}

}

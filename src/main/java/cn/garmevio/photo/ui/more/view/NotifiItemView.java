/*
 * Wraps one notification-settings row: a title, an on/off toggle and a progress bar, all inflated
 * from a single layout. Callers chain the setters that return the view and set the toggle's
 * checked and enabled state from outside. While a change is in flight, the spinner takes the
 * toggle's place, and the toggle returns afterwards.
 */
package cn.garmevio.photo.ui.more.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.garmevio.photo.R;

public class NotifiItemView extends RelativeLayout{

	private TextView titleTv;
	private ToggleButton swicthButton;
	private ProgressBar progressBar;

	public NotifiItemView(Context context) {
		super(context);
		init();
	}

	public NotifiItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NotifiItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Each constructor calls this, so the children are inflated and bound whichever way the view
	 * is created.
	 */
	private void init(){
		inflate(getContext(), R.layout.layout_notification_item, this);
		titleTv = (TextView) findViewById(R.id.layout_notification_title);
		swicthButton = (ToggleButton) findViewById(R.id.layout_notification_button);
		progressBar = (ProgressBar) findViewById(R.id.layout_notification_progress);
	}

	public NotifiItemView setTitle(String title){
		// A null or empty title is skipped, leaving whatever text the layout already shows.
		if(TextUtils.isEmpty(title)){
			return this;
		}
		titleTv.setText(title);
		return this;
	}

	public NotifiItemView setSwicthButtonListener(View.OnClickListener onClickListener){
		swicthButton.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * 	打开按钮
	 */
	public void openSwicthButton(){
		// setChecked changes the state without running the click listener, so changing it from
		// code does not trigger that listener.
		swicthButton.setChecked(true);
	}

	/**
	 * 	关闭按钮
	 */
	public void closeSwicthButton(){
		swicthButton.setChecked(false);
	}

	public void enbleSwicthButton(boolean enble){
		swicthButton.setEnabled(enble);
	}

	/**
	 * 	开始加载
	 */
	public void startLoading(){
		// The toggle uses GONE rather than INVISIBLE, so only one of the two takes up the row;
		// stopLoading reverses both.
		progressBar.setVisibility(View.VISIBLE);
		swicthButton.setVisibility(View.GONE);
	}

	/**
	 * 	停止加载
	 */
	public void stopLoading(){
		progressBar.setVisibility(View.GONE);
		swicthButton.setVisibility(View.VISIBLE);
	}

}

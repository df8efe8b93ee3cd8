/*
 * Phone number input with a tappable zone prefix, kept as an int that defaults to 86 and shown as
 * "+" followed by the number. Tapping the prefix opens ZoneNumActivity for a result with
 * REQ_ZONE_NUM, passing the current zone as in_zone_num; the hosting Activity must feed the choice
 * back through setZoneNum. Callers read the text, the zone and the raw EditText, and attach
 * watchers.
 */
package cn.garmevio.photo.ui.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.login.ZoneNumActivity;

public class PhoneNumInputView extends BaseInvalidateBlurView {

	public static final int CHINA_ZONE_NUM = 86;
	public static final int REQ_ZONE_NUM = 0x1;

	private TextView mTvArea;
	private EditText mEtPhone;
	private int mZoneNum = CHINA_ZONE_NUM;




	public PhoneNumInputView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public PhoneNumInputView(Context context) {
		this(context, null);
	}

	public PhoneNumInputView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_module_phone_num_input, this);
		// mBlurringView is an inherited field, assigned from the inflated layout.
		mBlurringView = findViewById(R.id.blurview);
		mTvArea = findViewById(R.id.tv_area);
		mEtPhone = findViewById(R.id.et_phone_num);
		mTvArea.setOnClickListener(new OnClickListener() {
			@Override public void onClick(View v) {
				toZoneNumActivity(context);
			}
		});
	}

	public void setZoneNum(int zoneNum) {
		this.mZoneNum = zoneNum;
		// For example, a zone of 852 is shown as "+852".
		mTvArea.setText("+"+ zoneNum);
	}

	public void addTextWatcher(TextWatcher watcher){
		mEtPhone.addTextChangedListener(watcher);
	}

	public EditText getEtPhone() {
		return mEtPhone;
	}

	public Editable getText() {
		return mEtPhone.getText();
	}

	public int getZoneNum() {
		return mZoneNum;
	}

	public void reset() {
		// Clears the number and restores the default zone of 86, which also updates the label.
		mEtPhone.setText("");
		setZoneNum(CHINA_ZONE_NUM);
	}

	private void toZoneNumActivity(Context context) {
		Intent intent = new Intent();
		intent.putExtra("in_zone_num", mZoneNum);
		intent.setClass(context, ZoneNumActivity.class);
		// The context must be an Activity, since startActivityForResult returns the result to it;
		// any other context throws ClassCastException here.
		Activity activity = (Activity) context;
		activity.startActivityForResult(intent, REQ_ZONE_NUM);
		activity.overridePendingTransition(R.anim.pop_bottom_in, 0);
	}
}

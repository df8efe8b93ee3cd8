/*
 * Fills a settings-page row from child views declared in its XML: a title, right-hand text, a
 * warning icon and an edit icon. The setters return the row so calls can be chained.
 */
package cn.garmevio.photo.ui.more.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;

/**
 * 设置页条目自定义View
 */
public class SetItemLayout extends RelativeLayout {

	private TextView titleTv;
	private TextView rightTextTv;
	private ImageView wranIconIv;
	private ImageView reviseIv;

	public SetItemLayout(Context context) {
		super(context);
	}

	public SetItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SetItemLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleTv = (TextView) findViewById(R.id.set_item_title);
		rightTextTv = (TextView) findViewById(R.id.set_item_right_text);
		// The right text and the warning icon start hidden; setRightText alone does not reveal the
		// text, so showRightText(true) is also needed.
		rightTextTv.setVisibility(GONE);
		wranIconIv = (ImageView) findViewById(R.id.set_item_warn_icon);
		wranIconIv.setVisibility(GONE);
		reviseIv = (ImageView) findViewById(R.id.set_item_revise);
	}

	public SetItemLayout showWranIcon(boolean flag) {
		if(flag){
			wranIconIv.setVisibility(VISIBLE);
		} else{
			wranIconIv.setVisibility(GONE);
		}
		return this;
	}

	public SetItemLayout showRightText(boolean flag) {
		if(flag){
			rightTextTv.setVisibility(VISIBLE);
		} else{
			rightTextTv.setVisibility(GONE);
		}
		return this;
	}

	public SetItemLayout setRightText(String str){
		rightTextTv.setText(str);
		return this;
	}

	public SetItemLayout setTitle(String str){
		titleTv.setText(str);
		return this;
	}

}

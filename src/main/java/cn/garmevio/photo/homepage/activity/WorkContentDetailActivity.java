/*
 * Shows a blog entry whose title and body arrive as the intent extras "blog_title" and
 * "blog_content". The body is HTML-unescaped, turned into a spannable by LinkUtils, and given
 * LinkMovementMethod so its links respond to taps. onCreate must call getData, initView and
 * fillData in that order, because fillData needs both the strings and the views.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.BaseActivity;
import cn.garmevio.photo.utils.StringEscapeUtil;

public class WorkContentDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private TextView mContent;
	private ImageView mBack;
	private String mContentConext;
	private String mTitleContext;
	private TextView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_workcontent_detail_layout);
		getData();
		initView();
		fillData();
	}
	
	private void getData() {
		Intent lastIntent = getIntent();
		mTitleContext = lastIntent.getStringExtra("blog_title");
		mContentConext = lastIntent.getStringExtra("blog_content");
	}
	
	private void initView() {
		mContent = (TextView) findViewById(R.id.content_detail);
		mBack = (ImageView) findViewById(R.id.back);
		mBack.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.title);
	}
	
	private void fillData(){
		mContentConext = StringEscapeUtil.unescapeHtml(mContentConext);
		SpannableStringBuilder style = LinkUtils.getBlogContentSpannable(this, mContentConext);
		mContent.setText(style);
		// Without this movement method the clickable spans in the text would not react to taps.
		mContent.setMovementMethod(LinkMovementMethod.getInstance());
		mTitle.setText(mTitleContext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Closes the screen and plays pop_right_out as the exit animation.
		case R.id.back:
			finish();
			//处理动画
            overridePendingTransition(0, R.anim.pop_right_out);
			break;

		default:
			break;
		}
		
	}
	
	

}

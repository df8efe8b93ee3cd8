/*
 * Displays a work's title and description passed as extras. Both strings are HTML-unescaped, and
 * the description is turned into a spannable by LinkUtils and made tappable. The back key and the
 * back button both close the page with a slide-out animation. onCreate runs getData, initView and
 * fillData in that order, since fillData needs both the extras and the views.
 */
package cn.garmevio.photo.ui.blog;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.homepage.activity.LinkUtils;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.utils.StringEscapeUtil;

public class BlogTextActivity extends BaseActivity implements View.OnClickListener{
    private TextView mContent;
    private ImageView mBack;

    private String mTitleContext;
    private String mContentConext;

    /**
     * Extra keys for the title and the description text read by getData.
     */
    public static final String IN_TITLE = "in_title";
    public static final String IN_DES = "in_des";

    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_text);

        getData();

        initView();

        fillData();
    }

    @Override
    public void onResume() {
        setPageName("homepage.activity.WorkContentDetailActivity");
        super.onResume();
    }

    private void getData(){
        Intent intent = getIntent();
        mTitleContext = intent.getStringExtra(IN_TITLE);
        mContentConext = intent.getStringExtra(IN_DES);
    }


    private void initView(){
        mContent = (TextView) findViewById(R.id.content_detail);
        mBack = (ImageView) findViewById(R.id.back_btn);
        mBack.setOnClickListener(this);
        mTitle = findViewById(R.id.title_tv);
    }

    private void fillData(){
        // The content is unescaped before LinkUtils builds its spans, so the spans are built over
        // the decoded text.
        mContentConext = StringEscapeUtil.unescapeHtml(mContentConext);
        SpannableStringBuilder blogContentSpannable = LinkUtils.getBlogContentSpannable(this, mContentConext);

        mContent.setText(blogContentSpannable);
        // Needed for clickable spans in the text to react to taps.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());

        mTitleContext = StringEscapeUtil.unescapeHtml(mTitleContext);
        mTitle.setText(mTitleContext);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_btn:
                onClickBack();
                break;
        }
    }


    private void onClickBack() {
        finish();
        // Only an exit animation is set; the page shown underneath gets no enter animation.
        overridePendingTransition(0, R.anim.pop_right_out);
    }

}

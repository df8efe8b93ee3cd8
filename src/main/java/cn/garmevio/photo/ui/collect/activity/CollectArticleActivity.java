/*
 * Shows collected articles for the member id passed in the intent, by placing one article fragment
 * under a titled bar. Both the on-screen back button and the hardware back key finish with the
 * same slide-out animation.
 */
package cn.garmevio.photo.ui.collect.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.collect.fragment.CollectArticleFragment;
import cn.garmevio.photo.utils.FragmentUtil;

/**
 * 收藏 文章 界面
 */

public class CollectArticleActivity extends BaseActivity {
    /**
     * Intent extra key for the member id. If the extra is absent, getStringExtra returns null, and
     * that null goes to the fragment.
     */
    public static final String IN_MEMBER_ID = "in_member_id";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_article);
        ((TextView)findViewById(R.id.title_tv)).setText("文章");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        // The fragment is added only on a first launch. After recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate in the container.
        if (savedInstanceState == null) {
            FragmentUtil.addFragment(this, R.id.mFragment, CollectArticleFragment.newInstance(this.getIntent().getStringExtra(IN_MEMBER_ID)) );
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here makes the custom exit animation apply; other keys go to the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(){
        finish();
        overridePendingTransition(R.anim.pop_right_in,R.anim.pop_right_out);
    }
}

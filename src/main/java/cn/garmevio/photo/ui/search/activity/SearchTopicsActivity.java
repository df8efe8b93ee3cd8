/*
 * Hosts a single SearchTopicsFragment set up from intent extras for title, keyword and type id.
 * The title falls back to a default when the extra is absent or empty. The back button and the
 * hardware back key both finish with the same slide-out animation. The history callback from
 * ISearchCallBack is accepted but does nothing.
 */
package cn.garmevio.photo.ui.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.util.ISearchCallBack;
import cn.garmevio.photo.ui.search.fragment.SearchTopicsFragment;

public class SearchTopicsActivity extends BaseActivity implements View.OnClickListener, ISearchCallBack {

    /**
     * Extra keys read by getLastIntent; callers put their values under these names.
     */
    public static final String IN_TITLE = "in_title";
    public static final String IN_KEYWORD = "in_keyword";
    public static final String IN_TYPE_ID = "in_type_id";

    private ImageView ivReturn;
    private TextView  tvTitle;
    private SearchTopicsFragment fragment;

    private String mTitle;
    private String mKeyword;
    private String mTypeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_topics);
        // Must run before initView, which reads mTitle, mKeyword and mTypeId.
        getLastIntent();
        initView();
    }

    private void initView() {
        tvTitle = findViewById(R.id.title_tv);
        tvTitle.setText(TextUtils.isEmpty(mTitle) ? "摄影技巧" : mTitle);
        ivReturn = findViewById(R.id.back_btn);
        ivReturn.setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        // After the activity is recreated, FragmentManager restores the fragment into the
        // container, and finding it here stops a second copy from being added. In that case
        // newInstance is skipped and the extras read above are not passed again.
        fragment = (SearchTopicsFragment) fm.findFragmentById(R.id.searcg_wrap);
        if (fragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            // The keyword and type id are null when the extras were not supplied, because
            // getStringExtra returns null for a missing key.
            fragment = SearchTopicsFragment.newInstance(false, mKeyword, mTypeId);
            ft.add(R.id.searcg_wrap, fragment);
            ft.commit();
        }


    }

    public void getLastIntent() {
        Intent intent = getIntent();
        mTitle = intent.getStringExtra(IN_TITLE);
        mKeyword = intent.getStringExtra(IN_KEYWORD);
        mTypeId = intent.getStringExtra(IN_TYPE_ID);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            onBack();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            // Consumes the back key so the default handling does not run after onBack has already
            // finished the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack() {
        this.finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onHistoryItemOnclik(String title) {

    }
}

/*
 * Screen listing photographers. It has a title bar whose text comes from the intent extra with a
 * fallback, a back button that finishes, and a CameramanFragment, added once, that receives the
 * same title.
 */
package cn.garmevio.photo.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.user.fragment.CameramanFragment;

/**
 * 摄影师列表（推荐摄影师、版主）：标题来自 Intent 的 TITLE，缺省为"摄影师"，列表在 CameramanFragment。
 */
public class CameramanActivity extends BaseActivity {

    public static final String TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cameraman);
        String title = getIntent().getStringExtra(TITLE);
        // Null and empty extras both fall back to the default title.
        if (TextUtils.isEmpty(title)) {
            title = "摄影师";
        }
        ((TextView) findViewById(R.id.title_tv)).setText(title);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only on first creation; after recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            CameramanFragment fragment = new CameramanFragment();
            Bundle bundle = new Bundle();
            // The fragment gets the resolved title, so it also sees the default when none was
            // passed.
            bundle.putString(TITLE, title);
            fragment.setArguments(bundle);
            // commitNow rather than commit makes the fragment attached before the next statement
            // marks it visible.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitNow();
            // The fragment loads its list when it is told it is visible, as a pager tells its pages.
            fragment.setUserVisibleHint(true);
        }
    }
}

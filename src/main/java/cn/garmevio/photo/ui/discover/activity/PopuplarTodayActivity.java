/*
 * Reuses the activity_blog_activity layout. The back button finishes the screen, the title view
 * shows 今日人气, and a PopularityFragment given the same text as its "title" argument is placed in
 * fragment_container.
 */
package cn.garmevio.photo.ui.discover.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.template.fragment.PopularityFragment;

/**
 * Hosts a single PopularityFragment titled "今日人气" (today's popular works), under a back button
 * that closes the screen.
 */
public class PopuplarTodayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_activity);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView textView = (TextView) findViewById(R.id.title_tv);
        textView.setText("今日人气");
        PopularityFragment fragment = new PopularityFragment();
        Bundle args = new Bundle();
        args.putString("title", "今日人气");
        fragment.setArguments(args);
        // Added only on a first creation. After a restore, the fragment manager brings back the
        // fragment it already held, and adding again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}

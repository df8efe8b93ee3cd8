/*
 * Shows station members for one site in two tabs. The site_id extra is handed, together with each
 * tab's title, to a new StationMemberFragment. A ViewPager shows the fragments and
 * SlidingTabLayout labels them with the same titles.
 */
package cn.garmevio.photo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.main.fragment.StationMemberFragment;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：站点成员列表
 */
public class StationMemberActivity extends BaseActivity {
    private final String[] TITLES = {"推荐摄影师", "成员"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_member);

        Intent intent = getIntent();
        // The value is -1 when the extra is missing, and it is passed unchanged to both fragments.
        int site_id = intent.getIntExtra("site_id", -1);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SlidingTabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.vp_container);
        List<Fragment> mFragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // titles and mFragments are filled in the same order, so each tab label matches its
        // fragment. The same TITLES are also given to setViewPager.
        for (int i = 0; i < TITLES.length; i++) {
            titles.add(TITLES[i]);
            mFragments.add(StationMemberFragment.newInstance(TITLES[i], site_id));
        }
        viewPager.setAdapter(new TabLayoutAdapter(getSupportFragmentManager(), titles, mFragments));
        tabLayout.setViewPager(viewPager, TITLES);
    }
}

/*
 * Builds the photography works screen: a toolbar and a ViewPager of six GraphyFrament pages. There
 * is one page per list type, all fetching from RANK_GET_APP_RECOMMEND_WORKS, and each is told its
 * index. The adapter and the SlidingTabLayout get the same titles array, so tab labels and pages
 * stay in step. The back action closes the screen with the pop_right animations.
 */
package cn.garmevio.photo.ui.discover.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.PhotographyAdapter;
import cn.garmevio.photo.ui.discover.fragment.GraphyFrament;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import java.util.LinkedList;
import java.util.List;

/**
 * 摄影作品: one GraphyFrament tab per works list type.
 */
public class PhotographyActivity extends BaseActivity implements BaseToolBar.OnBackListener {

    // Read by GraphyFrament for the popups of its work list.
    public View mVPopBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photography);
        // Looked up before any page fragment is created below, so it is already set when they read
        // it.
        mVPopBg = findViewById(R.id.v_pop_bg);
        BaseToolBar toolBar = (BaseToolBar) findViewById(R.id.toolbar);
        toolBar.setTitle("摄影作品");
        toolBar.setOnBackListener(this);

        // The types GraphyFrament knows, with the names it reports them under.
        String types[] = {"newest", "week", "month", "editor", "medal", "region"};
        // titles[i] labels the page built from types[i]. The two arrays need the same length and
        // order, because the loop runs over types and both the adapter and the tab strip pair
        // titles by position.
        String titles[] = {"最新作品", "7天人气", "30天人气", "编辑推荐", "勋章作品", "站长推荐"};
        List<Fragment> fragments = new LinkedList<>();
        for (int i = 0; i < types.length; i++) {
            // i is the page's index: "editor" becomes page 3, labelled 编辑推荐.
            fragments.add(GraphyFrament.newInstance(types[i], i, ApiURL.RANK_GET_APP_RECOMMEND_WORKS));
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new PhotographyAdapter(getSupportFragmentManager(), titles, fragments));
        ((SlidingTabLayout) findViewById(R.id.tabstrip)).setViewPager(viewPager, titles);
    }

    @Override
    public void onBackClick() {
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }
}

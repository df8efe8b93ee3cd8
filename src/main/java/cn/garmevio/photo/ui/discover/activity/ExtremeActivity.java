/*
 * Shows extreme-photography articles as tabs, one ExtremeFragment per article category. onCreate
 * binds views, reads the preselected category string and starts a GenusLoader of type 1.
 * onGenusLoaded passes "extreme" and the response to AllGenusParse.parseBaseArticleTab and then
 * calls setupTabs. setupTabs picks the start tab, builds fragments and titles in the same order
 * and attaches the pager to the tab indicator.
 */
package cn.garmevio.photo.ui.discover.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.common.net.loader.GenusCallback;
import cn.garmevio.photo.common.net.loader.GenusLoader;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.data.parse.AllGenusParse;
import cn.garmevio.photo.ui.base.BaseFragmentActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.discover.fragment.ExtremeFragment;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ExtremeActivity extends BaseFragmentActivity implements View.OnClickListener, GenusCallback {

    private ImageView backButton;
    private TextView titleView;
    private TabLayoutAdapter pagerAdapter;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private TryPagerIndicator tabIndicator;
    private GenusLoader genusLoader;
    /**
     * Null when the extra is absent, because getStringExtra returns null then; setupTabs treats
     * null and empty alike.
     */
    private String selectGenus;
    private List<ArticleTab> articleTabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extreme);
        // This private method is separate from the base class's initStatistics, which
        // super.onCreate has already run; it only reads in_select_genus.
        initStatistics();
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        tabIndicator = (TryPagerIndicator) findViewById(R.id.activity_extreme_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_extreme_viewpager);

        fragments = new ArrayList<Fragment>();
        genusLoader = new GenusLoader.Builder(this)
                .setGenusType(1)
                .setCallback(this)
                .build();
        genusLoader.load();
    }

    @Override
    protected void onResume() {
        // Set before super.onResume, because the base onResume reads pageName to report the page.
        super.setPageName("extreme");//统计
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onGenusLoaded(String result) {
        parseTabs(result);
        setupTabs();
    }

    private void parseTabs(String result) {
        List<ArticleTab> tabs = AllGenusParse.parseBaseArticleTab("extreme", result);
        // Appends to articleTabs; setupTabs then reads the whole list.
        articleTabs.addAll(tabs);
    }

    private void initStatistics() {
        try {
            selectGenus = getIntent().getStringExtra("in_select_genus");
        } catch (Exception e) {
            e.printStackTrace();
            selectGenus = "";
        }
    }

    private void setupTabs() {
        int startItem = 0;
        for (int i = 0; i < articleTabs.size(); i++) {
            // The first tab whose type id equals selectGenus wins; for example "b" against ids "a"
            // and "b" gives startItem 1. A null or empty selectGenus, or no match, keeps tab 0,
            // and equals only matches an equal string.
            if (!TextUtils.isEmpty(selectGenus) && selectGenus.equals(articleTabs.get(i).getTypeId())) {
                startItem = i;
                break;
            }
        }


        for (int i = 0; i < articleTabs.size(); i++) {
            fragments.add(ExtremeFragment.newInstance(articleTabs.get(i).getTypeId(), i, startItem));
        }

        // Titles follow the articleTabs order, so title i labels fragment i.
        List<String> titles = new LinkedList<>();
        for (ArticleTab tab : articleTabs) {
            titles.add(tab.getName());
        }
        pagerAdapter = new TabLayoutAdapter(getSupportFragmentManager(), titles, fragments);

        // The back button listener is set only after the tabs have loaded.
        backButton.setOnClickListener(this);
        titleView.setText("极限摄影");
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the tab count keeps each created fragment alive while tabs
        // are switched.
        viewPager.setOffscreenPageLimit(articleTabs.size());
        tabIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(startItem);
    }
}

/*
 * Shows either the skill or the vision article tabs as ViewPager pages, chosen by the intent
 * action. readIntent runs first and fixes pageAction, which decides both the title set in onCreate
 * and the parse key used in loadTabs. Once TabLoader calls onTabsLoaded, setupViewPager builds one
 * SkillFragment per parsed tab and selects the tab whose typeId matches initialTypeId.
 */
package cn.garmevio.photo.ui.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.net.loader.tab.TabLoadListener;
import cn.garmevio.photo.net.loader.tab.TabLoader;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.data.parse.AllGenusParse;
import cn.garmevio.photo.ui.base.BaseFragmentActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.discover.fragment.SkillFragment;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 技巧和视觉漫游
 */
public class SkillActivity extends BaseFragmentActivity
        implements View.OnClickListener, TabLoadListener {

    private ViewPager viewPager;

    private TryPagerIndicator tabIndicator;

    private TabLayoutAdapter pagerAdapter;

    private List<Fragment> fragments;

    private ImageView backButton;

    private TextView titleText;

    private TabLoader loadingDialog;

    /**
     * 页面标识，"in_page_skill" 为摄影技巧，其余为视觉漫游
     */
    private String pageAction;

    private String initialTypeId;

    /**
     * Parsed tabs in display order; index i here matches page i and fragment i.
     */
    private List<ArticleTab> tabs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);
        readIntent();
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleText = (TextView) findViewById(R.id.title_tv);
        tabIndicator = (TryPagerIndicator) findViewById(R.id.activity_skill_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_skill_viewpager);
        fragments = new ArrayList<>();
        backButton.setOnClickListener(this);
        // pageAction is never null here because readIntent replaces a missing or empty action with
        // "in_page_skill".
        if (pageAction.equals("in_page_skill")) {
            titleText.setText("摄影技巧");
        } else {
            titleText.setText("视觉漫游");
        }
        loadingDialog = new TabLoader.Builder(this).setType(1).setListener(this).build();
        // Pages are only built once the result reaches onTabsLoaded.
        loadingDialog.load();
    }

    /**
     * Read intent.
     */
    private void readIntent() {
        Intent intent = getIntent();
        pageAction = intent.getAction();
        if (TextUtils.isEmpty(pageAction)) {
            // A start without an action opens the skill variant.
            pageAction = "in_page_skill";
        }
        initialTypeId = intent.getStringExtra("");
        if (TextUtils.isEmpty(initialTypeId)) {
            // Null becomes "" so setupViewPager can skip its search with TextUtils.isEmpty and
            // call equals without a null check.
            initialTypeId = "";
        }
    }

    @Override
    protected void onResume() {
        setPageName("skill");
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
            // Consumes the back key after finishing with the pop animation; other keys fall
            // through to super.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabsLoaded(String data) {
        loadTabs(data);
        setupViewPager();
    }

    /**
     * Load tabs.
     *
     * @param data the data
     */
    private void loadTabs(String data) {
        List<ArticleTab> tabs;
        // Same test as the title choice in onCreate, so title and tab set always agree: "skill"
        // tabs for in_page_skill, "vision" tabs for any other action.
        if (pageAction.equals("in_page_skill")) {
            tabs = AllGenusParse.parseBaseArticleTab("skill", data);
        } else {
            tabs = AllGenusParse.parseBaseArticleTab("vision", data);
        }
        this.tabs.addAll(tabs);
    }

    /**
     * Setup view pager.
     */
    private void setupViewPager() {
        // Falls back to the first tab when nothing matches; with typeIds [x, y] and initialTypeId
        // y it becomes 1.
        int currentIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.isEmpty(initialTypeId)) {
                break;
            }
            if (initialTypeId.equals(tabs.get(i).getTypeId())) {
                currentIndex = i;
                break;
            }
        }
        for (int i = 0; i < tabs.size(); i++) {
            // Each fragment gets its typeId, its own index and the index that will be selected
            // first.
            fragments.add(SkillFragment.newInstance(tabs.get(i).getTypeId(), i, currentIndex));
        }
        List<String> tabTitles = new LinkedList<>();
        for (ArticleTab tab : tabs) {
            tabTitles.add(tab.getName());
        }
        pagerAdapter = new TabLayoutAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Every page is kept in memory rather than only the neighbours of the visible one.
        viewPager.setOffscreenPageLimit(tabs.size());
        tabIndicator.setViewPager(viewPager);
        // Set last, after the indicator is attached, so the indicator follows the jump to the
        // preselected tab.
        viewPager.setCurrentItem(currentIndex);
    }

}

/*
 * Shows a pager of article tabs, each a SkillFragment, under a toolbar. onCreate reads the Intent
 * action and the preselected tab id. initView then sets the title, subscribes to
 * ArticleViewModel's tab list and queries it, and the observer builds the pager once tabs arrive.
 * The visual action requests the "vision" category and uses the visual title; any other action
 * requests "skill".
 */
package cn.garmevio.photo.ui.article;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.ui.article.fragment.SkillFragment;
import cn.garmevio.photo.ui.article.viewmodel.ArticleViewModel;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.view.toolbar.BaseToolBar;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class SkillActivity extends BaseActivity implements BaseToolBar.OnBackListener {
    public static final String ACTION_PAGE_VISUAL = "in_page_visual";
    public static final String ACTION_PAGE_SKILL = "in_page_skill";

    private TryPagerIndicator mTabLayout;
    private ViewPager mViewPager;
    private TabLayoutAdapter mTabLayoutAdapter;
    private List<Fragment> mFragments = new LinkedList<>();
    private List<String> mTitles = new ArrayList<>();
    public static final String IN_SELECT_GENUS = "in_select_genus";
    private String mSelectGenus;
    private ArticleViewModel mViewModel;
    private String pageAction;

    @Inject
    ViewModelProvider.Factory mViewModelFactory;


    /**
     * A missing action defaults to the skill action. A missing extra becomes an empty string, so
     * mSelectGenus.equals never runs on null.
     */
    private void getLastIntent() {
        Intent intent = getIntent();
        pageAction = TextUtils.isEmpty(intent.getAction()) ? ACTION_PAGE_SKILL : intent.getAction();
        mSelectGenus = TextUtils.isEmpty(intent.getStringExtra(IN_SELECT_GENUS)) ? "" : intent.getStringExtra(IN_SELECT_GENUS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);
        // Must run before initView, which reads pageAction to choose the title and the tab query.
        getLastIntent();
        initView();
    }

    private void initView() {
        BaseToolBar toolbar = findViewById(R.id.toolbar);
        if (ACTION_PAGE_VISUAL.equals(pageAction))
            toolbar.setTitle(R.string.visual_title);
        else
            toolbar.setTitle(R.string.skill_title);
        toolbar.setOnBackListener(this);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewpager);

        // mViewModelFactory must already be injected here, or the view model cannot be created
        // from it.
        mViewModel = ViewModelProviders.of(this, mViewModelFactory).get(ArticleViewModel.class);
        mViewModel.getArticleTabs().observe(this, new Observer<List<ArticleTab>>() {
            @Override
            public void onChanged(@Nullable List<ArticleTab> articleTabs) {
                articleTabsChanged(articleTabs);
            }
        });

        initTabTitles();
    }

    private void initTabTitles() {
        if (ACTION_PAGE_VISUAL.equals(pageAction))
            mViewModel.queryArticleTabs("vision");
        else
            mViewModel.queryArticleTabs("skill");
    }

    /**
     * selectPos is the last tab whose typeId equals mSelectGenus, or 0 if none does. For example,
     * typeIds [x, y] with "y" give 1, so only the second SkillFragment gets the true flag and the
     * pager opens on it. Each call appends to mTitles and mFragments.
     */
    private void articleTabsChanged(List<ArticleTab> articleTabs) {
        int selectPos = 0;
        for (int i = 0; i < articleTabs.size(); i++) {
            String typeId = articleTabs.get(i).getTypeId();
            if (mSelectGenus.equals(typeId))
                selectPos = i;
        }
        for (int i = 0; i < articleTabs.size(); i++) {
            String title = articleTabs.get(i).getName();
            String typeId = articleTabs.get(i).getTypeId();
            mTitles.add(title);
            if (selectPos == i)
                mFragments.add(SkillFragment.newInstance(typeId, true));
            else
                mFragments.add(SkillFragment.newInstance(typeId, false));
        }

        mTabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mTabLayoutAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(selectPos);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so default handling is skipped. Both back paths finish with the
        // same slide-out animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void onKeyBack() {
        finish();
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

    @Override
    public void onBackClick() {
        onKeyBack();
    }
}

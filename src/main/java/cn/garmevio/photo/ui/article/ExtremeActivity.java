/*
 * Shows a tabbed pager of article lists for the "extreme" category. onCreate reads an optional
 * preselected type id from the intent. initView then gets an ArticleViewModel through the injected
 * factory, observes its tab list and asks it to query the tabs. When the tabs arrive, one
 * ExtremeFragment is built per tab, and the tab whose type id matches the preselection is flagged
 * and shown first. The back key and the toolbar back button both finish the activity with a slide
 * animation.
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
import cn.garmevio.photo.ui.article.fragment.ExtremeFragment;
import cn.garmevio.photo.ui.article.viewmodel.ArticleViewModel;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.view.toolbar.BaseToolBar;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class ExtremeActivity extends BaseActivity implements BaseToolBar.OnBackListener {

    /**
     * Intent extra key carrying the type id of the tab to open first.
     */
    public static final String IN_SELECT_GENUS = "in_select_genus";

    /**
     * Set by ExtremeActivity_MembersInjector, which can write it because the field is
     * package-private; it must be set before initView uses it.
     */
    @Inject ViewModelProvider.Factory mViewModelFactory;

    private TryPagerIndicator mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new LinkedList<>();
    private TabLayoutAdapter mTabLayoutAdapter;

    private List<String> mTitles = new ArrayList<>();
    private String mSelectGenus;
    private ArticleViewModel mViewModel;

    private void getLastIntent() {
        Intent intent = getIntent();
        // A missing or empty extra becomes "", which keeps mSelectGenus non-null for the equals
        // check in articleTabsChanged.
        mSelectGenus = TextUtils.isEmpty(intent.getStringExtra(IN_SELECT_GENUS)) ? "" : intent.getStringExtra(IN_SELECT_GENUS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extreme);
        // Must run before initView, since tab handling reads mSelectGenus.
        getLastIntent();
        initView();
    }

    private void initView() {
        BaseToolBar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.extreme_title);
        toolbar.setOnBackListener(this);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewpager);
        mViewModel = ViewModelProviders.of(this, mViewModelFactory).get(ArticleViewModel.class);
        // The observer is registered before queryArticleTabs is called, so the queried tabs reach
        // articleTabsChanged.
        mViewModel.getArticleTabs().observe(this, new Observer<List<ArticleTab>>() {
            @Override
            public void onChanged(@Nullable List<ArticleTab> articleTabs) {
                articleTabsChanged(articleTabs);
            }
        });

        initTabTitles();
    }

    // 获取Tab标题
    private void initTabTitles(){
        mViewModel.queryArticleTabs("extreme");
    }

    private void articleTabsChanged(List<ArticleTab> articleTabs) {

        int i;
        int selectPos = 0;
        // The last tab whose type id equals mSelectGenus wins, and with no match the first tab
        // stays selected. E.g. ids a, b, c with selection b give selectPos 1.
        for (i = 0; i < articleTabs.size(); i++) {
            String typeId = articleTabs.get(i).getTypeId();
            if (mSelectGenus.equals(typeId)){
                selectPos = i;
            }
        }

        // Titles and fragments are appended in the same order, so index i of each list refers to
        // the same tab.
        for (i = 0; i < articleTabs.size(); i++) {
            String title = articleTabs.get(i).getName();
            String typeId = articleTabs.get(i).getTypeId();
            mTitles.add(title);
            if (selectPos == i){
                // Only the selected tab's fragment gets true as its second argument.
                mFragments.add(ExtremeFragment.newInstance(typeId,true));
            }else{
                mFragments.add(ExtremeFragment.newInstance(typeId,false));
            }
        }

        mTabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(),mTitles,mFragments);
        mViewPager.setAdapter(mTabLayoutAdapter);
        mTabLayout.setViewPager(mViewPager);
        // Called last, so the pager already has its pages when it jumps to selectPos.
        mViewPager.setCurrentItem(selectPos);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the activity closes through onKeyBack with the custom
        // animation; other keys fall through to the default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onKeyBack();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    public void onKeyBack() {
        finish();
        // Calling this right after finish applies these animations to this exit transition.
        overridePendingTransition(R.anim.pop_right_in,R.anim.pop_right_out);
    }

    @Override
    public void onBackClick() {
        onKeyBack();
    }

}

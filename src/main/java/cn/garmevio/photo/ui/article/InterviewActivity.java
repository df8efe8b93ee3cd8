/*
 * Shows a pager of article tabs, each an InterviewFragment, under a banner strip, inside a
 * pull-to-refresh layout with a collapsing app bar. onCreate reads the launching Intent into
 * fields. initView then wires the views, subscribes to tabs from ArticleViewModel and banners from
 * PageBannerViewModel, and asks for the tab list. The observers build the pager and fill the
 * banner when data arrives. A pull refresh goes to the fragment on screen and also re-queries
 * banners, and fragments report back through refreshComplete and forcePullRefresh. The intent
 * action picks both the tab category and the banner type.
 */
package cn.garmevio.photo.ui.article;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.data.model.article.banner.PageBannerInfo;
import cn.garmevio.photo.ui.article.adapter.BannerAdapter;
import cn.garmevio.photo.ui.article.fragment.InterviewFragment;
import cn.garmevio.photo.ui.article.viewmodel.ArticleViewModel;
import cn.garmevio.photo.ui.article.viewmodel.PageBannerViewModel;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.banner.BannerWrapLayout;
import cn.garmevio.photo.view.refreshlayout.SimpleRefreshLayout;
import cn.garmevio.photo.view.toolbar.BaseToolBar;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

public class InterviewActivity extends BaseActivity implements BaseToolBar.OnBackListener, BannerWrapLayout.CallBack, SimpleRefreshLayout.OnRefreshListener, InterviewFragment.OnFragmentInteractionListener {
    public static final String ACTION_PAGE_INTERVIEW = "in_page_interview";
    public static final String ACTION_PAGE_VIDEO = "in_page_video";
    public static final String BANNER_TYPE_DIALOGUE = "dialogue";
    public static final String BANNER_TYPE_VISION = "vision";
    private SimpleRefreshLayout mRefreshLayout;
    private AppBarLayout mAppBarLayout;
    private TryPagerIndicator mTabLayout;
    private ViewPager mViewPager;
    private BannerWrapLayout mBannerLayout;
    private TabLayoutAdapter mTabLayoutAdapter;
    private BannerAdapter mBannerAdapter;
    private List<Fragment> mFragments = new LinkedList<>();
    private List<String> mTitles = new ArrayList<>();
    public static final String IN_SELECT_GENUS = "in_select_genus";
    public static final String IN_TITLE = "in_title";
    private String mSelectGenus, mTitle;
    private String mPageType;
    /**
     * Tracks whether the app bar is fully expanded. The offset listener writes it and the refresh
     * limit reads it, so refresh stays blocked until the first offset callback.
     */
    private boolean canDoRefresh = false;
    private ArticleViewModel mViewModel;
    private PageBannerViewModel mBannerViewModel;
    private String pageAction;

    /**
     * Must be set before initView runs, because initView passes it to ViewModelProviders.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;

    /**
     * A missing action falls back to the interview action, and missing extras become empty
     * strings, so later equals and isEmpty calls never get null. Only the video action selects the
     * vision banner type; every other action gets the dialogue type.
     */
    private void getLastIntent() {
        Intent intent = getIntent();
        pageAction = TextUtils.isEmpty(intent.getAction()) ? ACTION_PAGE_INTERVIEW : intent.getAction();
        mSelectGenus = TextUtils.isEmpty(intent.getStringExtra(IN_SELECT_GENUS)) ? "" : intent.getStringExtra(IN_SELECT_GENUS);
        mTitle = TextUtils.isEmpty(intent.getStringExtra(IN_TITLE)) ? "" : intent.getStringExtra(IN_TITLE);
        mPageType = ACTION_PAGE_VIDEO.equals(pageAction) ? BANNER_TYPE_VISION : BANNER_TYPE_DIALOGUE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        // Must run before initView, which reads pageAction and mTitle for the toolbar title and
        // the tab query.
        getLastIntent();
        initView();

    }

    private void initView() {
        BaseToolBar toolbar = findViewById(R.id.toolbar);
        // A title passed as an extra takes priority over the title chosen from the action.
        if (!TextUtils.isEmpty(mTitle))
            toolbar.setTitle(mTitle);
        else if (ACTION_PAGE_VIDEO.equals(pageAction))
            toolbar.setTitle(R.string.video_title);
        else
            toolbar.setTitle(R.string.interview_title);

        toolbar.setOnBackListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewpager);

        // Banner height is the screen width divided by this ratio; a 1080 px wide screen gives
        // (int)(1080 / 2.8846154) = 374 px. The adapter gets the same ratio so the images fit the
        // container.
        float ratio = 2.8846154F;
        mBannerLayout = findViewById(R.id.bannerLayout);
        mBannerLayout.setNeedAddDot(true);
        mBannerLayout.setCallBack(this);
        mBannerLayout.getLayoutParams().height = (int) (Screen.getWidth(this) / ratio);
        mBannerAdapter = new BannerAdapter();
        mBannerAdapter.setImgRatio(ratio);
        // Starts with zero items; bannerChanged resets the adapter with the real count.
        mBannerLayout.setAdapter(mBannerAdapter, 0);

        mViewModel = ViewModelProviders.of(this, mViewModelFactory).get(ArticleViewModel.class);
        mViewModel.getArticleTabs().observe(this, new Observer<List<ArticleTab>>() {
            @Override
            public void onChanged(@Nullable List<ArticleTab> articleTabs) {
                articleTabsChanged(articleTabs);
            }
        });

        mBannerViewModel = ViewModelProviders.of(this, mViewModelFactory).get(PageBannerViewModel.class);
        mBannerViewModel.getPageBanners().observe(this, new Observer<Resource<List<PageBannerInfo>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<PageBannerInfo>> listResource) {
                bannerChanged(listResource);
            }
        });

        // Tabs are queried right away, while this class queries banners only from onRefresh.
        initTabTitles();
        initRefreshLimit();
    }

    /**
     * Updates only when the resource has data and its status is not 1; a null resource or null
     * data leaves the banner unchanged. The adapter is reset with the new size before the list is
     * pushed to it.
     */
    private void bannerChanged(Resource<List<PageBannerInfo>> banners) {
        if (banners != null && banners.data != null && banners.status != 1) {
            mBannerLayout.setAdapter(mBannerAdapter, banners.data.size());
            mBannerAdapter.notify(banners.data);
        }
    }

    /**
     * 下拉刷新限制对appBar的判断
     */
    private void initRefreshLimit() {
        // verticalOffset is 0 when the bar is fully expanded and negative while it collapses, so
        // refresh is allowed only at the top.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                canDoRefresh = verticalOffset >= 0;
            }
        });
        mRefreshLayout.setOnRefreshOutsideLimit(new SimpleRefreshLayout.OnRefreshOutsideLimit() {
            @Override
            public boolean canDoRefresh() {
                return canDoRefresh;
            }
        });
    }

    private void initTabTitles() {
        if (ACTION_PAGE_VIDEO.equals(pageAction))
            mViewModel.queryArticleTabs("dynamic");
        else
            mViewModel.queryArticleTabs("interview");
    }

    /**
     * selectPos is the last tab whose typeId equals mSelectGenus, or 0 if none does. For example,
     * typeIds [a, b, c] with "b" give 1, so only that fragment gets the true flag and the pager
     * opens on it. Titles and fragments are appended to the existing lists.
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
                mFragments.add(InterviewFragment.newInstance(typeId, true));
            else
                mFragments.add(InterviewFragment.newInstance(typeId, false));
        }

        mTabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mTabLayoutAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(selectPos);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so default handling is skipped, and exits with the same animation
        // as the toolbar back button.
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

    @Override
    public void onBannerClick(int pos) {
        if (mBannerAdapter != null) {
            PageBannerInfo bannerInfo = mBannerAdapter.getItem(pos);
            AppUiRouter.toStartActivity(this, bannerInfo.getUrl());
        }
    }

    @Override
    public void onRefresh() {
        // If the pager index has no fragment, as when no tabs have arrived, the refresh is ended
        // at once. Banners are re-queried on every refresh either way.
        int current = mViewPager.getCurrentItem();
        if (current < mFragments.size()) {
            InterviewFragment fragment = (InterviewFragment) mFragments.get(current);
            fragment.onRefresh();
        } else {
            refreshComplete();
        }
        mBannerViewModel.queryPageBanners(mPageType);
    }

    @Override
    public void refreshComplete() {
        // The null check covers calls that arrive before initView has assigned the layout.
        if (mRefreshLayout != null)
            mRefreshLayout.refreshComplete();
    }

    @Override
    public void forcePullRefresh() {
        if (mRefreshLayout != null)
            mRefreshLayout.autoRefresh();
    }

}

/*
 * Shows the interview or video screen: a banner carousel above a tabbed pager of InterviewFragment
 * lists, inside a pull-to-refresh layout. The intent action chooses the mode, which decides the
 * fallback toolbar title, the banner type sent to InterviewBannerViewModel and the config key used
 * for tabs. Both view models report to one handler. The cache and HTTP success codes fill the
 * banner, a cache failure forces a refresh, and 1700 or 1701 deliver the tab list. A manual
 * refresh reloads the current tab's fragment and refetches the banner over HTTP, and the fragments
 * call back through refreshComplete and forcePullRefresh.
 */
package cn.garmevio.photo.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.ui.article.adapter.BannerAdapter;
import cn.garmevio.photo.ui.article.fragment.InterviewFragment;
import cn.garmevio.photo.ui.article.viewmodel.ArticleTabViewModel;
import cn.garmevio.photo.ui.article.viewmodel.InterviewBannerViewModel;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.banner.BannerWrapLayout;
import cn.garmevio.photo.view.refreshlayout.SimpleRefreshLayout;
import cn.garmevio.photo.view.toolbar.BaseToolBar;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;

/**
 * 访谈/视频
 */
public class InterviewNewActivity extends BaseActivity implements BaseToolBar.OnBackListener, BannerWrapLayout.CallBack, SimpleRefreshLayout.OnRefreshListener, InterviewFragment.OnFragmentInteractionListener {

    public static final String IN_SELECT_GENUS = "in_select_genus";
    public static final String IN_TITLE = "in_title";

    /**
     * Intent actions that choose the mode. A missing or empty action counts as the interview mode.
     */
    public static final String ACTION_PAGE_INTERVIEW = "in_page_interview";
    public static final String ACTION_PAGE_VIDEO = "in_page_video";

    /**
     * vision
     * dialogue
     */
    public static final String BANNER_TYPE_DIALOGUE = "dialogue";
    /**
     * Banner type sent in the video mode; every other action uses BANNER_TYPE_DIALOGUE.
     */
    public static final String BANNER_TYPE_VISION = "vision";

    private TryPagerIndicator mTabLayout;
    private ViewPager mViewPager;
    private List<Fragment> mFragments = new LinkedList<>();
    private List<String> mTitles = new ArrayList<>();
    private TabLayoutAdapter mTabLayoutAdapter;

    private InterviewBannerViewModel mBannerViewModel;

    private String pageAction;

    private String mSelectGenus;
    private String mTitle;
    private String mPageType;


    private BannerWrapLayout mBannerLayout;
    private BannerAdapter mBannerAdapter;

    private SimpleRefreshLayout mRefreshLayout;

    private StaticHandler mHandler = new StaticHandler(this);
    private ArticleTabViewModel articleTabViewModel;
    private AppBarLayout mAppBarLayout;
    /**
     * Written by the app bar offset listener and read by the refresh layout's limit check. It
     * stays false until the first offset callback.
     */
    private boolean canDoRefresh = false;

    private static class StaticHandler extends Handler {


        private WeakReference<InterviewNewActivity> reference;

        public StaticHandler(InterviewNewActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final InterviewNewActivity activity = reference.get();

            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Network results and cached results take the same path, so a cached banner is
                // later replaced by the HTTP result.
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS: //头部数据加载成功
                    activity.loadDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL: //本地缓存读取失败
                    activity.loadCacheFail();
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL: //加载失败
                    activity.loadDataFail();
                    break;
                case 1700: //加载Tab成功
                    activity.loadTabSuccess(msg);
                    break;
                case 1701: //加载Tab失败
                    activity.loadTabFail();
                    break;
                default:
                    break;

            }
        }
    }

    private void loadTabFail() {
        ToastUtil.getInstance().showShort("读取文章分类失败");
    }

    @SuppressWarnings("unchecked")
    private void loadTabSuccess(Message msg) {
        List<ArticleTab> data = (List<ArticleTab>) msg.obj;
        loadArticleTab(data);
    }

    private void loadDataFail() {
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
        mRefreshLayout.refreshComplete();
    }

    private void loadDataSuccess(Message msg) {
        // The raw list is passed straight to the adapter. A null list only ends the refresh
        // indicator and leaves the banner untouched.
        List list = (List) msg.obj;
        if (list == null) {
            mRefreshLayout.refreshComplete();
            return;
        }
        mRefreshLayout.refreshComplete();
        // The banner is re-attached with the new page count before the adapter receives the items.
        mBannerLayout.setAdapter(mBannerAdapter, list.size());
        mBannerAdapter.notify(list);
    }

    /**
     * Falls back to an automatic pull refresh when no cached banner could be read.
     */
    private void loadCacheFail() {
        //本地数据加载失败，直接自动下拉刷新
        mRefreshLayout.autoRefresh();
    }

    private void loadArticleTab(List<ArticleTab> data) {
        // Same selection as in ExtremeNewActivity: the last tab whose type id equals mSelectGenus,
        // or else the first tab.
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            String id = data.get(i).getTypeId();
            if (mSelectGenus.equals(id)) {
                index = i;
            }
        }
        for (int i = 0; i < data.size(); i++) {
            String title = data.get(i).getName();
            String id = data.get(i).getTypeId();
            mTitles.add(title);
            mFragments.add(InterviewFragment.newInstance(id));
        }
        mTabLayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mTabLayoutAdapter);
        // An offscreen limit equal to the tab count keeps every tab's fragment alive once it is
        // created.
        mViewPager.setOffscreenPageLimit(data.size());
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(index);
        // Reads the current item back so the refreshed fragment is the one the pager shows. At
        // least one tab is expected, since mFragments.get needs an element at that index.
        int currentItem = mViewPager.getCurrentItem();
        InterviewFragment interviewFragment = (InterviewFragment) mFragments.get(currentItem);
        interviewFragment.onRefresh();
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        pageAction = TextUtils.isEmpty(intent.getAction()) ? ACTION_PAGE_INTERVIEW : intent.getAction();
        mSelectGenus = TextUtils.isEmpty(intent.getStringExtra(IN_SELECT_GENUS)) ? "" : intent.getStringExtra(IN_SELECT_GENUS);
        mTitle = TextUtils.isEmpty(intent.getStringExtra(IN_TITLE)) ? "" : intent.getStringExtra(IN_TITLE);
        // The action ACTION_PAGE_VIDEO gives "vision"; no action, or any other action, gives
        // "dialogue".
        mPageType = ACTION_PAGE_VIDEO.equals(pageAction) ? BANNER_TYPE_VISION : BANNER_TYPE_DIALOGUE;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        // Intent values must be read first, because initView uses pageAction, mTitle and
        // mPageType.
        getLastIntent();
        initView();
    }


    private void initView() {
        BaseToolBar toolbar = (BaseToolBar) findViewById(R.id.toolbar);
        // A non-empty IN_TITLE extra overrides the mode's default title string.
        if (!TextUtils.isEmpty(mTitle)) {
            toolbar.setTitle(mTitle);
        } else {
            if (ACTION_PAGE_VIDEO.equals(pageAction)) {
                toolbar.setTitle(R.string.video_title);
            } else {
                toolbar.setTitle(R.string.interview_title);
            }
        }
        toolbar.setOnBackListener(this);

        mRefreshLayout = (SimpleRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(this);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);

        mTabLayout = (TryPagerIndicator) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mBannerLayout = (BannerWrapLayout) findViewById(R.id.bannerLayout);
        mBannerLayout.setNeedAddDot(true);
        mBannerLayout.setCallBack(this);
        // The height is the screen width divided by 2.8846154, the same ratio given to the
        // adapter. A 1080-pixel-wide screen gives about 374.4, cast to 374.
        mBannerLayout.getLayoutParams().height = (int) (Screen.getWidth(this) / 2.8846154F);
        mBannerAdapter = new BannerAdapter();
        mBannerAdapter.setImgRatio(2.8846154F);
        // Starts with zero banner pages until loadDataSuccess supplies the real count.
        mBannerLayout.setAdapter(mBannerAdapter, 0);

        mBannerViewModel = new InterviewBannerViewModel(mHandler);
        articleTabViewModel = new ArticleTabViewModel(mHandler);
        // The banner is read from cache first, then the tab load and the auto refresh start, and
        // the refresh limit is attached last.
        initBanner();
        initTabTitles();
        mRefreshLayout.autoRefresh();
        initRefreshLimit();
    }

    private void initRefreshLimit() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // AppBarLayout reports an offset of 0 when fully expanded and negative values as
                // it collapses, so pull-to-refresh is allowed only while the header is fully
                // shown.
                canDoRefresh = i >= 0;
            }
        });
        mRefreshLayout.setOnRefreshOutsideLimit(new SimpleRefreshLayout.OnRefreshOutsideLimit() {
            @Override
            public boolean canDoRefresh() {
                return canDoRefresh;
            }
        });
    }

    private void initBanner() {
        // Reads from cache here; onRefresh repeats the call with FROM_HTTP.
        mBannerViewModel.fetch(mPageType, 0, BaseCommonViewModel.FROM_CACHE);
    }

    private void initTabTitles() {
        if (ACTION_PAGE_VIDEO.equals(pageAction)) {
            // The video mode reads tabs under "dynamic"; every other action reads them under
            // "interview".
            articleTabViewModel.readTabsFromConfig("dynamic");
        } else {
            articleTabViewModel.readTabsFromConfig("interview");
        }
    }

    @Override
    public void refreshComplete() {
        // Guards the case where mRefreshLayout has not yet been assigned by initView.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.refreshComplete();
    }

    @Override
    public void forcePullRefresh() {
        // Same guard as refreshComplete, before forcing a pull refresh.
        if (mRefreshLayout == null) {
            return;
        }
        mRefreshLayout.autoRefresh();
    }


    @Override
    public void onBackClick() {
        onKeyBack();
    }

    @Override
    public void onBannerClick(int position) {
        if (mBannerAdapter == null) {
            return;
        }
        // Opens whatever screen AppUiRouter resolves from the clicked banner's URL.
        AppUiRouter.toStartActivity(this, mBannerAdapter.getItem(position).getUrl());
    }

    @Override
    public void onRefresh() {
        //手动刷新当前页面及头部数据
        int pos = mViewPager.getCurrentItem();
        // Until the tabs have loaded there is no fragment to refresh, so the banner HTTP fetch is
        // skipped as well.
        if (mFragments.isEmpty()) {
            return;
        }
        InterviewFragment fragment = (InterviewFragment) mFragments.get(pos);
        fragment.onRefresh();
        // The banner is refetched only after the current fragment has been told to refresh.
        mBannerViewModel.fetch(mPageType, 0, BaseCommonViewModel.FROM_HTTP);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the key means back always leaves through onKeyBack and its exit animation.
            onKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onKeyBack() {
        finish();
        // Called after finish, so it sets the exit transition.
        overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
    }

}

/*
 * Shows a video channel: tabs parsed under the "dynamic" key become ViewPager pages of
 * VideoListFragment, under a pull-to-refresh header and a banner loaded for "vision". readIntent
 * takes the preselected genus and the page title from the intent, and the title is applied only
 * once the tabs have loaded. TabLoader's callback builds the pages, while BannerRequest's result
 * comes back through VideoListHandler to showTopBanner, so the two loads finish independently.
 * Refresh start and completion reach RefreshHelper as InterviewEvent posts while the activity is
 * between onStart and onStop.
 */
package cn.garmevio.photo.ui.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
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
import cn.garmevio.photo.utils.ScreenUtils;
import cn.garmevio.photo.data.event.InterviewEvent;
import cn.garmevio.photo.data.model.article.ArticleTab;
import cn.garmevio.photo.data.model.article.list.TopBannerItem;
import cn.garmevio.photo.data.model.discover.PageBannerSet;
import cn.garmevio.photo.data.parse.AllGenusParse;
import cn.garmevio.photo.ui.base.BaseFragmentActivity;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.discover.fragment.VideoListFragment;
import cn.garmevio.photo.ui.discover.helper.RefreshHelper;
import cn.garmevio.photo.ui.discover.request.BannerRequest;
import cn.garmevio.photo.ui.link.LinkRouter;
import cn.garmevio.photo.view.banner.BannerAdapter;
import cn.garmevio.photo.view.banner.BannerWrapLayout;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频频道
 */
public class VideoListActivity extends BaseFragmentActivity
        implements View.OnClickListener, TabLoadListener, RefreshHelper.RefreshListener,
        BannerWrapLayout.OnBannerClickListener {

    private TryPagerIndicator tabIndicator;

    private ViewPager viewPager;

    private TabLayoutAdapter pagerAdapter;

    /**
     * Created in onCreate and filled in tab order by setupViewPager, so its index matches the
     * pager's current item used in initStatistics.
     */
    private List<Fragment> fragments;

    private ImageView backButton;

    /**
     * Hidden in onCreate but still wired to openPostGuide through onClick, so making it visible is
     * enough for it to work.
     */
    private TextView rightButton;

    private TextView titleText;

    private PtrFrameLayout refreshLayout;

    private AppBarLayout appBarLayout;

    private BannerWrapLayout bannerLayout;

    private BannerAdapter bannerAdapter;

    private RefreshHelper refreshHelper;

    private TabLoader loadingDialog;

    /**
     * 页面标题名称。
     */
    private String pageTitle;

    /**
     * 进入页面时选中的分类ID。
     */
    private String selectedGenus;

    /**
     * Parsed tabs in display order; loadTabs appends to this list and does not replace it.
     */
    private List<ArticleTab> tabs = new ArrayList<>();

    private static final int TOP_BANNER = 100;

    /**
     * Kept in the same order as the url list passed to the banner adapter, so a click position
     * indexes into it directly.
     */
    private List<TopBannerItem> bannerItems = new LinkedList<>();

    /**
     * Holds the activity only through a weak reference, so a banner result arriving after the
     * activity is gone is dropped.
     */
    private VideoListHandler handler = new VideoListHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        readIntent();
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleText = (TextView) findViewById(R.id.title_tv);
        rightButton = (TextView) findViewById(R.id.right_btn);
        rightButton.setText("投稿");
        // GONE means the button takes no space in the title bar.
        rightButton.setVisibility(View.GONE);
        rightButton.setOnClickListener(this);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.ptrFrameLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        refreshHelper = new RefreshHelper(refreshLayout, appBarLayout);
        refreshHelper.setRefreshListener(this);
        tabIndicator = (TryPagerIndicator) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        bannerLayout = (BannerWrapLayout) findViewById(R.id.bannerLayout);
        bannerLayout.setNeedAddDot(true);
        bannerLayout.setCallBack(this);
        // Height is screen width over the same 2.8846154 given to the adapter; a 720-pixel-wide
        // screen gives (int)(720 / 2.8846154) = 249 pixels.
        bannerLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(this) / 2.8846154F);
        bannerAdapter = new BannerAdapter(this);
        bannerAdapter.setRatio(2.8846154F);
        // Zero pages until showTopBanner supplies the real count.
        bannerLayout.setAdapter(bannerAdapter, 0);
        fragments = new ArrayList<>();
        loadingDialog = new TabLoader.Builder(this).setType(1).setListener(this).build();
        loadingDialog.load();
        // Requests banners for "vision" while the tab load runs; either may finish first.
        new BannerRequest(handler).load("vision");
    }

    @Override
    protected void onResume() {
        setPageName("video_channel");
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so each start registers this activity once and events
        // arrive only while started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerLayout.release();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
                break;
            case R.id.right_btn:
                openPostGuide();
                break;
        }
    }

    @Override
    public void initStatistics() {
        int currentItem = viewPager.getCurrentItem();
        // The bounds check covers the empty list before tabs have loaded; the cast holds because
        // setupViewPager only adds VideoListFragment instances.
        if (currentItem >= 0 && currentItem <= fragments.size() - 1) {
            VideoListFragment fragment = (VideoListFragment) fragments.get(currentItem);
            fragment.refresh();
        }
    }

    @Override
    public void onBannerClick(int position) {
        // Out-of-range positions are ignored: with two banners, position 2 returns without opening
        // a link.
        if (position < 0 || bannerItems.size() <= position) {
            return;
        }
        String url = bannerItems.get(position).getUrl();
        LinkRouter.open(this, url);
    }

    private void openPostGuide() {
        // Opened through LinkRouter, the same path banner clicks use.
        String url = "http://m.photos.example/jiqiao/detail.php?topic_id=25941";
        LinkRouter.open(this, url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.pop_right_in, R.anim.pop_right_out);
            // Returning true stops the default back handling from also running; other keys go to
            // super.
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
        // Tabs come from the "dynamic" section of the loader response, unlike the banner request,
        // which uses "vision".
        List<ArticleTab> tabs = AllGenusParse.parseBaseArticleTab("dynamic", data);
        this.tabs.addAll(tabs);
    }

    /**
     * 读取输入参数.
     */
    private void readIntent() {
        // Any exception while reading the extras sets both values to "". Without an exception,
        // missing extras stay null, which setupViewPager tolerates through TextUtils.isEmpty.
        try {
            Intent intent = getIntent();
            selectedGenus = intent.getStringExtra("in_select_genus");
            pageTitle = intent.getStringExtra("in_title");
        } catch (Exception e) {
            e.printStackTrace();
            pageTitle = "";
            selectedGenus = "";
        }
    }

    /**
     * Setup view pager.
     */
    private void setupViewPager() {
        // Stays 0 when no genus was passed or none matches; typeIds [p, q, r] with selectedGenus r
        // give 2.
        int currentIndex = 0;
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.isEmpty(selectedGenus)) {
                break;
            }
            if (selectedGenus.equals(tabs.get(i).getTypeId())) {
                currentIndex = i;
                break;
            }
        }
        for (int i = 0; i < tabs.size(); i++) {
            fragments.add(VideoListFragment.newInstance(tabs.get(i).getTypeId(), i, currentIndex));
        }
        List<String> tabTitles = new LinkedList<>();
        for (ArticleTab tab : tabs) {
            tabTitles.add(tab.getName());
        }
        pagerAdapter = new TabLayoutAdapter(getSupportFragmentManager(), tabTitles, fragments);
        backButton.setOnClickListener(this);
        // pageTitle is used as read from the intent extra.
        titleText.setText(pageTitle);
        viewPager.setAdapter(pagerAdapter);
        // All pages stay loaded rather than only those next to the current one.
        viewPager.setOffscreenPageLimit(tabs.size());
        tabIndicator.setViewPager(viewPager);
        // Applied after the indicator is attached so both show the preselected tab.
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * EventBus delivers every InterviewEvent to both subscriber methods; each acts only on its own
     * flag.
     */
    @Subscribe
    public void refreshComplete(InterviewEvent event) {
        if (event.isComplete()) {
            refreshHelper.refreshComplete();
        }
    }

    @Subscribe
    public void pullToRefresh(InterviewEvent event) {
        if (event.isRefresh()) {
            refreshHelper.startRefresh();
        }
    }

    /**
     * VideoList handler.
     */
    private static class VideoListHandler extends Handler {
        /**
         * activity的弱引用
         */
        private WeakReference<VideoListActivity> videoListActivityReference;

        /**
         * 创建消息处理器
         *
         * @param activity activity
         */
        public VideoListHandler(VideoListActivity activity) {
            videoListActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected; the message is then ignored.
            VideoListActivity videoListActivity = videoListActivityReference.get();
            if (null != videoListActivity) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case TOP_BANNER:
                        // Only TOP_BANNER messages are handled, and msg.obj must be a
                        // PageBannerSet for the cast to succeed.
                        videoListActivity.showTopBanner((PageBannerSet) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * Show top banner.
     *
     * @param bannerSet the banner set
     */
    public void showTopBanner(PageBannerSet bannerSet) {
        List<TopBannerItem> banners = bannerSet.getTopBanner();
        // A null or empty banner list keeps whatever is already shown.
        if (banners != null && !banners.isEmpty()) {
            bannerItems.clear();
            bannerItems.addAll(banners);
            List<String> bannerUrls = new LinkedList<>();
            for (TopBannerItem item : bannerItems) {
                bannerUrls.add(item.getImg());
            }
            // The layout is given the new page count before the adapter receives the urls.
            bannerLayout.setAdapter(bannerAdapter, bannerUrls.size());
            bannerAdapter.setImageUrls(bannerUrls);
        }
    }

}

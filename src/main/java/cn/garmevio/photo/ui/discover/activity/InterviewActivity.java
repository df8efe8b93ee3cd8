/*
 * Shows a tabbed article list with a pull-to-refresh header and an image banner above it. onCreate
 * wires the views and starts two independent loads. TabLoader calls back onTabsLoaded, which
 * parses the tabs and builds one InterviewFragment per tab. BannerRequest posts a PageBannerSet
 * through InterviewHandler to showTopBanner. Refresh start and completion arrive as InterviewEvent
 * posts on EventBus only between onStart and onStop, and are passed on to RefreshHelper; banner
 * taps open the tapped item's url through LinkRouter.
 */
package cn.garmevio.photo.ui.discover.activity;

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
import cn.garmevio.photo.ui.discover.fragment.InterviewFragment;
import cn.garmevio.photo.ui.discover.helper.RefreshHelper;
import cn.garmevio.photo.ui.discover.request.BannerRequest;
import cn.garmevio.photo.ui.link.LinkRouter;
import cn.garmevio.photo.view.banner.BannerAdapter;
import cn.garmevio.photo.view.banner.BannerWrapLayout;
import cn.garmevio.photo.view.trypagerindicatoe.TryPagerIndicator;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 对话
 */
public class InterviewActivity extends BaseFragmentActivity
        implements View.OnClickListener, TabLoadListener, RefreshHelper.RefreshListener,
        BannerWrapLayout.OnBannerClickListener {

    private ViewPager viewPager;

    private TryPagerIndicator tabIndicator;

    private TabLayoutAdapter pagerAdapter;

    /**
     * Filled once per tab by setupViewPager, in tab order, so index i here is page i of the pager;
     * initStatistics relies on that to find the visible fragment.
     */
    private List<Fragment> fragments = new LinkedList<>();

    private ImageView backButton;

    private TextView titleText;

    /**
     * 管理下拉刷新的帮助类.
     */
    private RefreshHelper refreshHelper;

    /**
     * 下拉刷新控件
     */
    private PtrFrameLayout refreshLayout;

    private BannerWrapLayout bannerLayout;

    private BannerAdapter bannerAdapter;

    /**
     * App bar layout.
     */
    private AppBarLayout appBarLayout;

    private TabLoader loadingDialog;

    /**
     * Created as a field so it already exists when onCreate hands it to BannerRequest; it holds
     * the activity only weakly, so a banner result arriving after the activity is collected is
     * dropped.
     */
    private InterviewHandler handler = new InterviewHandler(this);

    private static final int TOP_BANNER = 100;

    private List<ArticleTab> tabs = new LinkedList<>();

    /**
     * Banners currently shown, kept in the same order as the image url list given to the adapter,
     * so a click position indexes straight into this list.
     */
    private List<TopBannerItem> bannerItems = new LinkedList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        readIntent();
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleText = (TextView) findViewById(R.id.title_tv);
        refreshLayout = (PtrFrameLayout) findViewById(R.id.activity_interview_refresh);
        appBarLayout = (AppBarLayout) findViewById(R.id.activity_interview_appbar);
        refreshHelper = new RefreshHelper(refreshLayout, appBarLayout);
        refreshHelper.setRefreshListener(this);
        tabIndicator = (TryPagerIndicator) findViewById(R.id.activity_interview_tablayout);
        viewPager = (ViewPager) findViewById(R.id.activity_interview_viewpager);
        bannerLayout = (BannerWrapLayout) findViewById(R.id.activity_interview_banner);
        bannerLayout.setNeedAddDot(true);
        bannerLayout.setCallBack(this);
        // Banner height follows screen width divided by the same 2.8846154 passed to the adapter
        // below, e.g. a 1080-pixel-wide screen gives (int)(1080 / 2.8846154) = 374 pixels.
        bannerLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(this) / 2.8846154F);
        bannerAdapter = new BannerAdapter(this);
        bannerAdapter.setRatio(2.8846154F);
        // Starts the banner with zero pages; showTopBanner sets the adapter again with the real
        // count once data arrives.
        bannerLayout.setAdapter(bannerAdapter, 0);
        loadingDialog = new TabLoader.Builder(this).setType(1).setListener(this).build();
        // The result arrives in onTabsLoaded, which builds the pager; until then the pager has no
        // adapter.
        loadingDialog.load();
        // Runs alongside the tab load and reports through handler, so the banner and the tabs may
        // finish in either order.
        new BannerRequest(handler).load("dialogue");
    }

    @Override
    protected void onResume() {
        // Set before super.onResume() so the name is already in place when the base class's
        // onResume runs.
        setPageName("interview");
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
            // Returning true consumes the key so the default back handling does not also run;
            // other keys go to super.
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
        // Parsed under the "interview" key; results are appended to this.tabs rather than
        // replacing it.
        List<ArticleTab> tabs = AllGenusParse.parseBaseArticleTab("interview", data);
        this.tabs.addAll(tabs);
    }

    private String initialTypeId = "";

    /**
     * Read intent.
     */
    private void readIntent() {
        initialTypeId = getIntent().getStringExtra("in_select_genus");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one, so setupViewPager
        // can call equals on initialTypeId safely.
        if (TextUtils.isEmpty(initialTypeId)) {
            initialTypeId = "";
        }
    }

    /**
     * Setup view pager.
     */
    private void setupViewPager() {
        // Stays 0 when no initial type was passed or no tab matches; e.g. typeIds [a, b, c] with
        // initialTypeId b give 1.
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
            fragments.add(InterviewFragment.newInstance(tabs.get(i).getTypeId(), i, currentIndex));
        }
        List<String> tabTitles = new LinkedList<>();
        for (ArticleTab tab : tabs) {
            tabTitles.add(tab.getName());
        }
        pagerAdapter = new TabLayoutAdapter(getSupportFragmentManager(), tabTitles, fragments);
        // The back listener and the title are only set here, after the tabs have loaded.
        backButton.setOnClickListener(this);
        titleText.setText("对话");
        viewPager.setAdapter(pagerAdapter);
        // Keeps every tab's fragment alive instead of only the neighbours of the visible page.
        viewPager.setOffscreenPageLimit(tabs.size());
        tabIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * EventBus calls both this and refreshComplete for every InterviewEvent; each reacts only to
     * its own flag.
     */
    @Subscribe
    public void pullToRefresh(InterviewEvent event) {
        if (event.isRefresh()) {
            refreshHelper.startRefresh();
        }
    }

    @Subscribe
    public void refreshComplete(InterviewEvent event) {
        if (event.isComplete()) {
            refreshHelper.refreshComplete();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so events are received only while the activity is
        // started and each start registers once.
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
    public void initStatistics() {
        // The bounds check covers the empty list before tabs have loaded; the cast holds because
        // setupViewPager only adds InterviewFragment instances.
        int currentItem = viewPager.getCurrentItem();
        if (currentItem >= 0 && currentItem <= fragments.size() - 1) {
            InterviewFragment fragment = (InterviewFragment) fragments.get(currentItem);
            fragment.refresh();
        }
    }

    /**
     * Interview handler.
     */
    private static class InterviewHandler extends Handler {
        /**
         * activity的弱引用
         */
        private WeakReference<InterviewActivity> interviewActivityReference;

        /**
         * 创建消息处理器
         *
         * @param activity activity
         */
        public InterviewHandler(InterviewActivity activity) {
            interviewActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the activity has been collected, and the message is then
            // ignored.
            InterviewActivity interviewActivity = interviewActivityReference.get();
            if (null != interviewActivity) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case TOP_BANNER:
                        interviewActivity.showTopBanner((PageBannerSet) msg.obj);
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
        // A null or empty banner list leaves the banners already shown untouched.
        List<TopBannerItem> banners = bannerSet.getTopBanner();
        if (banners != null && !banners.isEmpty()) {
            bannerItems.clear();
            bannerItems.addAll(banners);
            List<String> bannerUrls = new LinkedList<>();
            for (TopBannerItem item : bannerItems) {
                bannerUrls.add(item.getImg());
            }
            bannerLayout.setAdapter(bannerAdapter, bannerUrls.size());
            bannerAdapter.setImageUrls(bannerUrls);
        }
    }

    @Override
    public void onBannerClick(int position) {
        // Positions outside bannerItems are ignored; with three banners, position 3 or -1 returns
        // without opening anything.
        if (position < 0 || bannerItems.size() <= position) {
            return;
        }
        String url = bannerItems.get(position).getUrl();
        LinkRouter.open(this, url);
    }
}

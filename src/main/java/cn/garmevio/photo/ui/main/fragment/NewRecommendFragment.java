/*
 * Shows a banner above a strip of category tabs, each tab a SortFragment page in a ViewPager, plus
 * two drop-down lists that pick the feed type. One list sits in the header, and the other fades in
 * beside the tabs once the header has scrolled away. initEventAndData starts three view models,
 * and their results come back as messages on StaticHandler in any order: a config bean that
 * decides whether the "私塾精品" tab is shown, the category list that builds the tabs, and template
 * data that fills the banner, first from cache and then over HTTP. Picking a type relabels both
 * switches, adds or removes that tab at index 1, scrolls every page to the top and refreshes. A
 * refresh is handed to SortFragment through a NotifyListRefresh event and ends when a
 * NotifyRefreshFinish event comes back; isFinishRefresh and isChangeTypeToRefresh carry that state
 * between the steps.
 */
package cn.garmevio.photo.ui.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.data.model.category.RankCategoryInfo;
import cn.garmevio.photo.data.model.login.setting.CommonConfigBean;
import cn.garmevio.photo.data.model.template.TemplateWrap;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.base.BaseLazyEventFragment;
import cn.garmevio.photo.ui.category.viewmodel.RankSortViewModel;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.login.viewmodel.CommonConfigViewModel;
import cn.garmevio.photo.ui.main.control.AnimationHelper;
import cn.garmevio.photo.ui.main.event.NotifyListRefresh;
import cn.garmevio.photo.ui.main.event.NotifyRefreshFinish;
import cn.garmevio.photo.ui.template.style1.BannerView;
import cn.garmevio.photo.ui.template.viewmodel.ContainerViewModel;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.banner.BannerWrapLayout;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 推荐
 */
public class NewRecommendFragment extends BaseLazyEventFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener, OnRefreshListener, BannerWrapLayout.CallBack {
    private static final String TAG = "NewRecommendFragment";


    /**
     * Exactly one of these values is held in mNowType. It is passed as the "type" argument to each
     * SortFragment and in NotifyListRefresh, and clickListItem maps each one to a switch label and
     * an analytics event name.
     */
    public static final String TYPE_FIRST_RECOMMEND = "homepage";
    public static final String TYPE_EDITOR_RECOMMEND = "editor";
    public static final String TYPE_MODERATOR_RECOMMEND = "moderator";
    public static final String TYPE_REGION_RECOMMEND = "region";
    public static final String TYPE_NEWEST = "newest";
    public static final String TYPE_TUTOR = "tutor";

    /**
     * The unsuffixed list and checkbox pair belongs to the header. The pair ending in 1 is the
     * copy shown beside the tabs when the header is collapsed.
     */
    private LinearLayout mLltListContainer;
    private CheckBox mCbListSwitch;
    private LinearLayout mLltListContainer1;
    private CheckBox mCbListSwitch1;
    private RelativeLayout mRltTabContainer;
    private BannerView mBannerView;
    private SlidingTabLayout mTabLayout;
    private ViewPager mVpContainer;
    private TabLayoutAdapter mTabLayoutAdapter;
    private AppBarLayout appBarLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * This is the default page id; dealTestMode replaces it before the container fetch, choosing
     * 55 or 56.
     */
    private int mPageId = 55;
    private CommonConfigViewModel mCommonConfigViewModel;

    /**
     * Set by clickListItem, passed to SortFragment in onRefresh's event, and cleared in
     * notifyRefreshFinish. It lets the list tell a refresh caused by a type change from a plain
     * pull.
     */
    private boolean isChangeTypeToRefresh;

    /**
     * False from onRefresh until NotifyRefreshFinish arrives. While it is false, clickListItem
     * posts the refresh event directly instead of calling autoRefresh.
     */
    private boolean isFinishRefresh = true; //仅仅用于下拉刷新


    /**
     * mList, mTitles and mFragments are kept index-aligned: entry i of each describes tab i, so
     * every insert or removal must touch all three at the same index.
     */
    private ArrayList<RankCategoryInfo> mList;
    private String[] mTitles;
    private List<Fragment> mFragments;
    private ContainerViewModel containerViewModel;
    /**
     * Holds the banner template from the latest data. onBannerClick reads it to map a banner
     * position to a target URL.
     */
    private TmpInfo mTmpInfo;
    private String mNowType = TYPE_FIRST_RECOMMEND;
    /**
     * The right edge of mCbListSwitch1, recorded on each clickListItem call and used as the start
     * x of the next tab slide.
     */
    private int mLastSwitchRight;
    /**
     * Defaults to false, so the tutor tab is included if the tabs are built before the config
     * arrives.
     */
    private boolean mTutorTabHidden;
    /**
     * Receives the results of all three view models. It is created with the fragment, so it exists
     * before initEventAndData hands it out.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * A nonzero flag hides the tab. The tabs are only changed here if they are already built and
     * the type is the homepage one; otherwise initTabData or clickListItem reads mTutorTabHidden
     * later. For example, a flag of 1 arriving while on the homepage removes the tab at index 1.
     */
    private void getHangOutStatus(Message msg) {
        CommonConfigBean config = (CommonConfigBean) msg.obj;
        mTutorTabHidden = config.getAppHomepageTutorRecommendHidden() != 0;
        if (config.getAppHomepageTutorRecommendHidden() == 0) {
            if (TYPE_FIRST_RECOMMEND.equals(mNowType) && mList != null && mFragments != null) {
                addSchoolGreateWorkTab(mNowType);
            }
        } else {
            if (TYPE_FIRST_RECOMMEND.equals(mNowType) && mList != null && mFragments != null) {
                removeSchoolGreateWorkTab(mNowType);
            }
        }
    }

    /**
     * Called when the cache load fails. autoRefresh leads to onRefresh, which fetches from HTTP.
     */
    private void refreshData() {
        mRefreshLayout.autoRefresh();
    }

    /**
     * Shows the cached banner at once, then refreshes so the network copy replaces it.
     */
    private void loadDataCache(Message msg) {
        initData(msg);
        mRefreshLayout.autoRefresh();
    }

    /**
     * Network results only redraw the banner and start no further refresh, so cache and HTTP loads
     * do not loop.
     */
    private void loadDataSuccess(Message msg) {
        initData(msg);
    }

    private void initData(Message msg) {
        TemplateWrap templateWrap = (TemplateWrap) msg.obj;
        List<TmpInfo> list = templateWrap.getList();
        // If several templates have style 12, the last one wins. If none has it, mTmpInfo keeps
        // its earlier value.
        for (int i = 0; i < list.size(); i++) {
            //轮播图对应的模板样式
            if (12 == list.get(i).getStyle()) {
                mTmpInfo = list.get(i);
            }
        }
        if (mTmpInfo == null) {
            return;
        }
        // One URL per exhibit item, in the same order, so a banner position equals an exhibit
        // index in onBannerClick.
        List<String> imgUrlList = new LinkedList<>();
        List<ExhibitItem> exhibitItems = mTmpInfo.getExhibit();
        for (ExhibitItem exhibitItem : exhibitItems) {
            imgUrlList.add(exhibitItem.getImg());
        }
        mBannerView.setImgUrlList(imgUrlList);

    }


    private void initTabData(ArrayList<RankCategoryInfo> list) {
        // mFragments is reset even when the list is empty. In that case no tabs are built and
        // mList keeps its previous value.
        mFragments = new ArrayList<>();
        if (list == null || list.size() <= 0) {
            return;
        }
        mList = list;
        // "全部" goes in at index 0 with an empty category, and the tutor tab at index 1 with
        // category "-1". For example, 3 categories from the server give 5 tabs, or 4 if the tutor
        // tab is hidden.
        RankCategoryInfo categoryInfo = new RankCategoryInfo();
        categoryInfo.setCategoryName("全部");
        categoryInfo.setCategory("");
        list.add(0, categoryInfo);//手动add一个全部

        if (!mTutorTabHidden) {
            RankCategoryInfo catetoryInfo = new RankCategoryInfo();
            catetoryInfo.setCategoryName("私塾精品");
            catetoryInfo.setCategory("-1");
            list.add(1, catetoryInfo);//手动add一个私塾精品
        }

        mTitles = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i).getCategory();
            SortFragment fragment = new SortFragment();
            Bundle bundle = new Bundle();
            //传递type 用来区分信息流类型
            bundle.putString("type", mNowType);
            bundle.putString("category", s);
            fragment.setArguments(bundle);
            mFragments.add(fragment);
            mTitles[i] = list.get(i).getCategoryName();
        }
        initViewPage();
    }

    private void initViewPage() {
        if (mList == null) {
            return;
        }
        mVpContainer.removeAllViews();
        mTabLayoutAdapter = new TabLayoutAdapter(getChildFragmentManager(), mList, mFragments);
        mVpContainer.setAdapter(mTabLayoutAdapter);
        mTabLayout.setViewPager(mVpContainer, mTitles);
        // A limit equal to the tab count keeps every page alive. This is why clickListItem can
        // scroll all fragments to the top.
        mVpContainer.setOffscreenPageLimit(mList.size());
        mVpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //友盟统计
                mNowCategory = mList.get(position).getCategory();
                String s = "";
                if (position == 0) {
                    s = "all";
                } else {
                    s = position + "";
                }

                UmengUtils.pocoCategory(getContext(), s);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Starts as "", which matches the "全部" tab's category, because onPageSelected does not fire
     * for the first page.
     */
    private String mNowCategory = "";

    @Override
    protected void initView(View view) {
        mBannerView = view.findViewById(R.id.bv_banner);
        // Keeps the banner at a 12:5 ratio, so a 1080 px wide screen gives a height of 450 px.
        mBannerView.getLayoutParams().height = Screen.getWidth(getContext()) * 5 / 12;
        mBannerView.setBannerClickListener(this);
        mLltListContainer = view.findViewById(R.id.llt_list_container);
        mLltListContainer1 = view.findViewById(R.id.llt_list_container_1);
        mRltTabContainer = view.findViewById(R.id.rlt_tab_container);
        mCbListSwitch = view.findViewById(R.id.cb_list_switch);
        mCbListSwitch1 = view.findViewById(R.id.cb_list_switch_1);
        mCbListSwitch1.setOnCheckedChangeListener(this);
        mCbListSwitch.setOnCheckedChangeListener(this);
        mTabLayout = view.findViewById(R.id.tabLayout);
        mVpContainer = view.findViewById(R.id.vp_container);
        appBarLayout = view.findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset plus the bottom edge of the header switch area, using the open list if it
                // is checked. A value of 0 or less means that area has scrolled off; for example,
                // an offset of -300 with a checkbox bottom of 280 gives -20, so the collapsed
                // switch is shown.
                int bottom = verticalOffset + (mCbListSwitch.isChecked() ? mLltListContainer.getBottom() : mCbListSwitch.getBottom());
                if (bottom <= 0) {
                    // isNeedAnimation makes each slide and fade run once per transition, not on
                    // every offset callback.
                    if (!isNeedAnimation) {
                        AnimationHelper.translateXAnimation(mTabLayout,
                                0, mCbListSwitch1.getRight());
                        AnimationHelper.AlpahAnimation(mCbListSwitch1, true);
                        // The 123 dp right padding leaves room for mCbListSwitch1 beside the tabs.
                        // It goes back to 8 dp when the switch hides.
                        mTabLayout.setPadding(Screen.dip2px(getContext(), 8),
                                0,
                                Screen.dip2px(getContext(), 123), 0);
                    }
                    isNeedAnimation = true;
                } else {//设置隐藏
                    if (isNeedAnimation) {
                        AnimationHelper.translateXAnimation(mTabLayout, mCbListSwitch1.getRight(), 0);
                        AnimationHelper.AlpahAnimation(mCbListSwitch1, false);
                        isNeedAnimation = false;
                        // The collapsed drop-down is closed whenever the header comes back into
                        // view.
                        if (mCbListSwitch1.isChecked()) {
                            mCbListSwitch1.setChecked(false);
                        }
                        mTabLayout.setPadding(Screen.dip2px(getContext(), 8),
                                0,
                                Screen.dip2px(getContext(), 8), 0);
                    }
                }
            }
        });


        mRefreshLayout = view.findViewById(R.id.refresh_container);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        //绑定点击监听
        view.findViewById(R.id.tv_item_first_recommend).setOnClickListener(this);
        view.findViewById(R.id.tv_item_editor_recommend).setOnClickListener(this);
        view.findViewById(R.id.tv_item_moderator_recommend).setOnClickListener(this);
        view.findViewById(R.id.tv_item_region_recommend).setOnClickListener(this);
        view.findViewById(R.id.tv_item_newest).setOnClickListener(this);
        view.findViewById(R.id.tv_item_brand).setOnClickListener(this);

        view.findViewById(R.id.tv_item_first_recommend_1).setOnClickListener(this);
        view.findViewById(R.id.tv_item_editor_recommend_1).setOnClickListener(this);
        view.findViewById(R.id.tv_item_moderator_recommend_1).setOnClickListener(this);
        view.findViewById(R.id.tv_item_region_recommend_1).setOnClickListener(this);
        view.findViewById(R.id.tv_item_newest_1).setOnClickListener(this);
        view.findViewById(R.id.tv_item_brand_1).setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_module_new_recommend;
    }

    @Override
    protected void initEventAndData(View view) {
        // Must run before containerViewModel.fetch so the fetch uses the chosen page id.
        dealTestMode();
        mCommonConfigViewModel = new CommonConfigViewModel(mHandler);
        mCommonConfigViewModel.getCommonConfig();

        RankSortViewModel rankViewModel = new RankSortViewModel(mHandler);
        rankViewModel.fetch(getContext());

        containerViewModel = new ContainerViewModel(mHandler);
        // Cache first: both the cache-success and cache-fail messages lead to autoRefresh, and so
        // to an HTTP fetch.
        containerViewModel.fetch(mPageId, ContainerViewModel.FROM_CACHE);

    }

    /**
     * 处理测试模式
     */
    private void dealTestMode() {
        AppStandModelConfig standModelConfig = new AppStandModelConfig();
        mPageId = standModelConfig.isStandModel() ? 55 : 56;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_list_switch:
                // The header list is faded in and out. The collapsed list below just toggles its
                // visibility with no animation.
                if (isChecked) {
                    mLltListContainer.setVisibility(View.VISIBLE);
                    AnimationHelper.AlpahAnimation(mLltListContainer, true);
                } else {
                    AnimationHelper.AlpahAnimation(mLltListContainer, false);
                    mLltListContainer.setVisibility(View.GONE);
                }
                break;
            case R.id.cb_list_switch_1:
                if (isChecked) {
                    mLltListContainer1.setVisibility(View.VISIBLE);
                } else {
                    mLltListContainer1.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 是否需要执行切换动画
     */
    private boolean isNeedAnimation;

    @Override
    public void onClick(View v) {
        // Items in both lists map to the same types; the only difference is which checkbox gets
        // closed.
        switch (v.getId()) {
            case R.id.tv_item_first_recommend:
                clickListItem(R.id.cb_list_switch, TYPE_FIRST_RECOMMEND);
                break;
            case R.id.tv_item_editor_recommend:
                clickListItem(R.id.cb_list_switch, TYPE_EDITOR_RECOMMEND);
                break;
            case R.id.tv_item_moderator_recommend:
                clickListItem(R.id.cb_list_switch, TYPE_MODERATOR_RECOMMEND);
                break;
            case R.id.tv_item_region_recommend:
                clickListItem(R.id.cb_list_switch, TYPE_REGION_RECOMMEND);
                break;
            case R.id.tv_item_brand:
                clickListItem(R.id.cb_list_switch, TYPE_TUTOR);
                break;
            case R.id.tv_item_newest:
                clickListItem(R.id.cb_list_switch, TYPE_NEWEST);
                break;


            case R.id.tv_item_first_recommend_1:
                clickListItem(R.id.cb_list_switch_1, TYPE_FIRST_RECOMMEND);

                break;
            case R.id.tv_item_editor_recommend_1:
                clickListItem(R.id.cb_list_switch_1, TYPE_EDITOR_RECOMMEND);
                break;
            case R.id.tv_item_moderator_recommend_1:
                clickListItem(R.id.cb_list_switch_1, TYPE_MODERATOR_RECOMMEND);
                break;
            case R.id.tv_item_region_recommend_1:
                clickListItem(R.id.cb_list_switch_1, TYPE_REGION_RECOMMEND);
                break;
            case R.id.tv_item_brand_1:
                clickListItem(R.id.cb_list_switch_1, TYPE_TUTOR);
                break;
            case R.id.tv_item_newest_1:
                clickListItem(R.id.cb_list_switch_1, TYPE_NEWEST);
                break;
        }
    }

    @Override
    public void onBannerClick(int position) {
        if (mTmpInfo == null) {
            return;
        }

        List<ExhibitItem> exhibitItems = mTmpInfo.getExhibit();
        // Positions past the end of the exhibit list, or a null list, are ignored.
        if (exhibitItems != null && exhibitItems.size() > position) {
            ExhibitItem exhibitItem = exhibitItems.get(position);
            String url = exhibitItem.getUrl();
            AppUiRouter.toStartActivity(getActivity(), url);
        }

    }


    /**
     * 按钮没有切换的时候，不进行刷新
     */
    private void clickListItem(int resId, String type) {
        // Closes whichever drop-down was used. For the collapsed one, the tab slide is posted so
        // it runs after this method returns, including the setText calls below, and reads
        // getRight() at that later point.
        if (resId == R.id.cb_list_switch) {
            mCbListSwitch.setChecked(false);
        } else {
            mCbListSwitch1.setChecked(false);

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    AnimationHelper.translateXAnimation(mTabLayout, mLastSwitchRight, mCbListSwitch1.getRight());
                }
            });

        }
        // Recorded before the label changes, so it becomes the start point of the next slide.
        mLastSwitchRight = mCbListSwitch1.getRight();
        // Picking the current type only closes the drop-down; nothing reloads.
        if (mNowType.equals(type)) {
            //如果没有切换的当前item 不进行刷新
            return;
        }
        mNowType = type;
        String event = "";
        if (TYPE_FIRST_RECOMMEND.equals(mNowType)) {
            event = "home";
            mCbListSwitch.setText("首页推荐");
            mCbListSwitch1.setText("首页推荐");
        } else if (TYPE_EDITOR_RECOMMEND.equals(mNowType)) {
            event = "edit";
            mCbListSwitch.setText("编辑推荐");
            mCbListSwitch1.setText("编辑推荐");
        } else if (TYPE_MODERATOR_RECOMMEND.equals(mNowType)) {
            event = "category";
            mCbListSwitch.setText("版主推荐");
            mCbListSwitch1.setText("版主推荐");
        } else if (TYPE_REGION_RECOMMEND.equals(mNowType)) {
            event = "station";
            mCbListSwitch.setText("站长推荐");
            mCbListSwitch1.setText("站长推荐");
        } else if (TYPE_NEWEST.equals(mNowType)) {
            event = "latest";
            mCbListSwitch.setText("最新");
            mCbListSwitch1.setText("最新");
        } else if (TYPE_TUTOR.equals(mNowType)) {
            event = "tutor";
            mCbListSwitch.setText("导师推荐");
            mCbListSwitch1.setText("导师推荐");
        }

        //友盟统计
        UmengUtils.pocoRecommend(getContext(), event);
        // Before the tabs exist, only the labels and the analytics call take effect.
        if (mList == null || mList.size() <= 0) {
            return;
        }

        // The tutor tab exists only for the homepage type; both helpers do nothing if the tab is
        // already in the wanted state.
        if (TYPE_FIRST_RECOMMEND.equals(mNowType)) {
            addSchoolGreateWorkTab(mNowType);
        } else {
            removeSchoolGreateWorkTab(mNowType);
        }
        if (mVpContainer != null && mFragments != null) {
            // Every page is alive because of the offscreen limit, so every page is reset, not just
            // the visible one.
            for (int i = 0; i < mFragments.size(); i++) {
                SortFragment baseAppFragment = (SortFragment) mFragments.get(i);
                baseAppFragment.scrollToTop();
            }
        }
        // Marks this refresh as a type change so SortFragment receives true in the event.
        isChangeTypeToRefresh = true;

        //没有正在下拉刷新时直接触发刷新
        if (isFinishRefresh) {
            mRefreshLayout.autoRefresh();
        } else {
            //强制刷新去做加载
            EventBus.getDefault().post(new NotifyListRefresh(mNowCategory, mNowType, true, "SortFragment"));
        }

    }

    private void addSchoolGreateWorkTab(String type) {

        // Index 1 is the only slot this tab can occupy, since initTabData puts "全部" at 0 and this
        // tab at 1. After initTabData, mList holds at least two entries, so index 1 exists. The
        // name check makes a second add a no-op.
        if (mTutorTabHidden || mList.get(1).getCategoryName().equals("私塾精品")) {
            return;
        }
        RankCategoryInfo catetoryInfo = new RankCategoryInfo();
        catetoryInfo.setCategoryName("私塾精品");
        catetoryInfo.setCategory("-1");
        mList.add(1, catetoryInfo);//手动add一个私塾精品

        // Titles are rebuilt from mList so the tab strip matches the new order.
        mTitles = new String[mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            mTitles[i] = mList.get(i).getCategoryName();
        }

        SortFragment fragment = new SortFragment();
        Bundle bundle = new Bundle();
        //传递type 用来区分信息流类型
        bundle.putString("type", type);
        bundle.putString("category", "-1");
        fragment.setArguments(bundle);
        mFragments.add(1, fragment);

        // The adapter is notified and the strip rebound so both pick up the inserted page and
        // title.
        mTabLayoutAdapter.notifyDataSetChanged();
        mTabLayout.setViewPager(mVpContainer, mTitles);
    }

    private void removeSchoolGreateWorkTab(String type) {

        // Acts only when index 1 is the tutor tab, so repeated calls do nothing. The entry is
        // removed from mList and mFragments at the same index to keep them aligned.
        if (mList.get(1).getCategoryName().equals("私塾精品")) {
            mList.remove(1);
            mTitles = new String[mList.size()];
            mFragments.remove(1);//删除出私塾分类

            for (int i = 0; i < mList.size(); i++) {
                mTitles[i] = mList.get(i).getCategoryName();
            }
            mTabLayoutAdapter.notifyDataSetChanged();
            mTabLayout.setViewPager(mVpContainer, mTitles);
        }
    }

    /**
     * Reloads the config and the HTTP banner data, marks the refresh as running, and asks
     * SortFragment to reload the current category and type. The spinner stops only in
     * notifyRefreshFinish.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        UmengUtils.pocoRefresh(getContext());
        mCommonConfigViewModel = new CommonConfigViewModel(mHandler);
        mCommonConfigViewModel.getCommonConfig();
        containerViewModel.fetch(mPageId, ContainerViewModel.FROM_HTTP);
        isFinishRefresh = false;
        EventBus.getDefault().post(new NotifyListRefresh(mNowCategory, mNowType, isChangeTypeToRefresh
                , "SortFragment"));
    }

    @Subscribe
    public void notifyRefreshFinish(NotifyRefreshFinish refreshFinish) {
        // Only events tagged "SortFragment" end this refresh; both flags are cleared so the next
        // refresh starts fresh.
        if (refreshFinish.getPageTag().equals("SortFragment")) {
            mRefreshLayout.finishRefresh();
            isChangeTypeToRefresh = false;
            isFinishRefresh = true;
        }
    }


    /**
     * status 为 true 时展开顶部并将当前列表滚到顶部，否则收起顶部
     */
    public void scrollToTop(boolean status) {
        CoordinatorLayout.LayoutParams rlp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = rlp.getBehavior();
        // Acts only when the app bar uses AppBarLayout.Behavior. An offset of 0 expands the header
        // fully, and minus its height collapses it fully.
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            if (status) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
                if (mVpContainer != null) {
                    int current = mVpContainer.getCurrentItem();
                    if (mFragments != null) {
                        // Only the page currently shown is scrolled to the top.
                        SortFragment baseAppFragment = (SortFragment) mFragments.get(current);
                        baseAppFragment.scrollToTop();
                    }
                }
            } else {
                appBarLayoutBehavior.setTopAndBottomOffset(-appBarLayout.getHeight());
            }

        }
    }

    /**
     * A static class with a weak reference, so queued messages do not hold the fragment. Messages
     * that arrive after the fragment is collected are dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<NewRecommendFragment> weakReference;

        private StaticHandler(NewRecommendFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewRecommendFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    fragment.loadDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    // A cache success is handled only when the payload is a TemplateWrap.
                    if (msg.obj instanceof TemplateWrap) {
                        fragment.loadDataCache(msg);
                    }
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    fragment.refreshData();
                    break;
                // This message carries the category list that builds the tabs, and 1014 carries
                // the config bean; the casts assume those payloads.
                case 1334:
                    fragment.initTabData((ArrayList<RankCategoryInfo>) msg.obj);
                    break;
                case 1014:
                    fragment.getHangOutStatus(msg);
                    break;
            }
        }
    }
}

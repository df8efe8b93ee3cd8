/*
 * Hosts the top-level home screen: five tabbed child fragments in a ViewPager that is bound to a
 * CommonTabLayout. initView runs from onCreateView and fills the pager, then hooks the
 * AppBarLayout. Each app bar offset change re-posts one shared NotifyRvScroll event on EventBus,
 * saying whether the bar is fully expanded. Selecting a page records mSelectPosition, fires a
 * one-time guide event on the first move away from tab 0, and logs a page name. scrollToTop later
 * uses mSelectPosition to forward to the visible child. Clicks on the search view start the search
 * activity, and onClickDw relays to an externally set listener.
 */
package cn.garmevio.photo.ui.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.discover.fragment.CompetitionFragment;
import cn.garmevio.photo.ui.discover.fragment.FindMoreFragment;
import cn.garmevio.photo.ui.main.event.NotifyGuideScrollBean;
import cn.garmevio.photo.ui.main.event.NotifyRvScroll;
import cn.garmevio.photo.ui.search.activity.DiscoverSearchActivity;
import cn.garmevio.photo.ui.template.DwClickListener;
import cn.garmevio.photo.utils.StatusBarUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.tablayout.CommonTabLayout;
import cn.garmevio.photo.view.tablayout.CustomTabEntity;
import cn.garmevio.photo.view.tablayout.TabEntity;

import com.baidu.mobstat.StatService;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeFragment extends Fragment implements View.OnClickListener, DwClickListener {

    private ViewPager     mVpContainer;
    private CommonTabLayout mTabLayout;
    private List<Fragment> mFragments  = new ArrayList<>();
    /**
     * Tab order is fixed here. The empty first title marks the recommend tab, and both
     * initViewPage and scrollToTop choose fragments by these exact strings. The position switch in
     * onPageSelected must follow the same order.
     */
    private String[]   titles        = {"", "活动", "榜单", "地区", "发现"};
    /**
     * Only two entries: index 0 gives the first tab its icons, and index 1 (-1) is shared by every
     * other tab, which therefore gets no icon.
     */
    private int[] mIconUnselectIds = { R.drawable.icon_poco_app_no_select, -1};
    private int[] mIconSelectIds   = { R.drawable.icon_poco_app_select, -1};
    private ArrayList<CustomTabEntity> mTabEntities   = new ArrayList<>();
    private View          mVSearch;
    private List<String>  mTitles     = new ArrayList<>();
    private FindMoreFragment mFindMoreFragment;
    private StationFragment stationFragment;

    private DwClickListener mListener;
    public void setDwClickListener(DwClickListener listener){
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        SensorTj.tjFragmentPage("page_discover", "发现");
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        // Top padding equal to the status bar height keeps the content below the status bar.
        view.setPadding(0,StatusBarUtil.getStatusBarHeight(getContext()),0,0);
        mVSearch = view.findViewById(R.id.iv_search);
        mVSearch.setOnClickListener(this);
        mTabLayout = (CommonTabLayout) view.findViewById(R.id.tabLayout);
        mVpContainer = (ViewPager) view.findViewById(R.id.viewpager);


        initViewPage();
        initAppBar(view);

    }

    private void initAppBar(View view) {
        AppBarLayout appbar = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and negative while it
                // collapses. So canScroll is true only at full expansion: for example, offset -40
                // gives false.
                canScroll = verticalOffset >= 0;
                // The same NotifyRvScroll instance is mutated and posted on every offset change.
                // It is created at field initialisation, which happens before this listener can
                // run.
                mNotifyRvscroll.setCanScroll(canScroll);
                EventBus.getDefault().post(mNotifyRvscroll);
            }
        });
    }

    boolean canScroll = false;
    private NewRecommendFragment newRecommendFragment;
    private void initViewPage() {
        for (int i = 0; i < titles.length; i++) {
            if (i ==0){
                mTabEntities.add(new TabEntity(titles[i], mIconSelectIds[0], mIconUnselectIds[0]));
            }else {
                mTabEntities.add(new TabEntity(titles[i], mIconSelectIds[1], mIconUnselectIds[1]));
            }

            mTitles.add(titles[i]);

            // Fragments are chosen by matching title text, so changing a title string without
            // changing this chain leaves that tab without a fragment, and the pager then has fewer
            // pages than tabs.
            if ("发现".equals(titles[i])){
                mFindMoreFragment = new FindMoreFragment();
                mFragments.add(mFindMoreFragment);
            }else if (TextUtils.isEmpty(titles[i])){
                newRecommendFragment = new NewRecommendFragment();
                mFragments.add(newRecommendFragment);
            }else if ("榜单".equals(titles[i])) {
                rankFragment = new RankFragment();
                mFragments.add(rankFragment);
            }else if ("活动".equals(titles[i])){
                competitionFragment = new CompetitionFragment();
                mFragments.add(competitionFragment);
            }else if ("地区".equals(titles[i])){
                stationFragment = new StationFragment();
                mFragments.add(stationFragment);
            }

        }

        // A limit equal to the tab count (5) keeps every page alive, so child fragments keep their
        // state when switching tabs.
        mVpContainer.setOffscreenPageLimit(titles.length);
        mVpContainer.setPageTransformer(false,new AlphaTransformer());
        // The child fragment manager ties the pages' lifecycle to this fragment rather than to the
        // activity.
        TabLayoutAdapter adapter = new TabLayoutAdapter(getChildFragmentManager(), mTitles, mFragments);
        mVpContainer.setAdapter(adapter);
        mTabLayout.setViewPager(mVpContainer, mTabEntities);
        mVpContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mSelectPosition = position;
                // Only moving away from the first tab triggers the guide. The preference flag
                // defaults to true, so the event is posted once and never again after the flag is
                // committed as false.
                if (position != 0) {
                    SharedPreferences sp = getActivity().getSharedPreferences("user_first", Context.MODE_PRIVATE);
                    boolean guideScrollTop = sp.getBoolean("guide_scroll_top", true);
                    //获取编辑器
                    if (guideScrollTop) {
                        // Mode 0 is the same as MODE_PRIVATE used above. commit writes
                        // synchronously, so the flag is saved before the event is posted.
                        SharedPreferences.Editor sharedata = getActivity().getSharedPreferences("user_first", 0).edit();
                        sharedata.putBoolean("guide_scroll_top", false);
                        sharedata.commit();
                        EventBus.getDefault().post(new NotifyGuideScrollBean());
                    }
                }
                String page = "";
                // Maps pager positions to analytics names in tab order. A position outside 0–4
                // would log an empty page name.
                switch (position) {
                    case 0:
                        page = "poco";
                        break;
                    case 1:
                        page = "activity";
                        break;
                    case 2:
                        page = "list";
                        break;
                    case 3:
                        page = "area";
                        break;
                    case 4:
                        page = "article";
                        break;
                }
                UmengUtils.clickHometab(getContext(), page);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.iv_search){
            toSearch();
        }
    }

    private NotifyRvScroll mNotifyRvscroll = new NotifyRvScroll();
    private int mSelectPosition = 0;
    /**
     * Fades the incoming page in while the outgoing page stays fully opaque. Pages more than one
     * width away are made invisible.
     */
    private class AlphaTransformer implements ViewPager.PageTransformer{

        private float MINALPHA = 0f;

        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1){
                page.setAlpha(MINALPHA);
            }else if (position<0){
                page.setAlpha(1);
            }else {
                // Alpha falls linearly with position: at 0.25 it is 0 + 1 × 0.75 = 0.75, and at 1
                // it reaches MINALPHA.
                page.setAlpha(MINALPHA + (1-MINALPHA)*(1-position));
            }
        }
    }
    RankFragment rankFragment;
    CompetitionFragment competitionFragment;
    /**
     * Logs the search click to both analytics services, then opens the search screen with a
     * left-push transition.
     */
    private void toSearch() {
        StatService.onEvent(getActivity(), "event/home_search", "首页-搜索");
        UmengUtils.clickHometab(getContext(), "search");
        startActivity(new Intent(getActivity(), DiscoverSearchActivity.class));
        getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * Dispatches on the title at mSelectPosition. The "发现" tab has no branch, so calling this
     * while that tab is selected does nothing.
     */
    public void scrollToTop() {
        if ("活动".equals(titles[mSelectPosition])){
            if (competitionFragment != null) {
                competitionFragment.scrollToTop();
            }
        }else if ("榜单".equals(titles[mSelectPosition])) {
            if (rankFragment != null) {
                rankFragment.scrollToTop();
            }
        }else if ("地区".equals(titles[mSelectPosition])){
            if (stationFragment != null) {
                stationFragment.scrollToTop(true);
            }
        }else if (("").equals(titles[mSelectPosition])){
            if (newRecommendFragment != null){
                newRecommendFragment.scrollToTop(true);
            }
        }
    }

    @Override
    public void onClickDw(String type) {
        if (mListener != null){
            mListener.onClickDw(type);
        }
    }
}

/*
 * Shows one site: a header and member strip filled from the site info request, and two tab pages
 * of works, hot first and then newest. Data flows from loadStation to stationLoaded, which records
 * mSiteId, fills the header, then calls loadMasters and onRefresh; switching or joining a site
 * runs loadStation again. onRefresh posts one NotifyListRefresh per list type over EventBus, and
 * the spinner stops when a NotifyRefreshFinish tagged with StationWorksFragment.TAG comes back.
 * mSiteId is shared state read by the member click, loadMasters and every refresh, so
 * stationLoaded has to set it before those run.
 */
package cn.garmevio.photo.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.ui.discover.adapter.TabLayoutAdapter;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.StationMemberActivity;
import cn.garmevio.photo.ui.main.bean.PocositeMasterList;
import cn.garmevio.photo.ui.main.event.NotifyListRefresh;
import cn.garmevio.photo.ui.main.event.NotifyRefreshFinish;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.view.main.StationHeadView;
import cn.garmevio.photo.view.main.StationMemberView;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页"地区"：站点头部（名称、背景、加入站点）、站长列表与成员入口，下面是站点的热门与最新作品；
 * 下拉刷新重新读取作品，作品列表读完时发出 NotifyRefreshFinish 结束刷新
 */
public class StationFragment extends Fragment implements StationHeadView.OnStationListener, OnRefreshListener {

    /**
     * TITLES and TYPES are parallel arrays: index i gives the tab title and the list type of the
     * same page, so both must keep the same length and order.
     */
    private static final String[] TITLES = {"热门", "最新"};
    private static final String[] TYPES = {StationWorksFragment.TYPE_HOT, StationWorksFragment.TYPE_NEWEST};

    private StationHeadView mHeadView;
    private StationMemberView mMemberView;
    private ViewPager mViewPager;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Filled only in onCreateView and in tab order, so mFragments.get(i) is the page shown at
     * ViewPager position i.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    /**
     * 当前显示的站点，-1 为未取得
     */
    private int mSiteId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy and matches the unregister there; without that
        // unregister the default bus would keep a reference to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station, container, false);
        mRefreshLayout = view.findViewById(R.id.refresh_container);
        // Only pull-to-refresh is used on this screen, so load-more is switched off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mHeadView = view.findViewById(R.id.station_head);
        mHeadView.setOnStationListener(this);
        mMemberView = view.findViewById(R.id.station_member);
        mMemberView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member strip does nothing until a site info response has set a real id.
                if (mSiteId == -1) {
                    return;
                }
                Intent intent = new Intent(getActivity(), StationMemberActivity.class);
                intent.putExtra("site_id", mSiteId);
                startActivity(intent);
            }
        });
        mViewPager = view.findViewById(R.id.vp_station_works);
        SlidingTabLayout tabLayout = view.findViewById(R.id.tl_station_works);
        List<String> titles = new ArrayList<>();
        // Cleared first because onCreateView runs again whenever the view is recreated; without
        // this, old pages would stay in front of the new ones.
        mFragments.clear();
        for (int i = 0; i < TITLES.length; i++) {
            titles.add(TITLES[i]);
            StationWorksFragment fragment = new StationWorksFragment();
            Bundle args = new Bundle();
            args.putString(StationWorksFragment.TYPE, TYPES[i]);
            fragment.setArguments(args);
            mFragments.add(fragment);
        }
        mViewPager.setAdapter(new TabLayoutAdapter(getChildFragmentManager(), titles, mFragments));
        // With two pages and a limit of two, both pages stay created while they are off screen.
        mViewPager.setOffscreenPageLimit(TITLES.length);
        tabLayout.setViewPager(mViewPager, TITLES);
        // Passing 0 lets the server choose the site, as described on loadStation.
        loadStation(0);
        return view;
    }

    /**
     * 读取站点信息；siteId 为 0 时由服务器按用户已加入或所在的地区决定
     */
    private void loadStation(int siteId) {
        Map<String, Object> params = new HashMap<>();
        // Only positive ids are sent. For example, loadStation(0) sends at most user_id, while
        // loadStation(12) also sends site_id=12.
        if (siteId > 0) {
            params.put("site_id", siteId);
        }
        if (LoginManager.sharedManager().isLogin()) {
            params.put("user_id", LoginManager.sharedManager().loginUid());
        }
        VolleyManager.httpGet(ApiURL.POCOSITE_GET_POCOSITE_INFO, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                stationLoaded(response);
            }
        }, mErrorListener, params);
    }

    private void stationLoaded(String response) {
        // The reply can arrive after the fragment is detached, when touching views would fail, so
        // it is dropped.
        if (!isAdded()) {
            return;
        }
        JSONObject data;
        try {
            JSONObject root = new JSONObject(response);
            // A non-success code shows the server message and leaves the current site as it is;
            // unparsable text or a missing data object is dropped without notice.
            if (root.optInt("code") != NetWarnMsg.SUCCESS) {
                ServerMsgToast.show(root.optString("message"));
                return;
            }
            data = root.getJSONObject("data");
        } catch (Exception e) {
            return;
        }
        // A reply without site_id gives -1, which keeps the member click disabled.
        mSiteId = data.optInt("site_id", -1);
        mHeadView.setDatas(data.optString("site_name"), data.optString("cover_img"));
        mHeadView.setSiteInfo(data.optInt("user_site_id", -1), data.optString("user_site_name"));
        mHeadView.setToJoinSiteInfo(mSiteId, data.optString("site_name"), data.optString("site_domain"));
        mHeadView.isJoinStation();
        mMemberView.setMemberCount(data.optInt("member_count"));
        // Both follow-up loads read mSiteId, so they run only after it has been set above.
        loadMasters();
        // The argument is never read by onRefresh, so null is accepted; this makes the works tabs
        // load the site that is now shown.
        onRefresh(null);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Posts one event per list type, each with the current site id and
        // StationWorksFragment.TAG so that the finish event can be matched.
        for (int i = 0; i < TYPES.length; i++) {
            EventBus.getDefault().post(new NotifyListRefresh(TYPES[i], mSiteId, StationWorksFragment.TAG));
        }
    }

    @Subscribe
    public void notifyRefreshFinish(NotifyRefreshFinish refreshFinish) {
        // Finish events from other pages are ignored; the first one tagged with
        // StationWorksFragment.TAG stops the spinner, whichever tab sent it.
        if (StationWorksFragment.TAG.equals(refreshFinish.getPageTag())) {
            mRefreshLayout.finishRefresh();
        }
    }

    private void loadMasters() {
        Map<String, Object> params = new HashMap<>();
        params.put("site_id", mSiteId);
        VolleyManager.httpGet(ApiURL.POCOSITE_GET_POCOSITE_MASTER_LIST, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isAdded()) {
                    return;
                }
                try {
                    // Gson throws runtime exceptions on malformed JSON; they are caught and
                    // logged, and the master list stays as it was.
                    PocositeMasterList list = new Gson().fromJson(response, PocositeMasterList.class);
                    if (list != null && list.getData() != null && list.getData().getList() != null) {
                        mMemberView.setMasterList(list.getData().getList());
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, mErrorListener, params);
    }

    /**
     * Shared by every request in this fragment; field initializers run at construction, so it is
     * set before onCreateView starts any request.
     */
    private final Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shows the toast only while attached, for the same reason as in stationLoaded.
            if (isAdded()) {
                ServerMsgToast.show(NetWarnMsg.NET_ERRO);
            }
        }
    };

    @Override
    public void onSwitchStation() {
        // Reloads and lets the server choose the site, as on first display.
        loadStation(0);
    }

    @Override
    public void onAddStation(final int siteId, String siteName) {
        // Sends the login uid and access token together with the chosen site id.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        params.put("site_id", siteId);
        VolleyManager.httpPost(ApiURL.POCOSITE_JOIN_POCOSITE, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject root = new JSONObject(response);
                    if (root.optInt("code") != NetWarnMsg.SUCCESS) {
                        ServerMsgToast.show(root.optString("message"));
                        return;
                    }
                } catch (Exception e) {
                    return;
                }
                // On success the joined site is loaded by its id, which refreshes the header,
                // masters and works.
                loadStation(siteId);
            }
        }, mErrorListener, params);
    }

    /**
     * 当前作品列表回到顶部
     */
    public void scrollToTop(boolean isExpand) {
        // There is nothing to scroll before onCreateView has run or when no pages exist.
        if (mViewPager == null || mFragments.isEmpty()) {
            return;
        }
        ((StationWorksFragment) mFragments.get(mViewPager.getCurrentItem())).scrollToTop();
    }
}

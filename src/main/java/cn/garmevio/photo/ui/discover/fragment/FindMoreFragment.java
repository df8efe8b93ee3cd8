/*
 * Shows a two-column grid of exhibit items for one page id, showing cached content first and then
 * refreshing it from the network. initEventAndData picks the page id, builds a ContainerViewModel
 * around a Handler and asks it for the cached copy. Replies come back as Handler messages, and
 * StaticHandler routes them to the fragment. A cache hit fills the grid and then starts a
 * pull-to-refresh, whose onRefresh asks for the HTTP copy; a cache miss starts that refresh
 * directly. A network success or failure ends the refresh spinner.
 */
package cn.garmevio.photo.ui.discover.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.config.sp.AppStandModelConfig;
import cn.garmevio.photo.data.model.template.TemplateWrap;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.base.BaseLazyFragment;
import cn.garmevio.photo.ui.discover.adapter.RvFindMoreAdapter;
import cn.garmevio.photo.ui.template.viewmodel.ContainerViewModel;
import cn.garmevio.photo.view.recyclerview.SmartRecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

public class FindMoreFragment extends BaseLazyFragment implements OnRefreshListener {
    private ContainerViewModel containerViewModel;
    private SmartRefreshLayout mSrlRefresh;
    private SmartRecyclerView mRvContainer;
    private RvFindMoreAdapter mRvAdapter;
    private TmpInfo mTmpInfo;


    /**
     * Holds the fragment only weakly, so a queued message does not keep a destroyed fragment
     * alive; messages that arrive after it is collected are dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<FindMoreFragment> weakReference;

        private StaticHandler(FindMoreFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            FindMoreFragment fragment = weakReference.get();
            if (fragment == null) {
                return;
            }

            // Message codes other than these four are ignored.
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    fragment.loadDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    fragment.loadDataFail();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    fragment.loadDataCache(msg);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    fragment.refreshData();
                    break;
            }
        }
    }

    //默认为发现更多的页面Id
    private int mPageId = 55;

    /**
     * Built when the fragment is constructed, so it exists before initEventAndData hands it to the
     * view model.
     */
    private StaticHandler mHandler = new StaticHandler(this);


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_module_find_more;
    }

    @Override
    protected void initView(View view) {
        mSrlRefresh = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
        // fetch is never given an offset, so load-more is switched off and only pull-to-refresh is
        // used.
        mSrlRefresh.setEnableLoadMore(false);
        mSrlRefresh.setOnRefreshListener(this);

        mRvContainer = (SmartRecyclerView) view.findViewById(R.id.srv_container);

        mRvContainer.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvAdapter = new RvFindMoreAdapter(getContext());
        mRvContainer.setAdapter(mRvAdapter);
    }

    @Override
    protected void initEventAndData(View view) {
        dealTestMode();
        containerViewModel = new ContainerViewModel(mHandler);
        // Cache first. The handler answers either cache outcome by starting a network refresh,
        // after showing the cached data when there is some.
        containerViewModel.fetch(mPageId, ContainerViewModel.FROM_CACHE);
    }

    /**
     * Overrides the default page id before any fetch: 55 when AppStandModelConfig reports the
     * standard model, 56 otherwise. It must run before the view model is asked for data.
     */
    private void dealTestMode() {
        AppStandModelConfig standModelConfig = new AppStandModelConfig();
        mPageId = standModelConfig.isStandModel() ? 55 : 56;
    }

    private void loadDataFail() {
        mSrlRefresh.finishRefresh();
    }

    /**
     * Shows the cached items at once, then triggers the refresh so the network copy follows.
     */
    private void loadDataCache(Message msg) {
        initData(msg);
        refreshData();
    }

    private void loadDataSuccess(Message msg) {
        initData(msg);
        mSrlRefresh.finishRefresh();
    }

    /**
     * Takes the first template whose style equals 2; for example, styles [1, 2, 2] select index 1.
     * If none matches, mTmpInfo keeps the template chosen by an earlier load and the adapter gets
     * its exhibits again; if there never was one, the adapter is left alone. The empty-view state
     * is updated either way. msg.obj must be a TemplateWrap with a non-null list.
     */
    private void initData(Message msg) {
        TemplateWrap templateWrap = (TemplateWrap) msg.obj;
        List<TmpInfo> list = templateWrap.getList();
        for (int i = 0; i < list.size(); i++) {
            if (2 == list.get(i).getStyle()) {
                mTmpInfo = list.get(i);
                break;
            }
        }

        if (mTmpInfo != null) {
            List<ExhibitItem> data = mTmpInfo.getExhibit();
            mRvAdapter.setDatas(data);
        }
        mRvContainer.setEmptyViewOrNot();
    }

    private void refreshData() {
        // Starts the layout's refresh, which reaches onRefresh through the listener set in
        // initView.
        mSrlRefresh.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        containerViewModel.fetch(mPageId, ContainerViewModel.FROM_HTTP);
    }

    /**
     * Does nothing if called before initView has found the list.
     */
    public void smoothScrollToTop() {
        if (mRvContainer != null) {
            mRvContainer.smoothScrollToTop();
        }
    }
}

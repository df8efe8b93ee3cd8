/*
 * Shows a ranking screen as a pull-to-refresh list, where one adapter receives both the current
 * user's rank info and the rank list from two view models that report back through a shared
 * Handler. initView must run before initEventAndData, because the handler callbacks use
 * mRefreshLayout and mRvRankParentAdapter, which initView creates. The first load reads both view
 * models from cache. A failed cache read starts autoRefresh, which reaches onRefresh and fetches
 * over HTTP. A login event re-fetches only the user's own rank.
 */
package cn.garmevio.photo.ui.main.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.base.BaseLazyEventFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.adapter.RvRankParentAdapter;
import cn.garmevio.photo.ui.main.bean.UserRankInfo;
import cn.garmevio.photo.ui.main.event.NotifyLoginSuccess;
import cn.garmevio.photo.ui.main.viewmodel.RankUserInfoViewModel;
import cn.garmevio.photo.ui.main.viewmodel.UserRankListViewModel;
import cn.garmevio.photo.utils.ToastUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RankFragment extends BaseLazyEventFragment implements OnRefreshListener {

    private RecyclerView mRvContainer;
    private SmartRefreshLayout mRefreshLayout;
    private RvRankParentAdapter mRvRankParentAdapter;
    /**
     * Holds the fragment only through a weak reference, so a queued message does not keep a
     * destroyed fragment alive, and messages that arrive after the fragment is collected are
     * dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<RankFragment> weakReference;

        public StaticHandler(RankFragment rankFragment) {
            weakReference = new WeakReference<>(rankFragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            RankFragment rankFragment = weakReference.get();
            if (rankFragment == null) {
                return;
            }
            // A network result ends the refresh animation whether it succeeds or fails. A cached
            // result only fills the adapter. A failed cache read starts an automatic refresh, so
            // the data then comes from the network.
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    rankFragment.loadDatasSuccess(msg);
                    rankFragment.mRefreshLayout.finishRefresh();
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    ToastUtil.getInstance().showShort("网络连接失败");
                    rankFragment.mRefreshLayout.finishRefresh();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    rankFragment.loadDatasSuccess(msg);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    rankFragment.mRefreshLayout.autoRefresh();
                    break;
            }
        }
    }

    /**
     * Both view models share the handler and its message codes, so the payload type picks the
     * target. A UserRankInfo goes to the user slot and anything else is treated as the rank list.
     * A null obj is not an instance of UserRankInfo, so it is passed to setUserRankList as a null
     * list.
     */
    private void loadDatasSuccess(Message msg) {
        if (msg.obj instanceof UserRankInfo) {
            UserRankInfo userRanInfo = (UserRankInfo) msg.obj;
            mRvRankParentAdapter.setUserRanInfo(userRanInfo);
        } else {
            List userRankInfos = (List) msg.obj;
            mRvRankParentAdapter.setUserRankList(userRankInfos);
        }
    }

    /**
     * Built during field initialization, so it already exists when initEventAndData hands it to
     * both view models.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private UserRankListViewModel mUserRankListViewModel;
    private RankUserInfoViewModel mRankUserInfoViewModel;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_module_rank;
    }

    @Override
    protected void initView(View view) {
        mRefreshLayout = view.findViewById(R.id.srl_refresh);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        mRvContainer = view.findViewById(R.id.rv_container);
        mRvContainer.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRankParentAdapter = new RvRankParentAdapter(getContext());
        mRvContainer.setAdapter(mRvRankParentAdapter);

    }

    @Override
    protected void initEventAndData(View view) {
        mRankUserInfoViewModel = new RankUserInfoViewModel(mHandler);
        mUserRankListViewModel = new UserRankListViewModel(mHandler);
        // The user's own rank is requested only when logged in. The rank list is always fetched.
        // The first load passes FROM_CACHE and later refreshes pass FROM_HTTP.
        if (LoginManager.sharedManager().isLogin()) {
            mRankUserInfoViewModel.fetch(BaseCommonViewModel.FROM_CACHE);
        }
        mUserRankListViewModel.fetch(BaseCommonViewModel.FROM_CACHE);
    }

    /**
     * The refresh layout calls this on a pull or after autoRefresh. The handler's request-success
     * and request-fail branches both call finishRefresh, which ends the animation started here.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (LoginManager.sharedManager().isLogin()) {
            mRankUserInfoViewModel.fetch(BaseCommonViewModel.FROM_HTTP);
        }
        mUserRankListViewModel.fetch(BaseCommonViewModel.FROM_HTTP);
    }

    /**
     * After login, only the user's own rank is fetched again from the network. The null check
     * skips the call when the event arrives before initEventAndData has built the view model.
     */
    @Subscribe
    public void notifyLoginSuccess(NotifyLoginSuccess notifyLoginSuccess) {
        if (mRankUserInfoViewModel != null) {
            mRankUserInfoViewModel.fetch(BaseCommonViewModel.FROM_HTTP);
        }
    }

    /**
     * Relies on initView having run, since mRvContainer is null before that.
     */
    public void scrollToTop() {
        mRvContainer.smoothScrollToPosition(0);
    }
}

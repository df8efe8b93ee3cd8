/*
 * Shows the works of one issue and lets the user page on to further issues. The issue id, year and
 * number come from the Intent, and HomepageRecommentViewModel.getFirstRecommendList fetches one
 * issue by id. Replies come back through StaticHandler as 8000 (cached), 8001 (no cache), 8002
 * (live) or 8003 (failure). Each reply may name a next issue, whose id is kept in mNextIssueId. A
 * load-more requests that id and appends it, while a refresh re-requests the opening issue and
 * replaces the list.
 */
package cn.garmevio.photo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.main.adapter.RvIssueWorkListAdapter;
import cn.garmevio.photo.ui.main.bean.HomePageRecommentList;
import cn.garmevio.photo.ui.main.bean.IssueInfo;
import cn.garmevio.photo.ui.main.viewmodel.HomepageRecommentViewModel;
import cn.garmevio.photo.view.recyclerview.SmartRecyclerView;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 描述：期刊作品列表
 */
public class IssueWorksListActivity extends BaseActivity implements BaseToolBar.OnBackListener, OnRefreshLoadMoreListener {
    public static final String ISSUE_ID = "issue_id";
    public static final String YEAR = "year";
    public static final String ISSUE_NUM = "issue_num";
    private HomepageRecommentViewModel mHomepageRecommentViewModel;
    private SmartRefreshLayout mRefreshLayout;
    private SmartRecyclerView mRvContainer;

    private RvIssueWorkListAdapter mAdapter;
    private String mYear;
    private String mIssueNum;
    /**
     * Taken from the ISSUE_ID extra, and 0 when that extra is absent.
     */
    private int mIssueId;
    /**
     * Set by onRefresh and onLoadMore, and chooses replace or append for a live reply.
     */
    private boolean isRefresh;

    /**
     * Issue requested by the next load-more. It changes only when a reply names a next issue, so
     * it is 0 until then and otherwise keeps its last value.
     */
    private int mNextIssueId;
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * The class is static and holds only a weak reference, so queued messages do not keep a closed
     * activity alive, and those arriving after it is freed are ignored.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<IssueWorksListActivity> reference;

        public StaticHandler(IssueWorksListActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            IssueWorksListActivity activity = reference.get();
            if (activity == null) return;
            super.handleMessage(msg);
            switch (msg.what) {
                case 8000:
                    activity.loadHomePageListSuccess(true, msg);
                    break;
                case 8001:
                    activity.loadHomePageListCacheFail();
                    break;
                case 8002:
                    activity.loadHomePageListSuccess(false, msg);
                    break;
                case 8003:
                    activity.loadHomePageListFail();
                    break;
            }
        }
    }

    private void loadHomePageListFail() {
        // Both indicators stop because a failure can follow either a refresh or a load-more.
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        mRvContainer.setEmptyViewOrNot();
    }

    private void loadHomePageListCacheFail() {
        mRefreshLayout.autoRefresh();
    }

    private void loadHomePageListSuccess(boolean isCache, Message msg) {
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        HomePageRecommentList datas = (HomePageRecommentList) msg.obj;
        IssueInfo nextIssueInfo = datas.getNextIssueInfo();
        // Example: a reply whose next issue id is "57" sets mNextIssueId to 57, so the following
        // load-more fetches issue 57. Text that is not numeric would make Integer.valueOf throw.
        if (null != nextIssueInfo && !TextUtils.isEmpty(nextIssueInfo.getIssue_id())) {
            mNextIssueId = Integer.valueOf(nextIssueInfo.getIssue_id());
        }
        // Cached data is appended only when it has works, then autoRefresh fetches live data,
        // which replaces it because onRefresh sets isRefresh.
        if (isCache && null != datas.getWorksInfos() && datas.getWorksInfos().size() > 0) {
            mAdapter.addDatas(datas);
        }
        if (isCache) {
            mRefreshLayout.autoRefresh();
        } else {
            // A live reply with no works leaves the list as it is.
            if (datas.getWorksInfos() == null || datas.getWorksInfos().size() == 0) {
                // 没有数据
            } else {
                if (isRefresh) {
                    mAdapter.setDatas(datas);
                } else {
                    mAdapter.addDatas(datas);
                }

            }
        }
        // Runs for every reply so the empty view matches the list as it now stands.
        mRvContainer.setEmptyViewOrNot();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_works_list);
        getLastIntent();
        initView();
        initViewModel();
    }

    private void initViewModel() {
        mHomepageRecommentViewModel = new HomepageRecommentViewModel(mHandler);
        // The initial load requests mIssueId with progressType 2, and user-triggered loads pass 3.
        loadData(false, 2);
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        mYear = intent.getStringExtra(YEAR);
        mIssueNum = intent.getStringExtra(ISSUE_NUM);
        mIssueId = intent.getIntExtra(ISSUE_ID, 0);
    }

    private void initView() {
        BaseToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setOnBackListener(this);
        // The first title comes from the extras, and the scroll listener below then follows the
        // issue of the top visible row.
        toolBar.setTitle(mYear + "年" + mIssueNum + "期");
        mRefreshLayout = findViewById(R.id.srl_refresh);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRvContainer = findViewById(R.id.srv_container);
        mRvContainer.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RvIssueWorkListAdapter(this);
        mRvContainer.setAdapter(mAdapter);
        mRvContainer.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull  RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (firstPosition < 0) {
                    return;
                }
                // Every adapter item is cast to HomePageRecommentList, so each position must hold
                // one such entry with its IssueInfo.
                List datas = mAdapter.getDatas();
                IssueInfo issueInfo = ((HomePageRecommentList) datas.get(firstPosition)).getIssueInfo();
                toolBar.setTitle(issueInfo.getYear() + "年" + issueInfo.getIssue_num() + "期");
            }
        });
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onLoadMore(@NonNull  RefreshLayout refreshLayout) {
        isRefresh = false;
        // Passing true makes loadData request mNextIssueId.
        loadData(true, 3);

    }

    @Override
    public void onRefresh(@NonNull  RefreshLayout refreshLayout) {
        isRefresh = true;
        // Passing false makes loadData request the opening issue mIssueId again.
        loadData(false, 3);
    }

    private void loadData(boolean isLoadMore, int progressType) {
        int issueId = isLoadMore ? mNextIssueId : mIssueId;
        mHomepageRecommentViewModel.getFirstRecommendList(issueId, progressType);
    }
}

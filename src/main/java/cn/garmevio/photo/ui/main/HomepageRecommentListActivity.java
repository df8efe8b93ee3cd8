/*
 * Shows a paged list of recommended issues for one year. onCreate reads an optional year, defaults
 * it to the current year, and asks HpRecommentIssueListViewModel for the first page. Replies come
 * back to StaticHandler as what codes 8004 (network page), 8006 (cached page), 8005 and 8007
 * (failures). A cached page or a cache miss triggers autoRefresh, so a live first page follows.
 * Pull-to-refresh, load-more and a year picked in RecommentListYearPupop all go through loadData,
 * which pages with mStart in steps of LENGTH.
 */
package cn.garmevio.photo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.main.adapter.RvHomepageRecommenAdapter;
import cn.garmevio.photo.ui.main.bean.RecommendIssueList;
import cn.garmevio.photo.ui.main.viewmodel.HpRecommentIssueListViewModel;
import cn.garmevio.photo.view.popup.RecommentListYearPupop;
import cn.garmevio.photo.view.recyclerview.SmartRecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：推荐期刊列表 页
 */
public class HomepageRecommentListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {
    public static final String YEAR = "year";
    private ImageView mIvBack;
    private TextView mTvYears;
    private RecommentListYearPupop mRecommentListYearPupop;
    private SmartRecyclerView mRvContainer;
    private RvHomepageRecommenAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private HpRecommentIssueListViewModel mHpRecommentIssueListVM;
    private String mYear;
    /**
     * Set by onRefresh and onLoadMore before each request, and read on a network success to decide
     * whether the page replaces or extends the list.
     */
    private boolean isRefresh;
    /**
     * Offset of the next page to request, which grows by LENGTH after each network success.
     */
    private int mStart;
    private final int LENGTH = 20;
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * The class is static, so it holds no hidden reference to the activity. The weak reference
     * lets the activity be freed while messages are still queued, and those late messages are
     * dropped by the null check.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<HomepageRecommentListActivity> reference;

        public StaticHandler(HomepageRecommentListActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HomepageRecommentListActivity activity = reference.get();
            if (activity == null) return;
            super.handleMessage(msg);
            switch (msg.what) {
                case 8004:
                    activity.loadRecommentIssueSuccess(msg, false);
                    break;
                case 8005:
                    activity.loadRecommentIssueListFail(msg);
                    break;
                case 8006:
                    activity.loadRecommentIssueSuccess(msg, true);
                    break;
                case 8007:
                    activity.loadRecommentIssueListCacheFail(msg);
                    break;
            }
        }
    }

    private void loadRecommentIssueSuccess(Message msg, boolean isCache) {
        RecommendIssueList recommendIssueList = (RecommendIssueList) msg.obj;
        List<RecommendIssueList.ListBean> datas = recommendIssueList.getList();
        List<String> year_list = recommendIssueList.getYear_list();
        // Every success, cached or live, refreshes the years offered by the popup.
        mRecommentListYearPupop.setData(year_list);
        boolean has_more = recommendIssueList.isHas_more();
        // A cached page is shown at once, then autoRefresh starts a pull-to-refresh, which calls
        // onRefresh to fetch the live first page.
        if (isCache) {
            mAdapter.setDatas(datas);
            mRefreshLayout.autoRefresh();
        } else {
            if (isRefresh) {
                // A refresh always restarts paging, so the page just shown sits at offset 0.
                mStart = 0;
                mAdapter.setDatas(datas);
                mRefreshLayout.finishRefresh();
            } else {
                mAdapter.addDatas(datas);
                if (has_more) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            // Example: a refresh leaves mStart at 0 + 20 = 20, and the next load-more asks for
            // start 20 and leaves 40. The first live page of the initial load, with isRefresh
            // still false, takes the append branch and also leaves 20.
            mStart += LENGTH;
            mRvContainer.setEmptyViewOrNot();
        }
    }

    private void loadRecommentIssueListFail(Message msg) {
        // Both indicators are stopped because the failed request may have been a refresh or a
        // load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        mRvContainer.setEmptyViewOrNot();
    }

    private void loadRecommentIssueListCacheFail(Message msg) {
        // With no cache to show, fall back to a live fetch through the refresh path.
        mRefreshLayout.autoRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_recomment_list);
        getLastIntent();
        initView();
        initViewModel();
    }

    private void getLastIntent() {
        Intent intent = getIntent();
        mYear = intent.getStringExtra(YEAR);
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mTvYears = findViewById(R.id.tv_years);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // A missing or empty extra falls back to the current calendar year, for example "2024"
        // when none is passed.
        mYear = TextUtils.isEmpty(mYear) ? "" + year : mYear;
        mTvYears.setText(mYear + "年");
        mTvYears.setOnClickListener(this);

        initRv();
        // The popup reports clicks to this activity, and its year items reach onClick as
        // R.id.tv_year with the year text in their tag.
        mRecommentListYearPupop = new RecommentListYearPupop(this);
        mRecommentListYearPupop.setOnClickListener(this);
    }

    private void initRv() {
        mRefreshLayout = findViewById(R.id.srl_refresh);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRvContainer = findViewById(R.id.srv_container);
        mRvContainer.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RvHomepageRecommenAdapter(this);
        mRvContainer.setAdapter(mAdapter);
        mRvContainer.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // findFirstVisibleItemPosition gives a negative value when no row is visible, so
                // the title only follows the top row's year when a row exists.
                int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                List<RecommendIssueList.ListBean> list = mAdapter.getList();
                if (list != null && firstPosition >= 0) {
                    String year = list.get(firstPosition).getYear();
                    mTvYears.setText(year + "年");
                }
            }
        });
    }

    private void initViewModel() {
        mHpRecommentIssueListVM = new HpRecommentIssueListViewModel(mHandler);
        // The first load continues from mStart, which is still 0, and passes progressType 2, while
        // later refreshes and load-mores pass 3.
        loadData(false, 2);
    }

    private void loadData(boolean isRefresh, int progressType) {
        // A refresh always asks for offset 0, and other loads continue from mStart.
        int start = isRefresh ? 0 : mStart;
        // mYear must be numeric text here, or Integer.valueOf throws NumberFormatException, and an
        // empty value is sent as 0.
        int year = TextUtils.isEmpty(mYear) ? 0 : Integer.valueOf(mYear);
        mHpRecommentIssueListVM.getRecommendList(year, start, LENGTH, progressType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_years:
                mRecommentListYearPupop.showPopupWindow(mTvYears);
                break;
            case R.id.tv_year:
                // Picking a year replaces mYear and reloads from the first page, because
                // autoRefresh leads to onRefresh.
                mYear = (String) v.getTag();
                mTvYears.setText(mYear + "年");
                mRefreshLayout.autoRefresh();
                mRecommentListYearPupop.dismiss();
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull  RefreshLayout refreshLayout) {
        isRefresh = false;
        loadData(false, 3);
    }

    @Override
    public void onRefresh(@NonNull  RefreshLayout refreshLayout) {
        isRefresh = true;
        loadData(true, 3);
    }
}

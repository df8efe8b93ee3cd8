/*
 * Shows a paged list of school issues in a pull-to-refresh RecyclerView. Pull-down and load-more
 * both go through loadData, which asks the view model for LENGTH items from an offset. The view
 * model answers by posting a Message to StaticHandler, which routes it to loadSuccess or loadFail
 * on the activity. Those methods read the shared isRefresh flag to decide whether to replace or
 * append rows and which refresh animation to end. The view model must exist before the first load,
 * so initDataAndEvent creates it before calling autoRefresh.
 */
package cn.garmevio.photo.ui.school.activity;

import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.databinding.ActivitySchoolIssueBinding;
import cn.garmevio.photo.ui.base.DatabindingActivity;
import cn.garmevio.photo.ui.school.adapter.RvSchoolIssueAdapter;
import cn.garmevio.photo.ui.school.viewmodel.SchoolRecommendViewModel;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.lang.ref.WeakReference;

public class SchoolIssueActivity extends DatabindingActivity<ActivitySchoolIssueBinding> implements OnRefreshLoadMoreListener {

    private SchoolRecommendViewModel mSchoolRecommendViewModel;
    private RvSchoolIssueAdapter mAdapter;
    /**
     * Created during field initialisation, so it already exists when initDataAndEvent passes it to
     * the view model that posts replies to it.
     */
    private StaticHandler mHandler = new StaticHandler(this);


    /**
     * Offset of the next load-more page, raised by LENGTH after each successful reply: 0 becomes
     * 20 after the first refresh, then 40 after one load-more.
     */
    private int mStart;
    private final int LENGTH = 20;
    /**
     * Set by the latest loadData call and read when a reply arrives, so each reply is handled as
     * if it answers the most recent request.
     */
    private boolean isRefresh;

    @Override
    protected int initLayout() {
        return R.layout.activity_school_issue;
    }

    @Override
    protected void initView() {
        mBinding.toolbar.setTitle("私塾");
        mBinding.toolbar.setOnBackListener(new BaseToolBar.OnBackListener() {
            @Override
            public void onBackClick() {
                SchoolIssueActivity.this.finish();
            }
        });
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(SchoolIssueActivity.this);
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mBinding.srvContainer.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RvSchoolIssueAdapter(this);
        mBinding.srvContainer.setAdapter(mAdapter);
    }

    @Override
    protected void initDataAndEvent() {
        mSchoolRecommendViewModel = new SchoolRecommendViewModel(mHandler);
        // Fires onRefresh through the listener registered in initView, which makes the first
        // request with start 0.
        mBinding.refreshLayout.autoRefresh();
    }

    private void loadData(boolean refresh) {
        isRefresh = refresh;
        int start = refresh ? 0 : mStart;
        mSchoolRecommendViewModel.getSchoolIssueList(start, LENGTH);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(true);
    }

    private void loadSuccess(Message msg) {
        BaseDataListData dataListData = (BaseDataListData)msg.obj;
        // A null page leaves mStart and the adapter rows as they were and only updates the empty
        // view.
        if (dataListData == null) {
            mBinding.srvContainer.setEmptyViewOrNot();
            return;
        }
        boolean hasMore = dataListData.isHasMore();
        if (isRefresh) {
            // Reset before the increment below, so a successful refresh always leaves mStart at
            // LENGTH, ready for the second page.
            mStart = 0;
            mBinding.refreshLayout.finishRefresh();
            mAdapter.setDatas(dataListData.getList());
        } else {
            mBinding.refreshLayout.finishLoadMore();
            mAdapter.addDatas(dataListData.getList());
        }
        if (!hasMore) {
            mBinding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
        mStart += LENGTH;
        mBinding.srvContainer.setEmptyViewOrNot();
    }

    /**
     * Failure leaves mStart unchanged, so the next load-more asks for the same offset again.
     */
    private void loadFail() {
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
        if (isRefresh) {
            mBinding.refreshLayout.finishRefresh();
        } else {
            mBinding.refreshLayout.finishLoadMore();
        }
        mBinding.srvContainer.setEmptyViewOrNot();
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed activity
     * alive; once the activity is collected, replies are dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<SchoolIssueActivity> reference;

        public StaticHandler(SchoolIssueActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SchoolIssueActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // Dispatch on the reply code. Success passes the page in msg.obj, and failure shows
            // a toast and ends the pending refresh or load-more.
            switch (msg.what) {
                case 10026:
                    activity.loadSuccess(msg);
                    break;
                case 10027:
                    activity.loadFail();
                    break;
            }

        }
    }
}

/*
 * Shows a list of rank categories and returns the one the user picks to the calling activity as a
 * result. RankSortViewModel is given a Handler and reports back through messages, and
 * StaticHandler turns those messages into calls to requestSuccess, requestFail or cacheFail on the
 * main thread. Both the first load and pull-to-refresh go through the view model's fetch. A tapped
 * row sets RESULT_OK with the category's name and id, and the screen then closes with a slide-out
 * animation.
 */
package cn.garmevio.photo.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.category.RankCategoryInfo;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.category.viewmodel.RankSortViewModel;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;
import cn.garmevio.photo.view.refreshlayout.BaseRefreshLayout;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import java.lang.ref.WeakReference;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

public class RankCategoryActivity extends BaseActivity implements BaseRefreshLayout.OnRefreshListener, BaseToolBar.OnBackListener, RankCategoryAdapter.ClickCallback {
    //返回的渠道title
    public static final String OUT_CHANNEL_TITLE = "out_channel_title";
    //返回的渠道id
    public static final String OUT_CHANNEL_ID = "out_channel_id";
    private BaseRecyclerView mRecyclerView;
    private RankCategoryAdapter mAdapter;
    private BaseRefreshLayout mRefreshLayout;
    private View mEmptyView;
    /**
     * Holds the activity only weakly, so messages still queued from the view model do not keep a
     * finished activity alive. It is created with the field, before onCreate, so it is ready when
     * initView hands it to the view model.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private RankSortViewModel viewModel;

    /**
     * Static nested class, so it carries no hidden reference to the activity; a message is dropped
     * when the activity has already been collected.
     */
    private static class StaticHandler extends Handler {

        WeakReference<RankCategoryActivity> weakReference;

        public StaticHandler(RankCategoryActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RankCategoryActivity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                //请求数据成功
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                // Code 1334 is handled exactly like a network or cache success, so its obj must
                // also be a list of RankCategoryInfo or null.
                case 1334:
                    activity.requestSuccess(msg);
                    break;
                //请求数据失败
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    activity.requestFail();
                    break;
                //缓存失败,需要请求网络
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    activity.cacheFail();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When cached data could not be loaded, starting the layout's refresh falls back to asking the
     * network.
     */
    private void cacheFail() {
        //请求网络
        mRefreshLayout.autoRefresh();
    }

    private void requestSuccess(Message msg) {
        // The refresh indicator is stopped first, so it ends even when the result turns out to be
        // empty.
        mRefreshLayout.refreshComplete();
        // Unchecked cast: any List passes here, so a list with other element types would only fail
        // later, when the adapter binds a row.
        List<RankCategoryInfo> items = (List<RankCategoryInfo>) msg.obj;

        // A null or empty list only shows the empty view; the adapter keeps the rows it already
        // had.
        if (items == null || items.isEmpty()) {
            dataIsEmpty(true);

        } else {
            dataIsEmpty(false);
            mAdapter.notifyData(items);
        }

    }

    /**
     * Only stops the refresh and shows a toast; the list and the empty view keep their current
     * state.
     */
    private void requestFail() {
        mRefreshLayout.refreshComplete();
        ToastUtil.getInstance().showShort("请检查网络");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_category);
        initView();
    }

    private void initView() {
        BaseToolBar toolBar = findViewById(R.id.toolbar);
        toolBar.setTitle(R.string.rank_category_title);
        toolBar.setOnBackListener(this);
        mEmptyView = findViewById(R.id.emptyView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEmptyView(mEmptyView);
        mRefreshLayout.setOnRefreshListener(this);
        // The list is loaded in one request, so paging by load-more is turned off.
        mRefreshLayout.setLoadMoreEnabled(false);
        mRecyclerView = mRefreshLayout.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RankCategoryAdapter();
        mAdapter.setClickCallback(this);
        mRecyclerView.setAdapter(mAdapter);
        // The view model posts its results to mHandler, so the adapter must be set up before fetch
        // is called, or requestSuccess would have nothing to fill.
        viewModel = new RankSortViewModel(mHandler);
        viewModel.fetch(this);

        // Posting to the view defers autoRefresh until the layout has been attached, after
        // onCreate has returned.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.autoRefresh();
            }
        });


    }

    private void dataIsEmpty(boolean isEmpty) {
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the refresh layout, which was given this activity as its listener in initView;
     * each refresh runs a new fetch.
     */
    @Override
    public void onRefresh() {
        viewModel.fetch(this);
    }


    @Override
    public void onBackClick() {
        onKeyBack();
    }


    /**
     * Back is consumed here, so it goes through onKeyBack and uses the same exit animation as the
     * toolbar back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * overridePendingTransition follows finish so the close plays pop_bottom_out, with no enter
     * animation for the screen below.
     */
    public void onKeyBack() {
        finish();
        overridePendingTransition(0, R.anim.pop_bottom_out);
    }

    /**
     * Callers read the chosen category from the OUT_CHANNEL_TITLE and OUT_CHANNEL_ID extras;
     * setResult has to come before the finish in onKeyBack for the result to be delivered.
     */
    @Override
    public void onItemClick(RankCategoryInfo info) {
        Intent intent = new Intent();
        intent.putExtra(OUT_CHANNEL_TITLE, info.getCategoryName());
        intent.putExtra(OUT_CHANNEL_ID, info.getCategory());
        setResult(RESULT_OK, intent);
        onKeyBack();
    }
}

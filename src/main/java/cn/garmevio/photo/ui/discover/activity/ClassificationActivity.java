/*
 * Lists photo channels and returns the one the user taps to the calling activity. initViews builds
 * the list and asks GenusPresenter to load. The presenter reports back through GenusHandler
 * messages, which are routed to onGenusLoaded, onLoadFailed or showLoading. Pull-to-refresh calls
 * refreshGenus on the same presenter, so both paths deliver results through the same handler. The
 * adapter is built on the items list itself, so each update changes that list in place and then
 * notifies the adapter.
 */
package cn.garmevio.photo.ui.discover.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.util.ToastManager;
import cn.garmevio.photo.data.model.blog.genus.ActGenusSet;
import cn.garmevio.photo.data.model.blog.genus.ListItem;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.discover.adapter.GenusAdapter;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.ui.discover.presenter.GenusPresenter;
import cn.garmevio.photo.view.refreshlayout.ERecyclerView;
import cn.garmevio.photo.view.refreshlayout.PtrWrapRecyclerView;
import cn.garmevio.photo.view.refreshlayout.RefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

public class ClassificationActivity extends BaseActivity implements View.OnClickListener, RefreshListener {

    private ImageView backButton;
    private TextView titleView;
    /**
     * A static handler created before initViews, so the presenter can post to it from the moment
     * it is constructed.
     */
    private GenusHandler handler;
    private ERecyclerView recyclerView;
    private PtrWrapRecyclerView refreshView;
    /**
     * This list is shared with GenusAdapter. Never reassign it, or the adapter keeps showing the
     * old list.
     */
    private List<ListItem> items = new ArrayList<>();
    private GenusAdapter adapter;
    private LinearLayoutManager layoutManager;
    private View emptyView;

    private GenusPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        handler = new GenusHandler(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.setPageName("discover_channel");
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initViews() {
        emptyView = findViewById(R.id.activity_classification_empty);
        backButton = (ImageView) findViewById(R.id.back_btn);
        titleView = (TextView) findViewById(R.id.title_tv);
        refreshView = (PtrWrapRecyclerView) findViewById(R.id.activity_classification_rv);
        recyclerView = refreshView.getRecyclerView();
        refreshView.setEmptyView(emptyView);
        refreshView.setRefreshListener(this);
        // Hidden until the first result or failure, so the empty view does not show while the
        // first load runs.
        emptyView.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        titleView.setText(R.string.classification_title);

        layoutManager = new LinearLayoutManager(this);
        // Cover height is 35% of the screen width, truncated to an int; for example a width of
        // 1080 gives 378.
        int coverHeight = (int) ((Screen.getWidth(this) * 0.35));
        adapter = new GenusAdapter(items, this, coverHeight);
        adapter.setOnItemClickListener(new ItemClickListener());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The presenter is created after the adapter and listeners are in place, so even an early
        // reply finds the list ready.
        presenter = new GenusPresenter(handler);
        presenter.loadGenus();

    }

    private void updateEmptyView() {
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                // Uses no enter animation and pop_bottom_out for exit, matching both the back key
                // path and the item selection path.
                overridePendingTransition(0, R.anim.pop_bottom_out);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.pop_bottom_out);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onRefresh() {
        presenter.refreshGenus();
    }

    /**
     * Empty body: this list has no paging, so a load-more request does nothing.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Keeps any items already shown; the empty view appears only if nothing was loaded before.
     */
    private void onLoadFailed() {
        refreshView.setRefreshing(false);
        ToastManager.getInstance().show("加载数据失败");
        updateEmptyView();
    }

    private void onGenusLoaded(ActGenusSet actGenusSet) {
        refreshView.setRefreshing(false);
        List<ListItem> list = actGenusSet.getList();
        // Clearing before addAll replaces the contents, so a refresh never duplicates rows.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void showLoading() {
        refreshView.autoRefresh();
    }

    private static class GenusHandler extends Handler {

        /**
         * The weak reference lets the activity be collected while messages are still queued;
         * messages that arrive after that are dropped.
         */
        private WeakReference<ClassificationActivity> activityRef;

        public GenusHandler(ClassificationActivity activity) {
            this.activityRef = new WeakReference<ClassificationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ClassificationActivity instance = activityRef.get();
            if (instance == null) {
                return;
            }
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    // Success messages carry the ActGenusSet in obj.
                    final ActGenusSet actGenusSet = (ActGenusSet) msg.obj;
                    instance.onGenusLoaded(actGenusSet);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    instance.onLoadFailed();
                    break;
                // A failed cache read leads to showLoading, which calls autoRefresh on the refresh
                // wrapper.
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    instance.showLoading();
                    break;
                default:
                    break;
            }
        }
    }

    private class ItemClickListener implements GenusAdapter.OnItemClickListener {

        @Override
        public void onItemClick(int position) {
            // The position comes from the adapter, so getItem must return a ListItem for this cast
            // to hold.
            ListItem item = (ListItem) adapter.getItem(position);
            Intent intent = new Intent();
            // The caller reads the chosen channel's title and category from these two extras when
            // the result is RESULT_OK.
            intent.putExtra("out_channel_title", item.getTitle());
            intent.putExtra("out_channel_id", item.getCategory());
            setResult(Activity.RESULT_OK, intent);
            finish();
            overridePendingTransition(0, R.anim.pop_bottom_out);
        }

    }
}

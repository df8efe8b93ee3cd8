/*
 * Shows one pull-to-refresh list of offline events for a fixed status and a changeable city,
 * loading pages of ten through OfflineViewModel. Requests start in onRefresh and onLoadMore.
 * Results come back as Messages on StaticHandler, which calls requestDataSuccess, requestDataFail
 * or loadCacheFail on the handler's thread. The fragment owns `datas`, which the adapter reads
 * directly, so the one place that changes it calls notifyDataSetChanged afterwards. The empty view
 * is hidden while a refresh runs and is re-evaluated after every success or failure.
 */
package cn.garmevio.photo.ui.yueyue;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.yue.OfflineInfo;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.send.viewmodel.LocationTask;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.DialogUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.PtrOnRefreshListener;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

public class OfflineItemFragment extends BaseFragment implements PtrOnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String ARG_STATUS = "ARG_STATUS";
    private static final String ARG_LOCATION_ID = "ARG_LOCATION_ID";

    private OfflineViewModel mViewHodel;
    private PtrWrapListView listView;
    private OfflineItemRecyclerViewAdapter adapter;
    private View empty;

    private String locationId;//定位城市id
    private String status;//0，已结束     1，进行中

    /**
     * Page size sent as length on every fetch. Load-more asks for the next page, starting at the
     * current row count.
     */
    private final int LENGHT = 10;
    /**
     * Updated from each successful response and passed to onRefreshComplete on both success and
     * failure, so a failure keeps the previous value.
     */
    private boolean hasMore = true;
    private List<OfflineInfo> datas = new ArrayList<>();

    private Dialog mDialog;//定位等待中dialog

    private LocationTask mLocationTask;
    /**
     * Created with the fragment and handed to the view model, so every fetch result reaches this
     * fragment through it.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * Both values are stored as fragment arguments so they survive re-creation; onCreate reads
     * them back.
     */
    public static OfflineItemFragment newInstance(String status, String cityId) {
        OfflineItemFragment fragment = new OfflineItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOCATION_ID, cityId);
        args.putString(ARG_STATUS, status);

        fragment.setArguments(args);
        return fragment;
    }

    public OfflineItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, locationId and status stay null and are sent as null request
        // parameters.
        if (getArguments() != null) {
            locationId = getArguments().getString(ARG_LOCATION_ID);
            status = getArguments().getString(ARG_STATUS);
        }
    }

    /**
     * datas is left untouched on failure, so a failed load-more keeps the rows already shown.
     */
    private void requestDataFail() {
        listView.onRefreshComplete(hasMore);
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
        isEmptyData();
    }

    private void requestDataSuccess(Message msg) {
        // The cast relies on the view model putting a BaseDataListData<OfflineInfo> in obj for
        // both success codes.
        BaseDataListData<OfflineInfo> baseData = (BaseDataListData<OfflineInfo>) msg.obj;
        hasMore = baseData.isHasMore();
        listView.onRefreshComplete(hasMore);
        // getStart is the start of the latest fetch. A value of 0 means a refresh, so old rows are
        // replaced. Load-more appends instead: with 10 rows shown it fetches from start 10, and
        // the new rows land at positions 10 onward.
        if (mViewHodel.getStart() == 0) {
            datas.clear();
        }
        datas.addAll(baseData.getList());
        adapter.notifyDataSetChanged();

        isEmptyData();
    }

    /**
     * autoRefresh runs 100 ms later on the handler, and the resulting onRefresh fetches page 0
     * over HTTP.
     */
    private void loadCacheFail() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.autoRefresh();
            }
        }, 100);

    }


    @Override
    public void onStop() {
        super.onStop();
        // mViewHodel is created in initView, so it is null if no view was ever created. stop
        // cancels pending requests and clears the request cache.
        if (mViewHodel != null) {
            mViewHodel.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages and delayed runnables, so none of them touch the views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_offlineitem_list, container, false);

        initView(view);
        return view;
    }


    private void initView(View view) {

        empty = view.findViewById(R.id.emptyView);
        listView = (PtrWrapListView) view.findViewById(R.id.listview);
        // The adapter shares the same datas instance, so it sees every addition without being
        // handed a new list.
        adapter = new OfflineItemRecyclerViewAdapter(getActivity(), datas);

        mViewHodel = new OfflineViewModel(mHandler);

        listView.setLoadingMoreEnabled(true);
        listView.setRefreshListener(this);
        listView.getListView().setAdapter(adapter);
        listView.getListView().setDividerHeight(1);
        listView.getListView().setOnItemClickListener(this);
        // Starts the first load, which goes through onRefresh and fetches page 0 over HTTP.
        listView.autoRefresh();
    }

    private void isEmptyData() {
        listView.setEmptyView(empty);

        if (datas == null || datas.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Hidden while refreshing; isEmptyData shows it again if the answer leaves the list empty.
        empty.setVisibility(View.GONE);
        mViewHodel.fetch(0, LENGHT, OfflineViewModel.FROM_HTTP, status, locationId);
    }

    @Override
    public void onLoadMore() {
        // start equals the number of rows already held. For example, 20 rows gives start 20 and
        // length 10.
        mViewHodel.fetch(datas.size(), LENGHT, OfflineViewModel.FROM_HTTP, status, locationId);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions outside datas are ignored.
        if (position >= 0 && position < datas.size()) {

            OfflineInfo offlineInfo = datas.get(position);
            AppUiRouter.toStartActivity(getActivity(), offlineInfo.getUrl());
        }
    }

    //获取定位
    private void getLocation() {
        if (mLocationTask == null) {
            mLocationTask = new LocationTask(getContext(), mHandler);
        }

        new Thread(mLocationTask).start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 200);
    }

    private void showDialog() {
        mDialog = DialogUtils.getWaitDialog(getContext(), "正在定位");
        mDialog.show();
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Changes the city used by all later fetches and reloads from the first page. listView must
     * already exist, since it is set in initView.
     */
    public void serviceCitySelete(String cityId) {
        this.locationId = cityId;
        listView.autoRefresh();
    }

    /**
     * The handler is static and holds the fragment only weakly, so queued messages do not keep it
     * alive. If the fragment has been collected, the message is logged and dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<OfflineItemFragment> weakReference;

        public StaticHandler(OfflineItemFragment offlineItemFragment) {
            weakReference = new WeakReference<>(offlineItemFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            OfflineItemFragment offlineItemFragment = weakReference.get();
            if (offlineItemFragment == null) {
                QLog.d("whlog", "null=");
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                // Cache success and HTTP success share one path because both carry the same data
                // type in obj.
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS://缓存加载成功
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS://请求成功
                    offlineItemFragment.requestDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL://缓存加载失败
                    offlineItemFragment.loadCacheFail();
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL://请求失败
                    offlineItemFragment.requestDataFail();
                    break;
            }

        }

    }

}

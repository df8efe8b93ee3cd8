/*
 * Pages through competitions with CompetitionViewModel, starting from the cache. The first fetch
 * asks FROM_CACHE, and either answer, a cached page or none, triggers onRefresh, which asks the
 * network for start 0. Pull-to-refresh and load-more both fetch with FROM_HTTP, load-more from the
 * count already listed. showData clears mDatas when the latest fetch started at 0 and appends
 * otherwise, then shows the empty view when nothing is listed. loadFail keeps the list and the
 * previous hasMore.
 */
package cn.garmevio.photo.ui.discover.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.competition.list.CompInfo;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.discover.activity.CompetitionDetailActivity;
import cn.garmevio.photo.ui.discover.adapter.CompetitionAdapter;
import cn.garmevio.photo.ui.discover.viewmodel.CompetitionViewModel;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.PtrOnRefreshListener;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;

/**
 * The list of online competitions (activity/get_online_activity_list), by end status when one is
 * given ("1" running, "0" ended). The cached first page shows at once, then the network's. A tap
 * opens the competition. Without "is_no_padding" the list keeps a gap at its top.
 */
public class CompetitionFragment extends BaseFragment implements PtrOnRefreshListener {

    private static final String ARG_STATUS = "status";
    private static final String ARG_NO_PADDING = "is_no_padding";
    /**
     * Page size. Load-more starts at mDatas.size(), so after two full pages the next request asks
     * for start 20.
     */
    private static final int LENGTH = 10;

    private PtrWrapListView mListView;
    private View mEmptyView;
    private CompetitionAdapter mAdapter;
    private final List<CompInfo> mDatas = new ArrayList<>();
    private CompetitionViewModel mViewModel;
    /**
     * Empty when no status argument is given; passed as it stands to every fetch.
     */
    private String mStatus = "";
    /**
     * The last page's flag. loadFail reuses it, so a failure reports the same value as the last
     * success.
     */
    private boolean hasMore;
    private final StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private final WeakReference<CompetitionFragment> reference;

        StaticHandler(CompetitionFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CompetitionFragment fragment = reference.get();
            // mListView is set in onCreateView, so messages handled before then are dropped.
            if (fragment == null || fragment.mListView == null) {
                return;
            }
            // 9000/9001: the network's page or none; 102/103: the cached first page or none,
            // after which the network is asked.
            switch (msg.what) {
                case 9000:
                    fragment.showData((BaseDataListData<CompInfo>) msg.obj);
                    break;
                case 9001:
                    fragment.loadFail();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    fragment.showData((BaseDataListData<CompInfo>) msg.obj);
                    // The cached page shows first. The network's page then replaces it, because
                    // that fetch starts at 0 and clears the list.
                    fragment.onRefresh();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    fragment.onRefresh();
                    break;
            }
        }
    }

    public static CompetitionFragment newInstance(String status) {
        CompetitionFragment fragment = new CompetitionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_competition, container, false);
        boolean noPadding = false;
        if (getArguments() != null) {
            mStatus = getArguments().getString(ARG_STATUS, "");
            // newInstance never sets this flag, so fragments made there always get the top gap.
            noPadding = getArguments().getBoolean(ARG_NO_PADDING);
        }
        mEmptyView = view.findViewById(R.id.fragment_competition_empty);
        mListView = view.findViewById(R.id.fragment_competition_listview);
        if (!noPadding) {
            // A 10dp top gap, with clipping to padding turned off so rows still scroll up through
            // it.
            mListView.getListView().setPadding(0, DimenUtils.dip2px(getContext(), 10), 0, 0);
            mListView.getListView().setClipToPadding(false);
        }
        mListView.setLoadingMoreEnabled(true);
        mListView.setRefreshListener(this);
        mAdapter = new CompetitionAdapter(getContext(), mDatas, null);
        mListView.getListView().setAdapter(mAdapter);
        mListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The index comes from the adapter's item id instead of the raw position. It is
                // bounds-checked, so an id outside mDatas (a header, a footer or -1) opens
                // nothing.
                int index = (int) parent.getAdapter().getItemId(position);
                if (index >= 0 && index < mDatas.size()) {
                    openCompetition(mDatas.get(index));
                }
            }
        });
        mViewModel = new CompetitionViewModel(mHandler);
        // Starts from the cache; the handler follows up with the network whether or not a page was
        // cached.
        mViewModel.fetch(0, LENGTH, BaseCommonViewModel.FROM_CACHE, mStatus);
        return view;
    }

    private void openCompetition(CompInfo info) {
        Intent intent = new Intent(getActivity(), CompetitionDetailActivity.class);
        intent.putExtra(CompetitionDetailActivity.IN_ACTIVE_ID, info.getId());
        intent.putExtra(CompetitionDetailActivity.IN_TAG_ID, info.getTagId());
        intent.putExtra(CompetitionDetailActivity.IN_ACTIVE_TITLE, info.getTagName());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Does nothing before the view exists.
     */
    public void scrollToTop() {
        if (mListView != null) {
            mListView.getListView().setSelection(0);
        }
    }

    @Override
    public void onRefresh() {
        mViewModel.fetch(0, LENGTH, BaseCommonViewModel.FROM_HTTP, mStatus);
    }

    @Override
    public void onLoadMore() {
        // For example, with 10 competitions listed this asks for start 10.
        mViewModel.fetch(mDatas.size(), LENGTH, BaseCommonViewModel.FROM_HTTP, mStatus);
    }

    private void showData(BaseDataListData<CompInfo> data) {
        hasMore = data.isHasMore();
        mListView.onRefreshComplete(hasMore);
        // getStart is the start of the latest fetch. 0 means a cached or refreshed first page,
        // which replaces the list.
        if (mViewModel.getStart() == 0) {
            mDatas.clear();
        }
        mDatas.addAll(data.getList());
        mAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadFail() {
        // The list is left unchanged; the refresh indicator stops with the hasMore of the last
        // success.
        mListView.onRefreshComplete(hasMore);
        mEmptyView.setVisibility(mDatas.isEmpty() ? View.VISIBLE : View.GONE);
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }
}

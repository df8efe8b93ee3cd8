/*
 * Drives the label search tab: until a key is searched it shows saved keys of type "0" from the
 * database, and after that it shows paged label results for the key. A search clears old results,
 * saves the key and starts a refresh. SearchLabelViewModel fetches pages of 15 and answers through
 * MyHandler; the success path appends each page without duplicates, and the failure path steps
 * back a failed load-more offset. Tapping a result fetches that label's detail, and the keyword
 * row opens a blog list search.
 */
package cn.garmevio.photo.ui.search.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.db.table.SearchHistoryKey;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.search.label.SearchLabelInfo;
import cn.garmevio.photo.greendao.gen.SearchHistoryKeyDao;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.blog.BlogListActivity;
import cn.garmevio.photo.ui.discover.util.ISearchCallBack;
import cn.garmevio.photo.ui.discover.viewmodel.LinkLabelDetailViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.search.adapter.SearchHistoryAdapter;
import cn.garmevio.photo.ui.search.adapter.SearchLabelAdapter;
import cn.garmevio.photo.ui.search.utils.DbHistoryUtils;
import cn.garmevio.photo.ui.search.viewmodel.SearchLabelViewModel;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.PtrOnRefreshListener;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

public class SearchLabelFragment extends BaseFragment implements View.OnClickListener, PtrOnRefreshListener {
    /**
     * Page size: the count asked for in each fetch, the step of mStart, and the value given to
     * setCriticalValueToVisible.
     */
    private final int                  LENGHT        = 15;
    /**
     * Offset of the last page requested; it is 0 after a refresh, rises by 15 per load-more and
     * drops back when that load-more fails.
     */
    private       int                  mStart        = 0;
    /**
     * Taken from the last successful reply and passed to every onRefreshComplete call.
     */
    private       boolean              hasMore       = false;
    private       PtrWrapListView      mPullRefreshListView;
    private       View                 mEmptyView;
    private       List<SearchLabelInfo> datas         = new ArrayList<SearchLabelInfo>();
    private       SearchLabelAdapter   searchAdapter;
    private       ISearchCallBack      iSearchCallBack;
    /**
     * Empty means no search is active, so refresh and load-more end at once; showHistory(true)
     * resets it so the same key can be searched again.
     */
    private       String               searchKey     = "";
    //历史记录
    private       ListView             listViewHistory;
    private       SearchHistoryAdapter historyAdapter;
    private       List<SearchHistoryKey> mHistorys = new ArrayList<>();
    //搜索结果
    private       RelativeLayout       rlResult;
    private       View                 historyHeadView;
    private       TextView             tvKey;
    private       RelativeLayout       wrapKeyLayout;
    private       Context              mContext;
    private       SearchLabelViewModel searchViewModel;
    /**
     * Created with the fragment, so it runs on the thread that built the fragment; it carries both
     * the view model's replies and the posted database work.
     */
    private       MyHandler mHandler = new MyHandler(this);

    private LinkLabelDetailViewModel linkLabelDetailViewModel;

    private static class MyHandler extends Handler {
        /**
         * A weak reference lets the fragment be collected while messages are still queued; those
         * messages are then dropped.
         */
        private WeakReference<SearchLabelFragment> weakReference;

        private MyHandler(SearchLabelFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchLabelFragment fragmeng = weakReference.get();
            if (fragmeng == null) {
                return;
            }
            super.handleMessage(msg);
            // 100: request succeeded, 101: request failed
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    fragmeng.requestDataFail();
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    fragmeng.requestDataSuccess(msg);
                    break;
            }
        }
    }

    private DbHistoryUtils<SearchHistoryKeyDao, SearchHistoryKey> mDbHistoryUtils;
    private SearchHistoryKeyDao mSearchTagHistoryKeyDao;
    /**
     * True while the pending request is a refresh; it is read on failure to decide whether mStart
     * is stepped back.
     */
    private boolean isRefresh;

    private void requestDataFail() {
        if (!isRefresh) {
            // The page that failed is requested again by the next load-more.
            mStart -= LENGHT;
        }
        mPullRefreshListView.onRefreshComplete(hasMore);
        mPullRefreshListView.setEmptyView(mEmptyView);
        isEmpty();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    private void requestDataSuccess(Message msg) {
        BaseDataListData baseDataListData = (BaseDataListData) msg.obj;
        // msg.obj must be a BaseDataListData. A refresh reply does not clear datas here:
        // searchLabel has already cleared it for a new key, and duplicates are removed for the
        // same key.
        hasMore = baseDataListData.isHasMore();
        mPullRefreshListView.onRefreshComplete(hasMore);
        mPullRefreshListView.setEmptyView(mEmptyView);
        rmRepeadtedElement(baseDataListData.getList());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Reports the page view to analytics each time this tab becomes visible to the user.
            SensorTj.tjFragmentPage("page_search_tag","搜索-标签");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for initView, which runs later in onCreateView and builds the adapters and view
        // model with it.
        mContext = context;
    }

    @Override
    public void onResume() {
        setPageName("search_tags");
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_label, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The cast requires the host activity to implement ISearchCallBack.
        iSearchCallBack = (ISearchCallBack) getActivity();
        initDb();
        // queryDb posts its work, so it runs after initView returns, when historyAdapter and the
        // list views it touches already exist.
        queryDb();
        historyAdapter = new SearchHistoryAdapter(mContext, mHistorys, this);
        listViewHistory = (ListView) view.findViewById(R.id.fragment_search_label_lv_history);
        rlResult = (RelativeLayout) view.findViewById(R.id.fragment_search_label_rl_result);
        mPullRefreshListView = (PtrWrapListView) view.findViewById(R.id.fragment_search_label_refresh);
        searchAdapter = new SearchLabelAdapter(mContext, datas);
        mEmptyView = (View) view.findViewById(R.id.fragment_search_label_empty);
        searchViewModel = new SearchLabelViewModel(mHandler);
        historyHeadView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history_head, null);
        tvKey = (TextView) view.findViewById(R.id.fragment_search_label_work_key);
        wrapKeyLayout = (RelativeLayout) view.findViewById(R.id.fragment_search_label_work);
        wrapKeyLayout.setOnClickListener(this);
        // The header is added before the adapter is set and cannot be selected; the list wraps the
        // adapter, so click positions count the header.
        listViewHistory.addHeaderView(historyHeadView, null, false);
        listViewHistory.setAdapter(historyAdapter);
        listViewHistory.setOnItemClickListener(new HistoryItemOnclick());


        mPullRefreshListView.setCriticalValueToVisible(LENGHT);
        mPullRefreshListView.setLoadingMoreEnabled(true);
        mPullRefreshListView.getListView().setAdapter(searchAdapter);
        mPullRefreshListView.setRefreshListener(this);
        mPullRefreshListView.getListView().setOnItemClickListener(new SearchItemClick());

        linkLabelDetailViewModel = new LinkLabelDetailViewModel(mContext);
    }


    private void initDb() {
        mSearchTagHistoryKeyDao = MyApplication.getInstances().getDaoSession().getSearchHistoryKeyDao();
        mDbHistoryUtils = new DbHistoryUtils<>(mSearchTagHistoryKeyDao);
    }

    private void queryDb() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // "0" is the key type this tab reads and writes, and saveHistory stores keys with
                // the same value. An empty result leaves the list and its visibility unchanged.
                List<SearchHistoryKey> historys = mDbHistoryUtils.queryBy("0");
                if (!historys.isEmpty()) {
                    mHistorys.clear();
                    mHistorys.addAll(historys);
                    historyAdapter.notifyDataSetChanged();
                    showHistory(true);
                }
            }
        });
    }

    private void delectDb(final SearchHistoryKey entry) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted like the other database work, so the deletion runs after removeHistory
                // has already updated the list on screen.
                mDbHistoryUtils.deletBy(entry);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Serves both the keyword row and each history row's delete button, which the history
        // adapter wires to this listener.
        switch (v.getId()) {
            case R.id.fragment_search_label_work:
                toBlogList();
                break;
            case R.id.poco_search_delect_btn:
                removeHistory(v);
                break;
        }
    }

    private void toBlogList() {
        Intent intentWork = new Intent();
        intentWork.setAction("action_search_by_keyword");
        intentWork.putExtra("in_keyword", searchKey);
        intentWork.putExtra("in_need_ctg_btn", false);
        intentWork.putExtra("in_title", searchKey);
        intentWork.putExtra("in_member_id", LoginManager.sharedManager().loginUid());

        // The context saved in onAttach must be an Activity, since it is cast for the slide
        // transition after the start.
        intentWork.setClass(mContext, BlogListActivity.class);
        mContext.startActivity(intentWork);
        ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onRefresh() {
        if (TextUtils.isEmpty(searchKey)) {
            mPullRefreshListView.onRefreshComplete(hasMore);
            return;
        }
        isRefresh = true;
        // A refresh restarts at offset 0. isRefresh tells the failure handler that no load-more
        // offset is to be stepped back.
        mStart = 0;
        searchViewModel.fetch(searchKey, mStart, LENGHT);
    }


    @Override
    public void onLoadMore() {
        if (TextUtils.isEmpty(searchKey)) {
            mPullRefreshListView.onRefreshComplete(hasMore);
            return;
        }
        isRefresh = false;
        // The offset is raised before the fetch. For example, 0 becomes 15; if that page fails,
        // requestDataFail puts it back to 0, so the next load-more asks for 15 again.
        mStart += LENGHT;
        searchViewModel.fetch(searchKey, mStart, LENGHT);
    }


    public void clearSearchKey() {
        searchKey = "";
    }


    public void showHistory(boolean show) {
        if (listViewHistory != null && rlResult != null) {
            if (show) {
                clearSearchKey();
                // With no saved keys the history list is hidden too, so neither history nor
                // results show.
                if (mHistorys != null && !mHistorys.isEmpty()) {
                    listViewHistory.setVisibility(View.VISIBLE);
                } else {
                    listViewHistory.setVisibility(View.GONE);
                }
                rlResult.setVisibility(View.GONE);
            } else {
                listViewHistory.setVisibility(View.GONE);
                rlResult.setVisibility(View.VISIBLE);
            }
        }
    }

    public void searchLabel(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        // Repeating the active key does nothing, so a result list already in progress is not
        // reset.
        if (this.searchKey.equals(searchKey)) {
            return;
        }
        // Before the views exist the call is dropped entirely and the key is not stored.
        if (null != mPullRefreshListView) {
            // The empty view is detached and hidden while the new key loads, and it is set again
            // when a reply arrives.
            mPullRefreshListView.setEmptyView(null);
            this.searchKey = searchKey;
            tvKey.setText(searchKey);
            showHistory(false);
            saveHistory(searchKey);
            // A reply still due for the last key would land in the new key's list, so it is
            // cancelled and its refresh or load-more ended here.
            searchViewModel.stop();
            mPullRefreshListView.onRefreshComplete(hasMore);
            if (null != datas) {
                datas.clear();
                searchAdapter.notifyDataSetChanged();
            }
            mPullRefreshListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // No page is fetched here; the fetch for the new key is left to the list's
            // auto-refresh, started 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullRefreshListView.autoRefresh();
                }
            }, 500);

        }
    }

    private void saveHistory(final String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        // The id is null and the type is "0", matching the value queryDb reads.
        final SearchHistoryKey searchHistoryKey = new SearchHistoryKey(null, searchKey, "0");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDbHistoryUtils.insert(searchKey, "0", searchHistoryKey);
            }
        });
    }


    private class HistoryItemOnclick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The parent adapter includes the header, so its item id maps the click back to an
            // index in mHistorys and is negative for the header row.
            int index = (int) parent.getAdapter().getItemId(position);
            if (index < 0) {
                return;
            }

            // The key is trimmed before use; a blank key shows a toast and no search starts.
            String Keystring = mHistorys.get(index).getKey_value().trim();
            if (TextUtils.isEmpty(Keystring)) {
                Toast.makeText(mContext, "关键字不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            searchLabel(Keystring);
            // The host is told after the search starts, with the same trimmed key.
            iSearchCallBack.onHistoryItemOnclik(Keystring);
        }
    }

    private void removeHistory(View v) {
        // The tag is the entry the adapter bound to this button, so the remove below drops that
        // same object from mHistorys.
        SearchHistoryKey history = (SearchHistoryKey) v.getTag();
        delectDb(history);
        mHistorys.remove(history);
        historyAdapter.notifyDataSetChanged();
        // Re-evaluates visibility, hiding the history list once the last entry is gone; it also
        // clears the active search key.
        showHistory(true);
    }

    private void rmRepeadtedElement(List<SearchLabelInfo> list) {
        // A null or empty page adds nothing but still updates the empty view.
        if (list != null && !list.isEmpty()) {
            {
                // Entries equal to ones already shown are dropped. With A,B shown and
                // A,B,C returned, only C is appended. This applies to refresh and load-more pages.
                list.removeAll(datas);
            }
            datas.addAll(list);
            searchAdapter.notifyDataSetChanged();
            isEmpty();
            return;
        }
        isEmpty();
    }

    private void isEmpty() {
        // The empty view is shown only when no results are held; otherwise it is made invisible
        // and keeps its space.
        if (datas.isEmpty() && mEmptyView != null) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    private class SearchItemClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // As in the history list, the item id from the parent adapter is used as the index
            // into datas.
            int index = (int) parent.getAdapter().getItemId(position);
            String tagName = datas.get(index).getTagName();
            // Entries without a tag name are ignored; the rest have their label detail fetched by
            // name.
            if (TextUtils.isEmpty(tagName)) {
                return;
            }
            linkLabelDetailViewModel.fecth(tagName);
        }
    }
}

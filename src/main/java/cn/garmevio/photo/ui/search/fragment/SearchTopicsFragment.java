/*
 * Shows articles matching a search key in a pull-to-refresh list, LENGTH at a time, and in history
 * mode also a list of saved keys. The arguments read in onCreate decide the mode: onCreateView
 * either loads the saved keys and waits for searchTopics, or fetches the first page at once. Every
 * fetch goes through SearchTopicsViewModel, whose replies arrive as messages on MyHandler and end
 * in requestDataSuccess or requestDataFail. datas, searchKey and hasMore are shared by these
 * paths, and whether a reply replaces or extends datas depends on the start offset the view model
 * last used.
 */
package cn.garmevio.photo.ui.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.data.db.table.SearchHistoryKey;
import cn.garmevio.photo.data.model.article.list.ArticleInfo;
import cn.garmevio.photo.data.model.article.list.ArticleSet;
import cn.garmevio.photo.greendao.gen.SearchHistoryKeyDao;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.discover.util.ISearchCallBack;
import cn.garmevio.photo.ui.search.adapter.SearchHistoryAdapter;
import cn.garmevio.photo.ui.search.adapter.SearchTopicsAdapter;
import cn.garmevio.photo.ui.search.utils.DbHistoryUtils;
import cn.garmevio.photo.ui.search.viewmodel.SearchTopicsViewModel;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.PtrOnRefreshListener;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * Article list by keyword. In the search screen (arguments "show_history" and "jump_flag") it
 * searches what the user types and keeps the history (type "2"); opened with a keyword or a type
 * id alone it lists those articles at once. A tap opens the article.
 */
public class SearchTopicsFragment extends BaseFragment implements View.OnClickListener, PtrOnRefreshListener {

    private static final String ARG_SHOW_HISTORY = "show_history";
    private static final String ARG_JUMP_FLAG = "jump_flag";
    private static final String ARG_KEYWORD = "in_keyword";
    private static final String ARG_TYPE_ID = "in_type_id";
    /**
     * Keeps this tab's saved keys apart from the user tab's, which uses "1", in the one history
     * table.
     */
    private static final String HISTORY_TYPE = "2";
    /**
     * Page size for every fetch; the same number is also passed to setCriticalValueToVisible.
     */
    private final int LENGTH = 15;

    private PtrWrapListView mPullRefreshListView;
    private View mEmptyView;
    private ListView listViewHistory;
    private SearchHistoryAdapter historyAdapter;
    /**
     * Saved keys for history type "2", newest first, shared by reference with historyAdapter and
     * reloaded from the database after each insert.
     */
    private List<SearchHistoryKey> mHistorys = new ArrayList<>();
    private List<ArticleInfo> datas = new ArrayList<>();
    private SearchTopicsAdapter searchAdapter;
    private SearchTopicsViewModel searchViewModel;
    private DbHistoryUtils<SearchHistoryKeyDao, SearchHistoryKey> mDbHistoryUtils;
    private Context mContext;
    private boolean mShowHistory;
    private String mFlag;
    private String mTypeId;
    /**
     * Empty means no search is active: refresh and load-more then do nothing in history mode, and
     * searchTopics runs for any non-empty key.
     */
    private String searchKey = "";
    /**
     * hasMore of the last page received, handed back to the list on every completion, including
     * failures and skipped refreshes.
     */
    private boolean hasMore = false;
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so messages still queued do not keep a finished
     * fragment in memory.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SearchTopicsFragment> weakReference;

        private MyHandler(SearchTopicsFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchTopicsFragment fragment = weakReference.get();
            if (fragment == null || fragment.mPullRefreshListView == null) {
                return;
            }
            // 100/102: articles from the network or the cache; 101/103: none.
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    fragment.requestDataSuccess((ArticleSet) msg.obj);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    fragment.requestDataFail();
                    break;
            }
        }
    }

    public static SearchTopicsFragment newInstance(boolean showHistory, String keyword, String typeId) {
        SearchTopicsFragment fragment = new SearchTopicsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_HISTORY, showHistory);
        args.putString(ARG_KEYWORD, keyword);
        args.putString(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mShowHistory = getArguments().getBoolean(ARG_SHOW_HISTORY);
            // Null when the arguments carry no "jump_flag"; it is passed to the view model
            // unchanged.
            mFlag = getArguments().getString(ARG_JUMP_FLAG);
            mTypeId = getArguments().getString(ARG_TYPE_ID);
            // getString with a default also maps a null keyword from newInstance to "", so
            // searchKey is never null.
            searchKey = getArguments().getString(ARG_KEYWORD, "");
        }
    }

    @Override
    public void onResume() {
        setPageName("search_articles");
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_topics, container, false);
        searchViewModel = new SearchTopicsViewModel(mHandler);
        mEmptyView = view.findViewById(R.id.fragment_search_topics_empty);
        mPullRefreshListView = view.findViewById(R.id.fragment_search_topics_refresh);
        mPullRefreshListView.setCriticalValueToVisible(LENGTH);
        mPullRefreshListView.setLoadingMoreEnabled(true);
        mPullRefreshListView.setRefreshListener(this);
        searchAdapter = new SearchTopicsAdapter(mContext, datas);
        mPullRefreshListView.getListView().setAdapter(searchAdapter);
        mPullRefreshListView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Ids outside 0..size-1, such as header or footer rows of a wrapped adapter give,
                // are ignored, as are taps after detach when getActivity is null.
                int index = (int) parent.getAdapter().getItemId(position);
                if (index >= 0 && index < datas.size() && getActivity() != null) {
                    AppUiRouter.toStartActivity(getActivity(), datas.get(index).getUrl());
                }
            }
        });

        listViewHistory = view.findViewById(R.id.fragment_search_topics_lv_history);
        if (mShowHistory) {
            // The history helper and adapter exist only in history mode; searchTopics guards its
            // use with mShowHistory, and the delete button is reachable only through the history
            // adapter.
            mDbHistoryUtils = new DbHistoryUtils<>(MyApplication.getInstances().getDaoSession().getSearchHistoryKeyDao());
            historyAdapter = new SearchHistoryAdapter(mContext, mHistorys, this);
            // The header is added before setAdapter and marked not selectable; taps on it report
            // id -1 through the header wrapper and are skipped below.
            listViewHistory.addHeaderView(inflater.inflate(R.layout.item_search_history_head, listViewHistory, false), null, false);
            listViewHistory.setAdapter(historyAdapter);
            listViewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    int index = (int) parent.getAdapter().getItemId(position);
                    if (index < 0) {
                        return;
                    }
                    // The stored key is trimmed, and the trimmed text is what gets searched and
                    // saved again.
                    String key = mHistorys.get(index).getKey_value().trim();
                    searchTopics(key);
                    ((ISearchCallBack) getActivity()).onHistoryItemOnclik(key);
                }
            });
            mHistorys.addAll(mDbHistoryUtils.queryBy(HISTORY_TYPE));
            historyAdapter.notifyDataSetChanged();
            showHistory(true);
        } else {
            // Without history the list loads at once from offset 0, using the keyword or type id
            // from the arguments.
            fetch(0);
        }
        return view;
    }

    /**
     * Showing history also clears searchKey, so the key shown before can be searched again; hiding
     * only hides the list.
     */
    public void showHistory(boolean show) {
        if (listViewHistory == null || !mShowHistory) {
            return;
        }
        if (show) {
            searchKey = "";
            listViewHistory.setVisibility(mHistorys.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            listViewHistory.setVisibility(View.GONE);
        }
    }

    public void searchTopics(String key) {
        // Repeating the current key is ignored, e.g. searching "cat" twice in a row sends one
        // request; so are calls made before onCreateView.
        if (TextUtils.isEmpty(key) || key.equals(searchKey) || mPullRefreshListView == null) {
            return;
        }
        searchKey = key;
        if (mShowHistory) {
            showHistory(false);
            // insert removes an older entry with the same key and type first, so a repeated key
            // moves to the top of the reloaded list.
            mDbHistoryUtils.insert(key, HISTORY_TYPE, new SearchHistoryKey(null, key, HISTORY_TYPE));
            mHistorys.clear();
            mHistorys.addAll(mDbHistoryUtils.queryBy(HISTORY_TYPE));
            historyAdapter.notifyDataSetChanged();
        }
        // A reply still due for the last key would land in the new key's list, so it is cancelled.
        searchViewModel.stop();
        // Old results and the empty view are cleared before the new request so they do not show
        // while it loads.
        datas.clear();
        searchAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(View.GONE);
        fetch(0);
    }

    private void fetch(int start) {
        searchViewModel.fetch(mFlag, mTypeId, searchKey, start, LENGTH, SearchTopicsViewModel.FROM_HTTP);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.poco_search_delect_btn) {
            SearchHistoryKey history = (SearchHistoryKey) v.getTag();
            // Removes the tapped entry from the database and from the shown list;
            // showHistory(true) then hides the list if it became empty, and it also clears
            // searchKey.
            mDbHistoryUtils.deletBy(history);
            mHistorys.remove(history);
            historyAdapter.notifyDataSetChanged();
            showHistory(true);
        }
    }

    @Override
    public void onRefresh() {
        // In history mode with no key there is nothing to reload, so the list is told at once that
        // it finished, with the old hasMore.
        if (mShowHistory && TextUtils.isEmpty(searchKey)) {
            mPullRefreshListView.onRefreshComplete(hasMore);
            return;
        }
        fetch(0);
    }

    @Override
    public void onLoadMore() {
        if (mShowHistory && TextUtils.isEmpty(searchKey)) {
            mPullRefreshListView.onRefreshComplete(hasMore);
            return;
        }
        // The next page starts after the rows shown, e.g. offset 30 after two pages of 15.
        fetch(datas.size());
    }

    private void requestDataSuccess(ArticleSet set) {
        hasMore = set.isHasMore();
        mPullRefreshListView.onRefreshComplete(hasMore);
        // A reply for offset 0, from a new search or a refresh, replaces the rows; any later
        // offset appends them.
        if (searchViewModel.getStart() == 0) {
            datas.clear();
        }
        datas.addAll(set.getList());
        searchAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void requestDataFail() {
        // Rows already shown are kept on failure; the empty view appears only if there are none.
        mPullRefreshListView.onRefreshComplete(hasMore);
        mEmptyView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }
}

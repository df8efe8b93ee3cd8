/*
 * Searches users by key for the signed-in user and lets each result be followed or unfollowed from
 * the list, with saved keys shown while no search is active. onCreateView loads the saved keys.
 * searchUser, a tap on a saved key, refresh and load-more all fetch through SearchUserViewModel.
 * Search replies and follow results from UserFollowService arrive on the same MyHandler, which
 * routes them to requestDataSuccess, requestDataFail or updateFollowStatus. A successful follow
 * change reloads the results from offset 0.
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
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.search.SearchUserItem;
import cn.garmevio.photo.greendao.gen.SearchHistoryKeyDao;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.discover.util.ISearchCallBack;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.navigation.UserProfileNavigator;
import cn.garmevio.photo.ui.search.adapter.SearchHistoryAdapter;
import cn.garmevio.photo.ui.search.adapter.SearchUserAdapter;
import cn.garmevio.photo.ui.search.utils.DbHistoryUtils;
import cn.garmevio.photo.ui.search.viewmodel.SearchUserViewModel;
import cn.garmevio.photo.ui.user.service.UserFollowService;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.PtrOnRefreshListener;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * The user search tab. With no key it shows the saved user searches (history type "1"); with a key
 * it shows the users found, LENGTH at a time, with follow buttons.
 */
public class SearchUserFragment extends BaseFragment implements View.OnClickListener, PtrOnRefreshListener,
        SearchUserAdapter.CallBack {

    /**
     * Keeps this tab's keys apart from the article tab's "2" in the shared history table.
     */
    private static final String HISTORY_TYPE = "1";
    private final int LENGTH = 15;

    private PtrWrapListView mPullRefreshListView;
    private View mEmptyView;
    private ListView listViewHistory;
    private SearchHistoryAdapter historyAdapter;
    private List<SearchHistoryKey> mHistorys = new ArrayList<>();
    private List<SearchUserItem> datas = new ArrayList<>();
    private SearchUserAdapter searchAdapter;
    private SearchUserViewModel searchViewModel;
    private DbHistoryUtils<SearchHistoryKeyDao, SearchHistoryKey> mDbHistoryUtils;
    /**
     * Taken from the hosting activity in onCreateView, which must implement ISearchCallBack or the
     * cast throws ClassCastException.
     */
    private ISearchCallBack iSearchCallBack;
    private Context mContext;
    private String searchKey = "";
    private boolean hasMore = false;
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Static with a weak reference, so queued messages do not hold on to the fragment; one handler
     * serves both search replies and follow results, so their codes must stay distinct.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SearchUserFragment> weakReference;

        private MyHandler(SearchUserFragment fragment) {
            this.weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchUserFragment fragment = weakReference.get();
            if (fragment == null || fragment.mPullRefreshListView == null) {
                return;
            }
            // 100/101: search answered or failed; 1100/1102: follow or unfollow done, 1101/1103:
            // failed (obj is the user id).
            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    // obj is cast unchecked to a page of SearchUserItem.
                    fragment.requestDataSuccess((BaseDataListData<SearchUserItem>) msg.obj);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    fragment.requestDataFail();
                    break;
                case 1100:
                case 1102:
                    fragment.updateFollowStatus((String) msg.obj, true);
                    break;
                case 1101:
                case 1103:
                    fragment.updateFollowStatus((String) msg.obj, false);
                    break;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        setPageName("search_users");
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_user, container, false);
        iSearchCallBack = (ISearchCallBack) getActivity();
        // Unlike the article tab, history is always on here, so the helper and adapter are created
        // unconditionally.
        mDbHistoryUtils = new DbHistoryUtils<>(MyApplication.getInstances().getDaoSession().getSearchHistoryKeyDao());
        searchViewModel = new SearchUserViewModel(mHandler);

        listViewHistory = view.findViewById(R.id.fragment_search_user_lv_history);
        historyAdapter = new SearchHistoryAdapter(mContext, mHistorys, this);
        // Non-selectable header; tapping it gives id -1 through the header wrapper, which the
        // click handler skips.
        listViewHistory.addHeaderView(inflater.inflate(R.layout.item_search_history_head, listViewHistory, false), null, false);
        listViewHistory.setAdapter(historyAdapter);
        listViewHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int index = (int) parent.getAdapter().getItemId(position);
                if (index < 0) {
                    return;
                }
                // The trimmed key is searched, saved again and then reported to the activity.
                String key = mHistorys.get(index).getKey_value().trim();
                searchUser(key);
                iSearchCallBack.onHistoryItemOnclik(key);
            }
        });

        mEmptyView = view.findViewById(R.id.fragment_search_user_empty);
        mPullRefreshListView = view.findViewById(R.id.fragment_search_user_refresh);
        mPullRefreshListView.setCriticalValueToVisible(LENGTH);
        mPullRefreshListView.setLoadingMoreEnabled(true);
        mPullRefreshListView.setRefreshListener(this);
        searchAdapter = new SearchUserAdapter(mContext, datas);
        // Follow, unfollow and avatar taps in a row come back through the CallBack methods at the
        // end of this class.
        searchAdapter.setCallBack(this);
        mPullRefreshListView.getListView().setAdapter(searchAdapter);

        mHistorys.addAll(mDbHistoryUtils.queryBy(HISTORY_TYPE));
        historyAdapter.notifyDataSetChanged();
        showHistory(true);
        return view;
    }

    /**
     * Showing history clears searchKey, which lets the previous key be searched again and turns
     * refresh and load-more into no-ops.
     */
    public void showHistory(boolean show) {
        if (listViewHistory == null) {
            return;
        }
        if (show) {
            searchKey = "";
            listViewHistory.setVisibility(mHistorys.isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            listViewHistory.setVisibility(View.GONE);
        }
    }

    public void searchUser(String key) {
        // Empty or repeated keys are ignored, as are calls made before the view exists; e.g. a
        // second "cat" in a row sends nothing.
        if (TextUtils.isEmpty(key) || key.equals(searchKey) || mPullRefreshListView == null) {
            return;
        }
        searchKey = key;
        showHistory(false);
        saveHistory(key);
        // A reply still due for the last key would land in the new key's list, so it is cancelled.
        searchViewModel.stop();
        datas.clear();
        searchAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(View.GONE);
        searchViewModel.fetch(LoginManager.sharedManager().loginUid(), searchKey, 0, LENGTH);
    }

    /**
     * insert drops an older entry with the same key and type, so a repeated key moves to the top
     * once the list is reloaded from the database.
     */
    private void saveHistory(String key) {
        SearchHistoryKey entry = new SearchHistoryKey(null, key, HISTORY_TYPE);
        mDbHistoryUtils.insert(key, HISTORY_TYPE, entry);
        mHistorys.clear();
        mHistorys.addAll(mDbHistoryUtils.queryBy(HISTORY_TYPE));
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.poco_search_delect_btn) {
            SearchHistoryKey history = (SearchHistoryKey) v.getTag();
            // Deletes the tapped entry; showHistory(true) hides the list again if it is now empty,
            // and it also clears searchKey.
            mDbHistoryUtils.deletBy(history);
            mHistorys.remove(history);
            historyAdapter.notifyDataSetChanged();
            showHistory(true);
        }
    }

    @Override
    public void onRefresh() {
        // With no key there is nothing to search, so the list is completed at once with the old
        // hasMore.
        if (TextUtils.isEmpty(searchKey)) {
            mPullRefreshListView.onRefreshComplete(hasMore);
            return;
        }
        searchViewModel.fetch(LoginManager.sharedManager().loginUid(), searchKey, 0, LENGTH);
    }

    @Override
    public void onLoadMore() {
        if (TextUtils.isEmpty(searchKey)) {
            mPullRefreshListView.onRefreshComplete(hasMore);
            return;
        }
        // The offset equals the rows shown, e.g. 15 after the first page.
        searchViewModel.fetch(LoginManager.sharedManager().loginUid(), searchKey, datas.size(), LENGTH);
    }

    private void requestDataSuccess(BaseDataListData<SearchUserItem> data) {
        hasMore = data.isHasMore();
        mPullRefreshListView.onRefreshComplete(hasMore);
        // A reply for offset 0 replaces the rows; any other offset appends them.
        if (searchViewModel.getStart() == 0) {
            datas.clear();
        }
        // A null list is treated as no rows, so a first page without one shows the empty view.
        if (data.getList() != null) {
            datas.addAll(data.getList());
        }
        searchAdapter.notifyDataSetChanged();
        mEmptyView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void requestDataFail() {
        // A failure keeps the rows already shown and stops the refresh indicator with the previous
        // hasMore.
        mPullRefreshListView.onRefreshComplete(hasMore);
        mEmptyView.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    /**
     * done is true for 1100 and 1102 and false for 1101 and 1103; in both cases the loading flag
     * is cleared.
     */
    private void updateFollowStatus(String userId, boolean done) {
        // Every row with that user id is cleared, so duplicates of one user all stop loading; rows
        // with a null id are skipped.
        for (SearchUserItem item : datas) {
            if (item.getUserId() != null && item.getUserId().equals(userId)) {
                item.setLikeLoading(false);
            }
        }
        searchAdapter.notifyDataSetChanged();
        // The new follow status is read back from the server.
        if (done) {
            // onRefresh reloads from offset 0, or only completes the list when no key is active.
            onRefresh();
        }
    }

    @Override
    public void clickLikeAction(String memberId) {
        LoginManager login = LoginManager.sharedManager();
        // A new service is made per tap, and its result comes back through mHandler.
        new UserFollowService(mHandler).follow(login.loginUid(), memberId, login.getAccessToken());
    }

    @Override
    public void clickUnLikeAction(String memberId) {
        LoginManager login = LoginManager.sharedManager();
        new UserFollowService(mHandler).unfollow(login.loginUid(), memberId, login.getAccessToken());
    }

    @Override
    public void clickHeaderAction(SearchUserItem item) {
        UserProfileNavigator.openUserProfile(mContext, item.getUserId());
    }
}

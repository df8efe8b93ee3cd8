/*
 * Keeps the visited user's collected articles in mItems and pages them in tens through
 * CollectArticleViewModel, starting with offset 0 once the view exists. Each reply comes back on
 * StaticHandler, which replaces or extends mItems and hands the whole list to
 * CollectArticleAdapter. A scroll listener asks for the next offset when the last article comes
 * into view, guarded by mHasMore and mLoading. Taps from the adapter arrive in clickItem with the
 * article's url.
 */
package cn.garmevio.photo.ui.collect.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.collect.space.article.ArticleListItem;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.collect.adapter.CollectArticleAdapter;
import cn.garmevio.photo.ui.collect.viewmodel.CollectArticleViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.utils.AppUiRouter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户收藏的文章，滚到底加载下一页，点文章打开文章页。
 */
public class CollectArticleFragment extends BaseFragment implements CollectArticleAdapter.CallBack {

    private static final String VISITED_ID = "VISITED_ID";
    private static final int PAGE_LENGTH = 10;

    private String mVisitedId;
    private final List<ArticleListItem> mItems = new ArrayList<>();
    /**
     * False until the first reply reports more, so scrolling requests nothing before then.
     */
    private boolean mHasMore;
    private boolean mLoading;
    private View mEmptyView;
    private CollectArticleAdapter mAdapter;
    private CollectArticleViewModel mViewModel;
    /**
     * Built with the fragment, so it already exists when onViewCreated hands it to the view model.
     */
    private final StaticHandler mHandler = new StaticHandler(this);

    public static CollectArticleFragment newInstance(String visitedId) {
        CollectArticleFragment fragment = new CollectArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VISITED_ID, visitedId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static class StaticHandler extends Handler {
        private final WeakReference<CollectArticleFragment> mRef;

        StaticHandler(CollectArticleFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectArticleFragment fragment = mRef.get();
            // Replies after the view is destroyed are dropped, since mEmptyView and mAdapter
            // belong to that view.
            if (fragment == null || fragment.getView() == null) {
                return;
            }
            // Every reply ends the request, failures included, so a later scroll may try again.
            fragment.mLoading = false;
            if (msg.what == 832) {
                BaseDataListData<ArticleListItem> data = (BaseDataListData<ArticleListItem>) msg.obj;
                // The view model's start decides the merge: 0 replaces the list, any other offset
                // appends.
                if (fragment.mViewModel.getStart() == 0) {
                    fragment.mItems.clear();
                }
                if (data.getList() != null) {
                    fragment.mItems.addAll(data.getList());
                }
                fragment.mHasMore = data.isHasMore();
                fragment.mAdapter.notifi(fragment.mItems);
            }
            // The empty view follows the list after every reply, including replies with another
            // code.
            fragment.mEmptyView.setVisibility(fragment.mItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mVisitedId = getArguments().getString(VISITED_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_space_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = view.findViewById(R.id.space_list_empty);
        RecyclerView recyclerView = view.findViewById(R.id.space_list_rv);
        final LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        mAdapter = new CollectArticleAdapter();
        mAdapter.setCallBack(this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires when the last visible position reaches the last article: with 10 items and
                // position 9 on screen it asks for start 10.
                if (mHasMore && !mLoading && manager.findLastVisibleItemPosition() >= mItems.size() - 1) {
                    fetch(mItems.size());
                }
            }
        });
        // Created after the adapter and empty view exist, because the handler touches both on the
        // first reply.
        mViewModel = new CollectArticleViewModel(mHandler);
        fetch(0);
    }

    @Override
    public void onDestroyView() {
        // Drops queued replies; the handler's getView check covers any that arrive later.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void fetch(int start) {
        // Set before the call and cleared only by the handler.
        mLoading = true;
        // Sends the logged-in uid, the visited user's id, the offset and PAGE_LENGTH as length.
        mViewModel.fecth(LoginManager.sharedManager().loginUid(), mVisitedId, start, PAGE_LENGTH);
    }

    @Override
    public void clickItem(String url) {
        AppUiRouter.toX5ArticleActivity(getActivity(), url);
    }
}

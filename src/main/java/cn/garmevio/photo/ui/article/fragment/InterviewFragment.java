/*
 * Shows one type of interview articles from ArticleViewModel's LiveData. The pull-to-refresh
 * belongs to the host when the host implements OnFragmentInteractionListener. The first load
 * starts either in onActivityCreated, for a tab marked as shown first, or the first time the tab
 * becomes visible; mLoadComplete ensures that happens only once. forcePullRefresh asks the host to
 * show its refresh, or refreshes directly when there is no host. Two observers drive the screen:
 * the article stream fills the list and ends the host's refresh, and the load-more state closes
 * the footer.
 */
package cn.garmevio.photo.ui.article.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.ui.article.adapter.ExtremeAdapter;
import cn.garmevio.photo.ui.article.viewmodel.ArticleViewModel;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.view.refreshlayout.ERecyclerView;

import java.util.List;

import javax.inject.Inject;

/**
 * One tab of interview articles (a type id). The pull-to-refresh belongs to the host activity
 * (OnFragmentInteractionListener): the host calls onRefresh, the fragment tells it when the load
 * is done. The list loads more at its end, and a tap opens the article.
 */
public class InterviewFragment extends BaseFragment implements ExtremeAdapter.ClickCallback,
        ERecyclerView.LoadMoreListener {

    private static final String ARG_TYPE_ID = "type_id";
    private static final String ARG_FIRST_DISPLAY = "first_display";

    /**
     * Must be set before onActivityCreated, which builds the view model with it.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;
    private ArticleViewModel mViewModel;

    private String mTypeId;
    /**
     * When true, loading starts in onActivityCreated without waiting for a visibility hint;
     * newInstance(typeId) passes true.
     */
    private boolean mFirstDisplay;
    /**
     * Set when a first load is requested, so later visibility hints do not refresh again.
     */
    private boolean mLoadComplete;
    private View mEmptyView;
    private ERecyclerView mRecyclerView;
    private ExtremeAdapter mAdapter;
    /**
     * Stays null when the host does not implement the interface; then the fragment refreshes
     * itself and no one is told when loading ends.
     */
    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void refreshComplete();

        void forcePullRefresh();
    }

    public static InterviewFragment newInstance(String typeId) {
        return newInstance(typeId, true);
    }

    public static InterviewFragment newInstance(String typeId, boolean firstDisplay) {
        InterviewFragment fragment = new InterviewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_ID, typeId);
        args.putBoolean(ARG_FIRST_DISPLAY, firstDisplay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypeId = getArguments().getString(ARG_TYPE_ID);
            mFirstDisplay = getArguments().getBoolean(ARG_FIRST_DISPLAY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_interview, container, false);
        mEmptyView = rootView.findViewById(R.id.interview_content_null);
        mRecyclerView = rootView.findViewById(R.id.interview_listview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadMoreListener(this);
        mAdapter = new ExtremeAdapter();
        mAdapter.setClickCallback(this);
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The observers use the view's lifecycle owner, so they are removed with the view, and a
        // re-created view adds new ones.
        mViewModel = ViewModelProviders.of(this, mViewModelFactory).get(ArticleViewModel.class);
        mViewModel.getArticles().observe(getViewLifecycleOwner(), new Observer<Resource<List<ArticleInfo>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<ArticleInfo>> resource) {
                articlesChanged(resource);
            }
        });
        mViewModel.getLoadMoreState().observe(getViewLifecycleOwner(), new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(@Nullable Resource<Boolean> resource) {
                // Loading (2) changes nothing; success and error end the footer.
                if (resource == null || resource.status != 2) {
                    mRecyclerView.loadMoreComplete();
                }
                // Only an error (1) shows the server's message.
                if (resource != null && resource.status == 1) {
                    ServerMsgToast.show(resource.message);
                }
            }
        });
        // A tab shown first starts loading here, once the view model exists.
        if (mFirstDisplay) {
            forcePullRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before onActivityCreated finds no view model and has no effect.
        if (isVisibleToUser && !mLoadComplete && mViewModel != null) {
            forcePullRefresh();
        }
    }

    private void forcePullRefresh() {
        // Set before the request is made, so a visibility change while it runs does not request it
        // again.
        mLoadComplete = true;
        if (mListener != null) {
            mListener.forcePullRefresh();
        } else {
            onRefresh();
        }
    }

    public void onRefresh() {
        if (mViewModel != null) {
            mViewModel.refreshArticleInfos(mTypeId);
        }
    }

    @Override
    public void onLoadMore() {
        mViewModel.nextPageArticleInfos(mTypeId);
    }

    // status: 0 success, 1 error, 2 loading
    private void articlesChanged(Resource<List<ArticleInfo>> resource) {
        // Loading states are skipped, so the host's refresh keeps spinning until a result or an
        // error arrives.
        if (resource != null && resource.status == 2) {
            return;
        }
        // The host is told before the null check, so even a null resource ends its refresh.
        if (mListener != null) {
            mListener.refreshComplete();
        }
        if (resource == null) {
            return;
        }
        if (resource.status == 1) {
            ServerMsgToast.show(resource.message);
        }
        // An error that still carries data updates the list too; null data leaves the list as it
        // was.
        if (resource.data != null) {
            mAdapter.notifyData(resource.data);
        }
        // The empty view shows only after a success that leaves the adapter empty; an error hides
        // it even when the list is empty.
        mEmptyView.setVisibility(resource.status == 0 && mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickItem(ArticleInfo info) {
        if (getActivity() != null) {
            AppUiRouter.toStartActivity(getActivity(), info.getUrl());
        }
    }
}

/*
 * Shows a paged article list for one type in an ERecyclerView. Pages are loaded through an
 * ArticlePresenter whose replies arrive on InterviewHandler. Refresh state is exchanged over the
 * default EventBus: finishing any load posts an InterviewEvent marked complete, and a failed cache
 * load posts one marked refresh. The first page loads once, from initViews on the first screen or
 * when already visible, and otherwise from setUserVisibleHint; hasLoaded prevents a repeat.
 * Refresh asks for offset 0 and load-more asks from the current item count. handleResult replaces
 * the list only for a non-empty offset-0 reply.
 */
package cn.garmevio.photo.ui.discover.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.photo.R;
import cn.garmevio.photo.util.ToastManager;
import cn.garmevio.photo.data.event.InterviewEvent;
import cn.garmevio.photo.data.model.article.list.ArticleInfo;
import cn.garmevio.photo.data.model.article.list.ArticleSet;
import cn.garmevio.photo.ui.article.ArticlePresenter;
import cn.garmevio.photo.ui.discover.adapter.InterviewAdapter;
import cn.garmevio.photo.ui.web.PocoWebActivity;
import cn.garmevio.photo.view.refreshlayout.ERecyclerView;

import com.baidu.mobstat.StatService;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * 摄影类目-人物对话
 */
public class InterviewFragment extends Fragment implements View.OnClickListener,ERecyclerView.LoadMoreListener {
    private Context context;
    private String type;
    private int pageNumber;
    private int firstShowNumber;
    private ERecyclerView recyclerView;
    private View contentNullView;
    private InterviewAdapter adapter;
    private List<ArticleInfo> articles;
    private ArticlePresenter presenter;
    private InterviewHandler handler;
    private boolean hasLoaded = false;
    private final int pageSize = 10;
    private boolean hasMore =  true;
    /**
     * The weak reference lets replies for a collected fragment be dropped.
     */
    private static class InterviewHandler extends Handler {
        private WeakReference<InterviewFragment> fragmentRef;

        public InterviewHandler(InterviewFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            InterviewFragment fragment = fragmentRef.get();
            if(fragment != null){
                super.handleMessage(msg);
                switch (msg.what) {
                    case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                        fragment.handleResult(msg);
                        break;
                    case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                        fragment.showLoadFailure();
                        break;
                    case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                        // A failed cache load posts an InterviewEvent with refresh set and does
                        // not touch the list.
                        fragment.requestRefresh();
                        break;
                }
            }
        }
    }

    private void showLoadFailure(){
        // finishLoading runs with the previous hasMore, so after a failed page the footer keeps
        // its former state.
        finishLoading();
        ToastManager.getInstance().show("加载失败，请检查网络！");
        updateEmptyView();
    }

    private void handleResult(Message msg){
        ArticleSet articleSet = (ArticleSet) msg.obj;
        // hasMore must be set before finishLoading, which uses it to choose between
        // loadMoreComplete and setNoMore.
        hasMore = articleSet.isHasMore();
        finishLoading();
        // 如果是下拉刷新,请情况集合
        if (presenter.getOffset() == 0 && !articleSet.getList().isEmpty()){
            articles.clear();
        }
        articles.addAll(articleSet.getList());
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void requestRefresh(){
        postRefreshEvent();
    }

    /**
     * The keys, FisrtShowNumber spelling included, must match those read in onCreate.
     */
    public static InterviewFragment newInstance(String type,int pageNumber,int firstShowNumber) {
        InterviewFragment fragment = new InterviewFragment();
        Bundle args = new Bundle();
        args.putString("Type", type);
        args.putInt("PageNumber", pageNumber);
        args.putInt("FisrtShowNumber", firstShowNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public InterviewFragment() {
        handler = new InterviewHandler(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("Type");
            pageNumber = getArguments().getInt("PageNumber");
            firstShowNumber = getArguments().getInt("FisrtShowNumber");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages so no reply is handled after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interview, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasLoaded){
            if (presenter != null){
                hasLoaded = true;
                presenter.loadFirstPage(type);
            }
        }
    }

    private void initViews(View view){
        contentNullView = view.findViewById(R.id.interview_content_null);
        recyclerView = (ERecyclerView) view.findViewById(R.id.interview_listview);
        recyclerView.setLoadMoreListener(this);
        recyclerView.setLoadingMoreEnabled(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        articles = new ArrayList<>();
        // 设置adapter
        adapter = new InterviewAdapter(getActivity(),articles,this);
        presenter = new ArticlePresenter(handler);
        recyclerView.setAdapter(adapter);
        // 若为第一屏，则请求网络数据
        if(firstShowNumber == pageNumber || getUserVisibleHint()) {
            // The first screen loads here, as does a page already marked visible. Other pages
            // wait for a visible hint once the presenter exists.
            hasLoaded = true;
            presenter.loadFirstPage(type);
        }
    }

    private void updateEmptyView(){
        // Toggles only the placeholder's visibility: visible when no articles are loaded, gone
        // otherwise.
        if (articles == null || articles.size() == 0){
            contentNullView.setVisibility(View.VISIBLE);
        } else {
            contentNullView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_interview_onclick_layout:
                StatService.onEvent(context, "event/list_detail_interview", "首页-人物对话列表-详情");
                ArticleInfo articleInfo = (ArticleInfo) v.getTag();
                Intent intent = new Intent();
                intent.setClass(getActivity(), PocoWebActivity.class);
                intent.putExtra("in_wap_url", articleInfo.getUrl());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    private void postRefreshEvent(){
        InterviewEvent refreshEvent = new InterviewEvent();
        refreshEvent.setRefresh(true);
        // Posted on the default EventBus, so any registered InterviewEvent subscriber receives it.
        EventBus.getDefault().post(refreshEvent);
    }

    private void postCompleteEvent(){
        InterviewEvent refreshEvent = new InterviewEvent();
        refreshEvent.setComplete(true);
        EventBus.getDefault().post(refreshEvent);
    }

    /**
     * Called on both success and failure: first the complete event, then the recycler's footer
     * state.
     */
    private void finishLoading(){
        postCompleteEvent();
        updateLoadState();
    }

    private void updateLoadState(){
        // When hasMore is false, the list switches to its no-more state, for example after a reply
        // flagged as the last page.
        if(hasMore){
            recyclerView.loadMoreComplete();
        }else{
            recyclerView.setNoMore();
        }
    }

    public void onRefresh() {
        contentNullView.setVisibility(View.GONE);
        // Offset 0 lets a non-empty reply replace the shown articles.
        presenter.loadList(type, 0, pageSize);
    }

    @Override
    public void onLoadMore() {
        // With 20 articles loaded, this asks for ten more starting at offset 20.
        presenter.loadList(type, articles.size(), pageSize);
    }
}

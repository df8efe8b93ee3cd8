/*
 * Shows a paged list of articles for one type. Pages are loaded through an ArticlePresenter, and
 * its replies come back as messages on ExtremeHandler, which passes them to handleResult,
 * showLoadFailure or stopRefreshing. The first page is requested once: in initViews when this page
 * is the first screen or is already visible, and otherwise in setUserVisibleHint once the view
 * exists. hasLoaded stops a second request. Pull-to-refresh asks for offset 0 and load-more asks
 * from the current item count, so refreshes replace the list and later pages append to it. The
 * adapter reads the same articles list, so every change is followed by notifyDataSetChanged.
 */
package cn.garmevio.photo.ui.discover.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.photo.R;
import cn.garmevio.photo.util.ToastManager;
import cn.garmevio.photo.data.model.article.list.ArticleInfo;
import cn.garmevio.photo.data.model.article.list.ArticleSet;
import cn.garmevio.photo.ui.article.ArticlePresenter;
import cn.garmevio.photo.ui.discover.adapter.ExtremeAdapter;
import cn.garmevio.photo.ui.web.PocoWebActivity;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;
import cn.garmevio.photo.view.refreshlayout.RefreshListener;

import com.baidu.mobstat.StatService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * 摄影类目-极限
 */
public class ExtremeFragment extends Fragment implements View.OnClickListener,RefreshListener {
    private Context context;
    private String type;
    private int pageNumber;
    private int firstShowNumber;
    private PtrWrapListView listView;
    private View contentNullView;
    private ExtremeAdapter adapter;
    private List<ArticleInfo> articles;
    private ArticlePresenter presenter;
    private ExtremeHandler handler;
    private boolean hasLoaded = false;
    private final int pageSize = 10;
    private boolean hasMore =  true;
    /**
     * Holds the fragment only through a WeakReference, so a message that arrives after the
     * fragment has been collected is dropped instead of touching its views.
     */
    private static class ExtremeHandler extends Handler {
        private WeakReference<ExtremeFragment> fragmentRef;

        public ExtremeHandler(ExtremeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ExtremeFragment fragment = fragmentRef.get();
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
                    // A failed cache load only ends the pull-to-refresh animation, with no toast
                    // and no empty-view update.
                    case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                        fragment.stopRefreshing();
                        break;
                }
            }
        }
    }

    private void showLoadFailure(){
        // hasMore still holds the last reply's value here, so after a failed page load-more stays
        // as the previous page left it.
        listView.loadComplete(hasMore);
        ToastManager.getInstance().show("加载失败，请检查网络！");
        updateEmptyView();
    }

    private void handleResult(Message msg){
        ArticleSet articleSet = (ArticleSet) msg.obj;
        // hasMore is read before loadComplete so the list knows whether to offer another page.
        hasMore = articleSet.isHasMore();
        listView.loadComplete(hasMore);
        // 如果是下拉刷新,请情况集合
        if (presenter.getOffset() == 0){
            articles.clear();
        }
        // Example: with 10 items shown, a reply at offset 10 carrying 10 articles leaves 20, while
        // a reply at offset 0 leaves only its own 10.
        articles.addAll(articleSet.getList());
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }
    private void stopRefreshing(){
        listView.stopRefresh();
    }
    /**
     * The bundle keys, including the spelling FisrtShowNumber, must match the ones read in
     * onCreate, or the values fall back to null and 0.
     */
    public static ExtremeFragment newInstance(String type,int pageNumber,int firstShowNumber) {
        ExtremeFragment fragment = new ExtremeFragment();
        Bundle args = new Bundle();
        args.putString("Type", type);
        args.putInt("PageNumber", pageNumber);
        args.putInt("FisrtShowNumber", firstShowNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ExtremeFragment() {
        // The handler is built in the constructor, before initViews creates the presenter, so the
        // presenter always receives a non-null handler.
        handler = new ExtremeHandler(this);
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
        // Drops pending messages so no reply reaches handleResult after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extreme, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreateView the presenter is null, so an early hint waits for initViews, which
        // loads a page already marked visible. hasLoaded is set before the request so repeated
        // hints do not send duplicates.
        if (isVisibleToUser && !hasLoaded){
            if (presenter != null){
                hasLoaded = true;
                presenter.loadFirstPage(type);
            }
        }
    }

    /**
     * articles is the same list object the adapter shows, so it must be changed in place and never
     * replaced.
     */
    private void initViews(View view){
        contentNullView = view.findViewById(R.id.fragment_extreme_content_null);
        listView = (PtrWrapListView) view.findViewById(R.id.fragment_extreme_listview);
        articles = new ArrayList<>();
        adapter = new ExtremeAdapter(getActivity(),articles,this);
        presenter = new ArticlePresenter(handler);
        listView.setLoadingMoreEnabled(true);
        listView.setRefreshListener(this);
        listView.getListView().setAdapter(adapter);

        // 若为第一屏，则请求网络数据
        if(firstShowNumber == pageNumber || getUserVisibleHint()) {
            // The page whose number equals firstShowNumber loads here, as does a page already
            // marked visible. Every other page waits for setUserVisibleHint.
            hasLoaded = true;
            presenter.loadFirstPage(type);
        }
    }

    private void updateEmptyView(){
        // Shows the placeholder only when articles is empty, for example after an offset-0 reply
        // with no articles clears the list.
        listView.setEmptyView(contentNullView);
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
            case R.id.item_extreme_onclick_layout:
                StatService.onEvent(context, "event/list_detail_x", "首页-潜水航拍列表-详情");
                // The tag of the clicked view is cast to ArticleInfo, and its URL is passed to
                // PocoWebActivity under the extra in_wap_url.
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

    @Override
    public void onRefresh() {
        // Hides the placeholder while the request runs. The offset-0 reply then replaces the whole
        // list in handleResult.
        contentNullView.setVisibility(View.GONE);
        presenter.loadList(type, 0, pageSize);
    }

    @Override
    public void onLoadMore() {
        // Uses the count of loaded items as the offset, so with 30 articles shown it asks for ten
        // more starting at 30.
        presenter.loadList(type, articles.size(), pageSize);
    }
}

/*
 * A single CollectHttpManager request fills CollectAdapter with the visited user's collections,
 * and refreshData repeats it. StaticHandler handles each reply on the main thread: it passes a
 * successful CollectSet to the adapter and sets the empty view from the adapter's row count.
 * Between onStart and onStop the fragment is an EventBus subscriber, so PointEvent rows open their
 * full list only while it is started. Host screens call refreshData and scrollToTop, and both do
 * nothing before the view is made.
 */
package cn.garmevio.photo.ui.collect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.event.collect.PointEvent;
import cn.garmevio.photo.data.model.collect.space.CollectSet;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.collect.activity.CollectActivity;
import cn.garmevio.photo.ui.collect.activity.CollectArticleActivity;
import cn.garmevio.photo.ui.collect.activity.MyAlbumActivity;
import cn.garmevio.photo.ui.collect.adapter.CollectAdapter;
import cn.garmevio.photo.ui.collect.viewmodel.CollectHttpManager;
import cn.garmevio.photo.ui.user.tool.RvScrollTopListener;
import cn.garmevio.photo.ui.utils.AppUiRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * 收藏：收藏的作品、文章和专辑（CollectHttpManager 一次取三样）。放在收藏页和个人空间里；
 * 刷新结束发 BaseRefreshEvent，滚到顶与否发 ViewTopStateEvent。
 */
public class CollectFragment extends BaseFragment implements CollectAdapter.CallBack {

    private static final String USER_ID = "USER_ID";
    private static final String VISITED_ID = "VISITED_ID";
    private static final String NEED_SHOW_BOTTOM_BLOCK = "need_show_bottom_block";

    private String mUserId;
    private String mVisitedId;
    /**
     * Only toggles space_list_bottom_block; read from the arguments.
     */
    private boolean needShowBottomBlock;

    private RecyclerView mRecyclerView;
    private View mEmptyView;
    private CollectAdapter mAdapter;
    private CollectHttpManager mHttpManager;
    /**
     * One handler for the fragment's whole life; the CollectHttpManager made in onViewCreated
     * posts to it.
     */
    private final StaticHandler mHandler = new StaticHandler(this);

    public static CollectFragment newInstance(String userId, String visitedId, boolean needShowBottomBlock) {
        CollectFragment fragment = new CollectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putString(VISITED_ID, visitedId);
        bundle.putBoolean(NEED_SHOW_BOTTOM_BLOCK, needShowBottomBlock);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static class StaticHandler extends Handler {
        private final WeakReference<CollectFragment> mRef;

        StaticHandler(CollectFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CollectFragment fragment = mRef.get();
            // Replies after onDestroyView are ignored, since the adapter and empty view belong to
            // the old view.
            if (fragment == null || fragment.getView() == null) {
                return;
            }
            // Only MSG_REQUEST_DATA_SUCCESS carries a CollectSet; any other code skips the update
            // but still sets the empty view and posts the event.
            if (msg.what == CommonCanstants.MSG_REQUEST_DATA_SUCCESS) {
                fragment.mAdapter.update((CollectSet) msg.obj);
            }
            // Uses the adapter's own count, so the empty view shows only when the adapter has no
            // rows at all.
            fragment.mEmptyView.setVisibility(fragment.mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            BaseRefreshEvent event = new BaseRefreshEvent();
            event.setComple(true);
            // Posted for every reply, success or not, always marked complete.
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserId = getArguments().getString(USER_ID);
            mVisitedId = getArguments().getString(VISITED_ID);
            needShowBottomBlock = getArguments().getBoolean(NEED_SHOW_BOTTOM_BLOCK);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_space_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.space_list_bottom_block).setVisibility(needShowBottomBlock ? View.VISIBLE : View.GONE);
        mEmptyView = view.findViewById(R.id.space_list_empty);
        mRecyclerView = view.findViewById(R.id.space_list_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new CollectAdapter(getActivity());
        mAdapter.setCallBack(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RvScrollTopListener(mRecyclerView));
        mHttpManager = new CollectHttpManager(mHandler);
        // The first load starts here; before this mHttpManager is null and refreshData does
        // nothing.
        refreshData();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so a PointEvent posted while stopped opens nothing here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /** A 更多 row: opens the full list of its kind (CollectAdapter's TYPE_*). */
    @Subscribe
    public void openPoint(PointEvent event) {
        Intent intent;
        // Articles and albums open for mVisitedId; any other type opens CollectActivity with no
        // extras.
        if (event.getType() == CollectAdapter.TYPE_ARTICLE) {
            intent = new Intent(getActivity(), CollectArticleActivity.class).putExtra(CollectArticleActivity.IN_MEMBER_ID, mVisitedId);
        } else if (event.getType() == CollectAdapter.TYPE_ALBUM) {
            intent = new Intent(getActivity(), MyAlbumActivity.class).putExtra(MyAlbumActivity.IN_MEMBER_ID, mVisitedId);
        } else {
            intent = new Intent(getActivity(), CollectActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Clears queued replies so none runs against a destroyed view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public void refreshData() {
        if (mHttpManager != null) {
            // Sends both ids; the reply arrives on mHandler.
            mHttpManager.fecth(mUserId, mVisitedId);
        }
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            // Does nothing before the view exists.
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void clickArticle(String url) {
        // Article taps from the adapter open their url in the article screen.
        AppUiRouter.toX5ArticleActivity(getActivity(), url);
    }
}

/*
 * Shows a paged list of people for one category, each row with a follow action and three works
 * thumbnails. A BestPocoerService fetches the pages, and FamousHandler routes its replies to
 * handleResult, showLoadFailure or stopRefreshing. The same handler is also given to the adapter
 * and to each UserFollowService, and follow messages go to updateFollowStatus or clearLikeLoading.
 * The first page is fetched from initViews when this is the first screen or is already visible,
 * and otherwise from setUserVisibleHint. onStop cancels the service and, when nothing was loaded,
 * sets refetchOnStart so that onStart or the next visible hint asks for the first page again.
 */
package cn.garmevio.photo.ui.discover.fragment;

import android.app.Activity;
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
import cn.garmevio.photo.util.ConstantsHelper;
import cn.garmevio.photo.util.ToastManager;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.discover.bestpocoer.BestPocoerInfo;
import cn.garmevio.photo.data.model.discover.bestpocoer.BestPocoerSet;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.navigation.UserProfileNavigator;
import cn.garmevio.photo.ui.discover.adapter.BestPocoerAdapter;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.ui.discover.service.BestPocoerService;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.service.UserFollowService;
import cn.garmevio.photo.view.refreshlayout.PtrWrapListView;
import cn.garmevio.photo.view.refreshlayout.RefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * 摄影类目-名人
 */
public class FamouspersonFragment extends Fragment implements BestPocoerAdapter.BestPocoerListener,RefreshListener{
    public final static String requestToPersonalKey = ConstantsHelper.makeKey("REQUESTCODE_TO_PERSONAL");

    private Context context;
    private String type;
    private int typeId;
    private int pageNumber;
    private int firstShowNumber;
    private PtrWrapListView listView;
    private View contentNullView;
    private BestPocoerAdapter adapter;
    private List<BestPocoerInfo> bestPocoers = new ArrayList<>();
    private BestPocoerService service;
    private FamousHandler handler;
    private boolean hasLoaded = false;
    /**
     * Set only by onStop when the list is still empty, and cleared by the next onStart.
     */
    private boolean refetchOnStart = false;
    private final int pageSize = 10;
    /**
     * Replaced in initViews by a third of the screen width before the adapter receives it.
     */
    private int itemWidth = 140;//list item宽度
    private boolean hasMore =  true;
    private String userId;
    /**
     * Keeps only a weak reference, so messages that arrive after the fragment is gone are ignored.
     */
    private static class FamousHandler extends Handler {
        private WeakReference<FamouspersonFragment> fragmentRef;

        public FamousHandler(FamouspersonFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            FamouspersonFragment fragment = fragmentRef.get();
            if(fragment != null){
                super.handleMessage(msg);
                switch (msg.what) {
                    // 分页拉取数据成功
                    case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                        fragment.handleResult(msg);
                        break;
                    // 分页拉取失败
                    case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                        fragment.showLoadFailure();
                        break;

                    //请求关注状态改变结束
                    case 1100:
                    case 1102:
                        fragment.updateFollowStatus((String) msg.obj);
                        break;
                    //请求关注状态改变结束
                    case 1101:
                    case 1103:
                        fragment.clearLikeLoading((String) msg.obj);
                        break;

                    // A failed cache load only stops the refresh animation.
                    case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                        fragment.stopRefreshing();
                        break;
                }
            }
        }
    }

    /** 取消点赞/关注loading状态 **/
    private void clearLikeLoading(String userId){
        // Only the first entry with a matching user id changes. The adapter is notified even when
        // no entry matches.
        for (BestPocoerInfo bestPaiInfo: bestPocoers) {
            if(userId.equals(bestPaiInfo.getUserId())){
                bestPaiInfo.setLikeLoading(false);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /** 更新关注状态 **/
    private void updateFollowStatus(String userId) {
        for (BestPocoerInfo bestPaiInfo: bestPocoers) {
            if(userId.equals(bestPaiInfo.getUserId())){
                // 设置该用户的关注信息为成功状态
                bestPaiInfo.setVisitorFollowStatus(1 == bestPaiInfo.getVisitorFollowStatus()? 0: 1);
                bestPaiInfo.setLikeLoading(false);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void showLoadFailure(){
        // Does nothing until onCreateView has built the list view.
        if(listView != null){
            listView.loadComplete(hasMore);
            ToastManager.getInstance().show("加载失败，请检查网络！");
            updateEmptyView();
        }
    }

    private void handleResult(Message msg){
        BestPocoerSet data = (BestPocoerSet) msg.obj;
        // A reply with no set or no list only ends the loading state and leaves the people shown
        // unchanged.
        if (data != null && data.getList() != null) {
            hasMore = data.isHasMore();
            listView.loadComplete(hasMore);
            // 如果是下拉刷新,清空集合
            if (service.getOffset() == 0) {
                bestPocoers.clear();
            }

            // At offset 0 the list is replaced, so a refresh of 10 people over 30 shown leaves 10.
            // Any other offset appends.
            bestPocoers.addAll(data.getList());
            adapter.notifyDataSetChanged();
            updateEmptyView();
        }else{
            listView.loadComplete(hasMore);
        }
    }

    private void stopRefreshing(){
        listView.stopRefresh();
    }

    /**
     * The keys, spelling included, must match those read in onCreate. A missing int falls back to
     * 0 and a missing type to null.
     */
    public static FamouspersonFragment newInstance(int typeId, String type, int pageNumber, int firstShowNumber) {
        FamouspersonFragment fragment = new FamouspersonFragment();
        Bundle args = new Bundle();
        args.putString("Type", type);
        args.putInt("TypeId", typeId);
        args.putInt("PageNumber", pageNumber);
        args.putInt("FisrtShowNumber", firstShowNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public FamouspersonFragment() {
        handler = new FamousHandler(this);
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
            typeId = getArguments().getInt("TypeId");
            pageNumber = getArguments().getInt("PageNumber");
            firstShowNumber = getArguments().getInt("FisrtShowNumber");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs only after onStop found the list empty. The flag is cleared even when the page is
        // not visible, and hasLoaded stays false so that setUserVisibleHint can fetch later.
        if (refetchOnStart && service != null) {
            refetchOnStart = false;
            if (getUserVisibleHint() && !hasLoaded) {
                hasLoaded = true;
                service.fetch(typeId, userId, 0, pageSize, 2);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(service != null){
            // A fetch still in flight is cancelled when the fragment stops. If nothing has been
            // loaded yet, hasLoaded is reset so the first page is requested again.
            service.cancel();
            if (bestPocoers.isEmpty()) {
                hasLoaded = false;
                refetchOnStart = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so replies and follow results do not reach a destroyed fragment.
        handler.removeCallbacksAndMessages(null);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_famousperson, container, false);
        initViews(view);
        hasLoaded = false;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasLoaded) {
            if (service != null) {
                hasLoaded = true;
                service.fetch(typeId, userId, 0, pageSize, 2);
            }
        }
    }

    private void initViews(View view) {
        // userId stays null when no one is logged in, and that null is passed to the adapter and
        // to every fetch.
        if(LoginManager.getInstance().isLogin()){
            userId = LoginManager.getInstance().getUserId();
        }
        contentNullView = view.findViewById(R.id.famousperson_content_null);
        listView = (PtrWrapListView)view.findViewById(R.id.famousperson_listview);
        // Example: a screen width of 1080 gives each item 360.
        itemWidth = Screen.getWidth(getActivity()) / 3;
        adapter = new BestPocoerAdapter(getActivity(), userId, handler, bestPocoers, itemWidth);
        service = new BestPocoerService(handler);
        listView.setRefreshListener(this);
        listView.setLoadingMoreEnabled(true);
        adapter.setBestPocoerListener(this);
        adapter.setItemChildClickListener(new ItemClickListener());
        listView.getListView().setAdapter(adapter);
        // 若为第一屏，则请求网络数据
        if(firstShowNumber == pageNumber || getUserVisibleHint()) {
            // The last fetch argument is 2 for first-page loads here, in setUserVisibleHint and in
            // onStart, and 3 for refresh and load-more.
            service.fetch(typeId, userId, 0, pageSize, 2);
            hasLoaded = true;
        }
    }

    private void updateEmptyView(){
        listView.setEmptyView(contentNullView);
        if (bestPocoers == null || bestPocoers.size() == 0){
            contentNullView.setVisibility(View.VISIBLE);
        } else {
            contentNullView.setVisibility(View.GONE);
        }
    }

    private class ItemClickListener implements BestPocoerAdapter.ItemChildClickListener{
        @Override
        public void onItemChildClick(View v, int postion) {
            // postion indexes bestPocoers, so it relies on the adapter showing rows in the order
            // of that same list.
            switch (v.getId()){
                case R.id.famousperson_listview_iv_head:
                    // 跳到个人中心
                    UserProfileNavigator.openUserProfile(context,bestPocoers.get(postion).getUserId());
                    break;
                case R.id.famousperson_listview_iv_left:
                    // Works are picked by index: 0, 1 and 2 for the left, centre and right
                    // thumbnails.
                    openWorksDetail(bestPocoers.get(postion).getWorksList().get(0));
                    break;
                case R.id.famousperson_listview_iv_center:
                    openWorksDetail(bestPocoers.get(postion).getWorksList().get(1));
                    break;
                case R.id.famousperson_listview_iv_right:
                    openWorksDetail(bestPocoers.get(postion).getWorksList().get(2));
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // 设置为不可见
        contentNullView.setVisibility(View.GONE);
        // Offset 0 makes handleResult replace the list when the reply arrives.
        service.fetch(typeId, userId, 0, pageSize, 3);
    }

    /**
     * The offset is the number of people already loaded. With 20 shown, it asks for the next 10
     * starting at 20.
     */
    @Override
    public void onLoadMore() {
        // 拉取下一页
        service.fetch(typeId, userId, bestPocoers.size(), pageSize, 3);
    }

    /** 关注某人 **/
    @Override
    public void onFollow(String followUserId) {
        // Builds a new UserFollowService for each tap and hands it this fragment's handler. The
        // user id and token are read from LoginManager at the moment of the call.
        new UserFollowService(handler).follow(LoginManager.getInstance().getUserId(), followUserId, LoginManager.getInstance().getToken());
    }
    /** 取消关注某人 **/
    @Override
    public void onUnfollow(String unfollowUserId) {
        new UserFollowService(handler).unfollow(LoginManager.getInstance().getUserId(), unfollowUserId, LoginManager.getInstance().getToken());
    }

    /** 打开作品详情页 **/
    private void openWorksDetail(WorksInfo worksInfo){
        if (worksInfo != null){
            // Only the works id reaches BlogDetailActivity, as the extra in_work_id. A null
            // WorksInfo opens nothing.
            WorksInfo works = new WorksInfo();
            works.setUserId(worksInfo.getUserId());
            works.setWorksId(worksInfo.getWorksId());

            Intent intent = new Intent(context, BlogDetailActivity.class);
            intent.putExtra("in_work_id", works.getWorksId());
            // context is the one stored in onAttach, and it is cast to Activity for the slide
            // transition.
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    }
}

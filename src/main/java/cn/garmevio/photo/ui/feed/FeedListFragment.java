/*
 * Shows a feed of posts from followed users in a pull-to-refresh list, with a
 * suggested-photographer card kept at the top, and handles likes, follows, shares, replies and
 * navigation from its rows. On view creation it loads cached data, then refreshes from the
 * network. Later pages are requested with a running offset. The view models post results to one
 * shared handler, which routes each message back to a fragment method. Each such method edits the
 * shared mDatas list and pushes it to the list controller. Like events arriving over EventBus
 * change the same list, and pending uploads are checked each time the fragment resumes.
 */
package cn.garmevio.photo.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.event.CollectEvent;
import cn.garmevio.photo.data.event.LikeEvent;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.feed.FeedItem;
import cn.garmevio.photo.data.model.feed.FeedSet;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerInfo;
import cn.garmevio.photo.share.SharePopupOnClickListener;
import cn.garmevio.photo.share.blog.BlogShareManager;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.blog.viewmodel.VoteViewModel;
import cn.garmevio.photo.ui.discover.viewmodel.LinkLabelDetailViewModel;
import cn.garmevio.photo.ui.feed.adapter.FeedListController;
import cn.garmevio.photo.ui.feed.view.FeedRefreshManager;
import cn.garmevio.photo.ui.feed.viewmodel.FeedListViewModel;
import cn.garmevio.photo.ui.feed.viewmodel.SendBlogMananger;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.message.PullMsgManager;
import cn.garmevio.photo.ui.reply.wedge.popup.ReplyDialogFragment;
import cn.garmevio.photo.ui.send.uploadblog.UploadTaskManager;
import cn.garmevio.photo.ui.user.BestPocoerActivity;
import cn.garmevio.photo.ui.user.viewmodel.CameramanViewModel;
import cn.garmevio.photo.ui.user.viewmodel.LikeViewModel;
import cn.garmevio.photo.ui.user.viewmodel.UserListViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.refreshlayout.FixVerticalRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * 关注的首页 Fragment
 */

public class FeedListFragment extends BaseFragment implements FeedListController.AdapterCallbacks, FeedRefreshManager.OnRefreshListener, SendBlogMananger.CallBack, SharePopupOnClickListener, View.OnClickListener {

    private static final String url = ApiURL.SPACE_GET_USER_FOLLOW_LIST;
    private FixVerticalRecyclerView mRecyclerView;

    private FeedListController mController;
    private List<FeedItem> mDatas = new ArrayList<>();

    private WorksInfo               mWorksInfo; //当前点击的对象
    private PtrFrameLayout          mPtrFrameLayout;
    private FeedRefreshManager      mRefreshManager;
    private LinearLayoutManager     mLayoutManager;

    /**
     * Offset for the next load-more request: reset to 0 on a first page and raised by Length after
     * each feed page, e.g. 0 → 10 → 20.
     */
    private int mStart;
    private View emptyView;
    private VoteViewModel           mVoteViewModel;
    private LinearLayout            linearLayout;
    /**
     * Time marker copied from each feed result and sent back with every later feed and
     * photographer request.
     */
    private String                  timePoint;
    private BlogShareManager        mShareManager;
    private SendBlogMananger        mSendBlogManager;
    private FeedListViewModel       mFeedListViewModel;
    private CameramanViewModel      mCameramanViewModel;
    /**
     * Item of type "cameraman" holding the suggested photographers, kept at index 0 of mDatas and
     * re-added whenever the list is cleared.
     */
    private FeedItem mCameramanList;
    /**
     * Page size for feed requests, and the amount mStart grows by after each page.
     */
    private final int Length = 10;
    private RelativeLayout relativeLayoutContainer;

    @Override
    public void onClickSharePopup(int shareType) {
        // Only the card-share button is handled: it posts the work chosen in onClickSharePopup's
        // caller, onClickShare, to EventBus; other share types do nothing here.
        switch (shareType) {
            case R.id.share_user_card_btn:      //名片分享
                EventBus.getDefault().post(mWorksInfo);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both the photographer container and the footer's right text open the same list screen
        // with a slide-in animation.
        switch (v.getId()) {
            case R.id.ll_best_pocoer_container:
                startActivity(new Intent(getContext(), BestPocoerActivity.class));
                this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.tv_footer_right:
                startActivity(new Intent(getContext(), BestPocoerActivity.class));
                this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    public void notifyToTop() {
        mRecyclerView.scrollToTop();
    }

    /**
     * Static with a weak reference, so queued messages don't keep the fragment alive; once the
     * fragment is collected, its messages are dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<FeedListFragment> weakReference;

        public StaticHandler(FeedListFragment fragment) {
            weakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            FeedListFragment fragment = weakReference.get();
            if (null == fragment) {
                return;
            }

            super.handleMessage(msg);
            int what = msg.what;
            switch (what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    fragment.requestDataSuccess(msg);
                    break;
                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    fragment.requestDataFail();
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
                    fragment.loadCacheSuccess(msg);
                    break;
                case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                    fragment.loadCacheFail();
                    break;
                // Follow and unfollow results from LikeViewModel arrive here; msg.obj must be the
                // target user id as a String, because the cast and the who.equals call need it.
                case 1100:
                case 1102:
                    fragment.followSuccess((String) msg.obj);
                    break;
                case 1101:
                case 1103:
                    fragment.followFail((String) msg.obj);
                    break;
            }
        }
    }

    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * Clears the loading flag on the matching photographer in every item that has one, leaving the
     * follow status unchanged. Only the first match per item is changed.
     */
    private void followFail(String who) {

        for (FeedItem item : mDatas) {
            List<BestPocoerInfo> pocoerList = item.getBestPocoData();
            if (pocoerList == null) {
                continue;
            }

            for (BestPocoerInfo info : pocoerList) {
                if (who.equals(info.getUserId())) {
                    info.setLikeLoading(false);
                    break;
                }
            }
        }

        updateController();
    }

    /**
     * For each item, flips the first matching photographer's follow status (1 becomes 0, any other
     * value becomes 1) and ends its loading state, then redraws.
     */
    private void followSuccess(String who) {

        for (FeedItem item : mDatas) {
            List<BestPocoerInfo> pocoerList = item.getBestPocoData();
            if (pocoerList == null) {
                continue;
            }

            for (BestPocoerInfo info : pocoerList) {
                if (who.equals(info.getUserId())) {
                    //更新状态
                    info.setVisitorFollowStatus(1 == info.getVisitorFollowStatus() ? 0 : 1);
                    info.setLikeLoading(false);
                    break;
                }
            }
        }

        updateController();
    }

    /**
     * When no cache is available, a network refresh still starts, so the screen is never left
     * without a request.
     */
    private void loadCacheFail() {
        mRefreshManager.manualRefresh();
    }

    /**
     * Cached data is shown right away through the normal success path, then replaced by a forced
     * network refresh.
     */
    private void loadCacheSuccess(Message msg) {
        requestDataSuccess(msg);
        mRefreshManager.manualRefresh();
    }

    private void requestDataFail() {
        mRefreshManager.loadComplete();
        updateController();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    /**
     * Handles two result kinds: a FeedSet is a page of the feed, and any other object is treated
     * as the photographer list.
     */
    private void requestDataSuccess(Message msg) {

        if (msg.obj instanceof FeedSet) {

            FeedSet result = (FeedSet) msg.obj;
            if (null == result) return;
            timePoint = result.getTimePoint();
            // Zero followed users: shows the empty view and reduces the list to the photographer
            // card alone, skipping paging.
            if (result.getFollowerTotal() == 0) {
                mRefreshManager.setEmptyView(emptyView);
                //无关注
                noFollower();
                mRefreshManager.loadComplete();
                mDatas.clear();
                if (mCameramanList != null) {
                    mDatas.add(mCameramanList);
                }
                updateController();
                return;
            } else {
                relativeLayoutContainer.setBackgroundColor(Color.WHITE);
                emptyView.setVisibility(View.GONE);
            }

            // The view model's start of 0 marks a first page or a refresh, so the list is rebuilt
            // from scratch; any other start appends.
            if (mFeedListViewModel.getStart() == 0) {
                mStart = 0;

                mDatas.clear();
                if (mCameramanList != null) {
                    mDatas.add(mCameramanList);
                }

                // An empty first page hides the load-more footer as well as ending paging; a
                // non-empty page keeps paging only while hasMore is true.
                if (result.getTotal() == 0) {
                    mRefreshManager.loadNoFooterComplete();
                    mRefreshManager.noMore();
                } else {
                    if (result.isHasMore()) {
                        mRefreshManager.loadComplete();
                    } else {
                        mRefreshManager.noMore();
                    }
                }
            } else {
                if (result.isHasMore()) {
                    mRefreshManager.loadComplete();
                } else {
                    mRefreshManager.noMore();
                }
            }
            // The offset grows by the page size and not by the number of items returned; a page of
            // 7 items still moves mStart from 10 to 20.
            mStart += Length;
            mDatas.addAll(result.getList());
            mRefreshManager.showRecommendLayout(result.getRecommendCount() > 0);
            updateController();
        } else {
            // The previous photographer card, if it is at index 0, is replaced instead of
            // duplicated, so the card stays at the top whichever result arrives first.
            BaseDataListData cameramanDatas = (BaseDataListData) msg.obj;
            List result = cameramanDatas.getList();
            mCameramanList = new FeedItem();
            mCameramanList.setType("cameraman");
            mCameramanList.setCameramanDatas(result);
            if (mDatas != null && mDatas.size()  > 0) {
                if (mDatas.get(0).getType().equals("cameraman")) {
                    mDatas.remove(0);
                }
            }
            mDatas.add(0, mCameramanList);
            updateController();
        }
    }

    /**
     * Grey background and visible empty view for the no-follow state; requestDataSuccess undoes
     * both when the user has followers.
     */
    private void noFollower () {
        relativeLayoutContainer.setBackgroundColor(Color.parseColor("#F2F2F2"));
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Only "follow" and "recommend" items carry a work whose like state is changed locally.
     */
    private boolean isActType(String type){
        return "follow".equals(type) || "recommend".equals(type);
    }


    private LinkLabelDetailViewModel labelDetailViewModel;

    private UserListViewModel userListViewModel;

    public FeedListFragment() {

    }

    /**
     * Every change to mDatas goes through here; the controller gets the whole list each time.
     */
    private void updateController(){
        mController.setData(mDatas);
    }


    /**
     * Registered here and unregistered in onDestroy, so the like and collect subscribers run for
     * the fragment's whole life.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册订阅者
        EventBus.getDefault().register(this);

    }

    @Subscribe
    public void likeUpdate(LikeEvent event){
        int id = event.getWorkId();
        for (FeedItem item : mDatas) {
            WorksInfo info = item.getActData();
            if(info == null){
                continue;
            }

            //收藏、点赞的worksId id
            if (id == info.getWorksId()) {
                if (event.isLike()) {
                    info.setVisitorLikeStatus(1);
                    info.setLikeCount(info.getLikeCount() + 1);
                } else {
                    info.setVisitorLikeStatus(0);
                    info.setLikeCount(info.getLikeCount() - 1);
                }
                updateController();
                break;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);

        initView(rootView);

        SensorTj.tjFragmentPage("page_feed_list", "关注");

        return rootView;
    }

    @Override
    public void onResume() {
        // Pending blog uploads are checked on every resume, not only on first creation.
        setPageName("FeedListFragment");
        super.onResume();
        if (mSendBlogManager != null) {
            mSendBlogManager.checkUploadStatus();
        }
    }

    @Override
    public void onDestroy() {
        // Drops queued handler messages so no view model result reaches a fragment whose views are
        // gone.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    private void initView(View rootView) {
        relativeLayoutContainer = (RelativeLayout) rootView.findViewById(R.id.rl_container);
        mPtrFrameLayout = (PtrFrameLayout) rootView.findViewById(R.id.feed_refresh_layout);
        mRecyclerView = (FixVerticalRecyclerView) rootView.findViewById(R.id.feed_recyclerview);
        // Default item animations are off, so each full setData does not animate rows.
        mRecyclerView.setItemAnimator(null);

        mController = new FeedListController(this);
        mRecyclerView.setAdapter(mController.getAdapter());

        linearLayout = (LinearLayout) rootView.findViewById(R.id.ll_best_pocoer_container);
        linearLayout.setOnClickListener(this);
        //设置布局管理器
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // All view models share mHandler, so every result comes back through StaticHandler on its
        // looper.
        mFeedListViewModel = new FeedListViewModel(mHandler);

        mCameramanViewModel = new CameramanViewModel(mHandler);

        mVoteViewModel = new VoteViewModel(mHandler);

        mRefreshManager = new FeedRefreshManager(mPtrFrameLayout, mRecyclerView, mController);

        mRefreshManager.setRefreshListener(this);

        emptyView = rootView.findViewById(R.id.attention_no_body);
        // Pushes the empty view down 152dp, converted to pixels for this screen.
        final int marginBottomTo = Screen.dip2px(getContext(), 152);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
        layoutParams.setMargins(0, marginBottomTo, 0, 0);

        emptyView.setLayoutParams(layoutParams);

        mSendBlogManager = new SendBlogMananger(this.getContext(), mHandler, rootView);
        // The upload manager reports to mSendBlogManager, which calls uploadBlogSuccess on this
        // fragment to force a refresh.
        UploadTaskManager.sharedManager().setListener(mSendBlogManager);
        //发布blog回调
        mSendBlogManager.setCallBack(this);

        // Runs last, after the handler, view models and refresh manager exist, because cache
        // results use all of them.
        loadCache();
    }

    /**
     * 加载本地缓存
     */
    private void loadCache() {
        String loginUid = LoginManager.sharedManager().loginUid();
        // Reads the first page from cache; its result comes back as MSG_LOAD_CACHE_SUCCESS or
        // MSG_LOAD_CACHE_FAIL.
        mFeedListViewModel.fetchByCache(loginUid, 0, Length, timePoint);

        String refreshUrl = ApiURL.WORKS_GET_USER_RECOMMEND_LIST;

        String sourceFrom = "editor";
        // 摄影师
        mCameramanViewModel.fetch(refreshUrl, 0, timePoint, sourceFrom, 0, 5, BaseCommonViewModel.FROM_CACHE);
    }

    @Override
    public void onLoadMore() {
        updateController();

        //加载更多
        loadData(false);

    }

    @Override
    public void onRefresh() {
        //刷新最新
        loadData(true);

        final String uid = LoginManager.sharedManager().loginUid();
        if (TextUtils.isEmpty(uid)) {
            return;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PullMsgManager.sharedManager().pullMsg(uid, false);
            }
        }, 1000);
    }

    /**
     * 加载更多
     * @param isRefresh true为刷新最新
     */
    private void loadData(boolean isRefresh) {

        String loginUid = LoginManager.sharedManager().loginUid();

        int start = 0;

        // Refresh always asks from offset 0; load more continues from mStart. Only a refresh also
        // reloads the photographer card.
        if (!isRefresh) {
            start = mStart;
        }
        mFeedListViewModel.fetchByLogin(loginUid, start, Length, timePoint);

        if (isRefresh) {
            String url = ApiURL.WORKS_GET_USER_RECOMMEND_LIST;

            String sourceFrom = "editor";
            // 摄影师
            mCameramanViewModel.fetch(url, 0, timePoint, sourceFrom, 0, 5, BaseCommonViewModel.FROM_HTTP);
        }
    }

    @Override
    public void onBlogClicked(WorksInfo data) {
        //点击blog进入详情
        UmengUtils.largerversionPhoto(getContext());
        toBlogDetail(data);
    }

    @Override
    public void onLoginClick() {

    }

    @Override
    public void onClickHead(WorksInfo data) {
        UmengUtils.largerVersionHead(getContext());
        //进入用户主页
        toPersonalCenter(data.getUserId());
    }

    @Override
    public void onClickShare(WorksInfo info) {
        if (info == null) {
            return;
        }

        if (info.getCoverImageInfo() == null) {
            return;
        }

        //处理图片
        String imgUrl = ImageLoader.completeHttp(ImgUrlSizeUtil.get640(info.getCoverImageInfo().getFileUrl()));
        String title = info.getTitle();
        String desText = info.getDescription();
        String linkUrl = info.getLink();
        String userName = info.getUserNickname();
        // Kept so the card-share callback in onClickSharePopup can post the same work later.
        mWorksInfo = info;
        //分享
        mShareManager = new BlogShareManager(getActivity(), mWorksInfo.getWorksType(), "list");
        mShareManager.setPopupOnClickListener(this);
        mShareManager.justShareMode(true)
                .hideCardShare(true)
                .setMyMode(info.getUserId())
                .updateData(title,desText,linkUrl,imgUrl,userName,String.valueOf(info.getWorksId()))
                .show();

    }

    @Override
    public void onClickReply(WorksInfo data) {
        //评论
        UmengUtils.largerVersionComment(getContext());
        ReplyDialogFragment dialogFragment = new ReplyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topic_id", data.getWorksId());

        bundle.putString("topic_type", "works");

        bundle.putString("topic_type", "works");
        bundle.putString("author_nickname", data.getUserNickname());
        // The author id must be a numeric string; Integer.valueOf throws NumberFormatException
        // otherwise.
        bundle.putInt("author_id", Integer.valueOf(data.getUserId()));
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getFragmentManager(), "ReplyDialogFragment");
    }

    @Override
    public void onClickVote(WorksInfo info) {

        // With no network, the tap is ignored and no local state changes.
        if (!NetWorkHelper.checkNetState(MyApplication.getAppContext())) {
            return;
        }

        int worksId = info.getWorksId();
        String token = LoginManager.sharedManager().getAccessToken();
        String ownerId = info.getUserId();

        //赞
        String action = "";

        // Current like state picks the action: liked means unlike, otherwise like. Every act-type
        // item with the same work id and owner is updated before the request is sent, so
        // duplicates of one work stay in step.
        if (StatusParse.parse(info.getVisitorLikeStatus())) {
            action = "unlike";
            //更新数据
            for (FeedItem item : mDatas) {
                //判断是否关注
                if (isActType(item.getType())) {

                    WorksInfo active = item.getActData();
                    if (active == null) {
                        continue;
                    }

                    //判断是否属于一份作品
                    if (active.getWorksId() == worksId && TextUtils.equals(active.getUserId(), ownerId)) {
                        active.setVisitorLikeStatus(0);
                        active.setLikeCount(active.getLikeCount() - 1);
                    }
                }
            }
        } else {
            action = "like";
            //更新数据
            for (FeedItem item : mDatas) {
                //判断是否关注
                if (isActType(item.getType())) {

                    WorksInfo active = item.getActData();
                    if (active == null) {
                        continue;
                    }

                    //判断是否属于一份作品
                    if (active.getWorksId() == worksId && TextUtils.equals(active.getUserId(), ownerId)) {
                        active.setVisitorLikeStatus(1);
                        active.setLikeCount(active.getLikeCount() + 1);
                    }
                }
            }

            // Works type 1 is logged as "photos", every other type as "essay".
            UmengUtils.userLike(getContext(), "list", info.getWorksType() == 1 ? "photos" : "essay");
        }

        String loginUid = LoginManager.sharedManager().loginUid();
        // Counts and status are already changed locally; the list is redrawn after the vote
        // request is started.
        mVoteViewModel.startVote(MyApplication.getQueue(), worksId, loginUid, action, token);
        updateController();
    }

    @Override
    public void onClickTag(String name) {

        // Created on first tag tap and reused afterwards.
        if (labelDetailViewModel == null) {
            labelDetailViewModel = new LinkLabelDetailViewModel(getContext());

        }
        UmengUtils.largerVersionTag(getContext());

        labelDetailViewModel.fecth(name);

    }

    @Override
    public void onClickHead(BestPocoerInfo info) {
        toPersonalCenter(info.getUserId());
    }

    @Override
    public void onClickImg(String authorId, int wId) {
        // Builds a minimal work with only the author and work id, so the detail screen's type
        // extra is whatever WorksInfo holds by default.
        WorksInfo info = new WorksInfo();
        info.setUserId(authorId);
        info.setWorksId(wId);
        toBlogDetail(info);
    }

    @Override
    public void clickLikeAction(String id) {
        // Despite the name, this follows the user; the result comes back through mHandler to
        // followSuccess or followFail. If no user is logged in, visitor login is started and no
        // request is sent.
        LikeViewModel likeViewModel = new LikeViewModel(mHandler);
        if (checkIsLogin()) {
            likeViewModel.addFollow(LoginManager.sharedManager().loginUid(), id, LoginManager.sharedManager().getAccessToken(), -1);
        }
    }

    @Override
    public void clickUnLikeAction(String id) {
        LikeViewModel likeViewModel = new LikeViewModel(mHandler);
        if (checkIsLogin()) {
            likeViewModel.cancelFollow(LoginManager.sharedManager().loginUid(), id, LoginManager.sharedManager().getAccessToken(), -1);
        }
    }

    /**
     * Returns false after starting visitor login, so callers skip their request.
     */
    private boolean checkIsLogin() {

        if (LoginManager.sharedManager().isLogin()) {
            return true;
        } else {
            LoginManager.visitorLogin(this.getContext());
            return false;
        }
    }

    @Override
    public void onAdClick(String adUrl, boolean isClosed) {
        // 跳转改为本地跳转
        AppUiRouter.toStartActivity(this.getActivity(), adUrl);
    }

    @Override
    public void onFooterClick() {
        startActivity(new Intent(getContext(), BestPocoerActivity.class));
        this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void toPersonalCenter(String userId) {
        //进入个人主页
        ActivityUtil.toPersonalCenterActivity(getContext(), userId);
    }

    /**
     * The detail screen gets the work id, type and author id as extras, then slides in.
     */
    private void toBlogDetail(WorksInfo data) {
        Intent intent = new Intent(getContext(), BlogDetailActivity.class);
        intent.putExtra("in_work_id", data.getWorksId());
        intent.putExtra("in_work_type", data.getWorksType());
        intent.putExtra("in_member_id", data.getUserId());

        startActivity(intent);
        this.getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void uploadBlogSuccess() {
        if (mRefreshManager != null) {
            mRefreshManager.manualRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 0 and 1 go to the same handler; other codes are ignored.
        switch (requestCode) {
            case 0:
                resultSendAcivity(resultCode, data);
                break;
            case 1:
                resultSendAcivity(resultCode,data);
                break;
        }
    }

    public void refreshLayout(){
        refreshFeedList();
    }

    /**
     * mRefreshManager exists only after onCreateView, so calls made before that do nothing.
     */
    public void refreshFeedList() {
        if (mRefreshManager == null) {
            return;
        }

        mRefreshManager.manualRefresh();
    }

    @Subscribe
    public void onEvent(CollectEvent ev) {

        int actId = ev.getActId();

        // Negative ids are ignored.
        if (actId < 0) {
            return;
        }


        //同步
        for (FeedItem item : mDatas) {
            //判断是否关注
            if (isActType(item.getType())) {

                WorksInfo active = item.getActData();
                if (active == null) {
                    continue;
                }

                //判断是否属于一份作品
                if (active.getWorksId() == actId) {

                }

            }
        }


    }

    private void resultSendAcivity(int resultCode, Intent data) {

        switch (resultCode) {
            case Activity.RESULT_OK:
                break;
            default:
                break;
        }
    }

}

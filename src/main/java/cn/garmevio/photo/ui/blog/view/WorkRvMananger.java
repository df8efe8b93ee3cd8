/*
 * Drives a RecyclerView of works that can switch between a three-column grid and a full-width
 * list. Both adapters share one list, so switching views keeps the data. Callers feed pages in
 * through updateData or clearData and report paging with loadMoreComplete. Taps from either
 * adapter come back here and open the detail, full-text, reply, user or label pages, or share a
 * work. Votes go through a VoteViewModel whose replies arrive on the handler, where a success
 * flips a row's like state and count.
 */
package cn.garmevio.photo.ui.blog.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.share.blog.BlogShareManager;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.blog.BlogTextActivity;
import cn.garmevio.photo.ui.blog.viewmodel.VoteViewModel;
import cn.garmevio.photo.ui.discover.adapter.GraphyGridAdapter;
import cn.garmevio.photo.ui.discover.adapter.GraphyListAdapter;
import cn.garmevio.photo.ui.discover.viewmodel.LinkLabelDetailViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.reply.ReplyActivity;
import cn.garmevio.photo.ui.user.OtherSpaceActivity;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.ui.utils.StatusParse;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.refreshlayout.ERecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WorkRvMananger implements View.OnClickListener, GraphyGridAdapter.OnItemClickListener, GraphyListAdapter.OnBlogImageClickListener {
    public static final String LIST = "list"; //list列表
    public static final String GRID = "grid"; //grid网格

    /**
     * Request code for the detail page, which the hosting activity can match in its result
     * callback.
     */
    public static final int REQUEST_CODE_BLOG_DETAIL = 1; //详情页请求码
    /**
     * Set as the Intent action of the detail page and compared with "action_search_by_school" to
     * add school filters, so it must not be null when a detail page opens.
     */
    private String mAction;
    private Activity mActivity;
    private ERecyclerView mRv;
    private boolean isToTopShow;//是否直接跳转到评论区
    private int mSchoolId;//实验室详情页面的id
    public LinearLayoutManager mLinearManager;
    public GridLayoutManager mGridManager;
    private GraphyGridAdapter mGridAdapter;
    private GraphyListAdapter mListAdapter;
    private View mVPopBg; //点击item的时候popbg
    private BlogShareManager mShareManager;

    /**
     * The one list both adapters were built with. It is changed in place and never reassigned, so
     * both adapters stay bound to it.
     */
    private List<WorksInfo> mData = new ArrayList<>();

    private int mClickVotePosition; //点击待投票的Postion
    private VoteViewModel mVoteViewModel;
    /**
     * Receives vote results from the VoteViewModel: 1312 passes arg1 to praiseOk, 1313 shows a
     * failure toast, and any other what is ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1312: //投票成功
                    praiseOk(msg.arg1);
                    break;
                case 1313: //投票失败
                    ToastUtil.getInstance().showShort("投票失败");
                    break;
            }
        }
    };
    private LinkLabelDetailViewModel mLinkLabelDetailViewModel; //到标签详情页面

    public WorkRvMananger(Activity activity, View vPopBg, String action, ERecyclerView rv, String from, boolean isToTopShow, int schoolId) {
        mAction = action;
        mActivity = activity;
        mVPopBg = vPopBg;
        mRv = rv;
        this.isToTopShow = isToTopShow;
        mSchoolId = schoolId;
        mLinearManager = new LinearLayoutManager(activity);
        // Three columns per row in grid mode.
        mGridManager = new GridLayoutManager(activity, 3);
        mGridAdapter = new GraphyGridAdapter(activity, mData, from, isToTopShow);
        mGridAdapter.setOnRecyclerViewListener(this);
        // The list adapter also takes the screen width and this manager, besides the image click
        // listener set next.
        mListAdapter = new GraphyListAdapter(activity, Screen.getWidth(activity), mData,this, isToTopShow);
        mListAdapter.setOnBlogImageClickListener(this);
        mLinkLabelDetailViewModel = new LinkLabelDetailViewModel(mActivity);
        // The first vote model; vote() replaces it with a new one on each vote, and every one
        // posts to the same handler.
        mVoteViewModel = new VoteViewModel(mHandler);
        // Grid is the starting layout.
        showGrid();
    }

    /**
     * 投票成功后切换点赞状态并刷新
     */
    public void praiseOk(int workId) {
        // The row is found by the returned works id, so a result counts for its own work after a
        // later vote click, and one whose work is no longer listed, for example after a reload,
        // changes nothing.
        for (int i = 0; i < mData.size(); i++) {
            WorksInfo dataTemp = mData.get(i);
            if(dataTemp.getWorksId()==workId){
                // Flips the state and moves the count one step: liked with 5 likes becomes 0 and
                // 4, unliked with 5 becomes 1 and 6.
                if(dataTemp.getVisitorLikeStatus() == 1){
                    dataTemp.setVisitorLikeStatus(0);
                    dataTemp.setLikeCount( dataTemp.getLikeCount() - 1 );
                }else{
                    dataTemp.setVisitorLikeStatus(1);
                    dataTemp.setLikeCount( dataTemp.getLikeCount() + 1 );
                }
                mListAdapter.notifyItemChanged(i);
            }
        }

    }
    public void clearData() {
        // Both adapters are notified so the views stay in step with the emptied list.
        mData.clear();
        mListAdapter.notifi(mData);
        mGridAdapter.notifi(mData);
    }

    public List<WorksInfo> getData(){
        return mData;
    }

    public void updateData(List<WorksInfo> data) {
        // Appends a page to the end with no deduplication, so the same works added twice are shown
        // twice.
        mData.addAll(data);
        mListAdapter.notifi(mData);
        mGridAdapter.notifi(mData);
    }

    public void loadMoreComplete() {//加载成功
        mRv.loadMoreComplete();
    }

    /**
     * true keeps paging open; false tells the view that no more pages exist.
     */
    public void loadMoreComplete(boolean loadMore) {
        if(loadMore){//加载成功
            mRv.loadMoreComplete();
        }else{
            mRv.noMore();
        }
    }

    /**
     * 显示网格
     */
    public void showGrid(){
        // Adapter and layout manager are switched together so each adapter is shown with its own
        // layout.
        mRv.setAdapter(mGridAdapter);
        mRv.setLayoutManager(mGridManager);
    }
    /**
     * 显示列表
     */
    public void showList(){
        mRv.setAdapter(mListAdapter);
        mRv.setLayoutManager(mLinearManager);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by the clicked view's id. Each of these views carries its item's data in its
        // tag: a WorksInfo, or for a label the label text. Other ids do nothing.
        switch (v.getId()) {
            case R.id.blog_item:
            case R.id.blog_content:
                toBlogDetail((WorksInfo) v.getTag());
                break;
            case R.id.blog_share: //分享
                onClickShare((WorksInfo) v.getTag());
                break;
            case R.id.blog_oper_btn: //全文
                toBlogText( (WorksInfo) v.getTag());
                break;
            case R.id.blog_text_appriase: //评论
                toReply( (WorksInfo) v.getTag());
                break;
            case R.id.item_blog_labels_text: //到标签入口去
                toLableDetail((String) v.getTag());
                break;

        }
    }

    private void toLableDetail(String lableName) {
        // Null or empty label names are ignored.
        if(TextUtils.isEmpty(lableName))return;
        mLinkLabelDetailViewModel.fecth(lableName);
    }

    /**
     * 去投票
     */
    private void toVote(WorksInfo works, int positon) {
        if (works == null) return;
        // The current like state picks the action: not yet liked sends "like", liked sends
        // "unlike", each with the logged-in uid and access token.
        boolean like = StatusParse.parse(works.getVisitorLikeStatus());
        if(!like){
            String memberId = LoginManager.sharedManager().loginUid();
            String access = LoginManager.sharedManager().getAccessToken();
            mVoteViewModel.startVote(MyApplication.getQueue(), works.getWorksId(), memberId, "like",access);
        }else{
            String memberId = LoginManager.sharedManager().loginUid();
            String access = LoginManager.sharedManager().getAccessToken();
            mVoteViewModel.startVote(MyApplication.getQueue(), works.getWorksId(), memberId, "unlike",access);
        }
    }

    /**
     * 去评论
     */
    private void toReply(WorksInfo detail) {
        if(detail==null)return;
        String id = LoginManager.sharedManager().loginUid();

        Intent it = new Intent();
        it.setClass(mActivity, ReplyActivity.class);
        it.putExtra("in_work_id", detail.getWorksId());
        it.putExtra("in_member_id", id);
        // The reply page opens without showing the keyboard.
        it.putExtra("in_show_keyboard", false);
        it.putExtra("in_work_user_id", detail.getUserId());
        mActivity.startActivity(it);
        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 去个人中心
     */
    private void toUserCenter(WorksInfo detail) {
        if(detail==null)return;

        Intent it = new Intent(mActivity, OtherSpaceActivity.class);
        it.putExtra("in_member_id", detail.getUserId());
        // The user page is opened for result with request code 0.
        mActivity.startActivityForResult(it, 0);
        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * 去全文
     */
    private void toBlogText(WorksInfo detail) {
        // Nothing happens for a null item or an empty list.
        if(detail==null || mData.size()<=0)return;

        boolean isOpen = detail.isTextOpen();//是否是展开状态
        // The item's own stored position indexes mData and the list row to rebind.
        int position = detail.getPosition();
        // Short text opens the full-text page with title and description. Over-length text is
        // expanded or collapsed in place instead; for example, an open item closes and its row is
        // rebound.
        if(!detail.isTextOverLength()){ //没有超长时打开全文页
            Intent it = new Intent(mActivity, BlogTextActivity.class);
            it.putExtra("in_title", detail.getTitle());
            it.putExtra("in_des", detail.getDescription());
            mActivity.startActivity(it);
            mActivity.overridePendingTransition(R.anim.push_left_in, 0);
        }else{
            if(isOpen){
                mData.get(position).setTextOpen(false);
            }else{
                mData.get(position).setTextOpen(true);
            }
            mListAdapter.notifyItemChanged(position);
        }
    }
    /**
     * 分享
     */
    private void onClickShare( WorksInfo detail) {
        if(detail==null)return;
        // Sharing needs a cover image; a work without one is not shared.
        if(detail.getCoverImageInfo()==null)return;
        // The share image is the cover's 640-size URL, passed through ImageLoader.completeHttp.
        String img = ImageLoader.completeHttp(ImgUrlSizeUtil.get640(detail.getCoverImageInfo().getFileUrl()));

        // A new share manager is made for each share, in list mode with card share hidden. It gets
        // the author's id to mark own works and the works id as a string.
        mShareManager = new BlogShareManager(mActivity, detail.getWorksType(), "list");
        mShareManager.justShareMode(true)
                .hideCardShare(true) //隐藏名片分享
                .setMyMode(detail.getUserId())//设置为我发表的
                .updateData(detail.getTitle(),detail.getDescription(),detail.getLink(),img,detail.getUserNickname(), detail.getWorksId()+"")
                .show();
    }

    @Override
    public void onItemClick(int position) {
        // position must index mData.
        toBlogDetail(mData.get(position));
    }

    /**
     * 去实验室详情页
     */
    private void toBlogDetail(WorksInfo info) {
        Intent it = new Intent(mActivity, BlogDetailActivity.class);
        it.setAction(mAction); //从哪里来的action
        it.putExtra("in_work_id", info.getWorksId());
        it.putExtra("in_work_type", info.getWorksType());
        it.putExtra("in_member_id", info.getUserId());
        it.putExtra("is_to_top_show", isToTopShow);
        //某个名师推荐的实验室
        //某个某校点评实验室
        if(mAction.equals("action_search_by_school")){
            it.putExtra("params_is_tutor_recmmend",1);
            it.putExtra("params_comment_status",2);
            it.putExtra("in_school_id",mSchoolId);
        }

        // Opened for result with REQUEST_CODE_BLOG_DETAIL.
        mActivity.startActivityForResult(it, REQUEST_CODE_BLOG_DETAIL);
        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    //blogImage点击
    @Override
    public void blogImageClick(WorksInfo data) {
        toBlogDetail(data);
    }

    //点击头像
    @Override
    public void headerClick(WorksInfo data) {
        toUserCenter(data);
    }

    //点击投票
    @Override
    public void vote(WorksInfo data, int position) {
        // Each vote gets its own model, so its result carries its own works id even when a later
        // vote click is sent before it arrives.
        mClickVotePosition = position;
        mVoteViewModel = new VoteViewModel(mHandler);
        // The clicked position is kept in mClickVotePosition, while the vote itself is sent by
        // works id.
        toVote(data, position);
    }
}

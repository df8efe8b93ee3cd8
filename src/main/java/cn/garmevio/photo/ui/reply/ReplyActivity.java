/*
 * Lists a work's comments in one RecyclerView that mixes three row types: FirstLayerReplyList
 * comments, SecondReplyList replies and LoadMoreReplyBean fold buttons, each drawn by its own
 * registered binder. Network calls go through view models that post result Messages to
 * StaticHandler, and the what code picks the method that edits mItems and notifies the adapter.
 * Pages of LENGTH comments are requested through load, which records the page start so
 * showComments knows whether to replace or append. Likes, pinning, deletes and reports need a
 * login, and otherwise start the visitor login. A NotifyCommentChange event reloads from the first
 * page.
 */
package cn.garmevio.photo.ui.reply;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.workinform.WorkInform;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.data.model.reply.list.SecondReplyList;
import cn.garmevio.photo.data.model.reply.other.LoadMoreReplyBean;
import cn.garmevio.photo.ui.base.BaseActivity;
import cn.garmevio.photo.ui.blog.viewmodel.ReportCommentViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.reply.adapter.RvChildReplyAdapter;
import cn.garmevio.photo.ui.reply.adapter.RvParentReplyAdapter;
import cn.garmevio.photo.ui.reply.adapter.RvReplyFoldSwitchAdapter;
import cn.garmevio.photo.ui.reply.listener.IClickReplyFoldSwitchListener;
import cn.garmevio.photo.ui.reply.listener.IReplyDealListener;
import cn.garmevio.photo.ui.reply.viewmodel.CommentDealViewModel;
import cn.garmevio.photo.ui.reply.viewmodel.DeleteCommentViewModel;
import cn.garmevio.photo.ui.reply.viewmodel.FetchCommentViewModel;
import cn.garmevio.photo.ui.reply.wedge.popup.ReplyDialogFragment;
import cn.garmevio.photo.ui.school.bean.event.NotifyCommentChange;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.popup.ReportPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 作品的全部评论。每条评论下的回复先收起，点"展开回复"分页取回，可再收起、展开。
 * Extras: in_work_id (int), in_member_id, in_work_user_id, in_show_keyboard.
 */
public class ReplyActivity extends BaseActivity implements View.OnClickListener, IReplyDealListener,
        IClickReplyFoldSwitchListener, ReportPopup.OnReportItemOnClickListener {

    private static final String TOPIC_TYPE = "works";
    /**
     * Page size for comment requests, and also the step added to mStart after each page.
     */
    private static final int LENGTH = 20;

    private int mWorkId;
    private String mWorkUserId;
    /**
     * Start index of the next page; it is set only once a page has arrived.
     */
    private int mStart;
    /** start of the page being loaded */
    private int mRequestStart;
    /**
     * mHasMore comes from the last page received. mLoading blocks overlapping page requests and is
     * cleared on success (1000) or failure (1001).
     */
    private boolean mHasMore;
    private boolean mLoading;

    private RecyclerView mRecyclerView;
    private TextView mTvEmpty;
    private final Items mItems = new Items();
    private MultiTypeAdapter mAdapter;

    private FetchCommentViewModel mFetchCommentViewModel;
    private CommentDealViewModel mCommentDealViewModel;
    private DeleteCommentViewModel mDeleteCommentViewModel;
    private ReportCommentViewModel mReportCommentViewModel;
    private ReportPopup mReportPopup;
    /**
     * Holds the activity weakly and runs on the main looper, so view model results are handled on
     * the UI thread and are dropped once the activity is gone or finishing.
     */
    private final StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private final WeakReference<ReplyActivity> mRef;

        StaticHandler(ReplyActivity activity) {
            super(Looper.getMainLooper());
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ReplyActivity activity = mRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // For 1002, 1008, 1009 and 1010, arg1 carries the list position that was given when
            // the request was made.
            switch (msg.what) {
                case 1000:      // 评论列表
                    activity.showComments((BaseDataListData<FirstLayerReplyList>) msg.obj);
                    break;
                case 1001:
                    activity.mLoading = false;
                    ToastUtil.getInstance().showShort("加载失败，请检查网络！");
                    break;
                case 1002:      // 删除成功
                    activity.removeComment(msg.arg1);
                    break;
                case 1003:
                    ToastUtil.getInstance().showShort(TextUtils.isEmpty((String) msg.obj) ? "删除失败" : (String) msg.obj);
                    break;
                case 1008:      // 展开回复
                    activity.insertReplies(msg.arg1, (List<SecondReplyList>) msg.obj);
                    break;
                case 1009:
                    activity.mAdapter.notifyItemChanged(msg.arg1);
                    break;
                case 1010:      // 点赞
                    // An obj equal to "like" means liked; any other value counts as unliked.
                    activity.likeChanged(msg.arg1, "like".equals(msg.obj));
                    break;
                case 1012:      // 置顶
                    // Pinning changes the order of comments, so the whole list is reloaded from
                    // the first page.
                    activity.refresh();
                    break;
                case 1011:
                case 1013:
                    ToastUtil.getInstance().showShort("操作失败，请检查网络！");
                    break;
                case 1319:
                    ToastUtil.getInstance().showShort("举报成功");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        mWorkId = getIntent().getIntExtra("in_work_id", 0);
        mWorkUserId = getIntent().getStringExtra("in_work_user_id");

        findViewById(R.id.iv_reply_back).setOnClickListener(this);
        findViewById(R.id.tv_reply_input).setOnClickListener(this);
        mTvEmpty = findViewById(R.id.tv_reply_empty);
        mRecyclerView = findViewById(R.id.rv_reply_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MultiTypeAdapter(mItems);
        mAdapter.register(FirstLayerReplyList.class, new RvParentReplyAdapter(this, this));
        mAdapter.register(SecondReplyList.class, new RvChildReplyAdapter(this, this));
        mAdapter.register(LoadMoreReplyBean.class, new RvReplyFoldSwitchAdapter(this, this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is loaded only while scrolling down, once the last row is visible,
                // more pages exist and no request is in flight. mLoading stops repeated scroll
                // events from sending the same page twice.
                if (dy > 0 && mHasMore && !mLoading
                        && layoutManager.findLastVisibleItemPosition() >= mItems.size() - 1) {
                    load(mStart);
                }
            }
        });

        // All four view models report to the same handler, so their what codes have to stay
        // distinct.
        mFetchCommentViewModel = new FetchCommentViewModel(mHandler);
        mCommentDealViewModel = new CommentDealViewModel(mHandler);
        mDeleteCommentViewModel = new DeleteCommentViewModel(mHandler);
        mReportCommentViewModel = new ReportCommentViewModel(mHandler);
        mReportPopup = new ReportPopup(this, ReportPopup.FROM_COMMENT);
        mReportPopup.setReportItemOnClickListener(this);

        // Registered here and unregistered in onDestroy; refresh then sends the first page
        // request.
        EventBus.getDefault().register(this);
        refresh();

        // With in_show_keyboard set, the input dialog opens straight away for a top-level comment.
        if (getIntent().getBooleanExtra("in_show_keyboard", false)) {
            showReplyDialog(false, 0, null, 0);
        }
    }

    private void refresh() {
        load(0);
    }

    private void load(int start) {
        mLoading = true;
        // This has to be set before the request, because showComments reads it, not the response,
        // to decide whether to replace or append.
        mRequestStart = start;
        mFetchCommentViewModel.fetchComment(mWorkId, TOPIC_TYPE, start, LENGTH);
    }

    /**
     * 第一页替换列表，之后追加。每条评论后接一个收起的"展开回复"按钮（有回复时）。
     */
    private void showComments(BaseDataListData<FirstLayerReplyList> data) {
        mLoading = false;
        // E.g. a page requested at 20 that holds 20 comments is appended, and mStart becomes 40.
        int start = mRequestStart;
        if (start == 0) {
            mItems.clear();
        }
        if (data != null && data.getList() != null) {
            for (FirstLayerReplyList comment : data.getList()) {
                mItems.add(comment);
                List<SecondReplyList> replies = comment.getReply_list();
                // Comments without replies get no fold button. The button's count is the size of
                // the reply_list that came with the comment, and the button starts at start 0 with
                // status 0.
                if (replies != null && !replies.isEmpty()) {
                    LoadMoreReplyBean fold = new LoadMoreReplyBean();
                    fold.setParentCommentId(String.valueOf(comment.getComment_id()));
                    fold.setReplyCount(String.valueOf(replies.size()));
                    fold.setStart(0);
                    fold.setBtnStatus(0);
                    mItems.add(fold);
                }
            }
            // mStart moves by LENGTH even when the page holds fewer comments.
            mStart = start + LENGTH;
            mHasMore = data.isHasMore();
        } else {
            // A null page stops further paging until the next refresh.
            mHasMore = false;
        }
        mAdapter.notifyDataSetChanged();
        // The empty hint appears only when no rows at all remain.
        mTvEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 新取回的一页回复放在按钮之前 */
    private void insertReplies(int position, List<SecondReplyList> replies) {
        // A position equal to size is allowed and appends at the end.
        if (position < 0 || position > mItems.size() || replies == null) {
            return;
        }
        // The replies go in front of the row at position, which moves down by replies.size() and
        // is then redrawn.
        mItems.addAll(position, replies);
        mAdapter.notifyItemRangeInserted(position, replies.size());
        mAdapter.notifyItemChanged(position + replies.size());
    }

    @Override
    public void getTopicReply(int position, LoadMoreReplyBean item) {
        // The button row's position goes to the view model together with the button item;
        // insertReplies places fetched replies in front of the row at the position it is given.
        mFetchCommentViewModel.getTopicReply(String.valueOf(mWorkId), TOPIC_TYPE, position, item);
    }

    @Override
    public void getTopicReply(int position, List<SecondReplyList> list, boolean isFold) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Folding treats the list.size() rows directly above the button as these replies; e.g. a
        // button at 7 with 3 replies removes rows 4, 5 and 6, and the button, now at 4, is
        // redrawn.
        if (isFold) {
            int from = position - list.size();
            // Nothing changes if fewer rows than replies lie above the button.
            if (from < 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                // Removing at the same index each time works because the rows below shift up.
                mItems.remove(from);
            }
            mAdapter.notifyItemRangeRemoved(from, list.size());
            mAdapter.notifyItemChanged(from);
        } else {
            // Unfolding puts the known replies back in front of the button without a network
            // request.
            insertReplies(position, list);
        }
    }

    private void likeChanged(int position, boolean like) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        Object item = mItems.get(position);
        if (item instanceof FirstLayerReplyList) {
            FirstLayerReplyList reply = (FirstLayerReplyList) item;
            reply.setVisitor_like_status(like ? 1 : 0);
            // The count moves by one and never drops below zero; e.g. unliking at 0 stays 0.
            reply.setLike_count(Math.max(0, reply.getLike_count() + (like ? 1 : -1)));
        } else if (item instanceof SecondReplyList) {
            SecondReplyList reply = (SecondReplyList) item;
            reply.setVisitor_like_status(like ? 1 : 0);
            reply.setLike_count(Math.max(0, reply.getLike_count() + (like ? 1 : -1)));
        }
        // Rows of other types are left unchanged but still redrawn.
        mAdapter.notifyItemChanged(position);
    }

    /** 删除一条评论；第一层评论连同它下面的回复与按钮一起移除 */
    private void removeComment(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }
        Object item = mItems.remove(position);
        int count = 1;
        // A top-level comment also takes every following reply and fold row up to the next
        // top-level comment or the end of the list; e.g. a comment with two replies and a button
        // removes four rows. A reply row is removed alone.
        if (item instanceof FirstLayerReplyList) {
            while (position < mItems.size() && !(mItems.get(position) instanceof FirstLayerReplyList)) {
                mItems.remove(position);
                count++;
            }
        }
        // All count rows, starting at position, are reported as one removed block.
        mAdapter.notifyItemRangeRemoved(position, count);
        mTvEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        ToastUtil.getInstance().showShort("删除成功");
    }

    private boolean checkLogin() {
        if (LoginManager.sharedManager().isLogin()) {
            return true;
        }
        // Starts the visitor login and returns false, so the caller skips the action.
        LoginManager.visitorLogin(this);
        return false;
    }

    private void showReplyDialog(boolean replyOther, int commentId, String toNickname, int toUserId) {
        ReplyDialogFragment dialogFragment = new ReplyDialogFragment();
        Bundle bd = new Bundle();
        bd.putInt("topic_id", mWorkId);
        bd.putString("topic_type", TOPIC_TYPE);
        // author_id is added only when the work user id is made of digits alone.
        if (!TextUtils.isEmpty(mWorkUserId) && TextUtils.isDigitsOnly(mWorkUserId)) {
            bd.putInt("author_id", Integer.parseInt(mWorkUserId));
        }
        // The reply target fields are sent only when answering someone; a top-level comment gets
        // is_reply_other false alone.
        if (replyOther) {
            bd.putString("reply_to_nickname", toNickname);
            bd.putInt("reply_to_user_id", toUserId);
            bd.putInt("comment_id", commentId);
        }
        bd.putBoolean("is_reply_other", replyOther);
        dialogFragment.setArguments(bd);
        dialogFragment.show(getSupportFragmentManager(), "ReplyDialogFragment");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reply_back:
                finish();
                break;
            case R.id.tv_reply_input:
                showReplyDialog(false, 0, null, 0);
                break;
        }
    }

    @Override
    public void onClickLike(int position, int commentId, String type) {
        if (checkLogin()) {
            mCommentDealViewModel.commentLike(position, mWorkId, TOPIC_TYPE, commentId, type);
        }
    }

    @Override
    public void onClickReply(int position, String topicId, int type, int commentId, String toNickname,
                             int toUserId, boolean isReplySecondLayer) {
        showReplyDialog(true, commentId, toNickname, toUserId);
    }

    @Override
    public void onClickToTop(int position, int commentId, String type) {
        if (checkLogin()) {
            mCommentDealViewModel.commentToTop(position, mWorkId, commentId, TOPIC_TYPE, type);
        }
    }

    @Override
    public void onClickReport(int type, int workId, int commentId) {
        if (checkLogin()) {
            mReportPopup.setmCommentId(commentId);
            mReportPopup.show(mRecyclerView);
        }
    }

    @Override
    public void onClickDelete(int position, int commentId) {
        if (checkLogin()) {
            LoginManager login = LoginManager.sharedManager();
            // The position is stored on the view model before the call; removeComment later takes
            // its position from arg1 of message 1002.
            mDeleteCommentViewModel.setIndex(position);
            mDeleteCommentViewModel.deleteComment(mWorkId, login.loginUid(), commentId, login.getAccessToken(), TOPIC_TYPE);
        }
    }

    @Override
    public void onReportConfirm(WorkInform item, int flag) {
        mReportPopup.dismiss();
        // Uses the comment id that onClickReport stored on the popup, so the popup must have been
        // opened through it.
        mReportCommentViewModel.report(MyApplication.getQueue(), mReportPopup.getmCommentId(),
                LoginManager.sharedManager().loginUid(), TOPIC_TYPE, mWorkId, item.getTypeId(), item.getRemark());
    }

    @Override
    public void onReportCancel(int cmd, int flag) {
        // Only cmd 2 closes the popup; any other value leaves it open.
        if (cmd == 2) {
            mReportPopup.dismiss();
        }
    }

    /** 发表评论或回复后重新加载 */
    @Subscribe
    public void notifyCommentChange(NotifyCommentChange event) {
        refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending results so that none are handled after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }
}

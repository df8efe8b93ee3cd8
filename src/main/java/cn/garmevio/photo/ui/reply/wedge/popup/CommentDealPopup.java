/*
 * Bottom sheet of actions for one comment: reply, open the work or article, like, pin, report,
 * delete and cancel. A caller builds it with a listener and then calls one of the two initAndShow
 * overloads, which store the comment's data in fields and set which rows are visible before
 * showing it. A later tap reads those same fields in onClick, dismisses the sheet and forwards the
 * action with its ids to the listener. The second overload serves a list that links to the work;
 * it hides like, pin and delete and shows the detail row.
 */
package cn.garmevio.photo.ui.reply.wedge.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.reply.listener.IReplyDealListener;

import razerdp.basepopup.BasePopupWindow;

public class CommentDealPopup extends BasePopupWindow implements View.OnClickListener {

    private TextView mTvReply;
    private TextView mTvToWorkDetail;
    private TextView mTvLike;
    private TextView mTvToTop;
    private TextView mTvReport;
    private TextView mTvDelete;
    private TextView mTvCancel;
    private int position;
    private String authorUserId;
    private int commentId;
    private boolean isFirstReply;
    /**
     * isTop and visitorLikeStatus use 0 for not pinned and not liked; any other value switches the
     * row text and the action string to its undo form.
     */
    private int isTop;
    private int visitorLikeStatus;
    /**
     * Only the value 1 shows the delete row; any other value hides it.
     */
    private int visitorDeleteAccess;
    private String mToNickname;
    private int mToUserId;
    private boolean isReplySecondLayer;

    private IReplyDealListener mListener;
    private int mType;
    private int mWorkId;
    private int mWorkType;

    public static final int TYPE_WORK = 1;
    public static final int TYPE_ARTICLE = 2;

    /**
     * Both constructors run the same setup. The second takes the subtype listener that the detail
     * row needs, because onClick casts mListener to that type for that row.
     */
    public CommentDealPopup(Context context, IReplyDealListener listener) {
        super(context);
        mListener = listener;
        setPopupGravity(Gravity.BOTTOM);
        setShowAnimation(AnimationUtils.loadAnimation(context,R.anim.dialog_bottom_in));
        setDismissAnimation(AnimationUtils.loadAnimation(context,R.anim.dialog_bottom_out));
    }
    public CommentDealPopup(Context context, ToDetailReplyDealListener listener) {
        super(context);
        mListener = listener;
        setPopupGravity(Gravity.BOTTOM);
        setShowAnimation(AnimationUtils.loadAnimation(context,R.anim.dialog_bottom_in));
        setDismissAnimation(AnimationUtils.loadAnimation(context,R.anim.dialog_bottom_out));
    }

    @Override
    public View onCreateContentView() {
        // Views are looked up once here. Each initAndShow and reInitView call then changes their
        // text and visibility before showing.
        View inflate = createPopupById(R.layout.dialog_module_comment_deal);
        mTvReply = inflate.findViewById(R.id.tv_reply);
        mTvToWorkDetail = inflate.findViewById(R.id.tv_work_detail);
        mTvLike = inflate.findViewById(R.id.tv_like);
        mTvToTop = inflate.findViewById(R.id.tv_to_top);
        mTvReport = inflate.findViewById(R.id.tv_report);
        mTvDelete = inflate.findViewById(R.id.tv_delete);
        mTvCancel = inflate.findViewById(R.id.tv_cancel);

        mTvReply.setOnClickListener(this);
        mTvToWorkDetail.setOnClickListener(this);
        mTvLike.setOnClickListener(this);
        mTvToTop.setOnClickListener(this);
        mTvReport.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        return inflate;
    }

    public void initAndShow(int position, String authorUserId, int commentId, int isTop,
                            int visitorDeleteAccess, int isVisitorLiked, boolean isFirstReply,
                            String toNickname, int toUserId, boolean isReplySecondLayer) {
        this.authorUserId = authorUserId;
        this.commentId = commentId;
        this.isTop = isTop;
        this.visitorDeleteAccess = visitorDeleteAccess;
        this.visitorLikeStatus = isVisitorLiked;
        this.isFirstReply = isFirstReply;
        this.position = position;
        this.isReplySecondLayer = isReplySecondLayer;
        this.mToNickname = toNickname;
        this.mToUserId = toUserId;

        // The detail row is set to GONE here so that a row shown by the other overload on an
        // earlier showing of the same popup does not remain visible.
        mTvToWorkDetail.setVisibility(View.GONE);
        reInitView();
        showPopupWindow();
    }

    public void initAndShow(int type, int position, String authorUserId, int commentId,String toNickname,
                            int toUserId,int workId, int workType, boolean isReplySecondLayer){
        this.authorUserId = authorUserId;
        this.commentId = commentId;
        this.position = position;
        this.isReplySecondLayer = isReplySecondLayer;
        this.mType = type;
        this.mToNickname = toNickname;
        this.mToUserId = toUserId;
        this.mWorkId = workId;
        this.mWorkType = workType;

        // Type 2 (TYPE_ARTICLE) labels the row "view article". Any other type, TYPE_WORK included,
        // labels it "view work".
        mTvToWorkDetail.setText(type == TYPE_ARTICLE ? "查看文章" : "查看作品");
        mTvToWorkDetail.setVisibility(View.VISIBLE);
        mTvLike.setVisibility(View.GONE);
        mTvToTop.setVisibility(View.GONE);
        mTvDelete.setVisibility(View.GONE);
        showPopupWindow();
    }

    public void reInitView() {
        String userId = LoginManager.sharedManager().loginUid();

        // The pin row shows only for a first-layer reply whose authorUserId equals the logged-in
        // id. For example, login "7" and author "7" show it, while login "7" and author "8" hide
        // it.
        mTvToTop.setVisibility(isFirstReply && userId.equals(authorUserId) ? View.VISIBLE : View.GONE);
        mTvToTop.setText(isTop == 0 ? "置顶" : "取消置顶");
        mTvLike.setVisibility(View.VISIBLE);
        mTvLike.setText(visitorLikeStatus == 0 ? "点赞" : "取消点赞");
        mTvDelete.setVisibility(visitorDeleteAccess == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // With no listener a tap does nothing, and the sheet stays open.
        if (mListener == null) {
            return;
        }
        // The sheet is dismissed before the listener runs, so anything the listener opens starts
        // with the sheet already closing.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_reply:
                mListener.onClickReply(position, String.valueOf(mWorkId), mType, commentId, mToNickname, mToUserId, isReplySecondLayer);
                break;
            case R.id.tv_work_detail:
                ((ToDetailReplyDealListener)mListener).toBlogDetailActivity(mType, mWorkId, mWorkType);
                break;
            case R.id.tv_like:
                // The listener gets the wanted action, not the current state: visitorLikeStatus 0
                // sends "like", and any other value sends "unlike".
                mListener.onClickLike(position, commentId, visitorLikeStatus == 0 ? "like" : "unlike");
                break;
            case R.id.tv_to_top:
                mListener.onClickToTop(position, commentId, isTop == 0 ? "top" : "untop");
                break;
            case R.id.tv_report:
                mListener.onClickReport(mType, mWorkId,commentId);
                break;
            case R.id.tv_delete:
                mListener.onClickDelete(position, commentId);
                break;
            default:
                break;
        }
    }

    /**
     * Adds the callback for the work or article detail row, which onClick reaches by casting
     * mListener.
     */
    public interface ToDetailReplyDealListener extends IReplyDealListener{
        void toBlogDetailActivity(int type, int workId, int workType);
    }
}

/*
 * Bottom popup that toggles whether a tutor's comment on a work is visible. Its label follows the
 * comment's privacy status, and tapping it sends an update through a CommentViewModel built on the
 * caller's Handler.
 */
package cn.garmevio.photo.ui.school.view.popup;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;
import cn.garmevio.photo.ui.school.viewmodel.CommentViewModel;

import razerdp.basepopup.BasePopupWindow;

public class CommentPrivatePopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Assigned in onCreateContentView but read in the constructor, so the base class must build
     * the content view inside super(context); giving this field an initializer would reset it
     * after that and break the constructor.
     */
    private TextView mTvPrivate;
    private CommentViewModel mCommentViewModel;
    private int mWorkId;
    private SchoolWorksCommentListBean mCommentListBean;

    public CommentPrivatePopup(Context context, Handler handler, int workId, SchoolWorksCommentListBean commentListBean) {
        super(context);
        this.mWorkId = workId;
        this.mCommentListBean = commentListBean;
        mCommentViewModel = new CommentViewModel(handler);
        setPopupGravity(Gravity.BOTTOM);
        setShowAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_bottom_in));
        setDismissAnimation(AnimationUtils.loadAnimation(context, R.anim.dialog_bottom_out));
        // Status 1 shows the hide label, and any other value shows the publish label.
        if (mCommentListBean.getPrivacy_status() == 1) {
            mTvPrivate.setText("隐藏导师点评");
        } else {
            mTvPrivate.setText("公开导师点评");
        }
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.popup_comment_private);
        mTvPrivate = view.findViewById(R.id.tv_private);
        mTvPrivate.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the toggle sends the update request; both taps dismiss the popup.
        if (v.getId() == R.id.tv_private) {
            mCommentViewModel.updateCommentStatus(mCommentListBean.getSchool_id(), mWorkId, mCommentListBean, 3);
        }
        dismiss();
    }
}

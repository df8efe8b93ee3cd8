/*
 * Binds one comment entry to a list row that holds two alternative layouts. The detailed card
 * shows the tutor, star rating, recommendation badge, short-comment tags and comment text; the
 * folded summary shows the school name, tutor and member count. initDatas picks one from the
 * comment status, its privacy status and whether the logged-in user is the comment's student or
 * tutor. Clicks lead to the school, the tutor's personal page or a share screen. A long press lets
 * the student open CommentPrivatePopup, whose reply arrives on StaticHandler as message 10017 and
 * updates the privacy status held in mCommentListBean.
 */
package cn.garmevio.photo.ui.school.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.activity.ShareCommentCardActivity;
import cn.garmevio.photo.ui.school.adapter.CardShortCommentAdapter;
import cn.garmevio.photo.ui.school.bean.SchoolInfoBean;
import cn.garmevio.photo.ui.school.bean.SchoolWorksCommentListBean;
import cn.garmevio.photo.ui.school.bean.TutorUserInfoBean;
import cn.garmevio.photo.ui.school.view.popup.CommentPrivatePopup;
import cn.garmevio.photo.ui.school.view.ratingbar.BaseRatingBar;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.view.flowlayout.TagFlowLayout;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

	private WorksInfo mWorksInfo;
	private View mVFold;
	private View mVUnfold;
	private TextView mTvSchoolName;
	private TextView mTvToSchoolDetail;
	private ImageView mIvFoldHeader;
	private StringEscapeTextView mTvFoldTeacherName;
	private TextView mTvMemberCount;
	private TextView mTvCardShare;
	private ImageView mIvUnfoldHeader;
	private StringEscapeTextView mTvUnfoldTeacherName;
	private BaseRatingBar mRbStar;
	private TextView mTvTeacherRecommend;
	private TagFlowLayout mTflShortComment;
	private StringEscapeTextView mTvComment;

	/**
	 * Created once per holder with an empty list and kept attached to mTflShortComment; later
	 * binds only refresh its data through setShortComments.
	 */
	private CardShortCommentAdapter mApdater;
	private SchoolWorksCommentListBean mCommentListBean;
	/**
	 * Handed to CommentPrivatePopup, which is how privacy replies get back to this holder.
	 */
	public StaticHandler mHandler = new StaticHandler(this);

	public CommentCardViewHolder(View itemView) {
		super(itemView);
		mVFold = itemView.findViewById(R.id.rlt_fold);
		mVUnfold = itemView.findViewById(R.id.rlt_unfold);
		mTvSchoolName = (TextView) itemView.findViewById(R.id.tv_school_name);
		mTvToSchoolDetail = (TextView) itemView.findViewById(R.id.tv_to_detail);
		mIvFoldHeader = (ImageView) itemView.findViewById(R.id.iv_header);
		mTvFoldTeacherName = (StringEscapeTextView) itemView.findViewById(R.id.tv_teacher_name);
		mTvMemberCount = (TextView) itemView.findViewById(R.id.tv_member_count);

		mIvFoldHeader.setOnClickListener(this);
		mTvFoldTeacherName.setOnClickListener(this);
		mVFold.setOnClickListener(this);

		mTvCardShare = (TextView) itemView.findViewById(R.id.tv_share_card);
		mIvUnfoldHeader = (ImageView) itemView.findViewById(R.id.poco_mycenter_headimage);
		mTvUnfoldTeacherName = itemView.findViewById(R.id.tv_nickname);
		mRbStar = (BaseRatingBar) itemView.findViewById(R.id.rb_rating);
		mTvTeacherRecommend = (TextView) itemView.findViewById(R.id.tv_teacher_recommend);
		mTflShortComment = (TagFlowLayout) itemView.findViewById(R.id.tfl_tag_list);
		mTvComment = (StringEscapeTextView) itemView.findViewById(R.id.tv_comment);

		ArrayList<String> shortComments = new ArrayList<>();
		mApdater = new CardShortCommentAdapter(shortComments);
		mTflShortComment.setAdapter(mApdater);

		mTvCardShare.setOnClickListener(this);
		mIvUnfoldHeader.setOnClickListener(this);
		mTvUnfoldTeacherName.setOnClickListener(this);
		mVUnfold.setOnLongClickListener(this);
	}

	/**
	 * Sets the bound comment's privacy to the opposite of the value in the reply: a reply with 1
	 * stores 2, and any other value stores 1. The views are not rebound here, so the row shows the
	 * change only on the next initDatas.
	 */
	private void updateStatusSuccess(Message msg) {
		SchoolWorksCommentListBean comment = (SchoolWorksCommentListBean) msg.obj;
		if (comment.getPrivacy_status() == 1) {
			mCommentListBean.setPrivacy_status(2);
		} else {
			mCommentListBean.setPrivacy_status(1);
		}
	}

	public void initDatas(WorksInfo worksInfo, SchoolWorksCommentListBean commentListBean) {
		mWorksInfo = worksInfo;
		mCommentListBean = commentListBean;

		int privacyStatus = commentListBean.getPrivacy_status();
		int commentStatus = commentListBean.getComment_status();

		SchoolInfoBean schoolInfoBean = commentListBean.getSchool_info();
		TutorUserInfoBean tutorUserInfoBean = commentListBean.getTutor_user_info();


		// The detailed card needs comment status 2 and either privacy 1 or a viewer who is the
		// student or the tutor. User ids are compared as strings, so id 123 matches loginUid
		// "123". For example, status 2 and privacy 2 viewed by a third user gives the folded
		// summary.
		if (commentStatus == 2 && (
				privacyStatus == 1 ||
						LoginManager.sharedManager().loginUid().equals("" + mCommentListBean.getStudent_user_id()) ||
						LoginManager.sharedManager().loginUid().equals("" + mCommentListBean.getTutor_user_id()))) {
			mVFold.setVisibility(View.GONE);
			mVUnfold.setVisibility(View.VISIBLE);
			//细节展开
			mTvUnfoldTeacherName.setStringEscape(tutorUserInfoBean.getNickname());
			ImageLoader.getInstance().glideLoad(mIvUnfoldHeader.getContext(), tutorUserInfoBean.getAvatar(), "_S64", "header_options", mIvUnfoldHeader);
			mRbStar.setRating((float) commentListBean.getComment_stars());
			if (commentListBean.getIs_tutor_recommend() == 1) {
				mTvTeacherRecommend.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the badge's space in the layout.
				mTvTeacherRecommend.setVisibility(View.INVISIBLE);
			}

			String shot_comment = commentListBean.getShort_comment();
			if (TextUtils.isEmpty(shot_comment)) {
				// The adapter is cleared as well as hidden, so tags from a reused holder's
				// previous comment are not kept.
				setShortComments(null);
				mTflShortComment.setVisibility(View.GONE);
			} else {
				mTflShortComment.setVisibility(View.VISIBLE);
				// Tags are split on commas, and String.split drops trailing empty pieces, so
				// "a,b," yields two tags while "a,,b" keeps an empty middle tag.
				setShortComments(new ArrayList<String>(Arrays.asList(shot_comment.split(","))));
			}

			String comment_content = commentListBean.getComment_content();
			if (TextUtils.isEmpty(comment_content)) {
				mTvComment.setVisibility(View.GONE);
			} else {
				mTvComment.setVisibility(View.VISIBLE);
				mTvComment.setEmojiContent(comment_content);
			}
		} else {
			mVFold.setVisibility(View.VISIBLE);
			mVUnfold.setVisibility(View.GONE);
			//简洁展开
			mTvSchoolName.setText(schoolInfoBean.getSchool_name());


			mTvFoldTeacherName.setStringEscape(tutorUserInfoBean.getNickname());
			ImageLoader.getInstance().glideLoad(mIvFoldHeader.getContext(), tutorUserInfoBean.getAvatar(), "_S64", "header_options", mIvFoldHeader);

			mTvMemberCount.setText("成员 " + schoolInfoBean.getStudent_count());
		}
	}

	private void setShortComments(List<String> shortComments) {
		mApdater.notifyDataChanged(shortComments);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.rlt_fold:
				toSchoolDetail();
				break;
			case R.id.tv_share_card:
				// Passes the works and comment beans as extras under work_info and comment_info.
				// The transition override casts the item context to Activity, so the row must sit
				// in an Activity context.
				Intent intent = new Intent(itemView.getContext(), ShareCommentCardActivity.class);
				intent.putExtra("work_info", mWorksInfo);
				intent.putExtra("comment_info", mCommentListBean);
				itemView.getContext().startActivity(intent);
				((Activity) itemView.getContext()).overridePendingTransition(R.anim.pop_bottom_in, R.anim.pop_bottom_out);
				break;
			case R.id.iv_header:
			case R.id.poco_mycenter_headimage:
			case R.id.tv_nickname:
			case R.id.tv_teacher_name:
				// The avatar and name views of both layouts lead to the tutor's personal page, not
				// the student's.
				ActivityUtil.toPersonalCenterActivity(itemView.getContext(), "" + mCommentListBean.getTutor_user_id());
				break;
		}
	}

	private void toSchoolDetail() {
		SchoolInfoBean bean = mCommentListBean.getSchool_info();
		// Unless the school's visitor_join_status is 1 or the viewer is the tutor, the school's
		// web page opens in the web view; otherwise the in-app private school screen opens with
		// the school id.
		if(bean.getVisitor_join_status() != 1 && !LoginManager.sharedManager().loginUid().equals("" + mCommentListBean.getTutor_user_id())) {
			String schoolUrl = mCommentListBean.getSchool_info().getSchool_url();
			AppUiRouter.toX5WebViewActivity((Activity) itemView.getContext(), schoolUrl);
		} else {
			ActivityUtil.goToPrivateSchool(itemView.getContext(), mCommentListBean.getSchool_id(), false);
		}
	}


	@Override
	public boolean onLongClick(View view) {
		if (LoginManager.sharedManager().loginUid().equals("" + mCommentListBean.getStudent_user_id())) {
			// only the student may change the comment's privacy
			new CommentPrivatePopup(itemView.getContext(), mHandler, mCommentListBean.getWorks_id(), mCommentListBean).showPopupWindow();
		}
		// Returns false, so the long press is reported as not consumed even when the popup was
		// shown.
		return false;
	}

	/**
	 * Keeps the holder only weakly, so a privacy reply that arrives after the holder has been
	 * collected is dropped.
	 */
	private static class StaticHandler extends Handler {
		private WeakReference<CommentCardViewHolder> reference;

		public StaticHandler(CommentCardViewHolder viewHolder) {
			reference = new WeakReference<>(viewHolder);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			CommentCardViewHolder viewHolder = reference.get();
			if (viewHolder == null) {
				return;
			}
			// 10017: comment privacy status updated
			switch (msg.what) {
				case 10017:
					viewHolder.updateStatusSuccess(msg);
					break;
			}
		}
	}
}

/*
 * Lists schools in one of two row layouts chosen by the mode passed to setSchoolListBeans. In
 * TEACHER_MODE a row shows the fold panel with name, intro, a pending-comment count with a red
 * dot, and an edit entry that only the school's tutor sees. In any other mode it shows the unfold
 * panel with school name, tutor nickname and avatar. Taps on either panel go through clickDetail,
 * which opens the in-app school screen for members and the tutor and hands the school URL to
 * AppUiRouter for everyone else. The list and mode are replaced together and followed by a full
 * refresh.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.bean.SchoolListBean;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import java.util.List;

public class RvUserSchoolListAdapter extends RecyclerView.Adapter<RvUserSchoolListAdapter.ViewHolder> {
    private Context mContext;
    private int mMode;//折叠模式或展开模式
    /**
     * Only TEACHER_MODE is tested in onBindViewHolder; every other value, not just STUDENT_MODE,
     * takes the unfold branch.
     */
    public static final int TEACHER_MODE = 0;
    public static final int STUDENT_MODE = 1;
    private static final String TAG = "RvUserSchoolListAdapter";


    /**
     * Held by reference and never copied; null counts as zero rows.
     */
    private List<SchoolListBean> mSchoolListBeans;

    public RvUserSchoolListAdapter(Context context) {
        mContext = context;

    }

    /**
     * The mode is adapter-wide, so each call rebinds every row in the new layout through
     * notifyDataSetChanged.
     */
    public void setSchoolListBeans(List<SchoolListBean> schoolListBeans, int mode) {
        mMode = mode;
        mSchoolListBeans = schoolListBeans;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_user_school, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SchoolListBean schoolListBean = mSchoolListBeans.get(position);
        // Each branch sets the visibility of both panels and the edit entry itself, so a recycled
        // holder never keeps views from the other layout or from another school.
        if (mMode == TEACHER_MODE) {
            holder.mVFold.setVisibility(View.VISIBLE);
            holder.mVUnfold.setVisibility(View.GONE);
            // The edit entry appears only when the school's tutor id, as a string, equals the
            // logged-in uid.
            if (String.valueOf(schoolListBean.getTutor_user_id()).equals(LoginManager.sharedManager().loginUid())) {
                holder.mVEdit.setVisibility(View.VISIBLE);
            } else {
                holder.mVEdit.setVisibility(View.GONE);
            }
            // The fold panel width is set from the screen width less Screen.dip2px(mContext, 32)
            // before the row is laid out.
            holder.mVFold.getLayoutParams().width = Screen.getWidth(mContext) - Screen.dip2px(mContext, 32);
            holder.mTvSchoolName.setStringEscape(schoolListBean.getSchool_name());
            holder.mTvSchoolIntro.setText(schoolListBean.getSchool_desc());
            holder.mVFold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickDetail(schoolListBean);
                }
            });
            // The count is appended inside the label's brackets, e.g. 3 gives "待点评(3)"; the red
            // point shows only for counts above zero, and INVISIBLE keeps its space so the layout
            // does not shift.
            holder.mTvCommentCount.setText("待点评(" + schoolListBean.getNeed_comment_works_count() + ")");
            holder.mVRedPoint.setVisibility(schoolListBean.getNeed_comment_works_count() <= 0 ? View.INVISIBLE : View.VISIBLE);

            holder.mVEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing uses the goToPrivateSchool overload without the boolean that
                    // clickDetail passes.
                    ActivityUtil.goToPrivateSchool(mContext, schoolListBean.getSchool_id());
                }
            });
        } else {
            // The edit entry is hidden here because only TEACHER_MODE rows may offer it.
            holder.mVFold.setVisibility(View.GONE);
            holder.mVEdit.setVisibility(View.GONE);
            holder.mVUnfold.setVisibility(View.VISIBLE);
            holder.mTvSchoolNameUnFold.setStringEscape(schoolListBean.getSchool_name());
            holder.mTvTeacherName.setStringEscape(schoolListBean.getTutor_user_info().getNickname());
            ImageLoader.getInstance().glideLoad(mContext, schoolListBean.getTutor_user_info().getAvatar(), "_S64", "header_options", holder.mIvHeader);
            holder.mVUnfold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickDetail(schoolListBean);

                }
            });

        }


    }

    private void clickDetail(SchoolListBean schoolListBean) {
        // Access is granted when visitor_join_status is 1 or the logged-in user is the school's
        // tutor; every other visitor goes to the school URL instead.
        if (schoolListBean.getVisitor_join_status() == 1 || LoginManager.sharedManager().loginUid().equals(schoolListBean.getTutor_user_id() + "")) {
            ActivityUtil.goToPrivateSchool(mContext, schoolListBean.getSchool_id(), false);
        } else {
            String schoolUrl = schoolListBean.getSchool_url();
            // The cast requires the adapter to be built with an Activity context whenever a
            // non-member can tap a row.
            AppUiRouter.toStartActivity((Activity) mContext, schoolUrl);
        }
    }

    @Override
    public int getItemCount() {
        return mSchoolListBeans == null ? 0 : mSchoolListBeans.size();
    }


    /**
     * Looks up each row's views once when the row is inflated, so binding can skip repeated
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private View mVFold, mVUnfold, mVEdit, mVRedPoint;
        private TextView mTvTodetailFold, mTvTodetailUnFold, mTvSchoolIntro, mTvCommentCount;
        private StringEscapeTextView mTvSchoolName, mTvSchoolNameUnFold, mTvTeacherName;
        private ImageView mIvHeader;

        public ViewHolder(View itemView) {
            super(itemView);
            mVFold = itemView.findViewById(R.id.rlt_fold);
            mVUnfold = itemView.findViewById(R.id.rlt_unfold);
            mVEdit = itemView.findViewById(R.id.llt_edit);
            mTvSchoolName = (StringEscapeTextView) itemView.findViewById(R.id.tv_school_name);
            mTvSchoolNameUnFold = (StringEscapeTextView) itemView.findViewById(R.id.tv_school_name_1);
            mTvTeacherName = (StringEscapeTextView) itemView.findViewById(R.id.tv_nickname);
            mIvHeader = (ImageView) itemView.findViewById(R.id.poco_mycenter_headimage);
            mTvTodetailFold = (TextView) itemView.findViewById(R.id.tv_to_detail);
            mTvTodetailUnFold = (TextView) itemView.findViewById(R.id.tv_to_detail_1);
            mTvSchoolIntro = (TextView) itemView.findViewById(R.id.tv_school_intro);
            mTvCommentCount = (TextView) itemView.findViewById(R.id.tv_count);
            mVRedPoint = (View) itemView.findViewById(R.id.v_red_point);
        }
    }
}

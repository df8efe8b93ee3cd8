/*
 * Pages school cards for a ViewPager, with optional endless cycling. With cycling and more than
 * one school, getCount reports Integer.MAX_VALUE and instantiateItem maps each page position back
 * to a school by modulo the real count. Each card shows cover, name, tutor, heat and description.
 * Cards for joined or owned schools show a "my school" tag with the logged-in user's avatar; the
 * others show a new-school tag driven by SchoolIssueTable rows. Tapping the enter button or cover
 * marks matching issue rows clicked, saves them through SchoolIssueManager, posts
 * NotifyNewSchoolClick, then navigates. setSchoolIssueTables does not refresh, so the tags only
 * change when pages are instantiated again.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.db.table.SchoolIssueTable;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.bean.SchoolListBean;
import cn.garmevio.photo.ui.school.bean.event.NotifyNewSchoolClick;
import cn.garmevio.photo.ui.school.db.SchoolIssueManager;
import cn.garmevio.photo.ui.school.view.LinearGradientTextView;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.view.StrokeImageView;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能: 私塾卡片adapter
 */

public class SchoolCardAdapter extends PagerAdapter {
    /**
     * Fixed at construction; it decides both the page count and how page positions map to schools.
     */
    private boolean isCycle;
    private Context mContext;
    private List<SchoolListBean> mSchoolListBeans;
    private List<SchoolIssueTable> mSchoolIssueTables;
    /**
     * Cached in setDatas and used as the divisor for cyclic positions, so it must match the
     * current list size.
     */
    private int mRealItemCount;

    public SchoolCardAdapter(Context context, boolean isCycle) {
        mContext = context;
        this.isCycle = isCycle;

    }


    /**
     * Calls size() on the argument, so a null list throws here rather than clearing the adapter.
     */
    public void setDatas(List<SchoolListBean> schoolListBeans) {
        mSchoolListBeans = schoolListBeans;
        mRealItemCount = mSchoolListBeans.size();
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged; new tag states appear only on pages created after this
     * call, e.g. after the next setDatas.
     */
    public void setSchoolIssueTables(List<SchoolIssueTable> schoolIssueTables) {
        mSchoolIssueTables = schoolIssueTables;
    }

    /**
     * POSITION_NONE makes the ViewPager destroy and re-instantiate every page on
     * notifyDataSetChanged, so cards rebind to the new list; an empty cycling adapter falls back
     * to the default, which keeps pages in place.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (isCycle) {
            if (mRealItemCount > 0) {
                return PagerAdapter.POSITION_NONE;
            }
            return super.getItemPosition(object);
        } else {
            return PagerAdapter.POSITION_NONE;
        }
    }

    public int getRealItemCount() {
        return mRealItemCount;
    }

    @Override
    public int getCount() {
        if (mSchoolListBeans == null) {
            return 0;
        }
        // One school gives 1 page and three schools give Integer.MAX_VALUE; a single card is never
        // repeated.
        if (isCycle) {
            // only cycle when there is more than one page
            return mSchoolListBeans.size() <= 1 ? mSchoolListBeans.size() : Integer.MAX_VALUE;
        } else {
            return mSchoolListBeans.size();
        }
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the inflated card view itself, which is also what destroyItem
        // removes from the container.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_module_private_school, container, false);
        // With cycling and 3 schools, page position 7 binds school 7 % 3 = 1.
        updateView(view, isCycle ? position % mRealItemCount : position);
        container.addView(view);
        return view;
    }


    private void updateView(View view, int position) {
        final SchoolListBean schoolListBean = mSchoolListBeans.get(position);


        ImageView ivCover = view.findViewById(R.id.iv_cover);
        // The cover is loaded only when both the image info and its URL are present; otherwise the
        // layout's default image stays.
        if (schoolListBean.getSchool_cover_img_info() != null && schoolListBean.getSchool_cover_img_info().getFile_url() != null) {
            ImageLoader.getInstance().glideLoad(mContext, schoolListBean.getSchool_cover_img_info().getFile_url(), "_W640", "nor_options", ivCover);
        }

        final TextView tvEnter = view.findViewById(R.id.tv_enter);
        LinearGradientTextView tvSchoolName = view.findViewById(R.id.tv_school_name);
        tvSchoolName.setStringEscape(schoolListBean.getSchool_name());
        ImageView ivHeader = view.findViewById(R.id.iv_header);
        ImageLoader.getInstance().glideLoad(mContext, schoolListBean.getTutor_user_info().getAvatar(), "_S64", "header_options", ivHeader);
        StringEscapeTextView tvTeacherName = view.findViewById(R.id.tv_teacher_name);
        tvTeacherName.setStringEscape(schoolListBean.getTutor_user_info().getNickname());
        TextView tvHot = view.findViewById(R.id.tv_hot);
        tvHot.setText(schoolListBean.getTotal_heat() + "");
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setText(schoolListBean.getSchool_desc());

        final ImageView ivNewSchoolTag = view.findViewById(R.id.iv_new_school_tag);

        final View rltMyschoolTag = view.findViewById(R.id.rlt_my_school_tag);
        // Same membership test as toSchoolDetail: join status 1 or the logged-in user is the
        // tutor.
        if (schoolListBean.getVisitor_join_status() == 1 || LoginManager.sharedManager().loginUid().equals(schoolListBean.getTutor_user_id() + "")) {
            rltMyschoolTag.setVisibility(View.VISIBLE);
            final StrokeImageView avatarImg = (StrokeImageView) view.findViewById(R.id.avaterImg);
            ImageView ivHeadCertifyTag = (ImageView) view.findViewById(R.id.iv_head_certify_tag);
            // Only the tutor's own card gets the gradient stroke colours and the teacher tag; a
            // joined student keeps the layout defaults.
            if (LoginManager.sharedManager().loginUid().equals(schoolListBean.getTutor_user_id() + "")) {
                avatarImg.setGradientColor(R.color.gold_ECC889, R.color.gold_8E6F31);
                ivHeadCertifyTag.setImageResource(R.drawable.private_school_teacher_tag);
            }
            // The avatar shown in the tag belongs to the logged-in user, not to the school's
            // tutor.
            ImageLoader.getInstance().glideLoad(mContext, LoginManager.sharedManager().getAvater(), "_S64", "header_options", avatarImg);

            tvEnter.setText("进入私塾");
            tvEnter.setBackgroundResource(R.drawable.shape_join_school_btn_bg);
            ivNewSchoolTag.setVisibility(View.GONE);

        } else {
            rltMyschoolTag.setVisibility(View.GONE);
            tvEnter.setText("加入私塾");
            tvEnter.setBackgroundResource(R.drawable.shape_no_join_school_btn_bg);

            // The scan stops at the first row with this school id; if no row matches or the list
            // is null, the new-school tag keeps its inflated visibility.
            if (mSchoolIssueTables != null) {
                for (int j = 0; j < mSchoolIssueTables.size(); j++) {
                    SchoolIssueTable schoolIssueTmp = mSchoolIssueTables.get(j);
                    if (schoolListBean.getSchool_id() == schoolIssueTmp.getSchoolId()) {
                        if (schoolIssueTmp.getIsClicked()) {
                            ivNewSchoolTag.setVisibility(View.GONE);
                        } else {
                            ivNewSchoolTag.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        }
        // The enter button and the cover share one handler, and both get the tag view so it can be
        // hidden on tap.
        tvEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSchoolDetail(schoolListBean, ivNewSchoolTag);
            }
        });
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSchoolDetail(schoolListBean, ivNewSchoolTag);
            }
        });
        ivHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tvTeacherName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

    /**
     * Unlike the scan in updateView this loop has no break, so every unclicked row for the school
     * is saved and announced with its own event.
     */
    private void toSchoolDetail(SchoolListBean schoolListBean, ImageView ivNewSchoolTag) {
        if (mSchoolIssueTables != null) {
            // The tag is hidden as soon as an issue list exists, whether or not any row matches
            // this school.
            ivNewSchoolTag.setVisibility(View.INVISIBLE);
            for (int j = 0; j < mSchoolIssueTables.size(); j++) {
                SchoolIssueTable schoolIssueTmp = mSchoolIssueTables.get(j);
                if (schoolListBean.getSchool_id() == schoolIssueTmp.getSchoolId()) {
                    if (!schoolIssueTmp.getIsClicked()) {
                        schoolIssueTmp.setIsClicked(true);
                        SchoolIssueManager.getInstance().updateSchoolIssue(schoolIssueTmp);
                        EventBus.getDefault().post(new NotifyNewSchoolClick(schoolIssueTmp.getIssueId()));
                    }
                }
            }
        }
        if (schoolListBean.getVisitor_join_status() == 1 || LoginManager.sharedManager().loginUid().equals(schoolListBean.getTutor_user_id() + "")) {
            ActivityUtil.goToPrivateSchool(mContext, schoolListBean.getSchool_id(), false);
        } else {
            String schoolUrl = schoolListBean.getSchool_url();
            // The cast requires an Activity context; non-members open the school URL in the X5 web
            // view activity.
            AppUiRouter.toX5WebViewActivity((Activity) mContext, schoolUrl);
        }
    }
}

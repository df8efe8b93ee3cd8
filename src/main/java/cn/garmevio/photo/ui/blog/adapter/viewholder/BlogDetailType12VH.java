/*
 * Shows a recommended school's name and description, and opens the school when the row is tapped.
 * initDatas fills both text views and sets the row's click listener, which calls clickDetail to
 * pick where to go. The listener captures the school passed to that bind, so a recycled row always
 * opens the school it currently shows.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.school.bean.SchoolInfoBean;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

/**
 * <p>
 * 推荐学校ViewHolder
 */
public class BlogDetailType12VH extends RecyclerView.ViewHolder {

    private StringEscapeTextView mTvSchoolName;
    private TextView mTvSchoolIntro;

    public BlogDetailType12VH(View itemView) {
        super(itemView);
        mTvSchoolName = itemView.findViewById(R.id.tv_school_name);
        mTvSchoolIntro = itemView.findViewById(R.id.tv_school_intro);
    }

    /**
     * 跳转详情
     */
    private void clickDetail(Context context, SchoolInfoBean schoolInfoBean) {
        // Opens the private school screen if the visitor's join status is 1, or if the logged-in
        // uid equals the tutor id as a string (tutor id 42 matches uid "42"). Otherwise it routes
        // to the school's URL.
        if (schoolInfoBean.getVisitor_join_status() == 1 || LoginManager.sharedManager().loginUid().equals(schoolInfoBean.getTutor_user_id() + "")) {
            ActivityUtil.goToPrivateSchool(context, schoolInfoBean.getSchool_id(), false);
        } else {
            String url = schoolInfoBean.getSchool_url();
            // The context must be an Activity, or this cast throws ClassCastException.
            AppUiRouter.toStartActivity((Activity) context, url);
        }
    }

    /**
     * 初始化数据
     */
    public void initDatas(final Context context, final SchoolInfoBean schoolInfoBean) {
        mTvSchoolName.setStringEscape(schoolInfoBean.getSchool_name());
        mTvSchoolIntro.setText(schoolInfoBean.getSchool_desc());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDetail(context, schoolInfoBean);
            }
        });
    }

}

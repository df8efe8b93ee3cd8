/*
 * Shows a tutor's weekly and monthly work statistics for one school, plus how many works wait for
 * comment. initEventAndData reads the school id, builds a view model bound to a weak-referencing
 * handler and requests the school info; refreshData repeats that request. The handler sends
 * success to a method that fills the text views and failure to a toast. Both paths post a
 * completed refresh event on the default EventBus. Tapping the cover opens the school page for the
 * same id.
 */
package cn.garmevio.photo.ui.school.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.ui.base.BaseLazyFragment;
import cn.garmevio.photo.ui.school.bean.MonthWorksStatisticsInfoBean;
import cn.garmevio.photo.ui.school.bean.SchoolInfoBean;
import cn.garmevio.photo.ui.school.bean.WeekWorksStatisticsInfoBean;
import cn.garmevio.photo.ui.school.viewmodel.SchoolInfoViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 导师后台---概览
 */
public class PrivateSchoolManagerFragment extends BaseLazyFragment {


    public static final String IN_SCHOOL_ID = "in_school_id";

    private int mSchoolId;
    private SchoolInfoViewModel mSchoolInfoViewModel;
    private TextView mTvWeekCount;
    private TextView mTvWeekScore;
    private TextView mTvWeekRecommend;
    private TextView mTvMonthCount;
    private TextView mTvMonthScore;
    private TextView mTvNeedCount;
    private TextView mTvMonthRecommend;

    /**
     * Carries results back from the view model; the weak reference lets messages for a collected
     * fragment be dropped.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    private static class StaticHandler extends Handler {
        private WeakReference<PrivateSchoolManagerFragment> reference;

        public StaticHandler(PrivateSchoolManagerFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrivateSchoolManagerFragment fragment = reference.get();
            if (fragment == null) return;

            switch (msg.what) {
                // Success and failure of the school info request arrive as 10004 and 10005.
                case 10004:
                    fragment.getSchoolInfoSuccess(msg);
                    break;
                case 10005:
                    fragment.getSchoolInfoFail();
                    break;
            }
        }
    }

    private void getSchoolInfoFail() {
        // Posted first so that a waiting refresh indicator stops even when the load fails.
        eventRefrshComple();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    private void getSchoolInfoSuccess(Message msg) {
        // The completion event goes out before the payload is read, so listeners end their refresh
        // whatever happens while the views are filled.
        eventRefrshComple();
        SchoolInfoBean schoolInfoBean = (SchoolInfoBean) msg.obj;

        WeekWorksStatisticsInfoBean weekInfoBean = schoolInfoBean.getWeek_works_statistics_info();
        MonthWorksStatisticsInfoBean monthInfoBean = schoolInfoBean.getMonth_works_statistics_info();

        // A zero count shows the placeholder text instead of 0; other counts become text by
        // concatenation, so 12 becomes "12".
        mTvWeekCount.setText(weekInfoBean.getWorks_count() == 0 ? "暂无" : "" + weekInfoBean.getWorks_count());
        // Average scores are shown as received, with no zero placeholder.
        mTvWeekScore.setText(weekInfoBean.getWorks_average_score());
        mTvWeekRecommend.setText(weekInfoBean.getWorks_tutor_recommend_count() == 0 ? "暂无" : "" + weekInfoBean.getWorks_tutor_recommend_count());

        mTvMonthCount.setText(monthInfoBean.getWorks_count() == 0 ? "暂无" : "" + monthInfoBean.getWorks_count());
        mTvMonthScore.setText(monthInfoBean.getWorks_average_score());
        mTvMonthRecommend.setText(monthInfoBean.getWorks_tutor_recommend_count() == 0 ? "暂无" : "" + monthInfoBean.getWorks_tutor_recommend_count());

        // With no works waiting, the all-reviewed message shows; otherwise the count is followed
        // by the pending label, e.g. 3 gives "3 作品待点评".
        if (schoolInfoBean.getNeed_comment_works_count() == 0) {
            mTvNeedCount.setText("全部作品点评完毕");
        } else {
            mTvNeedCount.setText(schoolInfoBean.getNeed_comment_works_count() + " 作品待点评");
        }
    }

    private void eventRefrshComple() {
        BaseRefreshEvent baseRefreshEvent = new BaseRefreshEvent();
        baseRefreshEvent.setComple(true);
        EventBus.getDefault().post(baseRefreshEvent);
    }


    public static PrivateSchoolManagerFragment newInstance(int schoolId) {
        PrivateSchoolManagerFragment fragment = new PrivateSchoolManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IN_SCHOOL_ID, schoolId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_module_private_school_manager;
    }

    @Override
    protected void initView(View view) {
        mTvWeekCount = view.findViewById(R.id.tv_week_count);
        mTvWeekScore = view.findViewById(R.id.tv_week_score);
        mTvWeekRecommend = view.findViewById(R.id.tv_week_recommend);

        mTvMonthCount = view.findViewById(R.id.tv_month_count);
        mTvMonthScore = view.findViewById(R.id.tv_month_score);
        mTvMonthRecommend = view.findViewById(R.id.tv_month_recommend);

        mTvNeedCount = view.findViewById(R.id.tv_need_count);

        View ivCover = view.findViewById(R.id.iv_cover);
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSchoolId is read at click time, so the tap uses the id set in initEventAndData.
                ActivityUtil.goToPrivateSchool(getContext(), mSchoolId);
            }
        });
    }

    @Override
    protected void initEventAndData(View view) {
        mSchoolId = getArguments().getInt(IN_SCHOOL_ID);
        mSchoolInfoViewModel = new SchoolInfoViewModel(mHandler);

        refreshData();
    }

    public void refreshData() {
        // A call made before initEventAndData has built the view model is ignored.
        if (mSchoolInfoViewModel == null) {
            return;
        }
        mSchoolInfoViewModel.getSchoolInfo(mSchoolId);
    }
}

/*
 * Shows one student's own page as a single scrolling list: a scores header, a profile header, then
 * pages of dynamic entries, each followed by its timeline rows. initEventAndData reads the student
 * id, builds two view models that reply through a weak-referenced Handler, and calls refreshData,
 * which clears the list and requests the profile and the first page. The handler routes each reply
 * Message by its what code to a success or failure callback. The success callbacks add to
 * mDynamicDatas, which is the same list the MultiTypeAdapter draws from. refreshData needs
 * initView to have run first, because it uses the adapter and the refresh layout.
 */
package cn.garmevio.photo.ui.school.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.ui.base.BaseLazyFragment;
import cn.garmevio.photo.ui.school.adapter.RvDynamicLineTitleAdapter;
import cn.garmevio.photo.ui.school.adapter.RvDynamicTimeLineItemAdapter;
import cn.garmevio.photo.ui.school.adapter.RvPrivateSchoolScoreAdapter;
import cn.garmevio.photo.ui.school.adapter.RvSelfUserInfoAdapter;
import cn.garmevio.photo.ui.school.bean.DynamicTimeLineBean;
import cn.garmevio.photo.ui.school.bean.StudentDynamicBean;
import cn.garmevio.photo.ui.school.bean.StudentInfoBean;
import cn.garmevio.photo.ui.school.bean.WorksStatisticsInfoBean;
import cn.garmevio.photo.ui.school.viewmodel.SchoolStudentDynamicViewModel;
import cn.garmevio.photo.ui.school.viewmodel.SchoolStudentInfoViewModel;
import cn.garmevio.photo.view.recyclerview.SmartRecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class PrivateSchoolSelfFragment extends BaseLazyFragment implements OnLoadMoreListener {

    /**
     * Argument key under which newInstance stores the student id; initEventAndData reads it back.
     */
    public static final String IN_STUDENT_ID = "in_student_id";

    private SmartRefreshLayout mRefreshLayout;
    private SmartRecyclerView mRecyclerView;
    private MultiTypeAdapter mDynamicAdapter;
    /**
     * Holds four bean types in display order; each one is drawn by the binder registered for its
     * class in initView.
     */
    private List mDynamicDatas = new ArrayList();
    private SchoolStudentDynamicViewModel mDynamicViewModel;
    private SchoolStudentInfoViewModel mStudentInfoViewModel;
    private int mStudentId;
    /**
     * Offset sent with the next dynamic request; refreshData sets it to 0 and each successful page
     * adds LENGTH to it.
     */
    private int mStart = 0;
    /**
     * Step added to mStart after each page, so two successful pages move the offset 0 → 10 → 20.
     */
    private final int LENGTH = 10;

    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * Holds the fragment only weakly, so pending replies do not keep it alive; a reply that
     * arrives after the fragment is collected is dropped.
     */
    private static class StaticHandler extends Handler {

        private WeakReference<PrivateSchoolSelfFragment> reference;

        public StaticHandler(PrivateSchoolSelfFragment view) {
            reference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrivateSchoolSelfFragment view = reference.get();
            if (view == null) {
                return;
            }
            // Codes not listed fall to default and are ignored.
            switch (msg.what) {
                case 10006:
                    view.getDynamicSuccess(msg);
                    break;
                case 10007:
                    view.getDynamicFail();
                    break;
                case 10008:
                    view.getStudentInfoSuccess(msg);
                    break;
                // This code also goes to the failure path, which ends the load-more footer.
                case 10009:
                    view.getDynamicFail();
                    break;
                default:
                    break;
            }


        }


    }


    /**
     * Stores the id in the fragment arguments, which Android restores when it recreates the
     * fragment.
     */
    public static PrivateSchoolSelfFragment newInstance(int studentId){
        PrivateSchoolSelfFragment privateSchoolSelfFragment = new PrivateSchoolSelfFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IN_STUDENT_ID, studentId);
        privateSchoolSelfFragment.setArguments(bundle);
        return privateSchoolSelfFragment;
    }


    /**
     * Inserts the scores bean at index 0 and the profile bean at 1, so both stay on top even if
     * dynamic rows arrived first; with 5 rows already present, the list becomes 7 with the two
     * headers first.
     */
    private void getStudentInfoSuccess(Message msg) {
        StudentInfoBean studentInfoBean = (StudentInfoBean) msg.obj;
        WorksStatisticsInfoBean works_statistics_info = studentInfoBean.getWorks_statistics_info();
        mDynamicDatas.add(0, works_statistics_info);
        mDynamicDatas.add(1, studentInfoBean);
        mDynamicAdapter.notifyDataSetChanged();
    }

    /**
     * 获取动态进行了刷新，隐藏加载框
     * 获取动态详情失败，隐藏load more
     */
    private void getDynamicFail() {
        eventRefrshComple();
        mRefreshLayout.finishLoadMore();
    }

    /**
     * Flattens each StudentDynamicBean into its title row followed by its timeline rows; two
     * entries with 2 and 3 timeline items add 2 + 5 = 7 rows.
     */
    private void getDynamicSuccess(Message msg) {
        eventRefrshComple();
        BaseDataListData<StudentDynamicBean> dataListData = (BaseDataListData<StudentDynamicBean>) msg.obj;

        if (dataListData.isHasMore()) {
            mRefreshLayout.finishLoadMore();
        } else {
            // Puts the footer into its no-more state, which stops load-more until refreshData
            // calls resetNoMoreData.
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        List<StudentDynamicBean> list = dataListData.getList();

        for (int i=0; i<list.size(); i++){
            StudentDynamicBean studentDynamicBean = list.get(i);
            mDynamicDatas.add(studentDynamicBean);

            List<DynamicTimeLineBean> dynamic_time_line =
                    list.get(i).getData().getDynamic_time_line();
            mDynamicDatas.addAll(dynamic_time_line);
        }

        mDynamicAdapter.notifyDataSetChanged();

        // Advances by the full page size, whatever number of entries came back.
        mStart += LENGTH;
    }

    @Override
    protected void initView(View view) {

        mRefreshLayout = view.findViewById(R.id.refresh_container);
        //  禁止刷新功能
        mRefreshLayout.setEnableRefresh(false);
        // Keeps the footer visible after the last row once there is no more data.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRefreshLayout.setOnLoadMoreListener(this);

        mRecyclerView = view.findViewById(R.id.srv_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mDynamicAdapter = new MultiTypeAdapter();
        // 头部title课程类型信息
        mDynamicAdapter.register(StudentDynamicBean.class, new RvDynamicLineTitleAdapter(getContext()));
        // 时间轴课程item
        mDynamicAdapter.register(DynamicTimeLineBean.class, new RvDynamicTimeLineItemAdapter(getContext()));
        // 头部成绩信息
        mDynamicAdapter.register(WorksStatisticsInfoBean.class, new RvPrivateSchoolScoreAdapter(getContext()));
        // 头部个人信息、个性标签
        mDynamicAdapter.register(StudentInfoBean.class, new RvSelfUserInfoAdapter(getContext()));

        // The adapter keeps this same list instance, so later add and clear calls show after
        // notifyDataSetChanged.
        mDynamicAdapter.setItems(mDynamicDatas);
        mRecyclerView.setAdapter(mDynamicAdapter);
    }

    @Override
    protected void initEventAndData(View view) {
        // Expects the arguments set by newInstance; getArguments returns null for a fragment built
        // any other way.
        mStudentId = getArguments().getInt(IN_STUDENT_ID);
        mDynamicViewModel = new SchoolStudentDynamicViewModel(mHandler);
        mStudentInfoViewModel = new SchoolStudentInfoViewModel(mHandler);
        refreshData();
    }

    /**
     * 刷新动态
     */
    public void refreshData() {
        // Does nothing until initEventAndData has built both view models.
        if (mDynamicViewModel == null || mStudentInfoViewModel == null){
            return;
        }

        mStart = 0;
        // 清空旧数据，避免重复添加
        mDynamicDatas.clear();
        // Notifies right after clearing, so the list does not show stale rows while the new
        // requests are in flight.
        mDynamicAdapter.notifyDataSetChanged();

        // Turns load-more back on after an earlier no-more state.
        mRefreshLayout.resetNoMoreData();
        // 请求个人信息
        mStudentInfoViewModel.getStudentInfo(mStudentId);
        // 请求动态列表
        mDynamicViewModel.getStudentDynamic(mStudentId, mStart);
    }

    /**
     * 发送本页请求完成
     */
    private void eventRefrshComple(){
        // Signals completion through the default EventBus, so any subscriber to BaseRefreshEvent
        // can end its own loading indicator.
        BaseRefreshEvent baseRefreshEvent = new BaseRefreshEvent();
        baseRefreshEvent.setComple(true);
        EventBus.getDefault().post(baseRefreshEvent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_module_private_school_member;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Asks for the next page at the current offset; the reply goes through the same handler
        // and is appended to the list.
        mDynamicViewModel.getStudentDynamic(mStudentId, mStart);
    }


}

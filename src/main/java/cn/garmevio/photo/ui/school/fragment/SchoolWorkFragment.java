/*
 * Shows the first page of a school's works of one kind in a three-column grid. newInstance stores
 * the school id and kind in the arguments, initView reads them back and builds the adapter, and
 * initEventAndData creates the view model and asks for works from offset 0. The answer comes back
 * through StaticHandler as 10028 with the list or 10029 on failure. Either way a BaseRefreshEvent
 * marked complete is posted on the default EventBus before the list or the failure toast is
 * handled.
 */
package cn.garmevio.photo.ui.school.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.base.BaseLazyFragment;
import cn.garmevio.photo.ui.school.adapter.RvSchoolStudentWorkAdapter;
import cn.garmevio.photo.ui.school.viewmodel.SchoolWorksViewModel;
import cn.garmevio.photo.utils.ToastUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * A grid of a school's works of one kind: 1 = not yet commented and 2 = commented (the tutor's
 * lists), 3 = recommended and 4 = newest (the school's page). A tap opens the work.
 */
public class SchoolWorkFragment extends BaseLazyFragment {

    public static final String IN_SCHOOL_ID = "in_school_id";
    public static final String IN_TYPE = "in_type";
    /**
     * Page size; each load asks for offset 0 and this many works, so every refresh fetches the
     * same first 30.
     */
    private static final int LENGTH = 30;

    private int mSchoolId;
    private int mType;
    private SchoolWorksViewModel mViewModel;
    private RvSchoolStudentWorkAdapter mAdapter;
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * Holds the fragment weakly so a pending message does not keep a destroyed fragment in memory;
     * messages that arrive after it was collected are dropped.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<SchoolWorkFragment> reference;

        public StaticHandler(SchoolWorkFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SchoolWorkFragment fragment = reference.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 10028:
                    fragment.getWorksSuccess(msg);
                    break;
                case 10029:
                    fragment.getWorksFail();
                    break;
            }
        }
    }

    /**
     * The fragment must be made here, because initView reads both values back from the arguments
     * and would fail on a fragment built without them.
     */
    public static SchoolWorkFragment newInstance(int schoolId, int type) {
        SchoolWorkFragment fragment = new SchoolWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IN_SCHOOL_ID, schoolId);
        bundle.putInt(IN_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_school_work;
    }

    @Override
    protected void initView(View view) {
        mSchoolId = getArguments().getInt(IN_SCHOOL_ID);
        mType = getArguments().getInt(IN_TYPE);
        RecyclerView rvWorks = view.findViewById(R.id.rv_works);
        rvWorks.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new RvSchoolStudentWorkAdapter(getContext(), mSchoolId);
        rvWorks.setAdapter(mAdapter);
    }

    @Override
    protected void initEventAndData(View view) {
        mViewModel = new SchoolWorksViewModel(mHandler);
        refreshData();
    }

    /**
     * Does nothing until initEventAndData has made the view model, so a host may call it early
     * without effect.
     */
    public void refreshData() {
        if (mViewModel == null) {
            return;
        }
        mViewModel.getSchoolWorks(mSchoolId, mType, 0, LENGTH);
    }

    /**
     * msg.obj is cast unchecked to the works list the view model sends with 10028; a null page
     * hands null to the adapter.
     */
    private void getWorksSuccess(Message msg) {
        eventRefrshComple();
        BaseDataListData<WorksInfo> data = (BaseDataListData<WorksInfo>) msg.obj;
        mAdapter.setDatas(data == null ? null : data.getList());
    }

    private void getWorksFail() {
        eventRefrshComple();
        ToastUtil.getInstance().showShort("加载失败，请检查网络！");
    }

    private void eventRefrshComple() {
        BaseRefreshEvent baseRefreshEvent = new BaseRefreshEvent();
        baseRefreshEvent.setComple(true);
        EventBus.getDefault().post(baseRefreshEvent);
    }
}

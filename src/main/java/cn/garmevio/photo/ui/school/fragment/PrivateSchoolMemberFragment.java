/*
 * Lists a school's tutor, gold students and ordinary students in one multi-type list, with paged
 * loading and follow toggles. initView registers three item classes: String section titles, the
 * TutorInfoBean header and ListBean members, all shown from the shared mMemberData list. Pages
 * come from the student list view model, starting at mStart and stepping by LENGTH. The handler
 * appends each page, or clears the list first when refreshData set the refresh flag. Follow taps
 * from the adapters go to the like view model together with the item position, and the matching
 * result updates that item's follow status and redraws it.
 */
package cn.garmevio.photo.ui.school.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.ui.base.BaseLazyFragment;
import cn.garmevio.photo.ui.school.adapter.RvMemberTitleAdapter;
import cn.garmevio.photo.ui.school.adapter.RvSchoolMemberAdapter;
import cn.garmevio.photo.ui.school.adapter.RvTearcherInfoAdapter;
import cn.garmevio.photo.ui.school.bean.ListBean;
import cn.garmevio.photo.ui.school.bean.StudentListBean;
import cn.garmevio.photo.ui.school.bean.TutorInfoBean;
import cn.garmevio.photo.ui.school.listener.IMemberFollowCallBack;
import cn.garmevio.photo.ui.school.viewmodel.SchoolStudentListViewModel;
import cn.garmevio.photo.ui.user.viewmodel.LikeViewModel;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.view.recyclerview.SmartRecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

/**
 * 导师后台----学员管理
 */
public class PrivateSchoolMemberFragment extends BaseLazyFragment implements OnLoadMoreListener, IMemberFollowCallBack {
    private SmartRecyclerView mRecyclerView;
    private RvSchoolMemberAdapter mRvSchoolMemberAdapter;
    private SchoolStudentListViewModel mStudentListViewModel;

    //******老师信息头部
    private RvTearcherInfoAdapter mRvTearcherInfoAdapter;
    /**
     * Shares mHandler with the student list view model, so one switch routes both list results and
     * follow results.
     */
    private LikeViewModel mLikeViewModel;
    public static final String IN_SCHOOL_ID = "in_school_id";

    private int mSchoolId;
    /**
     * Offset of the next page: it grows by LENGTH after each successful load, and refreshData sets
     * it back to 0.
     */
    private int mStart;
    private final int LENGTH = 20;
    /**
     * True when the next success should replace the list rather than append to it.
     */
    private boolean isRefrehsh;
    /**
     * Keeps the ordinary-student title to a single entry across appended pages; it is cleared
     * together with the list on refresh.
     */
    private boolean hasAddNormalStudent;

    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * The adapter is given this list itself, so changes made here only need a notify call to show.
     */
    private List mMemberData = new ArrayList();
    private MultiTypeAdapter mMemberAdapter;
    private StaticHandler mHandler = new StaticHandler(this);


    private static class StaticHandler extends Handler {
        private WeakReference<PrivateSchoolMemberFragment> reference;

        public StaticHandler(PrivateSchoolMemberFragment fragment) {
            reference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PrivateSchoolMemberFragment fragment = reference.get();
            if (fragment == null) return;

            switch (msg.what) {
                // 10010 and 10011 carry the student list result; the 1100 to 1103 codes carry
                // follow and unfollow outcomes.
                case 10010:
                    fragment.getSchoolListSuccess(msg);
                    break;
                case 10011:
                    // A failed load posts the completion event and ends the load-more state.
                    fragment.eventRefrshComple();
                    fragment.mSmartRefreshLayout.finishLoadMore(false);
                    break;
                case 1100:
                    fragment.addFollowSuccess(msg);
                    break;
                case 1101:
                    fragment.followFail();
                    break;
                case 1102:
                    fragment.cancleFollowSuccess(msg);
                    break;
                case 1103:
                    fragment.cancleFollowFail();
                    break;
            }
        }
    }

    public static PrivateSchoolMemberFragment newInstance(int schoolId) {
        PrivateSchoolMemberFragment fragment = new PrivateSchoolMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(IN_SCHOOL_ID, schoolId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_module_private_school_member;
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.refresh_container);
        // Pull-to-refresh is turned off; the layout drives only load-more, and full reloads come
        // through refreshData.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartRefreshLayout.setOnLoadMoreListener(this);

        mRecyclerView = view.findViewById(R.id.srv_container);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mMemberAdapter = new MultiTypeAdapter();
        mMemberAdapter.register(String.class, new RvMemberTitleAdapter(getContext()));
        mRvTearcherInfoAdapter = new RvTearcherInfoAdapter(getContext(), this);
        mMemberAdapter.register(TutorInfoBean.class, mRvTearcherInfoAdapter);

        mRvSchoolMemberAdapter = new RvSchoolMemberAdapter(getContext(), this);
        mMemberAdapter.register(ListBean.class, mRvSchoolMemberAdapter);

        mMemberAdapter.setItems(mMemberData);
        mRecyclerView.setAdapter(mMemberAdapter);
    }

    @Override
    protected void initEventAndData(View view) {
        mSchoolId = getArguments().getInt(IN_SCHOOL_ID);
        mStudentListViewModel = new SchoolStudentListViewModel(mHandler);
        // The first page is requested with mStart at its initial 0.
        mStudentListViewModel.getStudentList(mSchoolId, mStart);
        mLikeViewModel = new LikeViewModel(mHandler);
    }


    private void getSchoolListSuccess(Message msg) {
        eventRefrshComple();

        StudentListBean studentListBean = (StudentListBean) msg.obj;
        TutorInfoBean tutorInfoBean = studentListBean.getTutor_info();//老师信息
        // On refresh the list and the title flag are reset before appending, so page one gets its
        // ordinary-student title again.
        if (isRefrehsh) {
            hasAddNormalStudent = false;
            mMemberData.clear();
        }

        // A tutor whose school id is 0 is treated as absent, and no header is added.
        if (tutorInfoBean != null && tutorInfoBean.getSchool_id() != 0) {
            //学校老师
            mMemberData.add(tutorInfoBean);
        }

        List<ListBean> goodList = studentListBean.getGood_student_list();//金牌学员
        if (goodList != null && goodList.size() > 0) {
            // No flag guards this title, so it is added on every page whose gold list is not
            // empty.
            mMemberData.add("金牌学员");
            mMemberData.addAll(goodList);
        }

        List<ListBean> commonList = studentListBean.getList();//普通学员
        if (commonList != null && commonList.size() > 0) {
            if (!hasAddNormalStudent) {
                mMemberData.add("学员");
                hasAddNormalStudent = true;
            }
            mMemberData.addAll(commonList);
        }

        mMemberAdapter.notifyDataSetChanged();
        mRecyclerView.setEmptyViewOrNot();

        // The offset advances by 20 whatever the page held, so after two loads mStart is 40.
        mStart = mStart + LENGTH;
        // has_more decides whether the footer stays ready for another page or switches to the
        // no-more-data state.
        if (studentListBean.isHas_more()) {
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    public void refreshData() {
        if (mStudentListViewModel == null) {
            return;
        }
        mStart = 0;
        isRefrehsh = true;
        // Clears the no-more-data state so that load-more works again after a refresh.
        mSmartRefreshLayout.resetNoMoreData();
        mStudentListViewModel.getStudentList(mSchoolId, mStart);
    }


    private void eventRefrshComple() {
        BaseRefreshEvent baseRefreshEvent = new BaseRefreshEvent();
        baseRefreshEvent.setComple(true);
        EventBus.getDefault().post(baseRefreshEvent);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more appends from the current offset instead of replacing the list.
        isRefrehsh = false;
        mStudentListViewModel.getStudentList(mSchoolId, mStart);
    }

    private void cancleFollowSuccess(Message msg) {
        // arg1 is the position passed to the like view model in onFollow; it indexes the adapter's
        // items, so it must still point at the same row when the result arrives.
        int position = msg.arg1;
        List list = mMemberAdapter.getItems();
        Object object = list.get(position);
        // Both the tutor header and the member rows carry a follow status; here 0 is written on
        // unfollow and 1 on follow.
        if (object instanceof TutorInfoBean) {
            ((TutorInfoBean) object).setVisitor_follow_status(0);
        } else if (object instanceof ListBean) {
            ((ListBean) object).setVisitor_follow_status(0);
        }

        mMemberAdapter.notifyItemChanged(position);
    }

    private void addFollowSuccess(Message msg) {
        int position = msg.arg1;
        List list = mMemberAdapter.getItems();
        Object object = list.get(position);
        if (object instanceof TutorInfoBean) {
            ((TutorInfoBean) object).setVisitor_follow_status(1);
        } else if (object instanceof ListBean) {
            ((ListBean) object).setVisitor_follow_status(1);
        }

        mMemberAdapter.notifyItemChanged(position);

    }

    private void cancleFollowFail() {
        ToastUtil.getInstance().showShort("取消关注失败");
    }


    private void followFail() {
        ToastUtil.getInstance().showShort("关注失败");
    }


    @Override
    public void onFollow(boolean isFollow, int userId, int position) {
        if (isFollow) {
            mLikeViewModel.addFollow(userId + "", position);
        } else {
            mLikeViewModel.cancelFollow(userId + "", position);
        }
    }
}

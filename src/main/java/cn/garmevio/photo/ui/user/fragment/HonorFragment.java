/*
 * Shows a user's honor tab: identity honors, medals and featured works for a visited user.
 * newInstance packs the user id, visited id and bottom-spacer flag into arguments, and onCreate
 * reads them back. onViewCreated then builds the list, creates the view model with the handler and
 * requests the data. The handler passes the reply to detailSuccess or detailFail. Both clear
 * isLoading, which refreshData uses to skip overlapping requests, and both post a completion event
 * on EventBus. Item clicks come back through the adapter callback and open work screens.
 */
package cn.garmevio.photo.ui.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.user.honor.HonorDetailSet;
import cn.garmevio.photo.data.model.user.honor.HonorSet;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.blog.BlogListActivity;
import cn.garmevio.photo.ui.user.adapter.HonorDetailAdapter;
import cn.garmevio.photo.ui.user.tool.RvScrollTopListener;
import cn.garmevio.photo.ui.user.viewmodel.HonorDetailViewModel;
import cn.garmevio.photo.view.refreshlayout.FixVerticalRecyclerView;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * @功能描述：用户荣誉
 */
public class HonorFragment extends BaseFragment implements HonorDetailAdapter.Callback {
    /**
     * Argument keys. The bottom-spacer key is also written as a literal in newInstance and
     * onCreate, so those literals must stay equal to NEED_SHOW_BOTTOM_BLOCK.
     */
    private static final String USER_ID = "USER_ID";
    private static final String VISITED_ID = "VISITED_ID";
    private static final String NEED_SHOW_BOTTOM_BLOCK = "need_show_bottom_block";
    private String mUserId;
    private String mVisitedId;
    private boolean needShowBottomBlock;

    /**
     * Set when a request is sent and cleared by either reply handler.
     */
    private boolean isLoading;
    private HonorDetailViewModel mHonorDetailViewModel;

    private FixVerticalRecyclerView mRecyclerView;
    private HonorDetailAdapter mAdapter;
    private View mEmptyView,mVBlock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_honor, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // Records an analytics page view each time the tab becomes visible.
            SensorTj.tjFragmentPage("page_user_honor", "用户-荣誉");
        }
    }

    @Override
    public  void onViewCreated(View view,Bundle saveinstancestate){
        super.onViewCreated(view,saveinstancestate);
        mVBlock = view.findViewById(R.id.v_blank);
        // onCreate has already read the flag from the arguments, so it holds its real value here.
        if(needShowBottomBlock){
            mVBlock.setVisibility(View.VISIBLE);
        }
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HonorDetailAdapter(getActivity());
        mAdapter.setCallback(this);
        mRecyclerView.setAdapter(mAdapter);
        mHonorDetailViewModel = new HonorDetailViewModel(mHandler);
        // The view model must exist before refreshData runs, or refreshData does nothing.
        refreshData();
        mRecyclerView.addOnScrollListener(new RvScrollTopListener(mRecyclerView));
        mEmptyView = view.findViewById(R.id.mEmptyView);
    }

    /**
     * Holds the fragment weakly so pending replies do not keep it alive; messages that arrive
     * after it is collected are ignored.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<HonorFragment> weakReference;

        public StaticHandler(HonorFragment honorFragment) {
            weakReference = new WeakReference<>(honorFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final HonorFragment honorFragment = weakReference.get(); //获取弱引用
            if (honorFragment == null) { //判断弱引用是否被回收
                return;
            }

            switch (msg.what) {
                case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                    honorFragment.detailSuccess((HonorDetailSet) msg.obj);
                    break;

                case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                    honorFragment.detailFail();
                    break;
            }
        }
    }

    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * Ends the refresh indicator first, then hands the whole reply to the adapter and checks
     * whether to show the empty view.
     */
    private void detailSuccess(HonorDetailSet honorDetail) {
        isLoading = false;
        eventRefrshComple();
        mAdapter.notifi(honorDetail);
        dataIsNull(honorDetail);
    }

    private void detailFail() {
        isLoading = false;
        eventRefrshComple();
    }

    /**
     * 判断数据是否为空
     */
    private void dataIsNull(HonorDetailSet honorDetail) {

        // A null reply leaves the empty view untouched; this method only ever shows the empty view
        // and never hides it.
        if(honorDetail==null){
            return;
        }

        /*****************************荣誉认证、勋章数据是否为空****************************/
        boolean isHonorNull = true;
        // Starts true, so medals count as non-empty only when a medal list has entries.
        boolean isMedalNull = true;
        boolean isWorkNull = true;

        HonorSet honorSet = honorDetail.getHonorData();
        if (honorSet != null) {
            // The honor section counts as non-empty when any identity flag is non-zero or the certify
            // list has entries.
            if (honorSet.getIdentityInfo() != null && (honorSet.getIdentityInfo().getIsEditor() != 0 ||
                    honorSet.getIdentityInfo().getIsModerator() != 0 ||
                    honorSet.getIdentityInfo().getIsPocositeMaster() != 0 ||
                    honorSet.getIdentityInfo().getIsUserFavourite() != 0 ||
                    (honorSet.getIdentityInfo().getCertify_list() != null && honorSet.getIdentityInfo().getCertify_list().size() > 0))) {
                isHonorNull = false;
            }

            if (honorSet.getMedalInfo() != null && honorSet.getMedalInfo().getMedalList() != null && !honorSet.getMedalInfo().getMedalList().isEmpty())
                isMedalNull = false;
        }

        /*****************************精选作品数据是否为空****************************/
        BaseDataListData<WorksInfo> baseDataListData = honorDetail.getInfoData();
        // With no works data it returns before the check, so the empty view stays hidden even when
        // honors and medals are empty.
        if (baseDataListData == null) {
            return;
        }

        // Reduces to: the works list is non-null and has entries.
        if (baseDataListData.getList() != null && (baseDataListData.getList() == null || !baseDataListData.getList().isEmpty()))
            isWorkNull = false;

        //三个数据都为空时显示空视图
        if (isHonorNull && isMedalNull && isWorkNull) {
            // Example: all identity flags 0, no certificates, no medals and an empty works list
            // together show the empty view.
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fragment with its arguments. visitedId may be null, in which case clickWorkBar
     * sends no member id.
     */
    public static HonorFragment newInstance(String userId, String visitedId, boolean needShowBottomBlock) {
        HonorFragment fragment = new HonorFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putString(VISITED_ID, visitedId);
        bundle.putBoolean("need_show_bottom_block",needShowBottomBlock);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            mUserId = getArguments().getString(USER_ID);
            mVisitedId = getArguments().getString(VISITED_ID);
            needShowBottomBlock = getArguments().getBoolean("need_show_bottom_block");
        }
    }

    /**
     * Skips the request while one is pending, or before onViewCreated has created the view model,
     * so an early or repeated call sends nothing.
     */
    public void refreshData() {
        if (!isLoading && mHonorDetailViewModel != null) {
            mHonorDetailViewModel.fecth(mUserId, mVisitedId);
            isLoading = true;
        }
    }

    /**
     * Posts a completion flag on the default EventBus for any subscriber that tracks refresh
     * state; it runs on both success and failure.
     */
    private void eventRefrshComple() {
        BaseRefreshEvent event = new BaseRefreshEvent();
        event.setComple(true);
        EventBus.getDefault().post(event);
    }

    @Override
    public void clickWork(WorksInfo worksInfo) {
        // Opens the work's detail screen with its id and type and the push-left animation; does
        // nothing once detached from an activity.
        if (getActivity() == null)
            return;
        Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
        intent.putExtra("in_work_id", worksInfo.getWorksId());
        intent.putExtra("in_work_type", worksInfo.getWorksType());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void clickWorkBar() {
        // Opens the medal works list for the visited member, with an empty category and no
        // category button.
        if (getActivity() == null)
            return;

        Intent intent = new Intent();
        intent.setAction("action_search_by_type");
        intent.putExtra("in_title", "勋章作品");
        if (mVisitedId != null) {
            intent.putExtra("in_member_id", mVisitedId);
        }
        intent.putExtra("in_type", "medal");
        intent.putExtra("in_category_id","");
        intent.putExtra("in_need_ctg_btn",false);
        intent.setClass(getActivity(), BlogListActivity.class);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public void scrollToTop() {
        // Needs onViewCreated to have run, since mRecyclerView is set there.
        mRecyclerView.scrollToTop();
    }
}

/*
 * Shows one type id's list of users. The ViewModel's info LiveData delivers whole lists that the
 * inner Adapter replaces wholesale, and a separate load-more state drives the footer.
 * onActivityCreated builds the ViewModel, attaches both observers and only then calls onRefresh;
 * refresh and next-page requests both pass the type id and the current login uid. A follow tap
 * sends visitors to log in; for logged-in users it marks the info as loading, shows the spinner
 * and hands the info to handlerFollowStatus. The row leaves the spinner only when a rebind finds
 * likeLoading false.
 */
package cn.garmevio.photo.ui.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerInfo;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.ui.user.viewmodel.BestPocoerViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.ServerMsgToast;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.view.refreshlayout.BaseFooter;
import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;
import cn.garmevio.photo.view.refreshlayout.SimpleRefreshLayout;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * One tab of 最佳红人 (a type id): the users with a follow button. Pull to refresh reloads the
 * first page, the list loads more at its end, a tap on a user opens the user's space.
 */
public class BestPocoerFragment extends BaseFragment implements SimpleRefreshLayout.OnRefreshListener,
        SwipeMenuRecyclerView.LoadMoreListener {

    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String ARG_TYPE_ID = "type_id";

    /**
     * Must be injected before onActivityCreated, which builds mViewModel from it.
     */
    @Inject
    ViewModelProvider.Factory mViewModelFactory;
    private BestPocoerViewModel mViewModel;

    /**
     * Null when the fragment has no arguments; it is passed unchanged to every refresh and page
     * request.
     */
    private String mTypeId;
    private View mEmptyView;
    private SimpleRefreshLayout mRefreshLayout;
    private BaseRecyclerView mRecyclerView;
    private Adapter mAdapter;

    /**
     * Keeps the type id in the arguments Bundle, which Android restores when it recreates the
     * fragment.
     */
    public static BestPocoerFragment newInstance(String typeId) {
        BestPocoerFragment fragment = new BestPocoerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTypeId = getArguments().getString(ARG_TYPE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_refresh_recyclerview, container, false);
        mEmptyView = rootView.findViewById(R.id.container_content_null);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = rootView.findViewById(R.id.recyclerView);
        // One footer instance serves as both the list's footer view and its load-more view.
        BaseFooter footer = new BaseFooter(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addFooterView(footer);
        mRecyclerView.setLoadMoreView(footer);
        mRecyclerView.setLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mAdapter = new Adapter();
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to this fragment. Observers bound to the view lifecycle are
        // removed in onDestroyView, so a rebuilt view does not receive doubled callbacks.
        mViewModel = ViewModelProviders.of(this, mViewModelFactory).get(BestPocoerViewModel.class);
        mViewModel.getInfos().observe(getViewLifecycleOwner(), new Observer<Resource<List<BestPocoerInfo>>>() {
            @Override
            public void onChanged(@Nullable Resource<List<BestPocoerInfo>> resource) {
                infosChanged(resource);
            }
        });
        mViewModel.getLoadMoreState().observe(getViewLifecycleOwner(), new Observer<Resource<Boolean>>() {
            @Override
            public void onChanged(@Nullable Resource<Boolean> resource) {
                // Loading (2) changes nothing; an error ends the footer with an error.
                if (resource == null || resource.status == Resource.LOADING) {
                    return;
                }
                if (resource.status == Resource.ERROR) {
                    mRecyclerView.loadMoreError();
                    ServerMsgToast.show(resource.message);
                } else {
                    // On success the first argument is always false, and the second is the boolean
                    // in data, with null read as false.
                    mRecyclerView.loadMoreComplete(false, resource.data != null && resource.data);
                }
            }
        });
        // Runs after both observers exist, so the first answer is not missed.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // loginUid is read on each call, so a refresh after logging in uses the new uid.
        mViewModel.refreshInfos(mTypeId, LoginManager.sharedManager().loginUid());
    }

    @Override
    public void onLoadMore() {
        mViewModel.nextPageInfos(mTypeId, LoginManager.sharedManager().loginUid());
    }

    // status: 0 success, 1 error, 2 loading (with what the database holds)
    private void infosChanged(Resource<List<BestPocoerInfo>> resource) {
        if (resource == null) {
            return;
        }
        // Data is applied even while loading, so stored rows appear before the network answer;
        // null data keeps the current rows.
        if (resource.data != null) {
            mAdapter.setData(resource.data);
        }
        // Returning here keeps the refresh spinner and the footer running until a success or an
        // error arrives.
        if (resource.status == Resource.LOADING) {
            return;
        }
        mRefreshLayout.refreshComplete();
        if (resource.status == Resource.ERROR) {
            ServerMsgToast.show(resource.message);
        }
        // After every final result the footer is reset, with the first argument true only for an
        // empty list and the second always true.
        mRecyclerView.loadMoreComplete(mAdapter.getItemCount() == 0, true);
        // The empty view needs both success and zero rows. For example, status 1 with no data
        // shows only the toast and leaves the empty view hidden.
        mEmptyView.setVisibility(resource.status == Resource.SUCCESS && mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void clickLike(BestPocoerInfo info, LikeLayout likeLayout) {
        if (!LoginManager.sharedManager().isLogin()) {
            LoginManager.visitorLogin(getContext());
            return;
        }
        // Repeat taps before the ViewModel answers do nothing.
        if (info.isLikeLoading()) {
            return;
        }
        // The flag sits on the shared info object, so rebinding this row keeps STATE_LOADING until
        // something clears it.
        info.setLikeLoading(true);
        likeLayout.setLikeState(LikeLayout.STATE_LOADING);
        mViewModel.handlerFollowStatus(info);
    }

    private class Adapter extends RecyclerView.Adapter<Holder> {
        private final List<BestPocoerInfo> mData = new ArrayList<>();

        /**
         * Replaces rather than appends, because each Resource holds the whole list; data must be
         * non-null, which infosChanged checks.
         */
        void setData(List<BestPocoerInfo> data) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_space4_user, parent, false));
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            final BestPocoerInfo info = mData.get(position);
            // The user's name and head come with the user's works.
            List<WorksInfo> works = info.getWorksList();
            // Only the first work is read for the name and avatar. A null or empty works list
            // leaves first null, which both lines below handle.
            WorksInfo first = works == null || works.isEmpty() ? null : works.get(0);
            holder.mNickname.setText(first == null ? info.getUserId() : StringEscapeUtil.unescapeHtml(first.getUserNickname()));
            Context context = holder.itemView.getContext();
            ImageLoader.getInstance().glideLoad(context, first == null ? null : first.getUserAvatar(), "_S64", "header_options", holder.mAvatar);
            // 登录用户自己不显示关注按钮
            holder.mLike.setVisibility(String.valueOf(info.getUserId()).equals(LoginManager.sharedManager().loginUid()) ? View.GONE : View.VISIBLE);
            // Only status 1 shows as followed, and every other value shows the follow button; a
            // pending request overrides both.
            holder.mLike.setLikeState(info.isLikeLoading() ? LikeLayout.STATE_LOADING
                    : 1 == info.getVisitorFollowStatus() ? LikeLayout.STATE_LIKE : LikeLayout.STATE_UNLIKE);
            // Listeners are recreated on every bind so they capture this row's info and not a
            // recycled row's.
            holder.mLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickLike(info, holder.mLike);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toPersonalCenterActivity(v.getContext(), info.getUserId());
                }
            });
        }
    }

    /**
     * Does not look up tv_space4_group, so that header keeps the visibility the layout gives it.
     */
    private static class Holder extends RecyclerView.ViewHolder {
        final ImageView mAvatar;
        final TextView mNickname;
        final LikeLayout mLike;

        Holder(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.iv_space4_avatar);
            mNickname = itemView.findViewById(R.id.tv_space4_nickname);
            mLike = itemView.findViewById(R.id.ll_space4_like);
        }
    }
}

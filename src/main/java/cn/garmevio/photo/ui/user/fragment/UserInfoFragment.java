/*
 * Lists a user's profile fields as label/value rows, leaving out empty ones. onViewCreated builds
 * a DetailUserInfoViewModel around StaticHandler and calls refreshData. The answer reaches the
 * handler on the main thread, where showInfo rebuilds mRows, and a completed BaseRefreshEvent is
 * then posted whatever the message was. refreshData is ignored until the view exists, and
 * onDestroyView drops any queued answers.
 */
package cn.garmevio.photo.ui.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.BaseRefreshEvent;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.ui.base.BaseFragment;
import cn.garmevio.photo.ui.user.tool.RvScrollTopListener;
import cn.garmevio.photo.ui.user.viewmodel.DetailUserInfoViewModel;
import cn.garmevio.photo.utils.StringEscapeUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料：昵称、性别、生日、所在地、简介和联系方式，空的项不显示。放在资料页和个人空间里；
 * 刷新结束发 BaseRefreshEvent。
 */
public class UserInfoFragment extends BaseFragment {

    private static final String USER_ID = "USER_ID";
    private static final String VISITED_ID = "VISITED_ID";

    private String mUserId;
    private String mVisitedId;
    private RecyclerView mRecyclerView;
    private View mEmptyView;
    /**
     * Each entry is {label, value}, so row positions depend on which fields are non-empty.
     */
    private final List<String[]> mRows = new ArrayList<>();
    private DetailUserInfoViewModel mViewModel;
    private final StaticHandler mHandler = new StaticHandler(this);

    public static UserInfoFragment newInstance(String userId, String visitedId) {
        UserInfoFragment fragment = new UserInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USER_ID, userId);
        bundle.putString(VISITED_ID, visitedId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Holds the fragment only through a WeakReference, so a queued message does not keep it alive.
     * A cleared reference or a missing view drops the message, including its event.
     */
    private static class StaticHandler extends Handler {
        private final WeakReference<UserInfoFragment> mRef;

        StaticHandler(UserInfoFragment fragment) {
            mRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            UserInfoFragment fragment = mRef.get();
            if (fragment == null || fragment.getView() == null) {
                return;
            }
            // Only message 820 carries the profile in obj; any other message still ends the
            // refresh through the event below.
            if (msg.what == 820) {
                fragment.showInfo((InitEditInfoData) msg.obj);
            }
            BaseRefreshEvent event = new BaseRefreshEvent();
            event.setComple(true);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserId = getArguments().getString(USER_ID);
            mVisitedId = getArguments().getString(VISITED_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_space_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEmptyView = view.findViewById(R.id.space_list_empty);
        mRecyclerView = view.findViewById(R.id.space_list_rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new RowAdapter());
        mRecyclerView.addOnScrollListener(new RvScrollTopListener(mRecyclerView));
        // A new ViewModel is made for each view, with the handler that receives its results.
        mViewModel = new DetailUserInfoViewModel(mHandler);
        refreshData();
    }

    @Override
    public void onDestroyView() {
        // Clears queued results so none reach a fragment whose view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Public so host pages can reload; before onViewCreated the ViewModel is null and the call
     * does nothing.
     */
    public void refreshData() {
        if (mViewModel != null) {
            mViewModel.fecth(mUserId, mVisitedId);
        }
    }

    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    private void showInfo(InitEditInfoData info) {
        mRows.clear();
        // Example: a profile with only a nickname and sex "2" gives two rows, 昵称 and 性别 女. The 性别
        // row is always added, because every branch yields non-empty text.
        addRow("昵称", StringEscapeUtil.unescapeHtml(info.getNickname()));
        // as EditProfileActivity shows it: "1" 男, "2" 女, anything else 保密
        addRow("性别", "1".equals(info.getSex()) ? "男" : "2".equals(info.getSex()) ? "女" : "保密");
        addRow("生日", info.getBirth());
        addRow("所在地", info.getLocationName());
        addRow("简介", info.getSignature());
        addRow("联系电话", info.getAssociatePhone());
        addRow("联系邮箱", info.getAssociateEmail());
        addRow("联系QQ", info.getAssociateQq());
        mRecyclerView.getAdapter().notifyDataSetChanged();
        mEmptyView.setVisibility(mRows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addRow(String label, String value) {
        // TextUtils.isEmpty treats null and "" the same, so missing fields add no row.
        if (!TextUtils.isEmpty(value)) {
            mRows.add(new String[]{label, value});
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_info_row, parent, false);
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract;
            // the views are looked up by id on each bind.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String[] row = mRows.get(position);
            ((TextView) holder.itemView.findViewById(R.id.user_info_label)).setText(row[0]);
            ((TextView) holder.itemView.findViewById(R.id.user_info_value)).setText(row[1]);
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }
}

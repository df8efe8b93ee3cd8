/*
 * Ranking adapter with an optional header. When mUserRankInfo is set, position 0 shows the user's
 * own rank and heat, and every later position maps to mRankList shifted by one. headerCount drives
 * the view type, the item count and the index, so these three stay in step.
 */
package cn.garmevio.photo.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.main.bean.UserRankInfo;
import cn.garmevio.photo.ui.main.bean.UserRankListBean;
import cn.garmevio.photo.ui.main.view.RankTopThreeView;
import cn.garmevio.photo.ui.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 榜单页：登录时最上面是自己的排名，下面每个榜单显示名称、说明与前三名
 */
public class RvRankParentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header type is used only for the position before headerCount; every other position uses
     * the rank type.
     */
    private static final int TYPE_USER_INFO = 0;
    private static final int TYPE_RANK = 1;

    private Context mContext;
    private UserRankInfo mUserRankInfo;
    private List<UserRankListBean> mRankList = new ArrayList<>();

    public RvRankParentAdapter(Context context) {
        mContext = context;
    }

    public void setUserRanInfo(UserRankInfo userRankInfo) {
        mUserRankInfo = userRankInfo;
        // Adding or removing the header shifts every rank row's position, so the whole list is
        // refreshed.
        notifyDataSetChanged();
    }

    public void setUserRankList(List<UserRankListBean> list) {
        mRankList.clear();
        if (list != null) {
            mRankList.addAll(list);
        }
        notifyDataSetChanged();
    }

    private int headerCount() {
        // Returns 1 when a header exists and 0 when it does not.
        return mUserRankInfo == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is the user row and position 1 is rank index 0; without one,
        // position 0 is rank index 0.
        return position < headerCount() ? TYPE_USER_INFO : TYPE_RANK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_USER_INFO) {
            return new UserInfoHolder(inflater.inflate(R.layout.item_rank_user_info, parent, false));
        }
        return new RankHolder(inflater.inflate(R.layout.item_rank_parent, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserInfoHolder) {
            // A user-info holder is bound only when the header exists, so info is non-null here.
            final UserRankInfo info = mUserRankInfo;
            UserInfoHolder userHolder = (UserInfoHolder) holder;
            // A rank_num of 0 or below shows the unranked text, while 5 shows "我的排名 5".
            userHolder.mTvRank.setText(info.getRank_num() > 0 ? "我的排名 " + info.getRank_num() : "我的排名 未上榜");
            userHolder.mTvHeat.setText("热度 " + info.getWorks_heat());
            userHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The int user id is turned into a String by concatenation with an empty
                    // string.
                    ActivityUtil.toPersonalCenterActivity(mContext, "" + info.getUser_id());
                }
            });
            return;
        }
        RankHolder rankHolder = (RankHolder) holder;
        // With a header, position 3 reads index 2 of the rank list.
        UserRankListBean bean = mRankList.get(position - headerCount());
        rankHolder.mTvName.setText(bean.getRank_name());
        rankHolder.mTvDescription.setText(bean.getRank_description());
        List<UserRankListBean.RankListBean> list = bean.getRank_list();
        // The top-three view needs at least three entries; a list with fewer, or a null list,
        // hides it, and it receives the whole list, not only the first three.
        if (list != null && list.size() >= 3) {
            // Visibility is set in both branches because a reused holder may carry the state from
            // another rank.
            rankHolder.mTopThreeView.setVisibility(View.VISIBLE);
            rankHolder.mTopThreeView.setDatas(list);
        } else {
            rankHolder.mTopThreeView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The total is the header, if any, plus every rank row.
        return headerCount() + mRankList.size();
    }

    static class UserInfoHolder extends RecyclerView.ViewHolder {
        TextView mTvRank;
        TextView mTvHeat;

        UserInfoHolder(View itemView) {
            super(itemView);
            mTvRank = itemView.findViewById(R.id.tv_rank_user_num);
            mTvHeat = itemView.findViewById(R.id.tv_rank_user_heat);
        }
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        TextView mTvDescription;
        RankTopThreeView mTopThreeView;

        RankHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_rank_name);
            mTvDescription = itemView.findViewById(R.id.tv_rank_description);
            mTopThreeView = itemView.findViewById(R.id.rank_top_three);
        }
    }
}

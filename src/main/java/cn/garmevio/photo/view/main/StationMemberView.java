/*
 * Shows a station's member count as a clickable "成员 N" label above a two-column, non-scrolling
 * grid of member rows. setMasterList feeds the inner adapter, which builds each row as a
 * UserSimpleInfoView and hides the divider on the items of the last grid row. Row height is fixed
 * at 52dp in the view holder.
 */
package cn.garmevio.photo.view.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.main.bean.PocositeMasterList;
import cn.garmevio.photo.utils.Screen;

import java.util.ArrayList;
import java.util.List;

public class StationMemberView extends RelativeLayout {
    private TextView mTvAllMember;
    private RecyclerView mRvMemberContainer;
    private MemberAdapter memberAdapter;

    public StationMemberView(Context context) {
        this(context, null);
    }

    public StationMemberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_station_member, this);
        mTvAllMember = findViewById(R.id.tv_all_member);
        mRvMemberContainer = findViewById(R.id.rv_member_container);

        // Two columns: the divider logic in onBindViewHolder assumes this span count.
        mRvMemberContainer.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvMemberContainer.setHasFixedSize(true);
        // Nested scrolling is off so the grid scrolls with its parent rather than on its own.
        mRvMemberContainer.setNestedScrollingEnabled(false);

        memberAdapter = new MemberAdapter();
        mRvMemberContainer.setAdapter(memberAdapter);
    }

    public void setMemberCount(int count) {
        mTvAllMember.setText("成员 " + count);
    }

    /**
     * The list must be non-null because the adapter copies it with addAll.
     */
    public void setMasterList(List<PocositeMasterList.DataBean.ListBean> masterList) {
        memberAdapter.setData(masterList);
    }

    public void setClickListener(OnClickListener clickListener) {
        mTvAllMember.setOnClickListener(clickListener);
    }

    public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.ViewHolder> {
        private List<PocositeMasterList.DataBean.ListBean> mList = new ArrayList<>();

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not show until setData runs again.
         */
        public void setData(List<PocositeMasterList.DataBean.ListBean> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MemberAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are built in code rather than inflated, so their size comes from the layout
            // params set in ViewHolder.
            UserSimpleInfoView itemView = new UserSimpleInfoView(getContext());
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MemberAdapter.ViewHolder holder, int position) {
            holder.userSimpleInfoView.setData(mList.get(position));
            // Hides the divider on the last grid row: with 4 items positions 2 and 3 lose it; with
            // 5 items only position 4, alone in its row, does, and position 3 keeps it.
            if (position == getItemCount() - 2 && getItemCount() % 2 == 0) {
                holder.userSimpleInfoView.setDividerVisiable(false);
            } else if (position == getItemCount() - 1) {
                holder.userSimpleInfoView.setDividerVisiable(false);
            } else {
                holder.userSimpleInfoView.setDividerVisiable(true);
            }
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private UserSimpleInfoView userSimpleInfoView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                userSimpleInfoView = (UserSimpleInfoView) itemView;
                // Full width and 52dp high, converted to pixels for the current screen.
                userSimpleInfoView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, Screen.dip2px(getContext(), 52)));
            }
        }
    }
}

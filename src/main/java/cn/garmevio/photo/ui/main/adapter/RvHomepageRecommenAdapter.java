/*
 * Adapter for the past-issue list. It holds its own list of issue beans: setDatas replaces it,
 * addDatas appends a page, and each bound row shows the cover and the issue number. Tapping a row
 * opens IssueWorksListActivity with that issue's year, id and number.
 */
package cn.garmevio.photo.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.main.IssueWorksListActivity;
import cn.garmevio.photo.ui.main.bean.RecommendIssueList;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期推荐列表：每期一张封面与期号，点击进入该期作品
 */
public class RvHomepageRecommenAdapter extends RecyclerView.Adapter<RvHomepageRecommenAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list and it is never null; the two setters copy elements into it, so
     * later changes to a caller's list do not reach the adapter.
     */
    private List<RecommendIssueList.ListBean> mList = new ArrayList<>();

    public RvHomepageRecommenAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(List<RecommendIssueList.ListBean> list) {
        // A null list simply empties the adapter.
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDatas(List<RecommendIssueList.ListBean> list) {
        if (list == null) {
            return;
        }
        // The start index is read before appending; with 10 rows and 5 new ones, the notification
        // covers positions 10 to 14.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public List<RecommendIssueList.ListBean> getList() {
        // The live list is returned, so a caller that changes it must notify the adapter itself.
        return mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_homepage_recomment_issue, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecommendIssueList.ListBean bean = mList.get(position);
        ImageLoader.getInstance().glideLoad(mContext, bean.getImg(), "_W640", "nor_options", holder.mIvCover);
        // For year "Y" and issue_num "12", this shows "Y年 NO.12期".
        holder.mTvNum.setText(bean.getYear() + "年 NO." + bean.getIssue_num() + "期");
        // The listener is set again on every bind because holders are reused, and the final bean
        // ties each click to the row's current item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, IssueWorksListActivity.class);
                intent.putExtra(IssueWorksListActivity.YEAR, bean.getYear());
                intent.putExtra(IssueWorksListActivity.ISSUE_ID, bean.getIssue_id());
                intent.putExtra(IssueWorksListActivity.ISSUE_NUM, bean.getIssue_num());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvCover;
        TextView mTvNum;

        ViewHolder(View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.iv_issue_cover);
            mTvNum = itemView.findViewById(R.id.tv_issue_num);
        }
    }
}

/*
 * Shows recommended issues, each as a cover image with an "NO.<n>期" label, from a list given
 * through setList. Tapping a cover logs an analytics event and opens IssueWorksListActivity for
 * that issue.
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
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.UmengUtils;

import java.util.List;

/**
 * 推荐期数列表适配器
 */

public class RvRecommentIssueListAdapter extends RecyclerView.Adapter<RvRecommentIssueListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Null until setList is called; getItemCount treats null as an empty list.
     */
    private List<RecommendIssueList.ListBean> list;

    public RvRecommentIssueListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the given list object and redraws the whole view. Null empties the view.
     */
    public void setList(List<RecommendIssueList.ListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recomment_issue_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecommendIssueList.ListBean listBean = list.get(position);
        // "_W480" and "nor_options" select the image size and load options inside ImageLoader.
        ImageLoader.getInstance().glideLoad(mContext, listBean.getImg(), "_W480", "nor_options", holder.mIvCover);
        holder.mTvNum.setText("NO." + listBean.getIssue_num() + "期");
        holder.mIvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.pocoPast(mContext, "1");
                // Passes the year, issue id and issue number as extras.
                toHomepageRecommentListActivity(listBean.getYear(), listBean.getIssue_id(), listBean.getIssue_num());
            }
        });
        // Every item except the last gets a 6dp right margin, so only the gaps between items are
        // spaced. The margin is set on each bind because holders move between positions.
        if (position == getItemCount() - 1) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = 0;
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = Screen.dip2px(mContext, 6);
        }
    }

    private void toHomepageRecommentListActivity(String year, int issueId, String issueNum) {
        Intent intent = new Intent(mContext, IssueWorksListActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("issue_id", issueId);
        intent.putExtra("issue_num", issueNum);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return (null == list) ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvNum;
        private ImageView mIvCover;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.iv_cover);
            mTvNum = itemView.findViewById(R.id.tv_num);
        }
    }

}

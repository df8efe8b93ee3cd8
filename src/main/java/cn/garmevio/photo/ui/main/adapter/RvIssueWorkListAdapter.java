/*
 * Adapter in which each row is one recommended issue: a year-and-number title followed by a
 * horizontal strip of that issue's work covers. setDatas starts over with one issue, addDatas
 * appends the next one, and tapping a cover opens that work's detail page.
 */
package cn.garmevio.photo.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.main.bean.HomePageRecommentList;
import cn.garmevio.photo.ui.main.bean.IssueInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 一期接一期的推荐作品：每项是一期，标题为年份与期号，下面是该期作品封面，点击进入作品详情
 */
public class RvIssueWorkListAdapter extends RecyclerView.Adapter<RvIssueWorkListAdapter.ViewHolder> {

    private Context mContext;
    private List<HomePageRecommentList> mDatas = new ArrayList<>();

    public RvIssueWorkListAdapter(Context context) {
        mContext = context;
    }

    public void setDatas(HomePageRecommentList data) {
        mDatas.clear();
        // Replaces everything with exactly this one issue as the only row.
        mDatas.add(data);
        notifyDataSetChanged();
    }

    public void addDatas(HomePageRecommentList data) {
        mDatas.add(data);
        // After the add, the new row sits at size minus one; going from 2 rows to 3 inserts at
        // position 2.
        notifyItemInserted(mDatas.size() - 1);
    }

    public List<HomePageRecommentList> getDatas() {
        return mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_issue_work_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomePageRecommentList data = mDatas.get(position);
        IssueInfo issueInfo = data.getIssueInfo();
        // A missing issue info leaves the title empty instead of showing null text.
        holder.mTvTitle.setText(issueInfo == null ? "" : issueInfo.getYear() + "年" + issueInfo.getIssue_num() + "期");
        // Holders are reused, so the covers from the issue bound earlier must be cleared, or they
        // would pile up next to the new ones.
        holder.mLltWorks.removeAllViews();
        // A null work list leaves the row with only its title.
        if (data.getWorksInfos() == null) {
            return;
        }
        for (final WorksInfo worksInfo : data.getWorksInfos()) {
            // The layout's root view must be an ImageView for this cast; inflating against
            // mLltWorks without attaching gives it that parent's layout params before addView.
            ImageView imageView = (ImageView) LayoutInflater.from(mContext)
                    .inflate(R.layout.item_issue_work_image, holder.mLltWorks, false);
            // A work without cover info still gets an image view that can be tapped, just with no
            // picture loaded.
            if (worksInfo.getCoverImageInfo() != null) {
                ImageLoader.getInstance().glideLoad(mContext, worksInfo.getCoverImageInfo().getFileUrl(), "_W640",
                        "nor_options", imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BlogDetailActivity.class);
                    // The detail page receives the work's id and type.
                    intent.putExtra("in_work_id", worksInfo.getWorksId());
                    intent.putExtra("in_work_type", worksInfo.getWorksType());
                    mContext.startActivity(intent);
                }
            });
            holder.mLltWorks.addView(imageView);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvTitle;
        LinearLayout mLltWorks;

        ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_issue_title);
            mLltWorks = itemView.findViewById(R.id.llt_issue_works);
        }
    }
}

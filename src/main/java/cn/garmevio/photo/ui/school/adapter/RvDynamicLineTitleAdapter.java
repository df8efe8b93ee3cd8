/*
 * Binds one StudentDynamicBean into a timeline header row, and the item's type string decides what
 * the row shows. A "works" item shows its formatted creation time with a publish label, the work
 * title, and a cover image that opens the work detail when tapped. A "school" item takes its time
 * from the first entry of its dynamic time line, adds a join label, and hides the title and cover.
 * Any other type blanks the time and hides both views. Rows are inflated from the constructor's
 * context, not from the inflater argument.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.school.bean.DynamicTimeLineBean;
import cn.garmevio.photo.ui.school.bean.StudentDynamicBean;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.utils.TimeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class RvDynamicLineTitleAdapter extends ItemViewBinder<StudentDynamicBean, RvDynamicLineTitleAdapter.DynamicLineTitleViewHolder> {

    private Context mContext;

    public RvDynamicLineTitleAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected DynamicLineTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DynamicLineTitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_private_school_self_works_info, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull DynamicLineTitleViewHolder holder, @NonNull StudentDynamicBean item) {
        // Holders are recycled, so the listener left by an earlier "works" bind is removed before
        // any branch runs. Only the works branch sets a new one.
        holder.mIvCover.setOnClickListener(null);
        String type = item.getType();
        if ("works".equals(type)) {
            // Both views are made visible again here because the other branches set GONE on these
            // same recycled views.
            holder.mTvTitle.setVisibility(View.VISIBLE);
            holder.mIvCover.setVisibility(View.VISIBLE);
            WorksInfo worksInfo = item.getData().getWorks_info();
            // Only the time is shown here, and it is followed by a fixed label. The work title
            // goes in its own view.
            String time = TimeUtils.ymdTimeFormate(worksInfo.getCreateTime());
            holder.mTvTime.setText(time + " 发布了作品：");
            holder.mTvTitle.setText(worksInfo.getTitle());
            ImageLoader.getInstance().glideLoad(mContext, worksInfo.getCoverImageInfo().getFileUrl(), "_W480", "nor_options", holder.mIvCover);
            holder.mIvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toBlogDetail(mContext, worksInfo.getWorksId());
                }
            });
        } else if ("school".equals(type)) {
            // Only the first time-line entry is read. An empty list makes get(0) throw.
            DynamicTimeLineBean.DataBean data = item.getData().getDynamic_time_line().get(0).getData();
            String time = TimeUtils.ymdTimeFormate(data.getCreate_time());
            holder.mTvTime.setText(time + " 加入私塾");
            holder.mTvTitle.setVisibility(View.GONE);
            holder.mIvCover.setVisibility(View.GONE);
        } else {
            // Clearing the text stops a recycled row from still showing the previous item's time.
            holder.mTvTime.setText("");
            holder.mTvTitle.setVisibility(View.GONE);
            holder.mIvCover.setVisibility(View.GONE);
        }
    }

    public class DynamicLineTitleViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTime;
        private final TextView mTvTitle;
        private final ImageView mIvCover;

        public DynamicLineTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            this.mTvTime = itemView.findViewById(R.id.tv_time);
            this.mTvTitle = itemView.findViewById(R.id.tv_title);
            this.mIvCover = itemView.findViewById(R.id.iv_cover);
        }
    }
}

/*
 * Binds one DynamicTimeLineBean into a timeline reply row that shows the formatted creation time
 * followed by the entry's title. Only a "tutor_comment" entry can show a content line. Its
 * comma-separated short comments are joined with "；", and the full comment content is the
 * fallback. The content view is hidden when both are empty, and every other type hides it as well.
 */
package cn.garmevio.photo.ui.school.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.school.bean.DynamicTimeLineBean;
import cn.garmevio.photo.utils.TimeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class RvDynamicTimeLineItemAdapter extends ItemViewBinder<DynamicTimeLineBean, RvDynamicTimeLineItemAdapter.ViewHolder> {

    private Context mContext;

    public RvDynamicTimeLineItemAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_private_school_self_works_reply, parent, false));
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder,@NonNull DynamicTimeLineBean item) {
        String type = item.getType();
        if ("tutor_comment".equals(type)) {
            // Visibility is reset because the other branches hide this view on the same recycled
            // holder.
            holder.mTvContent.setVisibility(View.VISIBLE);
            DynamicTimeLineBean.DataBean data = item.getData();
            String time = TimeUtils.ymdTimeFormate(data.getCreate_time());
            holder.mTvTime.setText(time + " " + data.getTitle());
            String shortComment = data.getComment_info().getShort_comment();
            String content = data.getComment_info().getComment_content();
            // Short comments take priority over the full content, even when both are present.
            if (!TextUtils.isEmpty(shortComment)) {
                // For example, "good,sharp,nice" splits into three parts and becomes
                // "good；sharp；nice", with no separator after the last part. String.split drops
                // trailing empty parts, so "a,b," gives "a；b".
                String[] short_comments = shortComment.split(",");
                String comment = "";
                for (int i = 0; i < short_comments.length; i++) {
                    if (i != (short_comments.length -1)) {
                        comment = comment + short_comments[i] + "；";
                    } else {
                        comment = comment + short_comments[i];
                    }
                }
                holder.mTvContent.setText(comment);
            } else if (!TextUtils.isEmpty(content)) {
                holder.mTvContent.setText(content);
            } else {
                holder.mTvContent.setVisibility(View.GONE);
            }
        } else {
            // Any type other than "tutor_comment" shows only the time and title line.
            holder.mTvContent.setVisibility(View.GONE);
            DynamicTimeLineBean.DataBean data = item.getData();
            String time = TimeUtils.ymdTimeFormate(data.getCreate_time());
            holder.mTvTime.setText(time + " " + data.getTitle());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTvTime;
        private final TextView mTvContent;

        public ViewHolder(View view) {
            super(view);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvContent = view.findViewById(R.id.tv_content);
        }
    }
}

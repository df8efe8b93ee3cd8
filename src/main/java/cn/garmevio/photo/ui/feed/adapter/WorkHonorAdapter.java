/*
 * Lists the honors of one work inside a feed row; FriendCircleAdapter builds it with that row's
 * honor list. Each row shows the honor title, the award date and an icon. The icon is a remote
 * image when the honor has an icon URL; otherwise it is a bundled drawable picked by matching the
 * title against four known titles, and the essence drawable when no title matches.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.feed.FriendCircleBean;
import cn.garmevio.photo.utils.TimeUtils;

import java.text.ParseException;
import java.util.List;

public class WorkHonorAdapter extends RecyclerView.Adapter<WorkHonorAdapter.ViewHolder> {

    /**
     * Held by reference, as passed to the constructor, so the adapter's rows track that list.
     */
    private List<FriendCircleBean.Data.DataList.WorkData.FriendCirCleHonor> list;
    private Context mContext;

    public WorkHonorAdapter(List<FriendCircleBean.Data.DataList.WorkData.FriendCirCleHonor> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_honor, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An entry whose getData() is null is cleared instead of skipped, so a recycled view shows
        // no stale text or icon.
        FriendCircleBean.Data.DataList.WorkData.FriendCirCleHonor.HonorData data = list.get(position).getData();
        // Rows with no honor data are shown empty.
        if (data == null) {
            holder.honorNameTv.setText("");
            holder.timeTv.setText("");
            holder.honorIv.setImageDrawable(null);
            return;
        }
        holder.honorNameTv.setText(data.getTitle());
        // This placeholder stays when the timestamp cannot be parsed; res stays 0 unless a title
        // matches below.
        String time = "未知时间";
        int res = 0;
        try {
            // create_time is treated as seconds. The 1000L literal makes the multiplication long,
            // so 1,600,000,000 becomes 1,600,000,000,000 ms instead of overflowing an int.
            time = TimeUtils.tsToDate(data.getCreate_time() * 1000L);
            // Keeps only the first ten characters of the formatted time.
            time = time.substring(0, 10);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.timeTv.setText(time + "  获得了:");

        // A title outside these four cases leaves res at 0.
        switch (data.getTitle()) {
            case "版主推荐":
                res = R.drawable.detail_is_moderator_64;
                break;
            case "精华作品":
                res = R.drawable.detail_is_essence_64;
                break;
            case "编辑推荐":
                res = R.drawable.detail_is_editor_64;
                break;
            case "站长推荐":
                res = R.drawable.detail_is_webmaster_64;
                break;
        }

        // A remote icon takes precedence over any drawable matched by title; the size suffix and
        // the empty option string are passed to ImageLoader as given.
        if (!TextUtils.isEmpty(data.getIcon())) {
            ImageLoader.getInstance().glideLoad(mContext, data.getIcon(), "_S64", "", holder.honorIv);
        } else {
            // A res of 0 means no title matched, so the essence drawable is used as the fallback.
            if (res != 0) {
                holder.honorIv.setImageResource(res);
            }else {
                holder.honorIv.setImageResource(R.drawable.detail_is_essence_64);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the honor row's three views once per holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView honorNameTv;
        public TextView timeTv;
        public ImageView honorIv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            honorNameTv = itemView.findViewById(R.id.tv_honor_name);
            timeTv = itemView.findViewById(R.id.tv_honor_time);
            honorIv = itemView.findViewById(R.id.iv_honor_cover);
        }
    }
}

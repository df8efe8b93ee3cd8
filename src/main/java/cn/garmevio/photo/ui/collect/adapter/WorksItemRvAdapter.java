/*
 * Adapter for the horizontal works strip inside WorksItem. Each card shows a cover at "_W640".
 * Works of type 2 show a label; other works show their photo count when it is above one. Tapping a
 * cover posts a WorksItemEvent with that work's id on the default EventBus. The list starts empty
 * and changes only through update, which copies the given items and redraws the whole strip.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.event.collect.WorksItemEvent;
import cn.garmevio.photo.data.model.blog.WorksInfo;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 作品horizontal rv的适配器
 */

public class WorksItemRvAdapter extends RecyclerView.Adapter<WorksItemRvAdapter.BaseVH> {

    /**
     * Owned by this adapter. Callers' lists are copied in by update, not shared.
     */
    private List<WorksInfo> items = new LinkedList<>();

    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_work, parent, false);
        return new BaseVH(view);
    }

    @Override
    public void onBindViewHolder(BaseVH holder, int position) {
        final WorksInfo worksInfo = items.get(position);
        int worksType = worksInfo.getWorksType();
        // Type 2 shows the label and hides the count whatever its photo count. INVISIBLE keeps
        // both views' space, so the card layout does not shift between types.
        if (worksType == 2) {
            holder.tv.setVisibility(View.VISIBLE);
            holder.tvPicCount.setVisibility(View.INVISIBLE);
        } else {
            holder.tv.setVisibility(View.INVISIBLE);
            int worksPhotoCount = worksInfo.getWorksPhotoCount();
            //除去富文本作品外，其他作品图片数量大于1则显示总张数
            if (worksPhotoCount > 1) {
                holder.tvPicCount.setVisibility(View.VISIBLE);
                // Prepending "" turns the count into text, so setText does not read it as a
                // resource id.
                holder.tvPicCount.setText(""+worksPhotoCount);
            } else {
                holder.tvPicCount.setVisibility(View.INVISIBLE);
            }
        }
        String fileUrl = worksInfo.getCoverImageInfo().getFileUrl();

        // The placeholder is set on the shared singleton before each load, so it applies to the
        // glideLoad call that follows.
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1);
        ImageLoader.getInstance().glideLoad(holder.iv.getContext(), fileUrl, "_W640", "custom_options", holder.iv);

        // The id is captured at bind time, so a tap posts the id of the work shown on this card.
        final int workId = worksInfo.getWorksId();
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WorksItemEvent worksItemEvent = new WorksItemEvent();
                worksItemEvent.setWorkId(workId);
                EventBus.getDefault().post(worksItemEvent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class BaseVH extends RecyclerView.ViewHolder {
        SimpleDraweeView iv;
        TextView tv;
        TextView tvPicCount;

        public BaseVH(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_collect_item_iv);
            tv = itemView.findViewById(R.id.isRich);
            tvPicCount = itemView.findViewById(R.id.tv_pic_count);
        }
    }

    /**
     * Clears first, then copies. Passing this adapter's own list would clear it and leave it
     * empty, and a null list throws in addAll. notifyDataSetChanged rebinds every card.
     */
    public void update(List<WorksInfo> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }
}

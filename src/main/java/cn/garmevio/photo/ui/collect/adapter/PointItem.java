/*
 * A single list row for the BaseItem list that shows a PointData's left and right titles. Tapping
 * it posts a PointEvent carrying the data's type on the default EventBus, and whichever subscriber
 * is registered reacts. A row with null data binds nothing, and a row whose left title is empty
 * ignores taps.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.event.collect.PointEvent;
import cn.garmevio.photo.data.model.collect.space.PointData;

import org.greenrobot.eventbus.EventBus;

public class PointItem extends BaseItem<PointItem.PointVH> {

    private PointData mData;

    public PointItem(PointData data) {
        mData = data;
    }

    @Override
    public PointVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_point, parent, false);
        return new PointVH(view);
    }

    @Override
    public void onBindViewHolder(PointVH holder, int position) {
        // With null data, a recycled holder keeps the titles and click listener from its previous
        // bind.
        if (mData == null) {
            return;
        }
        holder.leftTv.setText(mData.getLeftTitle());
        holder.rightTv.setText(mData.getRightTitle());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check runs at tap time, not at bind time, so it reads the current left
                // title.
                if (TextUtils.isEmpty(mData.getLeftTitle())) {
                    return;
                }

                PointEvent event = new PointEvent();
                event.setType(mData.getType());
                EventBus.getDefault().post(event);

            }
        });
    }

    static class PointVH extends RecyclerView.ViewHolder {
        TextView leftTv;
        TextView rightTv;

        public PointVH(View itemView) {
            super(itemView);
            leftTv = itemView.findViewById(R.id.leftTitle);
            rightTv = itemView.findViewById(R.id.rightTitle);
        }
    }

}

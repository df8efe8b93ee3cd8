/*
 * Binds rank categories into rows with a cover image, a title and a description, and reports a
 * tapped row through ClickCallback. Data arrives as a whole list through notifyData, which
 * replaces the current list and redraws every row. A ParallaxViewController is registered on the
 * RecyclerView when the adapter is attached, and it is applied to each cover image when a holder
 * is created.
 */
package cn.garmevio.photo.ui.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.category.RankCategoryInfo;
import cn.garmevio.photo.ui.discover.util.ParallaxViewController;

import java.util.List;

public class RankCategoryAdapter extends RecyclerView.Adapter<RankCategoryAdapter.ViewHolder> {
    /**
     * Null until notifyData is first called; getItemCount counts null as zero rows.
     */
    private List<RankCategoryInfo> mDatas;

    /**
     * The list is kept by reference and not copied, so changes the caller makes to it later show
     * up on the next bind.
     */
    public void notifyData(List<RankCategoryInfo> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    public void setClickCallback(ClickCallback clickCallbak) {
        this.mClickCallbak = clickCallbak;
    }

    public interface ClickCallback {
        void onItemClick(RankCategoryInfo info);
    }

    private ClickCallback mClickCallbak;

    @NonNull
    @Override
    public RankCategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_category, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Initialised with the field, before any ViewHolder exists, because the ViewHolder constructor
     * reads it.
     */
    private ParallaxViewController parallaxViewController = new ParallaxViewController();

    @Override
    public void onBindViewHolder(@NonNull RankCategoryAdapter.ViewHolder holder, int position) {
        RankCategoryInfo info = mDatas.get(position);
        ImageLoader.getInstance().glideLoad(holder.itemView.getContext(), info.getImg(), null, "nor_options", holder.coverIv);
        holder.titleTv.setText(info.getCategoryName());
        holder.subTitleTv.setText(info.getDesc());
        // A new listener is set on each bind, so a tap reports the item now bound to this row.
        // mClickCallbak is read at click time, so a callback set after binding still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallbak == null) {
                    return;
                }
                mClickCallbak.onItemClick(info);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Needs notifyData to have been called first; before that mDatas is null.
     */
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        parallaxViewController.registerImageParallax(recyclerView);
    }

    /**
     * Inner, not static, so its constructor can reach the adapter's parallaxViewController.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        TextView titleTv;
        TextView subTitleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.coverIv);
            titleTv = itemView.findViewById(R.id.title);
            subTitleTv = itemView.findViewById(R.id.subtitle);
            if (parallaxViewController != null) {
                parallaxViewController.imageParallax(coverIv);
            }
        }
    }
}

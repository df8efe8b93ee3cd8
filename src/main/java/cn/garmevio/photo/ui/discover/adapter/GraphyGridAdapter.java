/*
 * Shows works as square thumbnails in a RecyclerView grid, each cell a third of the screen width.
 * The constructor computes that size from the Activity passed as context, and each ViewHolder
 * applies it to its image. onBindViewHolder loads the cover, sets the pinned, rich, photo-count
 * and badge markers from the WorksInfo, and wires the row click. Clicks go to the
 * OnItemClickListener, which must be set before rows are bound to reach them. notifi swaps the
 * backing list and redraws every row.
 */
package cn.garmevio.photo.ui.discover.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.WorksMedalInfo;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lurencun.android.system.ActivityUtility;

import java.util.List;

public class GraphyGridAdapter extends RecyclerView.Adapter<GraphyGridAdapter.ViewHolder> {

    private List<WorksInfo> data;
    private Context context;
    /**
     * Default cell size in pixels; the constructor always overwrites it before any holder is
     * created.
     */
    private int itemHeigth = 149;

    private String title;
    /**
     * Receives the adapter index of a tapped cell, as captured in initOnclick.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    public OnItemClickListener onItemClickListener;

    //是否显示置顶
    private boolean isToTopShow;

    /**
     * Reads straight from the current list, so an index outside it throws as List.get does.
     */
    public WorksInfo getItem(int position) {
        return data.get(position);
    }


    /**
     * Keeps the caller's list reference without copying, so later changes to that list appear
     * after a notify call.
     */
    public GraphyGridAdapter(Context context, List<WorksInfo> data, String title, boolean isToTopShow) {
        this.isToTopShow = isToTopShow;
        this.data = data;
        this.context = context;

        // Context must be an Activity or this cast throws. Example: a 1080 px wide screen gives
        // 360 px cells, with integer division dropping any remainder.
        itemHeigth = Screen.getWidth((Activity) context) / 3;
        this.title = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_newgraphy_grid, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // Writes the row index back into the model so code holding the WorksInfo knows its place;
        // the cover image info must be non-null.
        final WorksInfo worksInfo = data.get(position);
        worksInfo.setPosition(position);
        String fileUrl = data.get(position).getCoverImageInfo().getFileUrl();
        // Width and height both come from itemHeigth, giving a square cell.
        holder.bind(fileUrl, fileUrl, itemHeigth, itemHeigth);

        //用户勋章
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = (int) ActivityUtility.dip2px(context, 10);

        // The pinned label needs both the item flag equal to 1 and the adapter-wide isToTopShow
        // switch.
        if (1 == worksInfo.getIs_top() && isToTopShow) {
            holder.ivToTop.setVisibility(View.VISIBLE);
        } else {
            holder.ivToTop.setVisibility(View.GONE);
        }

        // Type 2 works show the rich marker and hide the count with INVISIBLE, which keeps its
        // space. Other works show the count only above 1: 3 photos shows "3", while a single photo
        // hides it.
        if (2 == worksInfo.getWorksType()) {
            holder.isRichView.setVisibility(View.VISIBLE);
            holder.tvPicCount.setVisibility(View.INVISIBLE);
            holder.view.setVisibility(View.VISIBLE);
        } else {
            holder.isRichView.setVisibility(View.GONE);
            holder.tvPicCount.setVisibility(View.VISIBLE);
            if (worksInfo.getWorksPhotoCount() > 1) {
                holder.tvPicCount.setVisibility(View.VISIBLE);
                holder.tvPicCount.setText(worksInfo.getWorksPhotoCount() + "");
            } else {
                holder.tvPicCount.setVisibility(View.INVISIBLE);
            }
        }

        if (1 == worksInfo.getIsEssence()) {
            holder.isEssenceView.setVisibility(View.VISIBLE);
        } else {
            holder.isEssenceView.setVisibility(View.GONE);
        }
        // The essence badge, aligned to the parent's right, gets a 29 dp right margin when the
        // item has a medal and 10 dp otherwise.
        if (1 == worksInfo.getIsMedal()) {
            holder.isModeratorView.setVisibility(View.VISIBLE);
            layoutParams.rightMargin = (int) ActivityUtility.dip2px(context, 29);
            holder.isEssenceView.setLayoutParams(layoutParams);
        } else {
            holder.isModeratorView.setVisibility(View.GONE);
            layoutParams.rightMargin = (int) ActivityUtility.dip2px(context, 10);
            holder.isEssenceView.setLayoutParams(layoutParams);
        }

        //用户勋章
        if (worksInfo.getWorksMedalInfos() != null && !worksInfo.getWorksMedalInfos().isEmpty()) {
            // Only the first medal's icon is loaded, with the list element read as WorksMedalInfo.
            String medalIcon = ((WorksMedalInfo) worksInfo.getWorksMedalInfos().get(0)).getMedalIcon();
            ImageLoader.getInstance().glideLoad(context, medalIcon, null, null, holder.isModeratorView);
        }

        //精华和勋章标记始终隐藏
        holder.isEssenceView.setVisibility(View.GONE);
        holder.isModeratorView.setVisibility(View.GONE);

        // The listener is attached on every bind so the captured position matches this row's
        // current index.
        initOnclick(holder, position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives.
        return data == null ? 0 : data.size();
    }

    /**
     * 初始化点击监听
     *
     * @param holder
     * @param position
     */
    private void initOnclick(final ViewHolder holder, final int position) {
        // With no listener at bind time, no handler is attached, so setOnRecyclerViewListener has
        // to be called before rows bind for them to respond.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }

    public void setOnRecyclerViewListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 刷新列表
     *
     * @param datas
     */
    public void notifi(List<WorksInfo> datas) {
        // Replaces the reference rather than the contents and redraws all rows; a null list shows
        // no rows through getItemCount.
        this.data = datas;
        this.notifyDataSetChanged();
    }

    /**
     * Inner, not static, so it reads the adapter's itemHeigth and context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv;
        TextView tvPicCount;
        TextView isRichView;
        ImageView isEssenceView;
        SimpleDraweeView isModeratorView;
        TextView ivToTop;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.newgraphy_grid_item_iv);
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // Forces the image to a square of itemHeigth pixels, overriding the size in the layout
            // file.
            layoutParams.height = itemHeigth;
            layoutParams.width = itemHeigth;
            iv.setLayoutParams(layoutParams);
            isRichView = (TextView) itemView.findViewById(R.id.isRich);
            tvPicCount = (TextView) itemView.findViewById(R.id.tv_pic_count);
            isEssenceView = (ImageView) itemView.findViewById(R.id.isEssence);
            isModeratorView = (SimpleDraweeView) itemView.findViewById(R.id.isModerator);
            ivToTop = (TextView) itemView.findViewById(R.id.iv_to_top);
            view = itemView.findViewById(R.id.view);
        }

        public void bind(final String originalUrl, final String thumbnailUrl,
                         final int finalWidth, final int finalHeight) {
            // Called from onBindViewHolder with the cover URL for both URL arguments and
            // itemHeigth for both sizes; the load goes through the shared ImageLoader.
            ImageLoader.getInstance().glideLoad(context, originalUrl, "_S240", "nor_options", iv);
        }

    }

}

/*
 * Builds the cells of a three-column photo grid. Each cell shows a one-based position number, a
 * tag icon only for the item marked as cover, and a thumbnail view. Cells are sized from the
 * screen width in the constructor and recycled through a view holder kept in the view's tag. The
 * cell at the inherited hidePosition is drawn blank, with its thumbnail made invisible rather than
 * gone, so the cell keeps its size.
 */
package cn.garmevio.photo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The type parameter named LocalPhotoItem hides the class of the same name. Every item must still
 * be a cn.garmevio.photo.ui.photo.pick.LocalPhotoItem, or the cast below throws ClassCastException.
 */
public class DragGridViewAdapter<LocalPhotoItem> extends BaseGridViewAdapter<LocalPhotoItem> {

    /**
     * Shared by every cell, so all cells get the same square size.
     */
    private AbsListView.LayoutParams itemLayoutParams;

    private int itemWidth;

    public DragGridViewAdapter(Context context, List<LocalPhotoItem> list, int width) {
        super(context, list, width);
        // The int cast truncates: a 1080-pixel-wide screen gives 1080 / 3 - 1.5 = 358.5, stored as
        // 358. The width argument goes only to the base class.
        itemWidth = (int) ((Screen.getWidth(context) / 3 - 1.5));
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
    }

    public DragGridViewAdapter(Context context, List<LocalPhotoItem> list) {
        // Delegates with a width of 1.
        this(context, list, 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemViewHolder itemViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.poco_release_cover_thums_item_layout, null);
            itemViewHolder = new ItemViewHolder();
            // Layout params are applied only at inflation; recycled views keep the ones set here.
            convertView.setLayoutParams(itemLayoutParams);

            itemViewHolder.tag_num = (TextView) convertView.findViewById(R.id.poco_cover_position_tag);
            itemViewHolder.tag_image = (ImageView) convertView.findViewById(R.id.poco_cover_tag_image);
            itemViewHolder.thums_image = (SimpleDraweeView) convertView.findViewById(R.id.poco_cover_photo_image);
            // The holder caches the child views so later binds skip findViewById. This matters
            // because thums_image has its id replaced on every bind below.
            convertView.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        }

        if(position != hidePosition){
            LocalPhotoItem localPhotoItem = getItem(position);
            // Position 0 shows "1".
            itemViewHolder.tag_num.setText(String.valueOf(1+position));
            cn.garmevio.photo.ui.photo.pick.LocalPhotoItem temp = (cn.garmevio.photo.ui.photo.pick.LocalPhotoItem)localPhotoItem;
            if (temp.isImage_cover()){
                itemViewHolder.tag_image.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.tag_image.setVisibility(View.GONE);
            }
            itemViewHolder.thums_image.setVisibility(View.VISIBLE);
            String url;
            if (temp.getImage_net_path() == null) {
                url = temp.getImage_thumb_path() == null ? temp.getImage_local_path() : temp.getImage_thumb_path();
                url = "file://" + url;
            } else {
                url = temp.getImage_net_path();
            }
        }else{
            // All three child states are reset because a recycled view may still carry values from
            // another position.
            itemViewHolder.tag_num.setText("");
            itemViewHolder.tag_image.setVisibility(View.GONE);
            itemViewHolder.thums_image.setVisibility(View.INVISIBLE);
        }

        // Overwrites the thumbnail's id with the position on every bind, for both visible and
        // hidden cells. After the first bind, a lookup by R.id.poco_cover_photo_image on this view
        // no longer finds it, so later binds use the holder instead.
        itemViewHolder.thums_image.setId(position);

        return convertView;
    }

    private final class ItemViewHolder {
        public TextView tag_num;
        public ImageView tag_image;
        public SimpleDraweeView thums_image;
    }

}

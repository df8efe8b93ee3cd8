/*
 * Binds LocalPhotoItem entries into square cells a quarter of the screen width wide, and shows a
 * cover and a pressed button for selected items. Selection is not changed here: the adapter only
 * reads isImage_item_isSel and reports taps. Whatever code changes that flag has to notify the
 * adapter before the cell redraws.
 */
package cn.garmevio.photo.ui.photo.pick;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * The photo grid of one album: a tap on the photo opens it large, a tap on the pick button
 * selects or unselects it; both are handed to the ClickListener with the adapter position.
 */
public class RvPhotoAdapter extends RecyclerView.Adapter<RvPhotoAdapter.PhotoHolder> {

    public interface ClickListener {
        void onPickBtnClickListener(int position);

        void onImageClickListener(int position);
    }

    private final Context mContext;
    private final ClickListener mListener;
    private final int mWidth;
    /**
     * Held by reference, not copied: getData returns this same list, so changes made through it
     * show up after a notify call.
     */
    private ArrayList<LocalPhotoItem> mData = new ArrayList<>();

    public RvPhotoAdapter(Context context, ClickListener listener) {
        mContext = context;
        mListener = listener;
        // Cell side in pixels is a quarter of the screen width minus 2; e.g. 1080 / 4 - 2 = 268.
        // Integer division drops any remainder.
        mWidth = Screen.getWidth(context) / 4 - 2;
    }

    public void setData(ArrayList<LocalPhotoItem> data) {
        // Null becomes an empty list, so getItemCount never sees null.
        mData = data == null ? new ArrayList<LocalPhotoItem>() : data;
        notifyDataSetChanged();
    }

    public ArrayList<LocalPhotoItem> getData() {
        return mData;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pick_photo_grid_item, parent, false);
        // Replaces the inflated layout params so that each cell is a square of side mWidth.
        view.setLayoutParams(new RecyclerView.LayoutParams(mWidth, mWidth));
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        LocalPhotoItem image = mData.get(position);
        // The current adapter position is written back into the item on every bind, so the stored
        // value is only as fresh as the last bind.
        image.setImage_position(position);
        // Falls back to the local path when no thumb path is set.
        String path = image.getImage_thumb_path() == null ? image.getImage_local_path() : image.getImage_thumb_path();
        // Placeholder and size are set on the shared ImageLoader instance just before the
        // glideLoad call below.
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.photo_default_dark).setImageSize(mWidth, mWidth);
        ImageLoader.getInstance().glideLoad(mContext, "file://" + path, null, "custom_options", holder.imageView);
        if (image.isImage_item_isSel()) {
            holder.pickBtn.setImageResource(R.drawable.pick_photo_pressed);
            holder.coverView.setVisibility(View.VISIBLE);
        } else {
            holder.pickBtn.setImageResource(R.drawable.pick_photo_normal);
            holder.coverView.setVisibility(View.INVISIBLE);
        }
        // The position is read when the click happens rather than captured from the bind, so it
        // still holds after inserts or removals. While the item is being removed it can be
        // RecyclerView.NO_POSITION (-1).
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onImageClickListener(holder.getAdapterPosition());
            }
        });
        holder.pickBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPickBtnClickListener(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imageView;
        ImageButton pickBtn;
        ImageView coverView;

        PhotoHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
            pickBtn = (ImageButton) itemView.findViewById(R.id.pick_btn);
            coverView = (ImageView) itemView.findViewById(R.id.select_cover);
        }
    }
}

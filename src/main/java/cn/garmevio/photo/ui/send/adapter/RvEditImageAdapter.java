/*
 * Shows picked photos as square grid cells, numbered from 1 and marked when a photo is the cover.
 * setData copies the given items into the adapter's own list, and getDatas returns that same live
 * list. Each bind picks an image path, configures the shared ImageLoader with a placeholder and
 * target size, then loads into the cell. Taps are reported through ItemClickListener with the
 * position from the last bind.
 */
package cn.garmevio.photo.ui.send.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.photo.pick.LocalPhotoItem;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class RvEditImageAdapter extends RecyclerView.Adapter<RvEditImageAdapter.ViewHolder> {

    private Activity mActivity;
    private ItemClickListener mListener;
    private ArrayList<LocalPhotoItem> mDatas;
    private int width;

    public RvEditImageAdapter(Activity act) {
        mActivity = act;
        mDatas = new ArrayList<>();
        // Three cells per row with 2 px taken from each, e.g. 1080 / 3 - 2 = 358.
        width = Screen.getWidth(act) / 3 - 2;
    }

    /**
     * Replaces the whole contents; db must not be null, since addAll throws on null.
     */
    public void setData(List<LocalPhotoItem> db) {
        if (!mDatas.isEmpty()) {
            mDatas.clear();
        }
        mDatas.addAll(db);
        notifyDataSetChanged();
    }

    /**
     * Callers get the adapter's own list, so changes made through it show only after a notify
     * call.
     */
    public ArrayList<LocalPhotoItem> getDatas(){
        return mDatas;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.poco_release_cover_thums_item_layout,
                viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int i) {
        // Positions are shown counting from 1, so item 0 is labelled "1".
        viewHolder.tag_num.setText((i + 1) + "");
        if(mDatas.get(i).isImage_cover()){
            viewHolder.tag_image.setVisibility(View.VISIBLE);
        }else {
            viewHolder.tag_image.setVisibility(View.GONE);
        }

        viewHolder.thums_image.setVisibility(View.VISIBLE);


        // Prefer the network path, otherwise the local thumbnail or the original file
        String path;
        if (mDatas.get(i).getImage_net_path() != null) {
            path = mDatas.get(i).getImage_net_path();
        } else {
            path = "file://" + ((mDatas.get(i).getImage_thumb_path() == null) ? mDatas.get(i).getImage_local_path() :
                    mDatas.get(i).getImage_thumb_path());
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // i is the position at bind time; notifyDataSetChanged in setData rebinds
                    // every cell, so it stays current after a data change.
                    mListener.onItemClick(v, i);
                }
            }
        });
        // The loader is a shared instance, so placeholder and size are set again before every
        // load, and this must run before glideLoad.
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.photo_default_dark).setImageSize(width, width);
        ImageLoader.getInstance().glideLoad(mActivity, path, null, "custom_options", viewHolder.thums_image);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tag_num;
        private ImageView tag_image;
        private SimpleDraweeView thums_image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tag_num = itemView.findViewById(R.id.poco_cover_position_tag);
            tag_image = itemView.findViewById(R.id.poco_cover_tag_image);
            thums_image = itemView.findViewById(R.id.poco_cover_photo_image);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Width and height are both set to the computed width, so each cell is square.
            layoutParams.width = width;
            layoutParams.height = width;
        }
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }
}

/*
 * Adapts a list of AlbumPhotoInfo for a photo grid sized with GreedoLayoutSizeCalculator, with a
 * header row and a footer row around the photos. onCreateViewHolder inflates by view type: 0 is
 * the header layout headViewid, 1 is a photo card, and 2 is the footer layout footViewid.
 * aspectRatioForIndex gives the grid each position's ratio, clamped to the range 0.5 to 2. The
 * header shows the title, the count and a blurred cover, and it is refilled only after
 * setHeaderInfo or when a different holder is bound. Tapping a photo passes the whole data list
 * and that photo's data index to the AlbumDetailClickListener.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.collect.ablum.detail.AlbumPhotoInfo;
import cn.garmevio.photo.ui.discover.adapter.AlbumDetailClickListener;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class MyAlbumDetailAdapter<T> extends RecyclerViewStageredAdapter<T> {
    public final String TAG = getClass().getSimpleName();


    private String mTitle;
    private String mCover;
    private int mCount;

    private AlbumDetailClickListener mListener;
    /**
     * Together, these two fields record which header holder was last filled. setHeaderInfo clears
     * the flag so the next header bind redraws.
     */
    private boolean hasUpdateHeader;
    private MyViewHolder mUpdatedHeaderHolder;

    public MyAlbumDetailAdapter(Context context, List<T> data) {
        super(context, data);
    }

    @Override
    public double aspectRatioForIndex(int index) {
        // the layout manager counts the header among the positions
        index -= headViewSize;
        // Positions past the last photo, such as the footer, get mLoadMoreRatio. For example, with
        // one header and 10 photos, position 11 becomes index 10 and takes that branch, while
        // position 3 becomes photo 2.
        if (index >= mDatas.size()) {
            return mLoadMoreRatio;
        } else {
            AlbumPhotoInfo photoInfo = (AlbumPhotoInfo) mDatas.get(index);
            double ratio = GreedoLayoutSizeCalculator.calculateRatio(photoInfo.getMediaInfo().getWidth(), photoInfo.getMediaInfo().getHeight());
            // Ratios are clamped to the range 0.5 to 2: a computed 4 becomes 2, 0.3 becomes 0.5,
            // and 0 or a negative result becomes 1.
            if (ratio <= 0) {
                ratio = 1;
            } else if (ratio > 2) {
                ratio = 2;
            } else if (ratio < 0.5) {
                ratio = 0.5;
            }
            return ratio;
        }
    }

    public void setOnItemClickListener(AlbumDetailClickListener listener) {
        mListener = listener;
    }

    /**
     * This only stores the values and does not notify. The new header appears on the next bind of
     * the header position.
     */
    public void setHeaderInfo(String title, String cover, int count) {
        mTitle = title;
        mCover = cover;
        mCount = count;
        hasUpdateHeader = false;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(headViewid, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_cardview, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(footViewid, parent, false);
                break;
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Footer holders (type 2) match no case and are left unbound.
        int type = holder.getItemViewType();
        switch (type) {
            case 0:
                updateHeader(holder);
                break;
            case 1:
                // Converts the adapter position to a data index. With one header, position 1 is
                // photo 0. The index is final so the click listener captures it.
                final int itemIndex = position - headViewSize;
                final AlbumPhotoInfo item = (AlbumPhotoInfo) mDatas.get(itemIndex);
                updateItemData(holder.coverView, item);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // The listener receives the backing list itself cast to ArrayList, so
                            // mDatas must be an ArrayList at runtime.
                            mListener.onItemClick((ArrayList<AlbumPhotoInfo>) mDatas, itemIndex);
                        }
                    }
                });
                break;
        }
    }

    private void updateItemData(SimpleDraweeView draweeView, AlbumPhotoInfo item) {
        // The placeholder and the target size are set through ImageLoader.getInstance() just
        // before the load. The measured size is 0 if the view has not been measured yet.
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1).setImageSize(draweeView.getMeasuredWidth(), draweeView.getMeasuredHeight());
        ImageLoader.getInstance().glideLoad(draweeView.getContext(), item.getMediaInfo().getFileUrl(), "_W480", "custom_options", draweeView);
    }

    private void updateHeader(MyViewHolder holder) {
        QLog.i(TAG, "updateHeader");
        // Only the first bind of a header holder after setHeaderInfo fills the views. Later binds of
        // that same holder return here, so the blurred cover is not requested again.
        if (hasUpdateHeader && holder == mUpdatedHeaderHolder) {return;}
        hasUpdateHeader = true;
        mUpdatedHeaderHolder = holder;

        TextView titleText = (TextView) holder.itemView.findViewById(R.id.tv_title);
        titleText.setText(mTitle);

        TextView countText = (TextView) holder.itemView.findViewById(R.id.tv_count);
        countText.setText(mCount + "");

        SimpleDraweeView coverView = (SimpleDraweeView) holder.itemView.findViewById(R.id.dv_cover);
        String coverUrl =  ImageLoader.getInstance().getLoadUrl("_W640", mCover);
        // The request is tied to coverView, so Glide manages it with that view. The 640-size cover
        // goes through a BlurTransformation before it is shown.
        Glide.with(coverView)
                .load(coverUrl)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(23, 1))).into(coverView);

    }
}

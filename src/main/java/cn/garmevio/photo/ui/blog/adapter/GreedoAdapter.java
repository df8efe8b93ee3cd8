/*
 * Binds a list of photo items to a RecyclerView laid out by GreedoLayoutManager. The adapter is
 * also the size-calculator delegate, so the layout gets each photo's ratio from
 * aspectRatioForIndex. Each ImageView is created in code. bind defers until after the current bind
 * to read the child's computed size, picks an image width suffix from it and loads the picture
 * with Glide using the static ImageLoader options. Taps are forwarded to the listener with the
 * adapter position.
 */
package cn.garmevio.photo.ui.blog.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.detail.WorksPhotoDataItem;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutManager;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;
import cn.garmevio.photo.view.greenlayout.Size;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class GreedoAdapter extends RecyclerView.Adapter<GreedoAdapter.ViewHolder> implements GreedoLayoutSizeCalculator.SizeCalculatorDelegate {

    private List<WorksPhotoDataItem> mDatas;
    private OnItemClickListener mListener;
    private GreedoLayoutManager mGreedoLayoutManager;
    private int defaultWidth;
    private Context mContext;

    @Override
    public double aspectRatioForIndex(int index) {
        double aspectRatio = 1;
        // An index past the end of the list gets a square ratio of 1 instead of throwing.
        if (index >= mDatas.size()) return aspectRatio;
        double mediaRatio = GreedoLayoutSizeCalculator.calculateRatio(mDatas.get(index).getMediaInfo().getWidth(), mDatas.get(index).getMediaInfo().getHeight());

        // clamp the ratio into [0.4, 3.5]; non-positive ratios fall back to 1
        if (!(mediaRatio <= 0)) {
            // For example, a ratio of 5.0 becomes 3.5, 0.3 becomes 0.4 because Math.floor(4.9) is
            // 4.0, and 1.2 passes through unchanged; a zero or negative ratio keeps the default of
            // 1.
            if (mediaRatio > 3.5){
                aspectRatio = 3.5;
            }else if (mediaRatio < 0.5){
                aspectRatio = Math.floor(4.9) / 10;
            }else {
                aspectRatio = mediaRatio;
            }
        }
        return aspectRatio;
    }

    public void notifyData(List<WorksPhotoDataItem> datas){
        this.mDatas = datas;
        // The whole list is reported as changed, so rows a shorter list no longer has go too.
        notifyDataSetChanged();
    }

    public GreedoAdapter(Context context, List<WorksPhotoDataItem> mDataList, OnItemClickListener listener) {
        this.mDatas = mDataList;
        this.mListener = listener;
        defaultWidth = Screen.getWidth(context);
        mContext = context;
    }

    /**
     * Without a manager, bind cannot read child sizes and always asks for the _W480 image.
     */
    public void setGreedoManager(GreedoLayoutManager greedoLayoutManager) {
        mGreedoLayoutManager = greedoLayoutManager;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView blogImage;

        public ViewHolder(final ImageView itemView) {
            super(itemView);
            this.blogImage = itemView;
            this.blogImage.setId(R.id.blog_image);
            // Full-size layout params let the size the layout manager gives the cell decide the
            // view's bounds, and CENTER_CROP fills that cell.
            this.blogImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.blogImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        public void bind(final String firstUri, final int position) {
            // Posting defers the work to a later turn of the main thread, so the size is read
            // after this bind call returns rather than during it.
            blogImage.post(new Runnable() {
                @Override
                public void run() {
                    String str = "_W480";
                    if (mGreedoLayoutManager != null) {
                        Size size = mGreedoLayoutManager.sizeForChildAtPosition(position);
                        // The size goes into the ImageLoader singleton, which all holders share,
                        // and each later bind overwrites it.
                        ImageLoader.getInstance().setImageSize(size.getWidth(), size.getHeight());
                        if (isImgFullScreen(size)) {
                            str = "_W640";
                        }
                    }

                    // customOptions is a static field, so these placeholder and error drawables
                    // apply to every request that uses it.
                    ImageLoader.customOptions.placeholder(R.drawable.pic_error_bg)
                            .error(R.drawable.pic_load_fail);

                    Glide.with(mContext)
                            .load(ImageLoader.getInstance().getLoadUrl(str, firstUri))
                            .apply(ImageLoader.customOptions)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // A failed load shows its error drawable centered and
                                    // uncropped on an error background. The success branch undoes
                                    // both because the same ImageView is reused for other
                                    // positions.
                                    blogImage.setScaleType(ImageView.ScaleType.CENTER);
                                    blogImage.setBackgroundResource(R.drawable.shape_module_erro_pic_rect);
                                    // Returning false lets Glide go on to put the error or loaded
                                    // drawable into the view itself.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    blogImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    blogImage.setBackground(null);
                                    return false;
                                }
                            }).into(blogImage);
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(mContext);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        WorksPhotoDataItem bean = mDatas.get(position);
        // With no media info nothing is loaded for this position, but the click listener is still
        // attached below.
        if (!(bean.getMediaInfo()==null)) {
            final String uri = bean.getMediaInfo().getFileUrl();
            holder.bind(uri, position);
        }

        // The listener keeps the position it was bound with. The UmengUtils call is made only when
        // a listener exists, and then the tap is passed on.
        holder.blogImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    UmengUtils.photodetailsPicture(mContext);
                    mListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private boolean isImgFullScreen(Size size) {
        // Integer arithmetic on the screen size: on a 1080 by 1920 screen the child must be at
        // least 810 wide and 1440 tall to get the _W640 image.
        return size.getWidth() >= Screen.getWidth(mContext) * 3 / 4 && size.getHeight() >= Screen.getHeight(mContext) * 3 / 4;
    }
}

/*
 * Backs the image grid of a style-9 block: it keeps its own copy of the exhibit items, loads each
 * item's image into a cell, and hands the item's url to a CallBack when the cell is tapped. notifi
 * replaces the whole list and redraws. The callback is fixed by the first non-null setCallBack.
 */
package cn.garmevio.photo.ui.template.style9;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.ui.utils.ImgUrlSizeUtil;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

public class TmpStyle9Adapter extends RecyclerView.Adapter<TmpStyle9Adapter.ViewHolder> {
    private List<ExhibitItem> mDatas = new LinkedList<>();
    private Context mContext;
    private CallBack mCallBack;

    interface CallBack {
        void clickItem(String url);
    }

    /**
     * Only the first non-null callback is kept and later calls are ignored. A tap before any
     * callback is set does nothing.
     */
    public void setCallBack(CallBack mCallBack) {
        if (this.mCallBack == null) {
            this.mCallBack = mCallBack;
        }
    }

    public TmpStyle9Adapter(Context context) {
        this.mContext = context;
    }

    /**
     * The items are copied into mDatas, so later changes to the caller's list do not reach the
     * grid. A null list throws from addAll.
     */
    public void notifi(List<ExhibitItem> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_style9, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExhibitItem item = mDatas.get(position);
        final String linkUrl = item.getUrl();
        String url = ImgUrlSizeUtil.getS240(item.getImg());
        // The placeholder is set on the shared loader instance before every load, so this load
        // uses it whatever an earlier caller set.
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1);
        ImageLoader.getInstance().glideLoad(mContext, url, null, "custom_options", holder.coverIv);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack == null) {
                    return;
                }
                mCallBack.clickItem(linkUrl);
            }
        });

    }


    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverIv;

        ViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.coverIv);
            Context context = itemView.getContext();
            int dp1 = DimenUtils.dip2px(context, 1);
            // Each cell's height is one third of the screen width minus 1dp, to match the
            // three-column grid. For example, 1080 px at density 3 gives 360 - 3 = 357 px.
            int width = Screen.getWidth(context) / 3 - dp1;
            itemView.getLayoutParams().height = width;
        }
    }
}

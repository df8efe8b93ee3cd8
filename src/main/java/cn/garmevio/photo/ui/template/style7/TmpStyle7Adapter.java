/*
 * Horizontal card adapter: each ExhibitItem becomes a rounded card with a cover image and a title,
 * and a tap hands the item's dmid, event and url to the registered CallBack. The data lives in a
 * list the adapter owns, which notifi empties and refills before a full refresh, so bind positions
 * always index that copy.
 */
package cn.garmevio.photo.ui.template.style7;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.view.stroke.StrokeRelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

public class TmpStyle7Adapter extends RecyclerView.Adapter<TmpStyle7Adapter.ViewHolder> {
    private List<ExhibitItem> mDatas;
    private Context mContext;
    private CallBack mCallBack;

    /**
     * Only a call made while no callback is held takes effect, so once set the callback cannot be
     * swapped by later calls.
     */
    public void setCallBack(CallBack callBack) {
        if(mCallBack == null) {
            this.mCallBack = callBack;
        }
    }

    public TmpStyle7Adapter(Context context) {
        mDatas =new LinkedList<>();
        this.mContext = context;
    }

    /**
     * Refills the same list instead of keeping the caller's reference, then refreshes every row; a
     * null argument fails in addAll.
     */
    public void notifi(List<ExhibitItem> datas){
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_style7, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExhibitItem item = mDatas.get(position);
        final String url = item.getUrl();
        final String dmid = item.getDmid();
        final String event = item.getEvent();
        String img = item.getImg();

        String title = item.getTitle();
        // The placeholder and error drawable are set on the shared ImageLoader right before each
        // cover load.
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1);
        ImageLoader.getInstance().glideLoad(mContext, img, null, "custom_options", holder.coverIv);
        // A null or empty title becomes an empty string, so a recycled card never keeps the
        // previous title.
        holder.titleTv.setText(TextUtils.isEmpty(title) ? "" : title);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before setCallBack is called are dropped.
                if(mCallBack == null) {
                    return;
                }
                mCallBack.clickItem(dmid,event,url);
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
        TextView titleTv;

        ViewHolder(View itemView) {
            // The root view of item_style7 must be a StrokeRelativeLayout or the cast below
            // throws; its radius is set to 5 once per holder.
            super(itemView);
            ((StrokeRelativeLayout)itemView).setRadius(5);
            coverIv = itemView.findViewById(R.id.coverIv);
            titleTv = itemView.findViewById(R.id.titleTv);
        }
    }

    interface CallBack {
        void clickItem(String dmid, String event, String url);
    }
}

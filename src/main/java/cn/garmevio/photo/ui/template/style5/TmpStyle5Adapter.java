/*
 * Supplies the horizontal row of a style-5 block. notifi copies the exhibit entries in and
 * refreshes, and onBindViewHolder loads each item_style5 row's cover and title. A row tap passes
 * the entry's url to the CallBack set by the owning block. Binding reads each entry's fields
 * directly, so entries must be non-null.
 */
package cn.garmevio.photo.ui.template.style5;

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
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

public class TmpStyle5Adapter extends RecyclerView.Adapter<TmpStyle5Adapter.ViewHolder> {
    private Context mContext;
    private List<ExhibitItem> mDatas = new LinkedList<>();
    private CallBack mCallBack;

    /**
     * Stores the first callback given and ignores later ones once set.
     */
    public void setCallBack(CallBack callBack) {
        if (mCallBack == null) {
            mCallBack = callBack;
        }
    }

    public TmpStyle5Adapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Copies the entries into the adapter's own list; datas must be non-null, and later changes to
     * it show only after another notifi.
     */
    public void notifi(List<ExhibitItem> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_style5, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ExhibitItem info = mDatas.get(position);
        // 作品连接、封面、名称
        final String linkUrl = info.getUrl();
        String cover = info.getImg();
        String name = info.getTitle();
        // The width Screen.getWidth returns is used for both sides of the requested image size; if
        // it returns 1080, the load asks for 1080 by 1080.
        int size = Screen.getWidth(holder.coverIv.getContext());
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1).setImageSize(size, size).glideLoad(mContext, cover, null, "custom_options", holder.coverIv);
        //数据
        holder.titleTv.setText(TextUtils.isEmpty(name) ? "" : name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback yet, the tap is ignored.
                if (mCallBack == null) {
                    return;
                }
                mCallBack.clickItem(linkUrl);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids follow slots, not entries.
        return position;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverIv;
        TextView titleTv;


        ViewHolder(View view) {
            super(view);
            coverIv = view.findViewById(R.id.coverIv);
            titleTv = view.findViewById(R.id.titleTv);
        }
    }

    interface CallBack {
        void clickItem(String linkUrl);
    }
}

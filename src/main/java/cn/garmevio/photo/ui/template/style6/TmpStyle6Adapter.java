/*
 * Fills the horizontal strip of a style-6 block. notifi copies in the exhibit entries and
 * refreshes, and onBindViewHolder shows each item_style6 row's cover and title. A tap hands the
 * entry's url to the CallBack set by the owning block. Null entries are allowed and get a
 * placeholder row with no tap handler.
 */
package cn.garmevio.photo.ui.template.style6;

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

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

public class TmpStyle6Adapter extends RecyclerView.Adapter<TmpStyle6Adapter.ViewHolder> {

    private Context mContext;
    private List<ExhibitItem> mDatas = new LinkedList<>();
    private CallBack mCallBack;

    /**
     * Keeps the first callback it receives; calls after that change nothing.
     */
    public void setCallBack(CallBack callBack) {
        if (mCallBack == null) {
            mCallBack = callBack;
        }
    }

    public TmpStyle6Adapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears, then copies, so the adapter holds its own list; passing null is not supported.
     */
    public void notifi(List<ExhibitItem> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_style6, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ExhibitItem info = mDatas.get(position);
        // A null entry shows an empty row that does nothing on tap.
        if (info == null) {
            // The holder may be recycled from a filled row, so the cover falls back to the
            // placeholder drawable and the old title and tap handler are dropped.
            holder.coverIv.setImageResource(R.drawable.drawable_E1E1E1);
            holder.titleTv.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        // 作品连接、封面、名称
        final String linkUrl = info.getUrl();
        String cover = info.getImg();
        String name = info.getTitle();

        //图片加载
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1);
        ImageLoader.getInstance().glideLoad(mContext, cover, null, "custom_options", holder.coverIv);
        //数据
        holder.titleTv.setText(TextUtils.isEmpty(name) ? "" : name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive before a callback is set are ignored.
                if (mCallBack == null) {
                    return;
                }
                mCallBack.clickItem(linkUrl);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it names a slot, not an entry.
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

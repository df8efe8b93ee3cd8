/*
 * RecyclerView adapter that draws each exhibit as a row with a photo, a title, a description and
 * optional status and prize labels. notifi replaces the whole list and redraws it. A row tap hands
 * the exhibit's link to the single CallBack registered through setCallBack.
 */
package cn.garmevio.photo.ui.template.style11;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.ui.template.view.TraveStatusView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

public class TmpStyle11Adapter extends RecyclerView.Adapter<TmpStyle11Adapter.ViewHolder> {

    /**
     * Owned by the adapter and never reassigned; notifi copies the caller's items into it.
     */
    private List<ExhibitItem>  mDatas = new LinkedList<>();
    private Context            mContext;
    private CallBack           mCallBack;



    /**
     * 回调接口
     */
    interface CallBack {
        /**
         * item点击回调
         * @param url 点击跳转的路由
         */
        public void clickItem(String url);
    }

    /**
     * Only the first non-null callback is kept; later calls are ignored once one is set.
     */
    public void setCallBack(CallBack callBack) {
        if(mCallBack == null){
            this.mCallBack = callBack;
        }
    }

    public TmpStyle11Adapter(Context context) {
        mContext = context;
    }

    /**
     * 刷新数据
     *
     */
    public void notifi(List<ExhibitItem> datas) {
        // Copying instead of keeping the caller's list means later edits to that list do not reach
        // the adapter; datas must not be null, because addAll rejects null.
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public TmpStyle11Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.template_yxy_hot_line, parent,  false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ExhibitItem item = mDatas.get(position);
        final String linkUrl = item.getUrl();
        String imgUrl = item.getImg();
        String title = item.getTitle();
        String subTitle = item.getDesc();

        String status = item.getTopMark();
        String prize = item.getBottomMark();

        // The placeholder and error drawable are configured on the ImageLoader instance rather
        // than per request, so they are set again right before each load.
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.drawable_E1E1E1);
        ImageLoader.getInstance().glideLoad(mContext, imgUrl, null, "custom_options", holder.travelPhoto);
        holder.travelDesc.setText(subTitle);
        holder.travelTitle.setText(title);

        // 状态和奖品：为空时隐藏
        if (TextUtils.isEmpty(status)) {
            holder.travelStatus.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled holder may still be GONE from
            // an earlier row.
            holder.travelStatus.setVisibility(View.VISIBLE);
            holder.travelStatus.setText(status);
        }

        if (TextUtils.isEmpty(prize)) {
            holder.travelPrize.setVisibility(View.GONE);
        } else {
            holder.travelPrize.setVisibility(View.VISIBLE);
            holder.travelPrize.setText(prize);
        }

        // A new listener on each bind captures this row's link. mCallBack is read at tap time, so
        // a callback registered after binding still gets taps, and taps that come before any
        // registration are dropped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack == null) {
                    return ;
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

        private TextView            travelDesc;
        private SimpleDraweeView    travelPhoto;
        private TextView            travelPrize;
        private TextView            travelTitle;
        private TextView            travelStatus;
        private TraveStatusView     statusView;

        ViewHolder(View itemView) {
            super(itemView);
            travelDesc    = itemView.findViewById(R.id.travelDesc);
            travelPhoto   = itemView.findViewById(R.id.travelPhoto);
            travelPrize   = itemView.findViewById(R.id.travelPrize);
            travelTitle   = itemView.findViewById(R.id.travelTitle);
            travelStatus  = itemView.findViewById(R.id.travelStatus);

            // setBackground takes a Drawable, so the status label's background is a
            // TraveStatusView, one per holder; statusView keeps a reference to it.
            statusView = new TraveStatusView(itemView.getContext());
            travelStatus.setBackground(statusView);
        }
    }
}

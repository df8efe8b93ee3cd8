/*
 * Shows one page of exhibit entries as a five-column row of icon-and-title cells, each cell a
 * fifth of the usable screen width. The owner hands in a list with notifi, and binding reads each
 * ExhibitItem's image, title, id, event label and link. A tap on the icon or the title passes
 * those three strings to the one CallBack registered with setCallBack.
 */
package cn.garmevio.photo.ui.template.style2;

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
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.LinkedList;
import java.util.List;

public class EntryAdapter extends RecyclerView.Adapter<EntryAdapter.RectViewHolder> {

    private Context mContext;
    private List<ExhibitItem> mDatas = new LinkedList<>();
    private int mItemW;
    /**
     * Read when a tap happens, not at bind time, so a callback registered after binding still gets
     * taps.
     */
    private CallBack mCallBack;

    /**
     * Only a call that finds no callback stores its argument. Later calls leave the existing one
     * in place, and passing null keeps the field empty.
     */
    public void setCallBack(CallBack callBack) {
        if(mCallBack == null){
            mCallBack = callBack;
        }
    }

    public EntryAdapter(Context context) {
        mContext = context;
        // Cell width in pixels is the screen width less dip2px(context, 20), divided by five. For
        // example, if Screen.getWidth gives 1080 and dip2px gives 60, each cell is 1020 / 5 = 204
        // px.
        mItemW = (Screen.getWidth(context) - DimenUtils.dip2px(context, 20))/5;
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every cell. A null list makes
     * getItemCount report zero.
     */
    public void notifi(List<ExhibitItem> datas){
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public RectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.entry_item_layout,parent, false);
        // Overrides the inflated width so that five cells fill one grid row.
        v.getLayoutParams().width = mItemW;
        return new RectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RectViewHolder holder, int position) {

        ExhibitItem item = mDatas.get(position);
        // A null entry returns before any view or listener is touched.
        if(item == null){
            return;
        }
        final String linkUrl = item.getUrl();
        final String id = item.getDmid();
        final String eventLabel = item.getEvent();
        String img = item.getImg();
        String title = item.getTitle();

        ImageLoader.getInstance().glideLoad(mContext, img, null, null, holder.iconIv);
        // A null or empty title is shown as blank text.
        holder.titleTv.setText(TextUtils.isEmpty(title) ? "": title);
        // The icon and the title get identical listeners, so tapping either one reports the same
        // id, event label and link.
        holder.iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallBack == null){
                    return;
                }
                mCallBack.clickItem(id, eventLabel, linkUrl);
            }
        });
        holder.titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mCallBack == null){
                    return;
                }
                mCallBack.clickItem(id, eventLabel, linkUrl);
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

    static class RectViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iconIv;
        TextView titleTv;
        RectViewHolder(View view) {
            super(view);
            iconIv = (SimpleDraweeView) view.findViewById(R.id.iconIv);
            titleTv = (TextView) view.findViewById(R.id.titleTv);
        }
    }
    public interface CallBack{
        void clickItem(String id, String eventLabel, String linkUrl);
    }
}

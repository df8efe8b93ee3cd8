/*
 * Shows RecommendTagItem tag names in a RecyclerView: selected items get a gray background with
 * white text, others a white background with gray text. Clicking an unselected tag calls the
 * callback with the item, its tag name and its activity id, then redraws that row. A click does
 * not change the selected flag here; the flag changes through selectStateChange or edits to the
 * items themselves.
 */
package cn.garmevio.photo.ui.send.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.blog.set.RecommendTagItem;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecommendAdapter.ViewHolder> {
    private List<RecommendTagItem> data;
    private ClickCallback clickCallback;
    public void notifiData(List<RecommendTagItem> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * 选中态改变，只更新标签名和活动id都匹配且选中态不同的项
     * @param tagName
     * @param activityId
     * @param select
     */
    public void selectStateChange(String tagName,String activityId,boolean select){
        // data must already be set through notifiData. Each item's tag name and activity id must
        // be non-null, since equals is called on them.
        for(int i = 0 ;i < data.size(); i++){
            if(data.get(i).getTagName().equals(tagName) && data.get(i).getOnlineActivityId().equals(activityId)){
                // Items already in the requested state are skipped, so notifyItemChanged fires
                // only for rows whose look really changes; asking to select an already selected
                // tag does nothing.
                if(select != data.get(i).isSelect()){
                    data.get(i).setSelect(select);
                    notifyItemChanged(i);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_rich_recommend, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final RecommendTagItem info = data.get(position);
        holder.title.setText(info.getTagName());
        // Background and text color are both set in each branch, so a recycled row never keeps the
        // look of its previous item.
        if(info.isSelect()){
            holder.title.setBackgroundResource(R.drawable.sel_gray_recommend_title);
            holder.title.setTextColor(Color.parseColor("#ffffff"));
        }else{
            holder.title.setBackgroundResource(R.drawable.sel_white_recommend_title);
            holder.title.setTextColor(Color.parseColor("#666666"));
        }

        //仅在未选中时回调点击
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickCallback !=null && !info.isSelect()) {
                    clickCallback.clickSelect(info, info.getTagName(),info.getOnlineActivityId());
                    // Redraws the position captured at bind time, so the row picks up any change
                    // the callback made to the item's selected flag.
                    notifyItemChanged(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before notifiData is
        // called.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
       TextView title;
        public ViewHolder(@NonNull View v) {
            super(v);
            title = v.findViewById(R.id.title);
        }
    }

    public void setClickCallback(RecommendAdapter.ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public interface ClickCallback{
        void clickSelect(RecommendTagItem bean,String recommendTag,String onlineActivityId);
   }
}

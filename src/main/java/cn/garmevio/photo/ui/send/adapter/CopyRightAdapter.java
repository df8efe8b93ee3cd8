package cn.garmevio.photo.ui.send.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.CopyRightInfo;

import java.util.List;

public class CopyRightAdapter extends RecyclerView.Adapter<CopyRightAdapter.ViewHolder> {
    private List<CopyRightInfo> data;
    private CopyRightAdapter.ClickCallback clickCallback;
    public void notifiData(List<CopyRightInfo> data){
        this.data = data;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public CopyRightAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.item_copy_right,parent, false);
        return new CopyRightAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CopyRightAdapter.ViewHolder holder, int position) {
        // The listener below captures this binding's item; a rebind replaces it with a listener
        // for the new item.
        final CopyRightInfo info = data.get(position);
        holder.title.setText(info.getTitle());
        // INVISIBLE rather than GONE keeps the icon's space, so titles stay aligned whether or not
        // a row is selected.
        holder.selectIcon.setVisibility(info.isSelect()?View.VISIBLE: View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with three items and the second selected, clicking the third clears
                // all three flags, sets only the third, and redraws every row so the second loses
                // its icon.
                for(CopyRightInfo tInfo : data){
                    tInfo.setSelect(false);
                }
                info.setSelect(true);
                notifyDataSetChanged();
                if(clickCallback !=null ){
                    clickCallback.clickSelect(info.getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView selectIcon;
        public ViewHolder(@NonNull View v) {
            super(v);
            title = v.findViewById(R.id.title);
            selectIcon = v.findViewById(R.id.selectIcon);

        }
    }

    public void setClickCallback(CopyRightAdapter.ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Receives the title of the row just selected.
     */
    public interface ClickCallback{
        void clickSelect(String title);
    }
}

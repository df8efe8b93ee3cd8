/*
 * Shows articles as cards with a cover, title, time and raw click count. notifyData replaces the
 * whole list and refreshes every row. A click on a row's clickLayout goes to an optional
 * ClickCallback with that row's ArticleInfo.
 */
package cn.garmevio.photo.ui.article.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.utils.Screen;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ExtremeAdapter extends RecyclerView.Adapter<ExtremeAdapter.ViewHolder> {

    private List<ArticleInfo> mDatas;
    private ClickCallback mClickCallback;
    /**
     * Screen width read once when the adapter is built. height is derived from it; a 1080 px width
     * gives 1080 / 2.14 = 504.67, truncated to 504.
     */
    private final int width = Screen.getWidth(MyApplication.getAppContext());
    private final int height = (int) (width / 2.14);

    public void notifyData(List<ArticleInfo> data) {
        mDatas = data;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the root's layout_ attributes are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_extreme, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ArticleInfo info = mDatas.get(position);
        // A null entry skips all binding for that row, including the click listener.
        if (info == null) {
            return;
        }
        long hitNumber = info.getClickCount();
        //加载图片
        ImageLoader.getInstance().glideLoad(holder.itemView.getContext(),
                info.getCover(),
                "_W480",
                "nor_options",
                holder.coverIv);
        // A null or empty title or time shows as an empty string.
        holder.titleTv.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
        holder.timeTv.setText(TextUtils.isEmpty(info.getCreateTimeStr()) ? "" : info.getCreateTimeStr());
        holder.hitTv.setText(hitNumber + "");
        // A new listener is set on each bind and captures this position's info, so a recycled
        // holder clicks through to the item it currently shows.
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read at click time, so setting it after rows are bound still
                // works.
                if (mClickCallback == null) {
                    return;
                }
                mClickCallback.onClickItem(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before the first notifyData, or after it is passed null, the list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setClickCallback(ClickCallback call) {
        this.mClickCallback = call;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout clickLayout;
        SimpleDraweeView coverIv;
        TextView titleTv;
        TextView timeTv;
        TextView hitTv;

        public ViewHolder(View view) {
            super(view);
            clickLayout = view.findViewById(R.id.clickLayout);

            coverIv = view.findViewById(R.id.coverIv);
            titleTv = view.findViewById(R.id.titleTv);
            timeTv = view.findViewById(R.id.timeTv);
            hitTv = view.findViewById(R.id.hitTv);
        }
    }

    public interface ClickCallback {
        void onClickItem(ArticleInfo info);
    }
}

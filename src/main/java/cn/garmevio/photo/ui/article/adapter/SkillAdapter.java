/*
 * Lists articles as rows with a thumbnail, title, time and formatted view count, using the
 * item_search_topics layout. notifyData replaces the list and refreshes all rows. A tap anywhere
 * on a row goes to an optional ClickCallback with that row's ArticleInfo.
 */
package cn.garmevio.photo.ui.article.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SkillAdapter extends RecyclerView.Adapter<SkillAdapter.ViewHolder> {

    private List<ArticleInfo> datas;
    /**
     * 70 dp converted to pixels once, when the adapter is built.
     */
    private final int mImgSize = DimenUtils.dip2px(MyApplication.getAppContext(), 70);
    private ClickCallback mClickCallback;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_topics, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ArticleInfo info = datas.get(position);
        // A null entry skips all binding for that row, including the click listener.
        if (info == null) {
            return;
        }
        long hitNumber = info.getClickCount();
        //设置占位图
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.photo_default_white);
        //加载图片
        ImageLoader.getInstance().glideLoad(holder.coverIv.getContext(),
                info.getCover(),
                "_S240",
                "custom_options",
                holder.coverIv);
        holder.titleTv.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
        // Unlike the title, the time is passed on without an empty check.
        holder.timeTv.setText(info.getCreateTimeStr());
        // The count is formatted by StringUtils.getClickCount, and concatenating with "" turns the
        // result into a String.
        holder.wacthTv.setText("" + StringUtils.getClickCount(hitNumber));
        // A new listener is set on each bind and captures this position's info. The callback is
        // read at click time, so it can be set after binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickCallback == null) {
                    return;
                }
                mClickCallback.onClickItem(info);
            }
        });
    }

    public void notifyData(List<ArticleInfo> dataList) {
        this.datas = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before the first notifyData, or after it is passed null, the list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever the list shifts.
        return position;
    }

    public void setClickCallback(SkillAdapter.ClickCallback callback) {
        this.mClickCallback = callback;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView coverIv;
        TextView titleTv;
        TextView timeTv;
        TextView wacthTv;
        View mVDivider;

        public ViewHolder(View view) {
            super(view);
            coverIv = view.findViewById(R.id.item_topics_img);
            titleTv = view.findViewById(R.id.item_topics_title);
            timeTv = view.findViewById(R.id.item_topics_time);
            wacthTv = view.findViewById(R.id.item_topics_wacth);
            mVDivider = view.findViewById(R.id.v_divider);
        }
    }

    public interface ClickCallback {
        void onClickItem(ArticleInfo info);
    }
}

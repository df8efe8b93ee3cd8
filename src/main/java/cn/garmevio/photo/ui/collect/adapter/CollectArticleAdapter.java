/*
 * Lists collected articles only, one row per ArticleListItem in the item_collect_article layout.
 * Each row shows the cover, the title, and the description, or the content when the description is
 * empty. notifi swaps in a new list and redraws every row. A tap passes the article's URL to the
 * registered CallBack, if there is one.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.collect.space.article.ArticleListItem;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class CollectArticleAdapter extends RecyclerView.Adapter<CollectArticleAdapter.ArticleVH> {
    private List<ArticleListItem> mItems = new ArrayList<>();
    private CallBack mCallBack;

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public ArticleVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_article, parent, false);
        return new ArticleVH(view);
    }

    @Override
    public void onBindViewHolder(ArticleVH holder, int position) {
        // The article is taken at bind time and kept in a final local, so the tap listener reports
        // this row's article even though it is created inside the bind.
        final ArticleListItem data = mItems.get(position);
        ImageLoader.getInstance().glideLoad(holder.contentTv.getContext(), data.getCover(), null, "nor_options", holder.coverIv);
        String content = data.getDescription();
        // Falls back to the full content when the description is null or empty.
        if (TextUtils.isEmpty(content)) {
            content = data.getContent();
        }
        holder.contentTv.setText(content);
        holder.titleTv.setText(data.getTitle());

        holder.wrapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback registered, taps are ignored.
                if (mCallBack == null) {
                    return;
                }
                mCallBack.clickItem(data.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * The caller's list object itself becomes the backing list. Passing null gives a count of 0
     * through the null check in getItemCount.
     */
    public void notifi(List<ArticleListItem> list) {
        mItems = list;
        notifyDataSetChanged();
    }

    protected static class ArticleVH extends RecyclerView.ViewHolder {
        RelativeLayout wrapLayout;
        SimpleDraweeView coverIv;
        TextView titleTv;
        TextView contentTv;

        public ArticleVH(View view) {
            super(view);
            wrapLayout = view.findViewById(R.id.wrapLayout);
            coverIv = (SimpleDraweeView) view.findViewById(R.id.coverIv);
            titleTv = (TextView) view.findViewById(R.id.titleTv);
            contentTv = (TextView) view.findViewById(R.id.contentTv);
        }
    }

    /**
     * Receives the URL of the tapped article.
     */
    public interface CallBack {
        void clickItem(String url);
    }
}

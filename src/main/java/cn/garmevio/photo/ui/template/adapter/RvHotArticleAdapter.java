/*
 * Adapter for a hot-article list. Pages passed to setData are appended to one list, and each row
 * shows cover, title, time and read count and opens the article's URL when tapped. clearData
 * followed by setData gives a fresh list, while setData alone adds the next page.
 */
package cn.garmevio.photo.ui.template.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门文章列表：封面、标题、时间、阅读数，点击打开文章
 */
public class RvHotArticleAdapter extends RecyclerView.Adapter<RvHotArticleAdapter.ViewHolder> {

    private Activity mActivity;
    private List<ArticleInfo> mData = new ArrayList<>();

    public RvHotArticleAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * 追加一页
     */
    public void setData(List<ArticleInfo> list) {
        // A null page adds nothing but still triggers a full redraw.
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public List<ArticleInfo> getData() {
        // Returns the adapter's own list, so callers that change it must notify the adapter
        // themselves.
        return mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so its layout params apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_article, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ArticleInfo info = mData.get(position);
        ImageLoader.getInstance().glideLoad(mActivity, info.getCover(), "_S240", "nor_options", holder.mIvCover);
        // A null or empty title shows as blank.
        holder.mTvTitle.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
        holder.mTvTime.setText(info.getCreateTimeStr());
        // Concatenating with an empty string turns the result into a String for setText, whatever
        // type getClickCount returns.
        holder.mTvWatch.setText("" + StringUtils.getClickCount(info.getClickCount()));
        // A new listener is set on every bind because holders are reused for other rows; it
        // captures this row's info.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUiRouter.toX5ArticleActivity(mActivity, info.getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvCover;
        TextView mTvTitle;
        TextView mTvTime;
        TextView mTvWatch;

        ViewHolder(View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.iv_hot_article_cover);
            mTvTitle = itemView.findViewById(R.id.tv_hot_article_title);
            mTvTime = itemView.findViewById(R.id.tv_hot_article_time);
            mTvWatch = itemView.findViewById(R.id.tv_hot_article_watch);
        }
    }
}

/*
 * Renders one collected ArticleListItem inside the mixed CollectAdapter list, using the
 * item_collect_article layout with a cover, a title and a summary. Tapping the row hands the
 * article's URL to the CollectAdapter.CallBack given at construction. With no callback, the tap
 * does nothing.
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

public class ArticleItem extends BaseItem<ArticleItem.ArticleVH> {
    private ArticleListItem mData;
    /**
     * The callback is captured when the item is built, so CollectAdapter.setCallBack has to run
     * before update for these rows to respond to taps.
     */
    private CollectAdapter.CallBack mCallBack;

    public ArticleItem(ArticleListItem data, CollectAdapter.CallBack callBack) {
        this.mData = data;
        this.mCallBack = callBack;
    }

    @Override
    public ArticleVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_article, parent, false);
        return new ArticleVH(view);
    }

    @Override
    public void onBindViewHolder(ArticleVH holder, int position) {
        // A null article skips binding entirely, including the tap listener.
        if (mData == null) {
            return;
        }
        ImageLoader.getInstance().glideLoad(holder.coverIv.getContext(), mData.getCover(), null, "nor_options", holder.coverIv);
        holder.titleTv.setText(mData.getTitle());
        String description = mData.getDescription();
        // The description is preferred; the full content is used only when the description is null
        // or empty.
        if (TextUtils.isEmpty(description)) {
            description = mData.getContent();
        }
        holder.contentTv.setText(description);
        holder.wrapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack == null) {
                    return;
                }
                mCallBack.clickArticle(mData.getUrl());
            }
        });
    }


    /**
     * Holds the four views of item_collect_article. wrapLayout is the tap target.
     */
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
}

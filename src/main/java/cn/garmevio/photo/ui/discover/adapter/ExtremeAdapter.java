package cn.garmevio.photo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.article.list.ArticleInfo;

import java.util.List;

/**
 * Rows of the older article list: cover, title, date and reads. A tap on a row goes to the
 * listener with the row's view (id item_extreme_onclick_layout) tagged with its ArticleInfo.
 */
public class ExtremeAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ArticleInfo> mDatas;
    private final View.OnClickListener mListener;

    public ExtremeAdapter(Context context, List<ArticleInfo> datas, View.OnClickListener listener) {
        mContext = context;
        mDatas = datas;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_discover_article, parent, false);
            convertView.setId(R.id.item_extreme_onclick_layout);
            convertView.setOnClickListener(mListener);
        }
        bind(mContext, convertView, mDatas.get(position));
        return convertView;
    }

    /** Shows info in a row of item_discover_article and tags the row with it. */
    static void bind(Context context, View row, ArticleInfo info) {
        row.setTag(info);
        ((TextView) row.findViewById(R.id.item_discover_article_title)).setText(info.getTitle());
        ((TextView) row.findViewById(R.id.item_discover_article_info))
                .setText(info.getCreateTimeStr() + "  " + info.getClickCount());
        ImageLoader.getInstance().glideLoad(context, info.getCover(), "_W640", "nor_options",
                (ImageView) row.findViewById(R.id.item_discover_article_cover));
    }
}

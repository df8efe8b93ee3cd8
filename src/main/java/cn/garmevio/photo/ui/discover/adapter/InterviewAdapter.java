/*
 * Adapts a list of ArticleInfo to a RecyclerView. Each new holder inflates item_discover_article
 * and gets the shared click listener once. Each bind fills the row and tags it through
 * ExtremeAdapter.bind. The list is held as passed, so the caller changes it and then notifies the
 * adapter.
 */
package cn.garmevio.photo.ui.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.article.list.ArticleInfo;

import java.util.List;

/**
 * The interview list of the older screens, rows as ExtremeAdapter's; a tap goes to the listener
 * with the row's view (id item_interview_onclick_layout) tagged with its ArticleInfo.
 */
public class InterviewAdapter extends RecyclerView.Adapter<InterviewAdapter.ViewHolder> {

    private final Context mContext;
    private final List<ArticleInfo> mDatas;
    private final View.OnClickListener mListener;

    public InterviewAdapter(Context context, List<ArticleInfo> datas, View.OnClickListener listener) {
        mContext = context;
        mDatas = datas;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(mContext).inflate(R.layout.item_discover_article, parent, false);
        // The id lets a listener shared with other views tell these rows apart; it reads the
        // ArticleInfo from the row's tag.
        row.setId(R.id.item_interview_onclick_layout);
        row.setOnClickListener(mListener);
        return new ViewHolder(row);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rebinding also resets the tag, so a recycled row reports the item it now shows.
        ExtremeAdapter.bind(mContext, holder.itemView, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty one.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Holds only the row view; bind looks up its child views on every call.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

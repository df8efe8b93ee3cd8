/*
 * Backs a ListView of competitions using the convertView-and-tag holder pattern. getView inflates
 * item_competition only when there is no recycled view to reuse. initItem caches the child views
 * in a ViewHolder, and updateItem fills the title, works count, end-time status, optional reward
 * text and cover image from the row's CompInfo. The list passed to the constructor is kept by
 * reference and exposed through getDatas.
 */
package cn.garmevio.photo.ui.discover.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.competition.list.CompInfo;
import cn.garmevio.photo.ui.discover.view.TextViewDrawable;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CompetitionAdapter extends BaseAdapter {

    private List<CompInfo> datas;
    private Context mContext;
    private LayoutInflater mInflater;
    private View.OnClickListener mListener;

    public CompetitionAdapter(Context context, List<CompInfo> datas, View.OnClickListener l) {
        this.datas = datas;
        mListener = l;
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, so a caller that changes it must call notifyDataSetChanged before the
     * ListView shows the change.
     */
    public List<CompInfo> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        // When the list is null, getCount reports 0, so the ListView asks for no positions.
        return datas.get(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // A null convertView means there is no row to reuse. Otherwise the holder stored by setTag
        // comes back from the recycled view, and its views are rebound below.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_competition, parent, false);
            initItem(holder, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        updateItem(holder, position);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a competition when the list is
        // reordered.
        return position;
    }

    private void initItem(ViewHolder holder, View view) {
        holder.tvEntry = (TextView) view.findViewById(R.id.item_competition_entry_count);
        holder.tvDate = (TextView) view.findViewById(R.id.item_competition_date);
        holder.tvTitle = (TextView) view.findViewById(R.id.item_competition_title);
        holder.background = (SimpleDraweeView) view.findViewById(R.id.item_competition_bg);

        holder.tvRewardDesc = view.findViewById(R.id.item_reward_desc);
    }

    private void updateItem(final ViewHolder holder, int position) {

        CompInfo info = datas.get(position);
        holder.tvTitle.setText(info.getTitle());
        // Appending "" makes setText take a String, whatever numeric type the count has. A bare
        // int would be read as a string resource id.
        holder.tvEntry.setText(info.getWorksCount() + "");
        holder.tvDate.setText(info.getEndTimeStatus());
        // Visibility is set again on every bind because a recycled holder may come from any
        // earlier row.
        holder.tvDate.setVisibility(View.VISIBLE);

        // Each branch sets both the text and the visibility. Example: a row showing the reward
        // text "Prize A" is recycled for a row with an empty reward. The else branch clears the
        // text and hides the view, so "Prize A" does not leak into the new row.
        if (!TextUtils.isEmpty(info.getRewardDesc())) {
            holder.tvRewardDesc.setText(info.getRewardDesc());
            holder.tvRewardDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvRewardDesc.setText("");
            holder.tvRewardDesc.setVisibility(View.GONE);
        }

        ImageLoader.getInstance().glideLoad(mContext, info.getCover(), "_W640",
                "nor_options", holder.background);
    }


    /**
     * It is static so it holds no reference to the adapter. It lives as the row view's tag.
     */
    private static class ViewHolder {
        TextView tvEntry, tvDate, tvTitle;
        SimpleDraweeView background;
        TextViewDrawable tvRewardDesc;
    }

}

/*
 * Adapts the shared list of OfflineInfo to list rows, each one a card whose height is set from
 * Screen.getWidth. Each row view is inflated once and then reused through a ViewHolder stored in
 * its tag. getView builds the holder only for new views, and updateItem fills it from the item at
 * that position on every call. The list is held by reference: the owner changes it and then calls
 * notifyDataSetChanged.
 */
package cn.garmevio.photo.ui.yueyue;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.yue.OfflineInfo;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.view.RichColorDrawble;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OfflineItemRecyclerViewAdapter extends BaseAdapter {


    /**
     * This is the same list instance the owning fragment fills; it is not copied here.
     */
    private List<OfflineInfo> datas;
    private LayoutInflater mInflater;
    private Context context;

    public OfflineItemRecyclerViewAdapter(Context context, List<OfflineInfo> datas) {
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, but getItem and updateItem index into the list without
        // checking for null.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids change whenever rows shift.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout params are set explicitly on the next lines.
            view = mInflater.inflate(R.layout.fragment_offlineitem, null);
            // The value from Screen.getWidth becomes the row height. For example, a result of 1080
            // makes every row 1080 px tall.
            int cellSize = Screen.getWidth(context);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
            initItem(holder, view);

            // Storing the holder in the tag lets a recycled convertView skip the findViewById
            // calls.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        updateItem(holder, position);

        return view;
    }

    private void initItem(ViewHolder holder, View view) {
        holder.rootView = view.findViewById(R.id.rootView);
        holder.conutView = (TextView) view.findViewById(R.id.count);
        holder.coverView = (SimpleDraweeView) view.findViewById(R.id.cover);
        holder.avaterView = (SimpleDraweeView) view.findViewById(R.id.avater);
        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.pocoView = (TextView) view.findViewById(R.id.poco);
        holder.titleView = (TextView) view.findViewById(R.id.title);
        holder.moneyView = (TextView) view.findViewById(R.id.money);
        holder.locationView = (TextView) view.findViewById(R.id.location);
        holder.timeView = (TextView) view.findViewById(R.id.time);


        // The badge background does not depend on the item, so it is set once per inflated view
        // rather than on every bind.
        RichColorDrawble drawble = new RichColorDrawble();
        drawble.setColor(Color.rgb(0, 191, 255));
        holder.pocoView.setBackground(drawble);
    }


    /**
     * Runs for both new and recycled rows, so every field must be set here. A field left unset
     * would keep the previous item's content.
     */
    private void updateItem(ViewHolder holder, int position) {


        OfflineInfo info = datas.get(position);

        ImageLoader.getInstance().glideLoad(holder.coverView.getContext(),info.getCoverImage(), null, null, holder.coverView);

        ImageLoader.getInstance().glideLoad(holder.avaterView.getContext(),info.getCoverImage(), "_S240", "header_options", holder.avaterView);

        holder.nameView.setText(info.getUserName());
        // Visibility is set in both directions because a recycled row may have shown the badge for
        // an earlier item.
        holder.pocoView.setVisibility(info.isIsOfficial() ? View.VISIBLE : View.GONE);

        // For example, a join count of 5 produces "已报名 5 人".
        holder.conutView.setText("已报名 " + info.getJoinCount() + " 人");
        holder.titleView.setText(info.getTitle());

        holder.moneyView.setText("￥" + info.getBudget());
        holder.locationView.setText(info.getLocationName());
        holder.timeView.setText(info.getStartTimeStr());
    }

    private static class ViewHolder {
        View rootView;
        TextView conutView;//参与人数
        TextView nameView;//线下领队名称
        SimpleDraweeView coverView;//封面图
        SimpleDraweeView avaterView;//线下领队头像
        TextView pocoView;//是否官方poco助手
        TextView titleView;//标题
        TextView moneyView;//费用
        TextView locationView;//城市
        TextView timeView;//举办日期
    }
}

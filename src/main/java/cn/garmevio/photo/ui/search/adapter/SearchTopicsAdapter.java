/*
 * Backs a list of article results, each row showing a cover image, title, creation time and click
 * count. getView reuses rows through a ViewHolder that initItem fills once, then updateItem binds
 * the article at the position on every call.
 */
package cn.garmevio.photo.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.article.list.ArticleInfo;
import cn.garmevio.photo.utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SearchTopicsAdapter extends BaseAdapter {

    private Context context;
    private List<ArticleInfo> datas;
    private LayoutInflater mInflater;

    public SearchTopicsAdapter(Context context, List<ArticleInfo> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows no rows; getItem and updateItem index the list directly, so they rely
        // on this count to keep positions in range.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search_topics, null);
            initItem(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        updateItem(holder, position);
        return convertView;
    }

    private void initItem(ViewHolder holder, View view) {
        holder.img = (SimpleDraweeView) view.findViewById(R.id.item_topics_img);
        holder.tvTitle = (TextView) view.findViewById(R.id.item_topics_title);
        holder.tvTime = (TextView) view.findViewById(R.id.item_topics_time);
        holder.tvWacth = (TextView) view.findViewById(R.id.item_topics_wacth);
    }

    private void updateItem(ViewHolder holder, int positon) {
        ArticleInfo data = datas.get(positon);
        if (data == null) {
            return;
        }
        long clickCount = data.getClickCount();
        // 1.7777778 is 16/9, so the cover is drawn in a 16:9 frame whatever the image size.
        holder.img.setAspectRatio(1.7777778f);
        // The placeholder and error drawable are set on the shared loader before each load, so the
        // setting also holds for any later load elsewhere until another caller changes it.
        ImageLoader.getInstance().setImagePlaceAndErr(R.drawable.photo_default_white);
        ImageLoader.getInstance().glideLoad(context,data.getCover(),"_S240","custom_options",holder.img);

        holder.tvTitle.setText(data.getTitle());
        holder.tvTime.setText(data.getCreateTimeStr());
        // The count is formatted by StringUtils.getClickCount and joined to an empty string so
        // that setText receives a String.
        holder.tvWacth.setText(""+StringUtils.getClickCount(clickCount));
    }
    private static class ViewHolder {
        SimpleDraweeView img;
        TextView tvTitle;
        TextView tvTime;
        TextView tvWacth;
    }
}

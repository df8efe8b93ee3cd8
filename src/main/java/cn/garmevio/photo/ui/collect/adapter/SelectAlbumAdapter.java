/*
 * Supplies the rows of the album picker from the list handed to the constructor. getView fills a
 * row from the bean at its index. add inserts into that same list and then redraws.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;

import java.util.List;

/**
 * 选择专辑弹窗的列表：专辑名和作品数。新建的专辑加在最前面。getItemId 是在列表里的下标。
 */
public class SelectAlbumAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * The constructor's list itself, not a copy; changes made to it elsewhere appear only after
     * notifyDataSetChanged.
     */
    private final List<UserAlbumBean> mItems;

    public SelectAlbumAdapter(Context context, List<UserAlbumBean> items) {
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    public void add(UserAlbumBean bean) {
        // Inserting at index 0 moves every other album down one, so a position held from before
        // the add now points at the next album.
        mItems.add(0, bean);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_album, parent, false);
        }
        // Both texts are rewritten on every call, so a recycled row never keeps the previous
        // album's name or count; a count of 5 shows as 5张.
        UserAlbumBean bean = mItems.get(position);
        ((TextView) convertView.findViewById(R.id.select_album_name)).setText(bean.getAlbumName());
        ((TextView) convertView.findViewById(R.id.select_album_count)).setText(bean.getAlbumPhotoCount() + "张");
        return convertView;
    }
}

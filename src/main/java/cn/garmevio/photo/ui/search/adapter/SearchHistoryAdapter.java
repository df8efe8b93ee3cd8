/*
 * Backs the search-history list, where each row shows one saved key and a delete button. Rows are
 * built once and reused through a ViewHolder. Every delete button shares the single click listener
 * given by the owner, and that listener finds the row's entry through the button's tag.
 */
package cn.garmevio.photo.ui.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.db.table.SearchHistoryKey;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SearchHistoryKey> searchKeys;
    private LayoutInflater mInflater;
    private View.OnClickListener mListener;
    public SearchHistoryAdapter(Context context, List<SearchHistoryKey> searchKeys, View.OnClickListener listener) {
        this.mContext = context;
        // The list is cast, so the caller must pass an ArrayList or null; a null list makes the
        // adapter report zero rows.
        this.searchKeys = (ArrayList) searchKeys;
        mListener = listener;
        mInflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        if (searchKeys==null){
            return 0;
        }
        return searchKeys.size();
    }

    @Override
    public Object getItem(int position) {
        if (searchKeys==null){
            return null;
        }
        return searchKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a caller can turn a list click back into an index into the
        // same list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView=mInflater.inflate(R.layout.poco_discover_search_item,null);
            viewHolder= new ViewHolder();
            viewHolder.seachText=(TextView) convertView.findViewById(R.id.poco_search_text);
            viewHolder.deleteImage=(ImageButton)convertView.findViewById(R.id.poco_search_delect_btn);
            // The listener is attached only when a row is first inflated; recycled rows keep it,
            // and only the tag set below changes per position.
            viewHolder.deleteImage.setOnClickListener(mListener);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        if (searchKeys != null && searchKeys.size() > 0) {
            SearchHistoryKey history = searchKeys.get(position);
            String key = history.getKey_value();
            if (!TextUtils.isEmpty(key)) {
                viewHolder.seachText.setText(key);
            }
            // The tag carries the entry itself, so the shared listener removes exactly the bound
            // key, whichever position the recycled button now shows.
            viewHolder.deleteImage.setTag(history);
        }
        return convertView;
    }
    class ViewHolder{
        public TextView seachText;
        public ImageButton deleteImage;
    }
}

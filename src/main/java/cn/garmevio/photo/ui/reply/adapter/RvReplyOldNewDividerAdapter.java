/*
 * Inflates a fixed divider layout for String items in the reply list; the item's text is never
 * read.
 */
package cn.garmevio.photo.ui.reply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

import me.drakeet.multitype.ItemViewBinder;

public class RvReplyOldNewDividerAdapter extends ItemViewBinder<String, RvReplyOldNewDividerAdapter.ViewHolder> {

    private Context mContext;

    public RvReplyOldNewDividerAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reply_old_new_divider, parent, false));
    }

    /**
     * Nothing is bound, so every String routed to this binder gets the same divider.
     */
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull String item) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

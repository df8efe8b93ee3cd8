/*
 * Holds the text view that shows a row's reply count; the owner sets its text.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

public class ReplyCountVH extends RecyclerView.ViewHolder{

    public TextView replyCount;

    public ReplyCountVH(View replyCount) {
        super(replyCount);
        this.replyCount = (TextView) replyCount.findViewById(R.id.blog_reply_count);
    }
}

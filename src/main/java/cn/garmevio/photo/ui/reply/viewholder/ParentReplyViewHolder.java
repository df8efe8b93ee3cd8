/*
 * Caches the views of one top-level reply row, each looked up once by id in the constructor so
 * later binding needs no further lookups, and lets the caller decide whether this row shows its
 * divider.
 */
package cn.garmevio.photo.ui.reply.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

public class ParentReplyViewHolder extends RecyclerView.ViewHolder {
    public ImageView mIvHeader;
    public StringEscapeTextView mTvNickName;
    public TextView mTvIsAuthor;
    public StringEscapeTextView mTvContent;
    public TextView mTvTime;
    public TextView mTvLikeCount;
    public TextView mTvIsTop;
    public TextView mTvIsAuthorLike;
    public ImageView certifyTag;
    public TextView mTvReply;

    /**
     * Divider visibility is fixed here at creation, so the caller must know when building the
     * holder whether rows of this kind show it.
     */
    public ParentReplyViewHolder(View view, boolean isShowDiv){
        super(view);
        mIvHeader = (ImageView) view.findViewById(R.id.friend_headImage);// 用户头像
        mTvNickName = (StringEscapeTextView) view.findViewById(R.id.poco_message_friend_nickname);
        mTvIsAuthor = (TextView) view.findViewById(R.id.is_pocosite_master);
        mTvContent = (StringEscapeTextView) view.findViewById(R.id.poco_message_friend_message);
        mTvTime = (TextView) view.findViewById(R.id.poco_message_time);
        mTvLikeCount = (TextView) view.findViewById(R.id.tv_like);
        mTvIsTop = (TextView) view.findViewById(R.id.tv_is_top);
        mTvIsAuthorLike = (TextView) view.findViewById(R.id.tv_is_author_like);
        certifyTag = view.findViewById(R.id.iv_head_certify_tag);
        mTvReply = view.findViewById(R.id.tv_reply);

        // GONE removes the divider from layout instead of leaving blank space; the row layout must
        // contain v_divider, since a missing id returns null and this call would then throw.
        view.findViewById(R.id.v_divider).setVisibility(isShowDiv ? View.VISIBLE : View.GONE);
    }
}

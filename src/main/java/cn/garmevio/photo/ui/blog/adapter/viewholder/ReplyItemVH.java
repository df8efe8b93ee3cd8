/*
 * Holds the views of one comment row (avatar, nickname, comment text, time and certification
 * badge) and builds its clickable nickname text. Taps on the row and on the avatar both go to the
 * listener given at construction. getNickNameSpannable turns each nickname into a span that opens
 * that user's personal page.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.reply.list.ReplyListItem;
import cn.garmevio.photo.ui.reply.viewholder.NickNameClickable;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.utils.StringUtils;

import com.facebook.drawee.view.SimpleDraweeView;

public class ReplyItemVH  extends RecyclerView.ViewHolder {

    public TextView replyName;
    public TextView blogSummary;
    public ImageView certifyTag;
    public TextView replyTime;
    public SimpleDraweeView replyHeadView;

    public ReplyItemVH(View replyLayout, View.OnClickListener replyItemListener) {
        super(replyLayout);

        replyLayout.setOnClickListener(replyItemListener);

        replyHeadView = (SimpleDraweeView) replyLayout.findViewById(R.id.friend_headImage);
        replyHeadView.setOnClickListener(replyItemListener);
        replyName = (TextView) replyLayout.findViewById(R.id.poco_message_friend_nickname);
        blogSummary = (TextView) replyLayout.findViewById(R.id.poco_message_friend_message);
        replyTime = (TextView) replyLayout.findViewById(R.id.poco_message_time);
        certifyTag = (ImageView) replyLayout.findViewById(R.id.iv_head_certify_tag);
    }


    /**
     * 详情页评论昵称处理
     */
    public SpannableStringBuilder getNickNameSpannable(ReplyListItem reply) {
        SpannableStringBuilder nickNameSpannable = new SpannableStringBuilder();
        // With no reply, the text is just a fixed default nickname.
        if (reply == null) {
            nickNameSpannable.append("POCO用户");
            return nickNameSpannable;
        }

        // Expects the tapped view's tag to hold the user id as a String; any other tag type makes
        // this cast throw.
        View.OnClickListener clickUser = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = (String) v.getTag();
                onClickUser(userId);
            }
        };

        // A non-zero parent id marks a reply to another comment, shown as "from 回复 to". Each name
        // is passed to StringUtils.getSpannableString with 10, while a top-level comment's single
        // name is passed with 20.
        if (reply.getParentId() != 0) {
            SpannableString fromNickName = new SpannableString(reply.getFromUserNickname());
            SpannableString toNickName = new SpannableString(reply.getToUserNickname());
            SpannableString hui = new SpannableString(" 回复 ");
            // The connector is drawn in opaque gray.
            hui.setSpan(new ForegroundColorSpan(0xFF666666),0, hui.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            NickNameClickable fromClickable = new NickNameClickable(reply.getFromUserId(), clickUser);
            NickNameClickable toClickable = new NickNameClickable(reply.getToUserId(), clickUser);
            // Each clickable span covers the whole name and is exclusive at both ends, so text
            // appended later does not join the span.
            fromNickName.setSpan(fromClickable, 0, fromNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            toNickName.setSpan(toClickable, 0, toNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StringUtils.getSpannableString(nickNameSpannable, fromNickName, 10);
            nickNameSpannable.append(hui);
            StringUtils.getSpannableString(nickNameSpannable, toNickName, 10);
        } else {
            SpannableString fromNickName = new SpannableString(reply.getFromUserNickname());
            NickNameClickable fromClickable = new NickNameClickable(reply.getFromUserId(), clickUser);
            fromNickName.setSpan(fromClickable, 0, fromNickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StringUtils.getSpannableString(nickNameSpannable, fromNickName, 20);
        }
        // If the result is still empty, for example because the nicknames are empty, the default
        // nickname is used.
        if (TextUtils.isEmpty(nickNameSpannable.toString())) {
            nickNameSpannable.append("POCO用户");
        }
        return nickNameSpannable;
    }


    /**
     * Opens the personal center page of the user with this id.
     */
    private void onClickUser(String userId) {
        ActivityUtil.toPersonalCenterActivity(itemView.getContext(), userId);
    }
}

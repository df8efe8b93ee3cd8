/*
 * Renders one second-level reply row in a multi-type reply list: avatar, sender and target
 * nicknames, content, formatted time, like count and state, author tags and certification badge.
 * onBindViewHolder first clears listeners left on the recycled holder, then fills the views from
 * the SecondReplyList item, then attaches click handlers. Avatar and nickname taps open a personal
 * center through toUserActivity. Like and reply taps go to the IReplyDealListener with the
 * holder's current position. A tap on the whole row opens the CommentDealPopup that every row of
 * this binder shares.
 */
package cn.garmevio.photo.ui.reply.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.reply.list.SecondReplyList;
import cn.garmevio.photo.ui.reply.listener.IReplyDealListener;
import cn.garmevio.photo.ui.reply.wedge.popup.CommentDealPopup;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.CertifyTypeUtils;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.TimeUtils;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class RvChildReplyAdapter extends ItemViewBinder<SecondReplyList, RvChildReplyAdapter.ViewHolder> {

    /**
     * Used for inflation, resources, the network check and starting activities for as long as the
     * binder lives.
     */
    private Context             mContext;
    private IReplyDealListener  mListener;
    /**
     * One popup built at construction and reused for every row of this binder; each row tap
     * refills it through initAndShow.
     */
    private CommentDealPopup    mCommentDealPopup;

    public RvChildReplyAdapter(Context context, IReplyDealListener listener) {
        mContext           = context;
        mListener          = listener;
        mCommentDealPopup  = new CommentDealPopup(context, mListener);
    }

    /**
     * Returns the owning adapter's item list under an unchecked cast; no element is checked or
     * filtered here.
     */
    public List<SecondReplyList> getDatas(){
        return (List<SecondReplyList>)getAdapter().getItems();
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with mContext rather than the supplied inflater; attachToRoot is false because
        // RecyclerView adds the view itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reply_child, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final SecondReplyList item) {
        // Holders are recycled, so listeners from the previous item are removed before binding;
        // the like, reply and row listeners are replaced further down.
        holder.mIvHeader.setOnClickListener(null);
        holder.mTvNickName.setOnClickListener(null);
        holder.mTvToNickName.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(null);

        //加载头像
        ImageLoader.getInstance().glideLoad(
                mContext,
                item.getFrom_user_avatar(),
                "_S64",
                "header_options",
                holder.mIvHeader);
        //获取用户名
        String nickname = item.getFrom_user_nickname();
        //处理转义字符
        holder.mTvNickName.setStringEscape(nickname);
        // The nickname variable is reused for the reply target, whose view may be hidden again by
        // setRelyToUi below.
        nickname = item.getTo_user_nickname();
        holder.mTvToNickName.setStringEscape(nickname);
        //获取回复内容
        String content = item.getContent();
        holder.mTvContent.setEmojiContent(content);
        //获取时间并解析时间  时间格式化
        String time = item.getCreate_time();
        time = TimeUtils.timeFormate(time);
        holder.mTvTime.setText(time);
        //处理点赞数量
        int like_count = item.getLike_count();
        // Appending an empty string turns the count into text; passing the int alone would select
        // the setText overload that takes a string resource id.
        holder.mTvLikeCount.setText(like_count + "");
        // 0 未赞 1 已赞
        if (item.getVisitor_like_status() == 1) {
            // A visitor status of 1 shows the filled icon; any other value, not only 0, shows the
            // empty one.
            DrawableUtis.setLeftDrawable(holder.mTvLikeCount, mContext.getResources(), R.drawable.icon_like);
        } else {
            DrawableUtis.setLeftDrawable(holder.mTvLikeCount, mContext.getResources(), R.drawable.icon_no_like);
        }
        if(item.getFrom_user_id() == item.getAuthor_user_id()) {
            holder.mTvIsAuthor.setVisibility(View.VISIBLE);
        } else {
            holder.mTvIsAuthor.setVisibility(View.GONE);
        }

        // This runs before the depth check on purpose: setRelyToUi hides this tag with the target
        // row but leaves it untouched otherwise, so its visibility must already be right.
        if(item.getTo_user_id() == item.getAuthor_user_id()) {
            holder.mTvToIsAuthor.setVisibility(View.VISIBLE);
        } else {
            holder.mTvToIsAuthor.setVisibility(View.GONE);
        }

        /**
         * 判断是否隐藏回复视图
         */
        String deth = item.getDeth();
        if(!TextUtils.isEmpty(deth)) {
            // The depth is split on '/' and two or more segments show the reply target. For
            // example "12/34" gives two segments and shows it, while "12" or "12/" gives one,
            // since String.split drops trailing empty strings, and hides it.
            String[] deths = deth.split("/");
            if(deths != null && deths.length >= 2) {
                setRelyToUi(holder.mIvReplyTo,holder.mTvToNickName,holder.mTvToIsAuthor,false);
            } else {
                setRelyToUi(holder.mIvReplyTo,holder.mTvToNickName,holder.mTvToIsAuthor,true);
            }

        } else {
            // A null or empty depth hides the arrow, the target nickname and the target author
            // tag.
            setRelyToUi(holder.mIvReplyTo,holder.mTvToNickName,holder.mTvToIsAuthor,true);
        }

        // The badge follows the sender's identity info, not the target's.
        CertifyTypeUtils.setCertifyType(item.getFrom_user_identity_info(),holder.certifyTag);

        holder.mIvHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳入用户个人中心
                toUserActivity(item.getFrom_user_id());
            }
        });
        holder.mTvNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳入用户个人中心
                toUserActivity(item.getFrom_user_id());
            }
        });
        // Opens the profile of the reply target rather than the sender.
        holder.mTvToNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳入被回复用户个人中心
                toUserActivity(item.getTo_user_id());
            }
        });

        holder.mTvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Offline taps are dropped; online it asks for the opposite of the current
                    // state, "unlike" when the visitor status is 1 and "like" for any other value.
                    // Nothing in this handler changes the item or the icon.
                    if (!NetWorkHelper.checkNetState(mContext)) return;
                    //点击按钮
                    if (item.getVisitor_like_status() == 1) {
                        // getPosition reads the holder's position at click time, so a row that
                        // moved after binding reports its current index.
                        mListener.onClickLike(getPosition(holder), item.getComment_id(), "unlike");
                    } else {
                        mListener.onClickLike(getPosition(holder), item.getComment_id(), "like");
                    }
                }
            }
        });

        holder.mTvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    // The child binder passes true as the final argument, where the parent binder
                    // passes false in the same call.
                    mListener.onClickReply(
                            getPosition(holder),
                            item.getTopic_id(),
                            1,
                            item.getComment_id(),
                            item.getFrom_user_nickname(),
                            item.getFrom_user_id(),
                            true);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared with the parent binder, this passes 0 where the top flag goes, false as
                // the seventh argument and true as the last.
                mCommentDealPopup.initAndShow(
                        getPosition(holder),
                        item.getAuthor_user_id()+"",
                        item.getComment_id(),
                        0,
                        item.getVisitor_delete_access(),
                        item.getVisitor_like_status(),
                        false,
                        item.getFrom_user_nickname(),
                        item.getFrom_user_id(),
                        true);
            }
        });
    }

    /**
     * 设置回复对方控件
     */
    private void setRelyToUi(ImageView view,TextView toNickName,TextView toIsAuthor,boolean isGone) {
        // The arrow and target nickname share one visibility. The target author tag is hidden with
        // them, and otherwise keeps what the author check set.
        if(isGone) {
            view.setVisibility(View.GONE);
            toNickName.setVisibility(View.GONE);
            toIsAuthor.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            toNickName.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳入用户个人中心
     */
    private void toUserActivity(int user_id) {
        // The numeric id is passed on as a decimal string.
        ActivityUtil.toPersonalCenterActivity(mContext,user_id + "");
    }

    /**
     * Looks up the row's child views once at creation so each bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView               mIvHeader;
        private StringEscapeTextView    mTvNickName;
        private TextView                mTvIsAuthor;
        private StringEscapeTextView    mTvContent;
        private TextView                mTvTime;
        private TextView                mTvLikeCount;
        private ImageView               mIvReplyTo;
        private StringEscapeTextView    mTvToNickName;
        private TextView                mTvToIsAuthor;
        private TextView                mTvReply;
        private ImageView certifyTag;

        public ViewHolder(View itemView) {
            super(itemView);

            mIvHeader        = itemView.findViewById(R.id.friend_headImage);
            // findViewById takes its type from the field, so the views behind this id, the content
            // id and the target nickname id must be StringEscapeTextView or the assignment throws
            // ClassCastException.
            mTvNickName      = itemView.findViewById(R.id.poco_message_friend_nickname);
            mTvIsAuthor      = itemView.findViewById(R.id.is_pocosite_master);
            mTvContent       = itemView.findViewById(R.id.poco_message_friend_message);
            mTvTime          = itemView.findViewById(R.id.poco_message_time);
            mTvLikeCount     = itemView.findViewById(R.id.tv_like);
            mIvReplyTo       = itemView.findViewById(R.id.iv_reply_to);
            mTvToNickName    = itemView.findViewById(R.id.tv_to_nickname);
            mTvToIsAuthor    = itemView.findViewById(R.id.to_is_pocosite_master);
            mTvReply         = itemView.findViewById(R.id.tv_reply);
            certifyTag       = itemView.findViewById(R.id.iv_head_certify_tag);
        }
    }
}

/*
 * Renders one first-level reply row from a FirstLayerReplyList item into a ParentReplyViewHolder.
 * Binding clears the recycled avatar, nickname and like listeners, fills sender, content,
 * formatted time and like count, and sets the author, author-liked, top and like-icon states. Each
 * of those flags shows its view only for the value 1, except the author tag, which shows when the
 * sender id equals the author id. Click handlers then send profile taps to a personal center, like
 * and reply taps to the IReplyDealListener, and row taps to the binder's single CommentDealPopup.
 */
package cn.garmevio.photo.ui.reply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.reply.list.FirstLayerReplyList;
import cn.garmevio.photo.ui.reply.listener.IReplyDealListener;
import cn.garmevio.photo.ui.reply.viewholder.ParentReplyViewHolder;
import cn.garmevio.photo.ui.reply.wedge.popup.CommentDealPopup;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.CertifyTypeUtils;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.TimeUtils;

import me.drakeet.multitype.ItemViewBinder;

public class RvParentReplyAdapter extends ItemViewBinder<FirstLayerReplyList, ParentReplyViewHolder> {

    private Context             mContext;
    private IReplyDealListener  mListener;
    /**
     * Built once per binder and reused by every row tap.
     */
    private CommentDealPopup    mCommentDealPopup;

    public RvParentReplyAdapter(Context context, IReplyDealListener listener) {
        mContext          = context;
        mListener         = listener;
        mCommentDealPopup = new CommentDealPopup(context, mListener);
    }

    @Override
    protected ParentReplyViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflates with mContext and attachToRoot false; the holder is constructed with false as
        // its second argument.
        return new ParentReplyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reply_parent, parent, false), false);
    }

    @Override
    protected void onBindViewHolder(@NonNull ParentReplyViewHolder holder, @NonNull final FirstLayerReplyList item) {
        // Listeners from a recycled item are removed first; the reply and row listeners are not
        // cleared here but are replaced below.
        holder.mIvHeader.setOnClickListener(null);
        holder.mTvNickName.setOnClickListener(null);
        holder.mTvLikeCount.setOnClickListener(null);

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
        //获取回复内容
        String content = item.getContent();
        holder.mTvContent.setEmojiContent(content);
        //获取时间并解析时间  时间格式化
        String time = item.getCreate_time();
        time = TimeUtils.timeFormate(time);
        holder.mTvTime.setText(time);
        //处理点赞数量
        int like_count = item.getLike_count();
        // Concatenation selects setText(CharSequence); setText(int) would treat the count as a
        // resource id.
        holder.mTvLikeCount.setText(like_count + "");

        //是否为作者显示标签
        if(item.getAuthor_user_id() == item.getFrom_user_id()) {
            holder.mTvIsAuthor.setVisibility(View.VISIBLE);
        } else {
            holder.mTvIsAuthor.setVisibility(View.GONE);
        }

        /**
         * 处理作者已赞
         */
        if(item.getAuthor_like_status() == 1) {
            //显示已赞
            holder.mTvIsAuthorLike.setVisibility(View.VISIBLE);
        } else {
            //隐藏已赞
            holder.mTvIsAuthorLike.setVisibility(View.GONE);
        }

        /**
         * 处理置顶标签
         */
        if(item.getIs_top() == 1) {
            //显示置顶
            holder.mTvIsTop.setVisibility(View.VISIBLE);
        } else {
            //隐藏置顶
            holder.mTvIsTop.setVisibility(View.GONE);
        }

        // 0 未赞 1 已赞
        if(item.getVisitor_like_status() == 1) {
            //改变drawable
            DrawableUtis.setLeftDrawable(holder.mTvLikeCount,mContext.getResources(),R.drawable.icon_like);
        } else {
            //改变drawable
            DrawableUtis.setLeftDrawable(holder.mTvLikeCount,mContext.getResources(),R.drawable.icon_no_like);
        }

        // As in the child binder, the badge comes from the sender's identity info.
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
        //点赞
        holder.mTvLikeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mListener != null) {
                    // Offline taps send nothing; online it asks for "unlike" when the visitor
                    // status is 1 and "like" for any other value.
                    if (!NetWorkHelper.checkNetState(mContext)) return;
                    //点击按钮
                    if(item.getVisitor_like_status() == 1) {
                        // The position is read by getPosition when the tap happens, not captured
                        // at bind time.
                        mListener.onClickLike(getPosition(holder),item.getComment_id(), "unlike");
                    } else {
                        mListener.onClickLike(getPosition(holder),item.getComment_id(),"like");
                    }
                }
            }
        });
        //回复
        holder.mTvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener != null) {
                    // The final false separates this call from the child binder's, which passes
                    // true.
                    mListener.onClickReply(
                            getPosition(holder),
                            item.getTopic_id(),
                            1,
                            item.getComment_id(),
                            item.getFrom_user_nickname(),
                            item.getFrom_user_id(),
                            false);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item's own top flag and true as the seventh argument, where the child
                // binder passes 0 and false.
                mCommentDealPopup.initAndShow(
                        getPosition(holder),
                        item.getAuthor_user_id()+"",
                        item.getComment_id(),
                        item.getIs_top(),
                        item.getVisitor_delete_access(),
                        item.getVisitor_like_status(),
                        true,
                        item.getFrom_user_nickname(),
                        item.getFrom_user_id(),
                        false);
            }
        });
    }

    /**
     * 跳入用户个人中心
     */
    private void toUserActivity(int user_id) {
        // The user id is converted to a decimal string for the activity helper.
        ActivityUtil.toPersonalCenterActivity(mContext,user_id + "");
    }
}

/*
 * Drives the fold switch row under a comment's replies as a small state machine on the item's
 * button status: 0 not fetched, 1 more to fetch, 2 loading, 3 expanded, 4 collapsed. Binding maps
 * each status to a label, an arrow and spinner visibility. A tap on 0 or 1 moves the item to 2,
 * asks the IClickReplyFoldSwitchListener to fetch and shows the spinner at once. A tap on 3 or 4
 * flips to the other state and hands the stored reply list to the listener with a collapse flag,
 * while taps during loading are ignored.
 */
package cn.garmevio.photo.ui.reply.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.reply.other.LoadMoreReplyBean;
import cn.garmevio.photo.ui.reply.listener.IClickReplyFoldSwitchListener;
import cn.garmevio.photo.utils.DrawableUtis;
import cn.garmevio.photo.utils.NetWorkHelper;

import me.drakeet.multitype.ItemViewBinder;

public class RvReplyFoldSwitchAdapter extends ItemViewBinder<LoadMoreReplyBean, RvReplyFoldSwitchAdapter.ViewHolder> {

    /**
     * The most recently built animation; each spinner start gets its own instance.
     */
    private RotateAnimation         mLoopAnimation;
    private Context                 mContext;
    private IClickReplyFoldSwitchListener mListener;

    public RvReplyFoldSwitchAdapter(Context context, IClickReplyFoldSwitchListener listener) {
        mContext  = context;
        mListener = listener;
        // Builds a first instance so the field is set from construction on; setBtnStatus builds a
        // fresh one before each start anyway.
        buildAnimation();
    }

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_reply_fold_switch, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final LoadMoreReplyBean item) {
        holder.mTvFoldReply.setOnClickListener(null);

        // Values outside 0 to 4 match no case, so the recycled views keep what they last showed.
        switch (item.getBtnStatus()) {
            case 0: // 需要获取接口
            case 4: // 已收起
                // Statuses 0 and 4 share this label with the reply count, so five replies give
                // "展开回复(5)".
                holder.mTvFoldReply.setText("展开回复(" + item.getReplyCount() + ")");
                DrawableUtis.setRightDrawable(
                        holder.mTvFoldReply,
                        mContext.getResources(),
                        R.drawable.icon_reply_arrows_down);
                setBtnStatus(holder.mTvFoldReply, holder.mIvProgreeBar, false);
                break;

            case 1: // 点击展开更多回复
                holder.mTvFoldReply.setText("展开更多回复");
                DrawableUtis.setRightDrawable(
                        holder.mTvFoldReply,
                        mContext.getResources(),
                        R.drawable.icon_reply_arrows_down);
                setBtnStatus(holder.mTvFoldReply, holder.mIvProgreeBar, false);
                break;

            case 2: // 正在获取接口
                //显示加载动画
                setBtnStatus(holder.mTvFoldReply, holder.mIvProgreeBar, true);
                break;

            case 3: // 已展开,可收起
                holder.mTvFoldReply.setText("收起");
                DrawableUtis.setRightDrawable(
                        holder.mTvFoldReply,
                        mContext.getResources(),
                        R.drawable.icon_reply_arrows_up);
                setBtnStatus(holder.mTvFoldReply, holder.mIvProgreeBar, false);
                break;
        }

        holder.mTvFoldReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the status is 2, further taps send no request.
                if (item.getBtnStatus() == 2) return;

                // 需要获取接口
                if (item.getBtnStatus() == 0) {
                    // The network check comes before the status change, so an offline tap leaves
                    // the button as it was.
                    if (!NetWorkHelper.checkNetState(mContext)) return;

                    // 改变状态,为loading
                    item.setBtnStatus(2);
                    if(mListener != null) {
                        mListener.getTopicReply(
                                getPosition(holder),
                                item);
                    }
                    // The spinner is shown directly instead of waiting for a rebind, since the
                    // item was changed in place.
                    setBtnStatus(holder.mTvFoldReply, holder.mIvProgreeBar, true);
                } else if (item.getBtnStatus() == 1) {// 点击展开更多回复
                    if (!NetWorkHelper.checkNetState(mContext)) return;

                    // 改变状态,为loading
                    item.setBtnStatus(2);
                    if(mListener != null) {
                        mListener.getTopicReply(
                                getPosition(holder),
                                item);
                    }
                    setBtnStatus(holder.mTvFoldReply, holder.mIvProgreeBar, true);
                } else if (item.getBtnStatus() == 3) {// 收起数据
                    // The status flips before the listener runs; the third argument is true when
                    // collapsing from 3 and false when expanding from 4.
                    item.setBtnStatus(4);
                    if(mListener != null) {
                        mListener.getTopicReply(
                                getPosition(holder),
                                item.getSecondReplyList(),
                                true);
                    }
                } else if (item.getBtnStatus() == 4) {// 展开数据
                    item.setBtnStatus(3);
                    if(mListener != null) {
                        mListener.getTopicReply(
                                getPosition(holder),
                                item.getSecondReplyList(),
                                false);
                    }
                }
            }
        });
    }

    /**
     * 设置展开按钮状态
     */
    private void setBtnStatus(TextView tvFoldReply,ImageView pb,boolean isLoading) {
        if(isLoading) {
            tvFoldReply.setVisibility(View.GONE);
            pb.setVisibility(View.VISIBLE);
            buildAnimation();
            pb.startAnimation(mLoopAnimation);
        } else {
            tvFoldReply.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            // clearAnimation stops the endless rotation when the row leaves the loading state.
            pb.clearAnimation();
        }
    }

    /**
     * 构建动画
     */
    private void buildAnimation() {
        //创建动画
        mLoopAnimation = new RotateAnimation(0f, 3600f,Animation. RELATIVE_TO_SELF, 0.5f,Animation. RELATIVE_TO_SELF, 0.5f);
        // Rotates 3600 degrees, ten turns, about its own centre over 10000 ms, so with linear
        // timing it spins at one turn per second, repeated without end.
        mLoopAnimation.setInterpolator(new LinearInterpolator());
        mLoopAnimation.setDuration(10000);
        mLoopAnimation.setRepeatCount(Animation.INFINITE);
        mLoopAnimation.setFillAfter(true);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvFoldReply;
        private ImageView mIvProgreeBar;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvFoldReply = itemView.findViewById(R.id.tv_fold_reply);
            mIvProgreeBar = itemView.findViewById(R.id.headerPrb);
        }
    }
}

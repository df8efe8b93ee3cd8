/*
 * Adapter for a list of popular works that appends pages passed to setData and binds each row's
 * author, title, cover, like count and follow button. Avatar and cover taps open the author's
 * personal center and the work detail directly. Like-count, share and follow taps go to an
 * ItemEventListener that the host sets through setmListener, and without one those taps do
 * nothing.
 */
package cn.garmevio.photo.ui.template.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.ui.blog.BlogDetailActivity;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.ui.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气作品列表：作者（头像、昵称、关注）、封面、点赞数与分享。点赞、分享、关注交给 ItemEventListener
 */
public class RvPopularityAdapter extends RecyclerView.Adapter<RvPopularityAdapter.ViewHolder> {

    private Context mContext;
    private String mTitle;
    private List<WorksInfo> mData = new ArrayList<>();
    /**
     * Null until setmListener is called; every listener call below checks it.
     */
    private ItemEventListener mListener;

    public RvPopularityAdapter(Context context, String title) {
        mContext = context;
        mTitle = title;
    }

    public void setmListener(ItemEventListener listener) {
        mListener = listener;
    }

    /**
     * 追加一页
     */
    public void setData(List<WorksInfo> list) {
        // A null page adds nothing but still redraws.
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    public List<WorksInfo> getData() {
        // The live list, not a copy; changes made through it need a notify call.
        return mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given at construction rather than the parent's.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_popularity, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final WorksInfo info = mData.get(position);
        // This is the position at bind time, handed to the listener with the item; setData and
        // clearData redraw all rows, which rebinds it.
        final int pos = position;
        ImageLoader.getInstance().glideLoad(mContext, info.getUserAvatar(), "_S64", "header_options", holder.mIvHead);
        holder.mTvNickname.setText(info.getUserNickname());
        holder.mTvTitle.setText(info.getTitle());
        // The cover is optional; with no cover info no image load is started.
        if (info.getCoverImageInfo() != null) {
            ImageLoader.getInstance().glideLoad(mContext, info.getCoverImageInfo().getFileUrl(), "_W640", "nor_options", holder.mIvCover);
        }
        holder.mTvLike.setText(String.valueOf(info.getLikeCount()));
        // The like count is drawn selected only when the visitor like status is 1.
        holder.mTvLike.setSelected(info.getVisitorLikeStatus() == 1);
        // While the item's follow request is pending the button shows LikeLayout.STATE_LOADING;
        // otherwise the visitor's follow status value is passed through as the state.
        holder.mLikeLayout.setLikeState(info.isLikeLoading() ? LikeLayout.STATE_LOADING : info.getVisitorFollowStatus());
        holder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toPersonalCenterActivity(mContext, info.getUserId());
            }
        });
        holder.mIvCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BlogDetailActivity.class);
                // BlogDetailActivity is started with the work id and type under the keys
                // in_work_id and in_work_type.
                intent.putExtra("in_work_id", info.getWorksId());
                intent.putExtra("in_work_type", info.getWorksType());
                mContext.startActivity(intent);
            }
        });
        holder.mTvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the item and its bound position; the adapter itself changes nothing
                    // on a vote tap.
                    mListener.clickVote(info, pos);
                }
            }
        });
        holder.mIvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.clickShare(info);
                }
            }
        });
        holder.mLikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped while info.isLikeLoading() is true. The holder's LikeLayout is
                // passed along so the listener can set its state directly.
                if (mListener != null && !info.isLikeLoading()) {
                    mListener.clickLikeBtn(info, pos, holder.mLikeLayout);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvHead;
        TextView mTvNickname;
        LikeLayout mLikeLayout;
        TextView mTvTitle;
        ImageView mIvCover;
        TextView mTvLike;
        ImageView mIvShare;

        ViewHolder(View itemView) {
            super(itemView);
            mIvHead = itemView.findViewById(R.id.iv_popularity_head);
            mTvNickname = itemView.findViewById(R.id.tv_popularity_nickname);
            mLikeLayout = itemView.findViewById(R.id.popularity_follow);
            mTvTitle = itemView.findViewById(R.id.tv_popularity_title);
            mIvCover = itemView.findViewById(R.id.iv_popularity_cover);
            mTvLike = itemView.findViewById(R.id.tv_popularity_like);
            mIvShare = itemView.findViewById(R.id.iv_popularity_share);
        }
    }

    /**
     * Callbacks for the row actions the adapter does not handle itself: voting, sharing and
     * following.
     */
    public interface ItemEventListener {
        void clickVote(WorksInfo worksInfo, int position);

        void clickShare(WorksInfo worksInfo);

        void clickLikeBtn(WorksInfo worksInfo, int position, LikeLayout likeLayout);
    }
}

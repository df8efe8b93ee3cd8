/*
 * Caches the many subviews of a work row so that binding code can set them without repeated
 * lookups, and fixes the work picture's height to two thirds of the screen width when the holder
 * is built. The fields are public and are filled once in the constructor; each stays null if the
 * inflated layout lacks its id.
 */
package cn.garmevio.photo.ui.template.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.utils.Screen;

public class TypeWorkHolder extends RecyclerView.ViewHolder {

    public ImageView mIvHeader;
    public TextView mTvName;
    public TextView mTvBestPoco;
    public TextView mTvpocositeMaster;
    public TextView mTvModerator;
    public LikeLayout mLikeLayout;
    public ImageView mIvWorkPic;
    public TextView mTvBlogTip;
    public TextView mTvTitle;
    public TextView mTvRead;
    /**
     * mTvReply and mTvLike are declared ImageView, so the views at those ids must be ImageViews or
     * the assignment fails with a ClassCastException.
     */
    public ImageView mTvReply;
    public ImageView mTvLike;
    public View mVUpdateTips;
    public View mvUpdateTipsHide;
    public ImageView mIvIsbestpocoerIv;
    public LinearLayout mLltHighContainer;
    public LinearLayout mLltLowContainer;
    public TextView mTvRangNum;
    public TextView mTvIntPart;
    public TextView mTvFloatPart;
    public TextView mTvImageCount;
    public TextView mTvLikeCount;
    public TextView mTvReplyCount;
    public ImageView mIvBlogShare;

    /**
     * Every lookup runs once per holder, not once per bind, since RecyclerView reuses holders; the
     * image height set here therefore holds for every item later bound to this holder.
     */
    public TypeWorkHolder(View itemView) {
        super(itemView);

        mIvHeader = itemView.findViewById(R.id.civ_header);
        mTvName = itemView.findViewById(R.id.tv_name);
        mTvBestPoco = itemView.findViewById(R.id.bestPoco);
        mTvpocositeMaster = itemView.findViewById(R.id.pocositeMaster);
        mTvModerator = itemView.findViewById(R.id.moderator);
        mLikeLayout = itemView.findViewById(R.id.lk_focus);
        mIvWorkPic = itemView.findViewById(R.id.iv_work);
        mTvBlogTip = itemView.findViewById(R.id.tv_blog_tip);
        mTvTitle = itemView.findViewById(R.id.tv_title);
        mTvRead = itemView.findViewById(R.id.tv_read);
        mTvReply = itemView.findViewById(R.id.tv_reply);
        mTvLike = itemView.findViewById(R.id.tv_like);
        mVUpdateTips = itemView.findViewById(R.id.include_data_update);
        mvUpdateTipsHide = itemView.findViewById(R.id.llt_container_update_tips);
        mIvIsbestpocoerIv = itemView.findViewById(R.id.isbestpocoerIv);
        mLltHighContainer = itemView.findViewById(R.id.llt_rang_high_container);
        mLltLowContainer = itemView.findViewById(R.id.llt_rang_low_container);
        mTvRangNum = itemView.findViewById(R.id.tv_rang_num);
        mTvIntPart = itemView.findViewById(R.id.tv_int_part);
        mTvFloatPart = itemView.findViewById(R.id.tv_float_part);
        mTvImageCount = itemView.findViewById(R.id.blog_image_count);
        mTvLikeCount = itemView.findViewById(R.id.tv_like_count);
        mTvReplyCount = itemView.findViewById(R.id.tv_reply_count);
        mIvBlogShare = itemView.findViewById(R.id.blog_share);


        // Unlike the ad row, the full screen width is used, with no side inset subtracted.
        int width = Screen.getWidth(itemView.getContext());
        final ViewGroup.LayoutParams layoutParams = mIvWorkPic.getLayoutParams();
        // Integer math multiplies first: a 1080 px wide screen gives 1080 * 2 / 3 = 720 px, a 3:2
        // frame, while the width stays as the layout sets it.
        layoutParams.height = width * 2/3;
        mIvWorkPic.setLayoutParams(layoutParams);
    }
}

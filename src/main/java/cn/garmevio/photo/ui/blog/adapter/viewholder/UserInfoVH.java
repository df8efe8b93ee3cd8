/*
 * Looks up the views of a blog author header row, such as the avatar, nickname, time, click count,
 * badges, medal image and like layout, and keeps them in public fields for the adapter to bind.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.user.view.LikeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserInfoVH extends RecyclerView.ViewHolder {

    public ImageView headImage;
    public TextView nickName;
    public TextView time;
    public LinearLayout linearLayout;
    public ImageView isEssence;
    public TextView clickCount;
    /**
     * Looked up without a cast, so the ImageView type comes from the generic findViewById.
     */
    public ImageView bestPocoIcon;
    public TextView isPocositeMaster;
    public TextView isModerator;
    public SimpleDraweeView medal;
    public LikeLayout likeLayout;

    /**
     * Only the avatar receives avatarListener; every other view is just looked up. Each ID must
     * exist in the inflated row, or the matching field is null and the setOnClickListener call
     * fails.
     */
    public UserInfoVH(View itemView, View.OnClickListener avatarListener) {
        super(itemView);

        bestPocoIcon = itemView.findViewById(R.id.blog_iv_isbestpocoer);
        headImage = itemView.findViewById(R.id.blog_head_image);
        headImage.setOnClickListener(avatarListener);
        nickName = (TextView) itemView.findViewById(R.id.blog_head_name);
        time = (TextView) itemView.findViewById(R.id.blog_time_text);
        linearLayout = (LinearLayout) itemView.findViewById(R.id.ll_detail_icon);
        clickCount = itemView.findViewById(R.id.blog_click_count);
        medal = itemView.findViewById(R.id.is_medal);

        likeLayout = itemView.findViewById(R.id.likeLayout);
        isPocositeMaster = itemView.findViewById(R.id.is_pocosite_master);
        isModerator = itemView.findViewById(R.id.is_moderator);

    }
}

/*
 * Binds CameramanBean rows into item_space4_user views, each with an avatar, a nickname and a
 * follow button, plus a group header when the adapter title is 版主. setData appends to a list the
 * adapter owns and clearData empties it, so a reload calls clearData before setData; both rebind
 * the whole list. The button state comes from the bean's likeLoading flag and
 * visitor_follow_status. Taps go out through ItemEventListener, which must update the bean itself.
 */
package cn.garmevio.photo.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.bean.CameramanBean;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.utils.StringEscapeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 摄影师/版主列表：头像、昵称和关注按钮。版主列表里 showTitle 为 1 或 2 的一项在上方显示分组标题。
 * 点击头像或昵称进入个人空间，点击关注按钮交给 ItemEventListener。
 */
public class RvCameramanAdapter extends RecyclerView.Adapter<RvCameramanAdapter.ViewHolder> {

    /**
     * The adapter never sets likeLoading. A listener that starts a request has to set it on the
     * bean and rebind the row, because only that flag keeps the button in STATE_LOADING across
     * rebinds and blocks repeat taps.
     */
    public interface ItemEventListener {
        void clickLikeBtn(CameramanBean cameramanBean, int position, LikeLayout likeLayout);
    }

    private Context mContext;
    /**
     * Only compared with 版主 in onBindViewHolder; any other title, or null, hides every group
     * header.
     */
    private String mTitle;
    /**
     * getData returns this same list, so changes made through it show only after a notify call.
     */
    private List<CameramanBean> mData = new ArrayList<>();
    private ItemEventListener mListener;

    public RvCameramanAdapter(Context context, String title) {
        this.mContext = context;
        this.mTitle = title;
    }

    public void setmListener(ItemEventListener listener) {
        this.mListener = listener;
    }

    public List<CameramanBean> getData() {
        return mData;
    }

    /**
     * Appends a page.
     */
    public void setData(List<CameramanBean> data) {
        // A null page leaves the list as it is but still rebinds the views.
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_space4_user, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final CameramanBean bean = mData.get(position);
        // Example: in the 版主 list, showTitle 1 shows the first-group text, 2 shows the other-group
        // text, and 0 or any other value hides the header. GONE is set explicitly because holders
        // are reused.
        if ("版主".equals(mTitle) && (bean.getShowTitle() == 1 || bean.getShowTitle() == 2)) {
            holder.mTvGroup.setVisibility(View.VISIBLE);
            holder.mTvGroup.setText(bean.getShowTitle() == 1 ? R.string.space4_cameraman_group_first : R.string.space4_cameraman_group_other);
        } else {
            holder.mTvGroup.setVisibility(View.GONE);
        }
        ImageLoader.getInstance().glideLoad(mContext, bean.getUser_avatar(), "_S64", "header_options", holder.mIvAvatar);
        holder.mTvNickname.setText(StringEscapeUtil.unescapeHtml(bean.getUser_nickname()));
        // 登录用户自己不显示关注按钮
        boolean self = String.valueOf(bean.getUser_id()).equals(LoginManager.sharedManager().loginUid());
        // user_id is an int and is turned into a String for the comparison, so id 123 matches only
        // a login uid of "123".
        holder.mLikeLayout.setVisibility(self ? View.GONE : View.VISIBLE);
        // A pending request takes priority over the follow status, so the spinner survives rebinds
        // while scrolling; once it ends, any non-zero status shows as followed.
        if (bean.isLikeLoading()) {
            holder.mLikeLayout.setLikeState(LikeLayout.STATE_LOADING);
        } else {
            // 1 已关注, 2 相互关注
            holder.mLikeLayout.setLikeState(bean.getVisitor_follow_status() == 0 ? LikeLayout.STATE_UNLIKE : LikeLayout.STATE_LIKE);
        }
        // The avatar and the nickname share one listener, which captures this bind's bean.
        View.OnClickListener toSpace = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toPersonalCenterActivity(mContext, String.valueOf(bean.getUser_id()));
            }
        };
        holder.mIvAvatar.setOnClickListener(toSpace);
        holder.mTvNickname.setOnClickListener(toSpace);
        holder.mLikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during a pending request are dropped. getLayoutPosition is read at tap
                // time, so it is the row's place in the latest layout, not the position it was
                // bound at.
                if (mListener != null && !bean.isLikeLoading()) {
                    mListener.clickLikeBtn(bean, holder.getLayoutPosition(), holder.mLikeLayout);
                }
            }
        });
    }

    /**
     * Looks up the four views once per inflated row; the group header is set on every bind because
     * a reused row may still carry an earlier state.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvGroup;
        public ImageView mIvAvatar;
        public TextView mTvNickname;
        public LikeLayout mLikeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvGroup = itemView.findViewById(R.id.tv_space4_group);
            mIvAvatar = itemView.findViewById(R.id.iv_space4_avatar);
            mTvNickname = itemView.findViewById(R.id.tv_space4_nickname);
            mLikeLayout = itemView.findViewById(R.id.ll_space4_like);
        }
    }
}

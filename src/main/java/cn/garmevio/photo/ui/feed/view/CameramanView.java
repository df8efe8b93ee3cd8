/*
 * Shows a horizontal row of recommended photographers, each with an avatar, a nickname and a
 * follow button, plus a link that opens the full photographer list. A follow tap flips the item's
 * follow status and button look straight away, then asks LikeViewModel to follow or unfollow and
 * passes the item position along. LikeViewModel is built with StaticHandler, and messages 1101 and
 * 1103 arriving there revert the status of the item at msg.arg1 and rebind it. The adapter reads
 * and writes the same CameramanBean objects the caller passed in, so status changes land in that
 * list.
 */
package cn.garmevio.photo.ui.feed.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.send.view.roundimage.RoundedImageView;
import cn.garmevio.photo.ui.user.bean.CameramanBean;
import cn.garmevio.photo.ui.user.viewmodel.LikeViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.AppUiRouter;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class CameramanView extends LinearLayout {
    private RvCameramanAdapter mAdapter;
    private RecyclerView mRvCameraman;
    /**
     * Built at field initialisation, before the constructor body runs, so it already exists when
     * initView hands it to LikeViewModel.
     */
    private StaticHandler mHandler = new StaticHandler(this);
    private LikeViewModel likeViewModel;

    public CameramanView(Context context) {
        this(context, null);
    }

    public CameramanView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameramanView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        likeViewModel = new LikeViewModel(mHandler);
        inflate(getContext(), R.layout.item_module_follow_cameraman, this);
        findViewById(R.id.tv_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context captured by the constructor is cast to Activity, so this view has to
                // be created with an Activity context.
                AppUiRouter.toCameraman((Activity) context, 0, null);
            }
        });
        mRvCameraman = (RecyclerView) findViewById(R.id.rv_cameraman_container);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(HORIZONTAL);
        mRvCameraman.setLayoutManager(manager);
        mAdapter = new RvCameramanAdapter();
        mRvCameraman.setAdapter(mAdapter);
    }

    /**
     * The adapter keeps this list reference rather than a copy and redraws every item; a null list
     * shows no items.
     */
    public void setCameramans(List<CameramanBean> cameramans) {
        mAdapter.setDatas(cameramans);
    }

    /**
     * Static, and holding the view only through a WeakReference, so queued messages do not keep a
     * detached view in memory.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<CameramanView> weakReference;

        public StaticHandler(CameramanView cameramanView) {
            weakReference = new WeakReference<>(cameramanView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CameramanView cameramanView = weakReference.get();
            // If the view has already been collected, the message is dropped.
            if (cameramanView == null) {
                return;
            }
            // 1101: 关注失败, 1103: 取消关注失败
            switch (msg.what) {
                case 1101:
                    cameramanView.followFail(msg);
                    break;
                case 1103:
                    cameramanView.cancleFollowFail(msg);
                    break;

            }
        }
    }

    private void cancleFollowFail(Message msg) {
        ToastUtil.getInstance().showShort("取消关注失败");
        // The position comes from msg.arg1. The status is set back to 1 (followed) and only that
        // item is rebound, which undoes the change the tap made.
        int position = msg.arg1;
        mAdapter.getCameramanDatas().get(position).setVisitor_follow_status(1);
        mAdapter.notifyItemChanged(position);
    }

    private void followFail(Message msg) {
        ToastUtil.getInstance().showShort("关注失败");
        int position = msg.arg1;
        // The status goes back to 0 (not followed) for the item at msg.arg1, reverting the
        // immediate update from the tap.
        mAdapter.getCameramanDatas().get(position).setVisitor_follow_status(0);
        mAdapter.notifyItemChanged(position);
    }

    public void onLikeClick(int user_id, boolean isLike, int position) {
        // The login uid and the access token are sent with the target user id, turned into a
        // string, and with the item position.
        String token = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        // true sends addFollow, and false sends cancelFollow.
        if (isLike) {
            likeViewModel.addFollow(token, String.valueOf(user_id), accessToken, position);
        } else {
            likeViewModel.cancelFollow(token, String.valueOf(user_id), accessToken, position);
        }
    }

     /**
      * A non-static inner class, so it reaches the outer view's getContext, getResources and
      * onLikeClick directly.
      */
     private class RvCameramanAdapter extends RecyclerView.Adapter<RvCameramanAdapter.ViewHolder> {

        private List<CameramanBean> cameramanDatas;

        public void setDatas(List<CameramanBean> cameramans) {
            this.cameramanDatas = cameramans;
            notifyDataSetChanged();
        }

        public List<CameramanBean> getCameramanDatas() {
            return cameramanDatas;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_cameraman, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Old listeners on the avatar and button are cleared before the new bean is bound;
            // both are set again further down.
            holder.mRivHeader.setOnClickListener(null);
            holder.mTvLike.setOnClickListener(null);
            final CameramanBean cameramanBean = cameramanDatas.get(position);
            ImageLoader.getInstance().glideLoad(getContext(), cameramanBean.getUser_avatar(), "_S64", "header_options", holder.mRivHeader);
            holder.mTvNickname.setText(StringEscapeUtil.unescapeHtml(cameramanBean.getUser_nickname()));
            // 登录用户自己不显示关注按钮
            if (LoginManager.sharedManager().isLogin()) {
                if (String.valueOf(cameramanBean.getUser_id()).equals(LoginManager.sharedManager().loginUid())) {
                    holder.mTvLike.setVisibility(GONE);
                } else {
                    holder.mTvLike.setVisibility(VISIBLE);
                }
            }
            // Status 0 draws the green "关注" button and status 1 the white "已关注" one; any other
            // value leaves the holder's previous look.
            if (cameramanBean.getVisitor_follow_status() == 0) {
                holder.mTvLike.setBackground(getContext().getResources().getDrawable(R.drawable.selector_follow_bg));
                holder.mTvLike.setText("关注");
                holder.mTvLike.setTextColor(getResources().getColor(R.color.green_3BCF08));
            } else if (cameramanBean.getVisitor_follow_status() == 1) {
                holder.mTvLike.setBackground(getContext().getResources().getDrawable(R.drawable.shape_module_attention_yes));
                holder.mTvLike.setText("已关注");
                holder.mTvLike.setTextColor(getResources().getColor(R.color.white_FFFFFF));
            }

            // Avatar and nickname taps both record an analytics event and open the personal page
            // for this user id.
            holder.mRivHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtils.focusPhotograph(CameramanView.this.getContext());
                    ActivityUtil.toPersonalCenterActivity(CameramanView.this.getContext(), String.valueOf(cameramanBean.getUser_id()));
                }
            });
            holder.mTvNickname.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtils.focusPhotograph(CameramanView.this.getContext());
                    ActivityUtil.toPersonalCenterActivity(CameramanView.this.getContext(), String.valueOf(cameramanBean.getUser_id()));
                }
            });
            holder.mTvLike.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network the tap does nothing here.
                    if (!NetWorkHelper.checkNetState(getContext())) {
                        return;
                    }
                    // The follow toggle runs only when LoginManager.checkIsLogin reports a
                    // logged-in user.
                    if (LoginManager.checkIsLogin(getContext())) {
                        // The bean and button change at once, before the request returns. For
                        // example, a tap on status 0 sets 1 and shows "已关注", then addFollow is
                        // sent with this position; a 1101 reply makes followFail set 0 and rebind
                        // the item.
                        if (cameramanBean.getVisitor_follow_status() == 0) {
                            cameramanBean.setVisitor_follow_status(1);
                            holder.mTvLike.setText("已关注");
                            holder.mTvLike.setTextColor(getResources().getColor(R.color.white_FFFFFF));
                            holder.mTvLike.setBackground(getContext().getResources().getDrawable(R.drawable.shape_module_attention_yes));
                            onLikeClick(cameramanBean.getUser_id(), true, position);
                        } else if (cameramanBean.getVisitor_follow_status() == 1) {
                            cameramanBean.setVisitor_follow_status(0);
                            holder.mTvLike.setText("关注");
                            holder.mTvLike.setTextColor(getResources().getColor(R.color.green_3BCF08));
                            holder.mTvLike.setBackground(getContext().getResources().getDrawable(R.drawable.selector_follow_bg));
                            onLikeClick(cameramanBean.getUser_id(), false, position);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return cameramanDatas == null ? 0 : cameramanDatas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            /**
             * The three child views are looked up once per holder and reused on every bind.
             */
            private final RoundedImageView mRivHeader;
            private final TextView mTvNickname;
            private final TextView mTvLike;

            public ViewHolder(View itemView) {
                super(itemView);
                mRivHeader = (RoundedImageView) itemView.findViewById(R.id.riv_header);
                mTvNickname = (TextView) itemView.findViewById(R.id.tv_nickname);
                mTvLike = (TextView) itemView.findViewById(R.id.tv_like);
            }
        }
    }
}

/*
 * Fills in the author header and photo grid for a work shown as the next work, using a WorksInfo
 * the caller passes in. Callers first run initUserInfo, which looks up the header views from the
 * given root, fills name, time, view count, badges and follow state, then lays out as many honor
 * icons as fit beside the time and view count. initImgList sets up a RecyclerView with a Greedo
 * layout and picks a header, fixed-height or free row mode from the summed photo ratios. Follow
 * clicks go to LikeViewModel, whose results come back as messages to StaticHandler, which sets the
 * follow button state. Those callbacks use the follow button found by initUserInfo, so that call
 * has to come first.
 */
package cn.garmevio.photo.ui.blog.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.blog.WorksMedalInfo;
import cn.garmevio.photo.data.model.blog.detail.WorksPhotoDataItem;
import cn.garmevio.photo.data.model.blog.detail.WrapDetail;
import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import cn.garmevio.photo.ui.blog.adapter.GreedoAdapter;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.user.view.LikeLayout;
import cn.garmevio.photo.ui.user.viewmodel.LikeViewModel;
import cn.garmevio.photo.ui.utils.ActivityUtil;
import cn.garmevio.photo.ui.utils.CertifyTypeUtils;
import cn.garmevio.photo.utils.Screen;
import cn.garmevio.photo.utils.StringEscapeUtil;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutManager;
import cn.garmevio.photo.view.greenlayout.GreedoLayoutSizeCalculator;
import cn.garmevio.photo.view.greenlayout.GreedoSpacingItemDecoration;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lurencun.android.system.ActivityUtility;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * description:上滑的作品信息
 */

public class NextWorkInfoHelper {
    private ImageView mIvheadImage;
    private TextView mTvnickName;
    private TextView mTvtime;
    private TextView mTvclickCount;    //浏览
    private SimpleDraweeView mIvmedal;
    private TextView mTvisPocositeMaster;
    private TextView mTvisModerator;
    private LikeLayout mLllikeLayout;
    private LinearLayout mLltlinearLayout;
    private ImageView certifyTag;
    /**
     * Set on every initUserInfo call, before the views are wired, so the avatar click and follow
     * requests always target the author of the work last bound; null when no WorksInfo was given.
     */
    private String mMemberId;                    //条目的userId
    /**
     * Only used as a null guard in the follow click; when null, clicks on the follow button do
     * nothing.
     */
    private WrapDetail mDetailData;
    private Context mContext;
    private LikeViewModel mLikeViewModel;
    /**
     * Built with the helper, so the helper must be created on a thread with a Looper, because a
     * no-argument Handler attaches to the current thread's Looper.
     */
    private StaticHandler mHandler = new StaticHandler(this);

    /**
     * The view model gets the handler, so follow results arrive as messages handled by
     * StaticHandler rather than as direct calls.
     */
    public NextWorkInfoHelper(Context context, WrapDetail data) {
        mDetailData = data;
        mContext = context;
        mLikeViewModel = new LikeViewModel(mHandler);
    }

    /**
     * After a failed follow, shows a "follow failed" toast and puts the button back to unfollowed,
     * undoing the loading state set on click.
     */
    private void addFollowFail() {
        ToastUtil.getInstance().showShort("关注失败");
        mLllikeLayout.setLikeState(LikeLayout.STATE_UNLIKE);
    }

    private void addFollowSuccess() {
        mLllikeLayout.setLikeState(LikeLayout.STATE_LIKE);
    }

    /**
     * After a failed unfollow, shows a toast and puts the button back to followed.
     */
    private void cancleFollowFail() {
        ToastUtil.getInstance().showShort("取消关注失败");
        mLllikeLayout.setLikeState(LikeLayout.STATE_LIKE);
    }

    private void cancleFollowSuccess() {
        mLllikeLayout.setLikeState(LikeLayout.STATE_UNLIKE);
    }

    private void initUserInfoView(View rootView) {
        mIvheadImage = (ImageView) rootView.findViewById(R.id.blog_head_image);
        mIvheadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.photodetailsHead(mContext);
                ActivityUtil.toPersonalCenterActivity(mContext, mMemberId);
            }
        });
        mTvnickName = (TextView) rootView.findViewById(R.id.blog_head_name);
        mTvtime = (TextView) rootView.findViewById(R.id.blog_time_text);
        mLltlinearLayout = (LinearLayout) rootView.findViewById(R.id.ll_detail_icon);
        certifyTag = (ImageView) rootView.findViewById(R.id.iv_head_certify_tag);
        mTvclickCount = (TextView) rootView.findViewById(R.id.blog_click_count);
        mIvmedal = (SimpleDraweeView) rootView.findViewById(R.id.is_medal);
        mLllikeLayout = (LikeLayout) rootView.findViewById(R.id.likeLayout);
        mLllikeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDetailData != null) {
                    //判断是否登陆
                    if (LoginManager.checkIsLogin(mContext)) {
                        UmengUtils.photodetailsFocus(mContext);
                        // The current button state picks the request: unfollowed sends a follow,
                        // while followed or state value 2 sends an unfollow.
                        int followeState = mLllikeLayout.getLikeState();
                        String userId = LoginManager.sharedManager().loginUid();
                        String accessToken = LoginManager.sharedManager().getAccessToken();
                        if (followeState == LikeLayout.STATE_UNLIKE) //点击关注
                        {
                            mLikeViewModel.addFollow(userId,
                                    mMemberId,
                                    accessToken,
                                    -1);
                        } else if ((LikeLayout.STATE_LIKE == followeState) || (2 == followeState)) {
                            mLikeViewModel.cancelFollow(userId,
                                    mMemberId,
                                    accessToken,
                                    -1);
                        }
                        // Set after the request is sent; the button stays in loading until a
                        // handler message sets the final state.
                        mLllikeLayout.setLikeState(LikeLayout.STATE_LOADING);
                    }
                }
            }
        });
        mTvisPocositeMaster = (TextView) rootView.findViewById(R.id.is_pocosite_master);
        mTvisModerator = (TextView) rootView.findViewById(R.id.is_moderator);
    }

    public void initUserInfo(View rooView, WorksInfo worksInfo) {
        // Assigned before the views are wired so the avatar click listener reads the right id.
        mMemberId = worksInfo != null ? worksInfo.getUserId() : null; //拿到当前头部的ID
        //初始化用户头像部分控件
        initUserInfoView(rooView);
        if (worksInfo != null) {
            IdentityInfo idenInfo = worksInfo.getUser_identity_info();
            CertifyTypeUtils.setCertifyType(idenInfo, certifyTag);
            ImageLoader.getInstance().glideLoad(mContext, worksInfo.getUserAvatar(), "_S64", "header_options", mIvheadImage);
            String nickName = worksInfo.getUserNickname();
            nickName = StringEscapeUtil.unescapeHtml(nickName);
            // Falls back to "anonymous user" when the unescaped name is empty or is the literal
            // text "null".
            if (TextUtils.isEmpty(nickName) || nickName.trim().equals("null")) {
                nickName = "匿名用户";
            }
            mTvnickName.setText(nickName);
            mTvnickName.requestLayout();
            if (!TextUtils.isEmpty(worksInfo.getCreateTimeStr())) {
                mTvtime.setText(worksInfo.getCreateTimeStr());
            }
            // Time and view count text must be set before loadHonorIcon, because getCount measures
            // these two views to work out the free width.
            mTvclickCount.setText(worksInfo.getClickCount() + " 浏览");
            mTvisModerator.setVisibility((1 == worksInfo.getUserIsModerator()) ? View.VISIBLE : View.GONE);
            mTvisPocositeMaster.setVisibility((1 == worksInfo.getUserIsPocositeMaster()) ? View.VISIBLE : View.GONE);
            boolean likeLoading = worksInfo.isLikeLoading();
            int relation = worksInfo.getVisitorFollowStatus();
            // A pending follow request stored on the item wins over the saved relation, so a
            // rebind during a request keeps showing loading.
            if (likeLoading) {
                mLllikeLayout.setLikeState(LikeLayout.STATE_LOADING);
            } else {
                mLllikeLayout.setLikeState((1 == relation) ? LikeLayout.STATE_LIKE : LikeLayout.STATE_UNLIKE);
            }
            // The follow button is hidden for the viewer's own work.
            if (LoginManager.sharedManager().isMyself(worksInfo.getUserId()))    //自己的blog去掉关注按钮
            {
                mLllikeLayout.setVisibility(View.GONE);
            }
            loadHonorIcon(worksInfo);
        }
    }

    /**
     * Builds icons in a fixed order (essence, moderator pick, editor pick, region pick, then each
     * medal) and adds only the first getCount() of them. Icons past the limit are dropped, so
     * medals are the first to go.
     */
    private void loadHonorIcon(WorksInfo item) {
        List<ImageView> list = new ArrayList<>();
        if (item.getIsEssence() == 1) {
            ImageView essenceImageView = new ImageView(mContext);
            essenceImageView.setImageResource(R.drawable.detail_is_essence);
            list.add(essenceImageView);
        }
        if (item.getIsModeratorRecommend() == 1) {
            ImageView moderatorImageView = new ImageView(mContext);
            moderatorImageView.setImageResource(R.drawable.detail_is_moderator);
            list.add(moderatorImageView);
        }
        if (item.getIsEditorRecommend() == 1) {
            ImageView editorImageView = new ImageView(mContext);
            editorImageView.setImageResource(R.drawable.detail_is_editor);
            list.add(editorImageView);
        }
        if (item.getIsRegionRecommend() == 1) {
            ImageView regionImageView = new ImageView(mContext);
            regionImageView.setImageResource(R.drawable.detail_is_webmaster);
            list.add(regionImageView);
        }
        // Medals need both the medal flag and a non-null list; each medal icon is loaded from its
        // URL.
        if (item.getIsMedal() == 1 && item.getWorksMedalInfos() != null) {
            for (WorksMedalInfo info : item.getWorksMedalInfos()) {
                String medalUrl = info.getMedalIcon();
                SimpleDraweeView medalImageView = new SimpleDraweeView(mContext);
                ImageLoader.getInstance().glideLoad(mContext, medalUrl, null, null, medalImageView);
                list.add(medalImageView);
            }
        }
        LinearLayout linearLayout = mLltlinearLayout;
        int size = ActivityUtility.dip2px(mContext, 16);//这里都是icon，长宽一样。
        // One params object is shared by every added icon, so all get the same 16dp square size,
        // vertical centering and 10dp right margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Cleared first so rebinding the same view does not stack icons from the previous work.
        linearLayout.removeAllViews();
        int count = getCount();
        for (int i = 0; i < list.size(); i++) {
            if (i < count) {
                ImageView imageView = list.get(i);
                int margin = ActivityUtility.dip2px(mContext, 10);
                layoutParams.rightMargin = margin;
                linearLayout.addView(imageView, layoutParams);
            }
        }
    }

    /**
     * Works in dp: screen width minus the measured time and view count widths minus 80, divided by
     * 26 (16dp icon plus 10dp margin). Example: a 1080px screen at density 3 is 360dp; with time
     * 60dp and view count 50dp, free width is 360-60-50-80 = 170, so 170/26 = 6 icons. Java
     * integer division truncates toward zero, so a free width under 26, or a negative one down to
     * -25, gives 0 icons.
     */
    private int getCount() {
        int screenWidth = Screen.getWidth(mContext);
        int width = ActivityUtility.px2dip(mContext, screenWidth);//屏幕宽度除以density
        int clickCountWidthPx = getMeasuredWidth(mTvclickCount);
        int timeWithPx = getMeasuredWidth(mTvtime);
        int timeWidth = ActivityUtility.px2dip(mContext, timeWithPx);
        int clickCountWidth = ActivityUtility.px2dip(mContext, clickCountWidthPx);
        int freeWidth = width - timeWidth - clickCountWidth - 80;
        int count = freeWidth / 26; //图标宽度加边距
        return count;
    }

    /**
     * Measures with an UNSPECIFIED spec so the view reports the natural width of its current text,
     * without waiting for a layout pass.
     */
    private int getMeasuredWidth(TextView textView) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(spec, spec);
        return textView.getMeasuredWidth();
    }

    /**
     * Turning off change animations lets notifyData refresh items without the default change
     * animation.
     */
    public void initImgList(RecyclerView imgRecyView, WorksInfo item) {
        ((SimpleItemAnimator) imgRecyView.getItemAnimator()).setSupportsChangeAnimations(false);
        final GreedoAdapter adapter = new GreedoAdapter(mContext, new ArrayList<WorksPhotoDataItem>(0), null);
        // The grid never scrolls vertically by itself.
        GreedoLayoutManager manager = new GreedoLayoutManager(adapter) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        adapter.setGreedoManager(manager);
        // Default row height cap is the screen width over 1.9, e.g. 1080px / 1.9 = 568px; the
        // not-full branch below overrides it.
        int maxRowHeight = (int) (Screen.getWidth(mContext) / 1.9);
        manager.setMaxRowHeight(maxRowHeight);
        imgRecyView.addItemDecoration(new GreedoSpacingItemDecoration(Screen.dip2px(mContext, 3)));
        imgRecyView.setLayoutManager(manager);
        imgRecyView.setAdapter(adapter);
        setImgListData(imgRecyView, manager, item);
    }

    /**
     * Sums GreedoLayoutSizeCalculator ratios over all photos and chooses a layout. A single photo
     * becomes a header; otherwise a total that fits the screen at 150dp per unit becomes a
     * fixed-height row; otherwise rows flow freely. With no photos the list is made INVISIBLE,
     * which keeps its space.
     */
    private void setImgListData(RecyclerView imgRecyView, GreedoLayoutManager manager, WorksInfo item) {
        if (item.getWorksPhotoData() != null && !item.getWorksPhotoData().isEmpty()) {
            double ratio = 0;
            for (int i = 0; i < item.getWorksPhotoData().size(); i++) {
                int imageWidth = item.getWorksPhotoData().get(i).getMediaInfo().getWidth();
                int imageHeight = item.getWorksPhotoData().get(i).getMediaInfo().getHeight();
                ratio += GreedoLayoutSizeCalculator.calculateRatio(imageWidth, imageHeight);
            }
            double sumRatio = ratio;
            boolean isFull;
            // Example: on a 360dp screen a sum of 2.0 gives 150*2.0 = 300 < 360, so the photos are
            // not full; a sum of 2.5 gives 375, so they are full.
            if (150 * sumRatio < (Screen.px2dip(mContext, Screen.getWidth(mContext)))) {
                isFull = false;
            } else {
                isFull = true;
            }
            // Checked before isFull, so one photo always takes the header branch whatever its
            // ratio.
            if (1 == item.getWorksPhotoData().size()) {
                manager.setFirstViewAsHeader(true);
                //仅一张图时 曝光模型为1 高宽由图决定
                double imgRatio = GreedoLayoutSizeCalculator.calculateRatio(item.getWorksPhotoData().get(0).getMediaInfo().getWidth(),
                        item.getWorksPhotoData().get(0).getMediaInfo().getHeight());
                // The header spans the screen width and its height is width over the photo's
                // ratio, e.g. 1080 / 1.5 = 720px.
                int headHeight = (int) (Screen.getWidth(mContext) / imgRatio);
                manager.setHeaderViewHeight(headHeight);
            } else if (!isFull) {
                //高宽 = 曝光模型向下取小数点后一位
                double ratioShort = (Math.floor((sumRatio - 0.01) * 10)) / 10;
                int height = (int) (Screen.getWidth(mContext) / ratioShort);
                manager.setFixedHeight(true);
                manager.setMaxRowHeight(height);
            } else {
                manager.setFirstViewAsHeader(false);
            }
            imgRecyView.setVisibility(View.VISIBLE);
            ((GreedoAdapter) imgRecyView.getAdapter()).notifyData(item.getWorksPhotoData());
        } else {
            imgRecyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Static, holding the helper through a WeakReference, so queued follow messages do not keep
     * the helper reachable; once it is collected, messages are ignored.
     */
    private static class StaticHandler extends Handler {
        private WeakReference<NextWorkInfoHelper> reference;

        public StaticHandler(NextWorkInfoHelper context) {
            reference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NextWorkInfoHelper activity = reference.get();
            if (activity != null) {
                // Codes 1100 and 1101 route to the follow success and failure handlers, and 1102
                // and 1103 to the unfollow ones; any other code is ignored.
                switch (msg.what) {
                    case 1100:
                        activity.addFollowSuccess();
                        break;
                    case 1101:
                        activity.addFollowFail();
                        break;
                    case 1102:
                        activity.cancleFollowSuccess();
                        break;
                    case 1103:
                        activity.cancleFollowFail();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}

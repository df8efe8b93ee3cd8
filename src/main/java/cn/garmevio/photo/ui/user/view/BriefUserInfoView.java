/*
 * Shows the profile block at the head of a user space, made of nickname, signature, works and fans
 * counts and a follow button, and forwards taps to an OnCallBack. The host sets the space mode,
 * then feeds profile data through updateInfo. For its own space the host calls pullMsgCount and
 * later passes the unread list to setUnreadInfo, which draws a "+n" new-fans badge. Mode 1 hides
 * the follow button, and it is the only mode in which the badge can show.
 */
package cn.garmevio.photo.ui.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.message.unread.UnReadInfo;
import cn.garmevio.photo.data.model.user.edit.InitEditInfoData;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.message.PullMsgManager;
import cn.garmevio.photo.utils.StringEscapeUtil;

import java.util.List;

/**
 * 个人空间头部的资料：昵称、签名、作品数、关注、粉丝（自己的空间显示新粉丝数），别人的空间有关注按钮。
 * spaceMode 1 自己的空间，2 别人的空间。
 */
public class BriefUserInfoView extends LinearLayout implements View.OnClickListener {

    public interface OnCallBack {
        void clickFollows();

        void clickFans();

        void clickLike();

        void clickAvater(ImageView imageView);

        void clickCover(ImageView imageView);

        /** 点昵称：分享用户名片 */
        void shareUserCard();
    }

    private final TextView mNickname;
    private final TextView mSignature;
    private final TextView mWorks;
    private final TextView mFans;
    private final TextView mFansUnread;
    private final LikeLayout mLikeLayout;
    private OnCallBack mCallBack;
    /**
     * The default is 2, so until setSpaceMode(1) the new-fans badge stays hidden and pullMsgCount
     * does nothing.
     */
    private int mSpaceMode = 2;

    public BriefUserInfoView(Context context) {
        this(context, null);
    }

    public BriefUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // 15 dp is converted to pixels by screen density and truncated. For example, density 3
        // gives 45 px on every side.
        int pad = (int) (15 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        // The layout is attached to this view, so the findViewById calls below find its children
        // directly.
        LayoutInflater.from(context).inflate(R.layout.view_brief_user_info, this, true);
        mNickname = findViewById(R.id.brief_nickname);
        mSignature = findViewById(R.id.brief_signature);
        mWorks = findViewById(R.id.brief_works);
        mFans = findViewById(R.id.brief_fans);
        mFansUnread = findViewById(R.id.brief_fans_unread);
        mLikeLayout = findViewById(R.id.brief_like);
        findViewById(R.id.brief_follows).setOnClickListener(this);
        mFans.setOnClickListener(this);
        mLikeLayout.setOnClickListener(this);
        mNickname.setOnClickListener(this);
    }

    public void setOnCallBack(OnCallBack callBack) {
        mCallBack = callBack;
    }

    public void setSpaceMode(int mode) {
        mSpaceMode = mode;
        // Only mode 1 hides the follow button; any other value shows it.
        mLikeLayout.setVisibility(mode == 1 ? GONE : VISIBLE);
        // Leaving mode 1 hides the badge. Entering mode 1 does not show it, because setUnreadInfo
        // decides that.
        if (mode != 1) {
            mFansUnread.setVisibility(GONE);
        }
    }

    public int getSpaceMode() {
        return mSpaceMode;
    }

    public void updateInfo(InitEditInfoData info) {
        mNickname.setText(StringEscapeUtil.unescapeHtml(info.getNickname()));
        mSignature.setText(info.getSignature());
        mSignature.setVisibility(TextUtils.isEmpty(info.getSignature()) ? GONE : VISIBLE);
        // A null or empty count is shown as 0. For example, an empty works count gives "作品 0".
        mWorks.setText("作品 " + (TextUtils.isEmpty(info.getWorksCount()) ? "0" : info.getWorksCount()));
        mFans.setText("粉丝 " + (TextUtils.isEmpty(info.getFansCount()) ? "0" : info.getFansCount()));
        // Each profile update also resets the follow button from the same data.
        setLike(info);
    }

    /** 关注状态：0 未关注，1、2 已关注 */
    public void setLike(InitEditInfoData info) {
        // Any value other than 1 or 2 maps to the unfollowed look. That also replaces a loading
        // spinner the button was showing.
        int followed = info.getIsFollowed();
        mLikeLayout.setLikeState(followed == 1 || followed == 2 ? LikeLayout.STATE_LIKE : LikeLayout.STATE_UNLIKE);
    }

    /** 自己的空间刷新时重新拉取未读数，结果经 setUnreadInfo 回来 */
    public void pullMsgCount() {
        // Only works for your own space while logged in. The counts do not come back here; the
        // host must pass them to setUnreadInfo.
        if (mSpaceMode == 1 && LoginManager.sharedManager().isLogin()) {
            PullMsgManager.sharedManager().pullMsg(LoginManager.sharedManager().loginUid(), true);
        }
    }

    public void setUnreadInfo(List<UnReadInfo> infos) {
        int fans = 0;
        // Entries of other types are ignored. If several fans entries appear, the last one's count
        // wins.
        for (UnReadInfo info : infos) {
            if (UnReadInfo.TYPE_FANS.equals(info.getType())) {
                fans = info.getCount();
            }
        }
        mFansUnread.setText("+" + fans);
        // The text is set even when hidden. For example, a count of 3 in mode 1 shows "+3", while
        // a count of 0 or mode 2 hides the badge.
        mFansUnread.setVisibility(mSpaceMode == 1 && fans > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, taps are ignored.
        if (mCallBack == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.brief_follows) {
            mCallBack.clickFollows();
        } else if (id == R.id.brief_fans) {
            mCallBack.clickFans();
        } else if (id == R.id.brief_like) {
            mCallBack.clickLike();
        } else if (id == R.id.brief_nickname) {
            mCallBack.shareUserCard();
        }
    }
}

/*
 * Connects the album share popup to AlbumDataManager. A tap on any popup view dismisses the popup,
 * records a Umeng share event for that platform and asks the data manager to share to it. The data
 * manager gets its own DefaultShareActionListener bound to bindView. This class's
 * PlatformActionListener methods toast only for share actions.
 */
package cn.garmevio.photo.share.album;

import android.app.Activity;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.share.DefaultShareActionListener;
import cn.garmevio.photo.share.SharePopupOnClickListener;
import cn.garmevio.photo.utils.ToastUtil;
import cn.garmevio.photo.utils.UmengUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class AlbumShareManager implements View.OnClickListener,PlatformActionListener {

    private View mBindView;
    private Activity mActivity;
    private View mVPopBg;
    private AlbumSharePopup mSharePopup;
    private SharePopupOnClickListener mPopupOnClickListener;
    private AlbumDataManager mDataManager;

    public AlbumShareManager(Activity activity, View bindView, View vPopBg) {
        this.mBindView = bindView;
        this.mActivity = activity;
        this.mVPopBg = vPopBg;
        // Share results from the data manager go to this DefaultShareActionListener, not to this
        // class's own callbacks.
        mDataManager = new AlbumDataManager(activity, new DefaultShareActionListener(bindView));

        mSharePopup = new AlbumSharePopup(activity);
        // Routes every button, plus the title and cancel views added by AlbumSharePopup, to
        // onClick below.
        mSharePopup.setOnClickListener(this);
    }


    public void show() {
        mSharePopup.show();
    }

    public void setPopupOnClickListener(SharePopupOnClickListener listener) {
        this.mPopupOnClickListener = listener;
    }

    //更新数据
    public void updateData(String title,String url,String imgUrl,String nickName) {
        mDataManager.setAlbumTitle(title);
        mDataManager.setAlbumUrl(url);
        mDataManager.setPhotoUrl(imgUrl);
        mDataManager.setNickName(nickName);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first for every id, including the title view, which matches no case; the
        // cancel case only repeats the dismiss.
        mSharePopup.dismiss();
        switch (v.getId()) {
            case R.id.share_sina_btn:
                UmengUtils.userShare(mActivity, "weibo", "album", "album");
                clickSina();
                break;
            case R.id.share_qzone_btn:
                UmengUtils.userShare(mActivity, "zoom", "album", "album");
                clickQQZone();
                break;
            case R.id.share_qq_friend_btn:
                UmengUtils.userShare(mActivity, "qq", "album", "album");
                clickQQFriend();
                break;
            case R.id.share_weixin_friend_btn:
                UmengUtils.userShare(mActivity, "wechat", "album", "album");
                clickWechatFriend();
                break;
            // share_weixin_btn goes to WeChat Moments ("cycle"), while share_weixin_friend_btn
            // goes to WeChat friends.
            case R.id.share_weixin_btn:
                UmengUtils.userShare(mActivity, "cycle", "album", "album");
                clickWechatMoments();
                break;
            case R.id.share_cancel_btn:
                mSharePopup.dismiss();
                break;
        }
    }

    private void clickSina() {
        mDataManager.shareSina();
    }

    private void clickQQZone() {
        mDataManager.shareQzone();
    }

    private void clickQQFriend() {
        mDataManager.shareQQFriend();
    }

    private void clickWechatMoments() {
        mDataManager.shareWechatMoments();
    }

    private void clickWechatFriend() {
        mDataManager.shareWechatFriend();
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        switch (i) {
            case Platform.ACTION_SHARE:
                ToastUtil.getInstance().showShort("分享成功");
                break;
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        switch (i) {
            case Platform.ACTION_SHARE:
                ToastUtil.getInstance().showShort("分享失败");
                break;
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        switch (i) {
            case Platform.ACTION_SHARE:
                ToastUtil.getInstance().showShort("取消分享");
                break;
        }
    }
}

/*
 * Shows a bottom sheet for sharing a ShareBean to WeChat friends, WeChat Moments, QZone, Sina
 * Weibo or QQ through PluginShareSdk, and for opening the settings screen. Callers set the bean
 * and the action (ACTION_WORKS or ACTION_PERSON_PAGE) before show(). Any click dismisses the
 * sheet. If a bean is set, the share text is chosen by action and platform, written into the bean,
 * and the share is started. The popup registers itself as the SDK's PlatformActionListener, and
 * its callbacks post toasts through a Handler. Without a bean, a click only dismisses the sheet
 * and shows a toast.
 */
package cn.garmevio.photo.cursor.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.garmevio.photo.PluginShareSdk;
import cn.garmevio.photo.R;
import cn.garmevio.photo.attention.ShareBean;
import cn.garmevio.photo.homepage.activity.PocoSettingActivity;
import cn.garmevio.photo.utils.QLog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class SharePopup extends PopupWindow implements OnClickListener,
		PlatformActionListener {
	public static final int ACTION_WORKS = 0;
	public static final int ACTION_PERSON_PAGE = 1;

	private Context mContext;
	private View mSettingLv;
	/**
	 * Created on the thread that builds the popup. The share callbacks post their toasts to it
	 * instead of showing them directly.
	 */
	private Handler mHandler = new Handler();
	private PluginShareSdk mPluginShareSdk;
	private ShareBean mBean;

	/**
	 * Stays 0, which equals ACTION_WORKS, when setmAction is never called.
	 */
	private int mAction;

	private TextView mShareTitle;

	public SharePopup(Context context) {
		this(context, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	public SharePopup(Context context, int width, int height) {
		super(context);
		mContext = context;

		if (mPluginShareSdk == null) {
			// Passing this makes the SDK report share results to onCancel, onComplete and onError
			// below.
			mPluginShareSdk = new PluginShareSdk(context, this);
		}

		// 设置PopupWindow可触摸
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);

		setWidth(width);
		setHeight(height);

		// 设置根布局背景，能够点击popwindow外部让其消失
		setBackgroundDrawable(new ColorDrawable());

		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.popup_share, null));

		initUI();
	}

	private void initUI() {

		// The container that setSystemSettingBtnVisbility toggles. GONE removes it from the layout
		// instead of only hiding it.
		mSettingLv = getContentView().findViewById(R.id.setting_lv);
		Button settingBtn = (Button) getContentView().findViewById(
				R.id.setting_btn);
		settingBtn.setOnClickListener(this);

		mShareTitle = (TextView) getContentView().findViewById(R.id.share_title);

		Button copyBtn = (Button) getContentView().findViewById(R.id.share_copy_btn);
		copyBtn.setOnClickListener(this);

		Button cancelBtn = (Button) getContentView().findViewById(R.id.share_cancel_btn);
		cancelBtn.setOnClickListener(this);

		ImageButton shareWeiXinFriendBtn = (ImageButton) getContentView().findViewById(R.id.share_weixin_friend_btn);
		shareWeiXinFriendBtn.setOnClickListener(this);
		ImageButton shareWeiXinBtn = (ImageButton) getContentView().findViewById(R.id.share_weixin_btn);
		shareWeiXinBtn.setOnClickListener(this);
		ImageButton shareQzoneBtn = (ImageButton) getContentView().findViewById(R.id.share_qzone_btn);
		shareQzoneBtn.setOnClickListener(this);
		ImageButton shareSinaBtn = (ImageButton) getContentView().findViewById(R.id.share_sina_btn);
		shareSinaBtn.setOnClickListener(this);
		ImageButton shareQQFriendBtn = (ImageButton) getContentView().findViewById(R.id.share_qq_friend_btn);
		shareQQFriendBtn.setOnClickListener(this);
	}

	public void setSystemSettingBtnVisbility(boolean visible) {
		if (visible) {
			mSettingLv.setVisibility(View.VISIBLE);
		} else {
			mSettingLv.setVisibility(View.GONE);
		}
	}

	/**
	 * @param mAction
	 *            ACTION_WORKS（作品详情）, ACTION_PERSON_PAGE（个人主页）
	 */
	public void setmAction(int mAction) {
		this.mAction = mAction;
	}

	public void setmBean(ShareBean mBean) {
		this.mBean = mBean;
	}
	
	/**
	 * A null or empty title keeps the text already in the layout.
	 */
	public void shareTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			mShareTitle.setText(title);
		}
	}

	public void show(View parent) {

		showAtLocation(parent, Gravity.BOTTOM, 0, 0);

	}

	@Override
	public void onClick(View v) {
		// Dismissing first means every button closes the sheet, including the ones that then do
		// nothing else.
		dismiss();
		if (mBean != null) {
			// For ACTION_WORKS the bean's own text is kept. For ACTION_PERSON_PAGE each platform
			// case builds its text from the nickname or the shared URL. Any other action value
			// leaves shareText null, and that null is then written into the bean.
			String shareText = null;
			if (mAction == ACTION_WORKS) {
				shareText = mBean.getShareText();
			}
			switch (v.getId()) {
			case R.id.share_weixin_friend_btn:
				QLog.i("SharePopup", "SHARE:share_weixin_friend_btn");
				if (mAction == ACTION_PERSON_PAGE) {
					shareText = mBean.getShareNickName() + "的ACME摄影个人空间，猛戳查看更多精彩作品";
				}
				// The bean is changed in place, so the text chosen here stays in it after the
				// share.
				mBean.setShareText(shareText);
				mPluginShareSdk.share(mBean, Wechat.NAME);
				break;
			case R.id.share_weixin_btn:
				if (mAction == ACTION_PERSON_PAGE) {
					shareText = mBean.getShareNickName() + "的ACME摄影个人空间，猛戳查看更多精彩作品";
				}
				mBean.setShareText(shareText);
				mPluginShareSdk.share(mBean, WechatMoments.NAME);
				break;
			case R.id.share_qzone_btn:
				QLog.i("SharePopup", "SHARE:share_qzone_btn");
				if (mAction == ACTION_PERSON_PAGE) {
					shareText = "我在ACME摄影社区发现了一个不错的摄影空间，快来围观:" + mBean.getShardUrl();
				}
				mBean.setShareText(shareText);
				mPluginShareSdk.share(mBean, QZone.NAME);
				break;
			case R.id.share_sina_btn:
				QLog.i("SharePopup", "SHARE:share_sina_btn");
				if (mAction == ACTION_PERSON_PAGE) {
					shareText = "我在@ACME官方摄影社区 发现了一个不错的摄影空间，快来围观：" + mBean.getShardUrl() + "（ACME摄影APP下载链接：http://acme.example/app/photo/）";
				}
				mBean.setShareText(shareText);
				mPluginShareSdk.share(mBean, SinaWeibo.NAME);
				break;
			case R.id.share_qq_friend_btn:
				QLog.i("SharePopup", "SHARE:share_qq_friend_btn");
				if (mAction == ACTION_PERSON_PAGE) {
					shareText = "我在ACME摄影社区发现了一个不错的摄影空间，快来围观:" + mBean.getShardUrl();
				}
				mBean.setShareText(shareText);
				mPluginShareSdk.share(mBean, QQ.NAME);
				break;
			case R.id.share_copy_btn:
				QLog.i("SharePopup", "SHARE:share_copy_btn");
				break;
			case R.id.setting_btn:
				// The cast requires the popup to have been constructed with an Activity context.
				Intent mIntent = new Intent(mContext, PocoSettingActivity.class);
				((Activity) mContext).startActivity(mIntent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.share_cancel_btn:
				QLog.i("SharePopup", "SHARE:share_cancel_btn");
				break;

			default:
				break;
			}
		} else {
			Toast.makeText(mContext, "分享信息不全", 100).show();
		}

	}

	@Override
	public void onCancel(final Platform platform, int action) {
		// Only share actions produce a toast, and other action codes are ignored. The platform is
		// final so the posted Runnable can read its name.
		if (action == Platform.ACTION_SHARE) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, platform.getName() + "返回摄影APP",
							100).show();
				}
			});
		}
	}

	@Override
	public void onComplete(final Platform platform, int action,
			HashMap<String, Object> res) {
		// Handled the same way as onCancel, but the toast reports success.
		if (action == Platform.ACTION_SHARE) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, platform.getName() + "分享成功", 100)
							.show();
				}
			});
		}
	}

	@Override
	public void onError(final Platform platform, int action, Throwable throwable) {
		// The throwable is not shown; the toast only names the platform and reports failure.
		if (action == Platform.ACTION_SHARE) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(mContext, platform.getName() + "分享失败", 100)
							.show();
				}
			});
		}
	}

}

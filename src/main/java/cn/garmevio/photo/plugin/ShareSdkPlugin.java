/*
 * Connects ShareSDK sharing and third-party login to the caller's Handler. share and login set up
 * a Platform, register this object as its PlatformActionListener and start the action. ShareSDK
 * later calls onComplete, onCancel or onError, which turn the platform name and the action code
 * into a Handler message. That message carries the stored callbackId, a result code ("0000" done,
 * "0001" cancelled, "1000" failed) and a platform label. There is a single callbackId field, so if
 * setCallbackId runs again before an earlier action reports back, that report carries the new id.
 * The listener is used only to show a sharing text before a share starts.
 */
package cn.garmevio.photo.plugin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.QLog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareSdkPlugin implements PlatformActionListener {

	private Context context;
	private Handler handler;
	
	private String callbackId;     //回调函数id
	
	private static final String TAG = "ShareSdkPlugin";
	
	private PluginManager.PluginListener listener;       //用于回调显示提示文字
	
	public ShareSdkPlugin(Context context, Handler handler, PluginManager.PluginListener listener) {
		this.context = context;
		this.handler = handler;
		this.listener = listener;
	}
	
	/**
	 * 设置操作ID，用于回调
	 * @param id
	 */
	public void setCallbackId(String id) {
		// Replaces any id from an earlier action; the id is sent back unchanged in each result
		// Bundle.
		this.callbackId = id;
	}
	
	/**
	 * 微博分享
	 * @param obj 包含shareTxt、shareUrl、shareImg的数据
	 * @param sinaId 微博id，SinaWeibo.NAME等
	 */
	public void share(JSONObject obj, String sinaId) {
		// Each key is read on its own, so a missing key leaves only that value null and is logged.
		// obj itself must not be null, and neither may sinaId, which is compared with equals
		// below.
		String shareTxt = null;
		String shareUrl = null;
		String shareImg = null;
		try {
			shareTxt = obj.getString("shareTxt");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			shareUrl = obj.getString("shareUrl");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		try {
			shareImg = obj.getString("shareImg");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		Platform.ShareParams sp = new Platform.ShareParams();
		// The text is the share text plus the URL after a space when a URL exists, e.g. "Hi" and
		// "u" give "Hi u"; empty or missing share text leaves the text unset.
		if(shareTxt != null && shareTxt.length() > 0) {
			sp.setText(shareUrl != null ? String.format("%s %s", shareTxt, shareUrl) : shareTxt);
		}
		if(shareImg != null && shareImg.length() > 0) {
			sp.setImageUrl(shareImg);
		}
		
		// QZone/QQ and Wechat/WechatMoments overwrite the text with the bare share text and pass
		// the URL through their own fields instead: the title URL for the first pair and setUrl
		// for the second.
		if(sinaId.equals("QZone") || sinaId.equals("QQ")) {
			sp.setTitle(shareTxt);
			sp.setTitleUrl(shareUrl);
			sp.setText(shareTxt);
			if(shareImg != null && shareImg.length() > 0) {
				sp.setImageUrl(shareImg);
			}
			sp.setSite("示例摄影");
			sp.setSiteUrl("http://m.photo.example/mobile");
		} else if(sinaId.equals("WechatMoments") || sinaId.equals("Wechat")) {
			sp.setShareType(4);
			sp.setTitle(shareTxt);
			sp.setText(shareTxt);
			sp.setUrl(shareUrl);
			if(shareImg != null && shareImg.length() > 0) {
				sp.setImageUrl(shareImg);
			}
		}
 		
		// sinaId is used directly as the ShareSDK platform name, so it must match a configured
		// name such as SinaWeibo.NAME.
		Platform weibo = ShareSDK.getPlatform(context, sinaId);
		
		if(sinaId.equals("SinaWeibo")) {
			weibo.SSOSetting(false);      //关闭SSO授权功能
		} 
		
		// The sharing hint is shown only when the platform already holds a valid authorization, a
		// listener was given, and the target is not WechatMoments.
		if(weibo.isValid() && this.listener != null && !sinaId.equals("WechatMoments")) { 
			this.listener.pluginShowText(context.getResources().getString(R.string.plugin_sharing));
		} 
		
		// The listener must be set before share so that the outcome reaches onComplete, onCancel
		// or onError.
		weibo.setPlatformActionListener(this);
		weibo.share(sp);
	}
	
	/**
	 * 微博登录
	 * @param obj 包含platform的数据
	 */
	public void login(JSONObject obj) {
		// A missing platform key leaves an empty string, which, like any unrecognised value, falls
		// through to SinaWeibo.
		String platForm = "";
		try {
			platForm = obj.getString("platform");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		String loginId = SinaWeibo.NAME;			//新浪微博
		
		if(platForm.equals("sina")) {
			loginId = SinaWeibo.NAME;
		} else if(platForm.equals("qzone")) {
			loginId = QZone.NAME;
		} else if(platForm.equals("tencent")) {
			loginId = TencentWeibo.NAME;
		}
		 
		Platform weibo = ShareSDK.getPlatform(context, loginId);
		weibo.setPlatformActionListener(this);
		
		// Clears a saved authorization before authorize is called, so the login result comes from
		// a new authorization rather than a stored account.
		if (weibo.isValid()) {
            weibo.getDb().removeAccount();
        } 
		weibo.authorize();
	}

	/**
	 * For action 9, sends a success message on the share message type that matches the platform
	 * name. The five handled names map to the labels weibo, tencent, qzone, weixin and
	 * weixinFriend, and any other name sends nothing. For action 1, sends a login message with the
	 * user id, token and token secret read from the platform's database. Other actions send
	 * nothing.
	 */
	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		QLog.i(TAG, "onComplete ");
		QLog.i(TAG, "Platform:" + plat.getName());
		if(action == 9) {        //分享成功
			if(plat.getName().equals("SinaWeibo")) {
				String callbackId = this.callbackId;
				// The message type tells the Handler which share target finished; the platform
				// label in the Bundle repeats this as text.
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_WEIBO);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "0000");       //分享成功
				bundle.putString("platform", "weibo");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else if(plat.getName().equals("TencentWeibo")) {
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_TENCENT);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "0000");       //分享成功
				bundle.putString("platform", "tencent");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else if(plat.getName().equals("QZone")) {
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_QZONE);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "0000");       //分享成功
				bundle.putString("platform", "qzone");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} 
			else if(plat.getName().equals("WechatMoments"))
			{
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_WEIXIN);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "0000");       //分享成功
				bundle.putString("platform", "weixin");
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			else if(plat.getName().equals("Wechat"))
			{
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_WEIXIN_FRIEND);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "0000");       //分享成功
				bundle.putString("platform", "weixinFriend");
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			
			
		} else if(action == 1) {     //登录成功
			String type = "sina";
			// An unmatched platform name keeps the default label "sina".
			if(plat.getName().equals(SinaWeibo.NAME)) {
				type = "sina";
			} else if(plat.getName().equals(QZone.NAME)) {
				type = "qzone";
			} else if(plat.getName().equals(TencentWeibo.NAME)) {
				type = "tencent";
			}
			String callbackId = this.callbackId;
			// All login results share one message type; the platform label in the Bundle tells
			// them apart.
			Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_LOGIN);
			Bundle bundle = new Bundle();
			bundle.putString("callbackId", callbackId);
			bundle.putString("code", "0000");       //登录成功
			bundle.putString("platform", type);
			bundle.putString("uid", plat.getDb().getUserId());
			bundle.putString("token", plat.getDb().getToken());
			bundle.putString("secret", plat.getDb().getTokenSecret());
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Mirrors onComplete with code "0001": the same message types and labels for action 9, and for
	 * action 1 a login message that carries no uid, token or secret.
	 */
	@Override
	public void onCancel(Platform plat, int action) {
		QLog.i(TAG, "onCancel");
		QLog.i(TAG, "Platform:" + plat.getName());
		if(action == 9) {      //取消分享
			if(plat.getName().equals("SinaWeibo")) {
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_WEIBO);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "0001");       //取消分享
				bundle.putString("platform", "weibo");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else if(plat.getName().equals("TencentWeibo")) {
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_TENCENT);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "0001");       //取消分享
				bundle.putString("platform", "tencent");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else if(plat.getName().equals("QZone")) {
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_QZONE);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "0001");       //取消分享
				bundle.putString("platform", "qzone");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} 
			else if(plat.getName().equals("WechatMoments"))
			{
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_WEIXIN);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "0001");       //取消分享
				bundle.putString("platform", "weixin");
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			else if(plat.getName().equals("Wechat"))
			{
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_WEIXIN_FRIEND);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "0001");       //取消分享
				bundle.putString("platform", "weixinFriend");
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		} else if(action == 1) {
			String type = "sina";
			if(plat.getName().equals(SinaWeibo.NAME)) {
				type = "sina";
			} else if(plat.getName().equals(QZone.NAME)) {
				type = "qzone";
			} else if(plat.getName().equals(TencentWeibo.NAME)) {
				type = "tencent";
			}
			String callbackId = this.callbackId;
			Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_LOGIN);
			Bundle bundle = new Bundle();
			bundle.putString("callbackId", callbackId);
			bundle.putString("code", "0001");       //取消登录
			bundle.putString("platform", type);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Mirrors onCancel with code "1000". The Throwable is only printed and is not passed on to the
	 * Handler, so the receiver sees just the code and the platform label.
	 */
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		QLog.i(TAG, "onError");
		QLog.i(TAG, "Platform:" + plat.getName());
		t.printStackTrace();
		
		if(action == 9) {         //分享失败
			if(plat.getName().equals("SinaWeibo")) {
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_WEIBO);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "1000");       //失败
				bundle.putString("platform", "weibo");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else if(plat.getName().equals("TencentWeibo")) {
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_TENCENT);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "1000");       //失败
				bundle.putString("platform", "tencent");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else if(plat.getName().equals("QZone")) {
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_QZONE);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "1000");       //失败
				bundle.putString("platform", "qzone");
				msg.setData(bundle);
				handler.sendMessage(msg);
			} 
			else if(plat.getName().equals("WechatMoments"))
			{
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_WEIXIN);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "1000");       //失败
				bundle.putString("platform", "weixin");
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
			else if(plat.getName().equals("Wechat"))
			{
				String callbackId = this.callbackId;
				Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_SHARE_WEIXIN_FRIEND);
				Bundle bundle = new Bundle();
				bundle.putString("callbackId", callbackId);
				bundle.putString("code", "1000");       //失败
				bundle.putString("platform", "weixinFriend");
				msg.setData(bundle);
				handler.sendMessage(msg);
			}
		} else if(action == 1) {
			// Same fallback as in onComplete: an unknown platform is reported as "sina".
			String type = "sina";
			if(plat.getName().equals(SinaWeibo.NAME)) {
				type = "sina";
			} else if(plat.getName().equals(QZone.NAME)) {
				type = "qzone";
			} else if(plat.getName().equals(TencentWeibo.NAME)) {
				type = "tencent";
			}
			String callbackId = this.callbackId;
			Message msg = handler.obtainMessage(PluginManager.POCOWORLD_PARTNER_LOGIN);
			Bundle bundle = new Bundle();
			bundle.putString("callbackId", callbackId);
			bundle.putString("code", "1000");       //登录失败
			bundle.putString("platform", type);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}

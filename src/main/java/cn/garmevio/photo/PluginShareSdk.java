/*
 * Wraps ShareSDK to log in, authorize and share to a platform chosen by name. Every result goes to
 * the one PlatformActionListener given at construction. The constructor initialises the SDK, so an
 * instance must exist before any other call. Each method looks the platform up again by name.
 */
package cn.garmevio.photo;

import android.content.Context;

import cn.garmevio.photo.attention.ShareBean;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class PluginShareSdk{

	private Context mContext;
	private PlatformActionListener mListener;
	
	public PluginShareSdk(Context context, PlatformActionListener listener)
	{
		mContext = context;
		mListener = listener;
		ShareSDK.initSDK(mContext);
	}
	public void login(String plat)
	{
		Platform plate = ShareSDK.getPlatform(plat);
		plate.setPlatformActionListener(mListener);
		// A still-valid authorization is removed from the platform's stored record and from the
		// platform itself before authorize(), so login asks the user again instead of reusing it.
		if (isAuthorize(plat))
		{
			plate.getDb().removeAccount();
			plate.removeAccount();
		}
		plate.authorize();
	}
	
	public void authorize(String plat)
	{
		Platform weibo = ShareSDK.getPlatform(mContext, plat);
		weibo.setPlatformActionListener(mListener);
		weibo.SSOSetting(false);
		weibo.authorize();
	}
	public Platform getPlatform(String plat)
	{
		return ShareSDK.getPlatform(mContext, plat);
	}
	public boolean isAuthorize(String plat)
	{
		Platform plate = ShareSDK.getPlatform(mContext, plat);
		return plate.isAuthValid();
	}
	public void share(ShareBean data, String plat)
	{
		String shareTxt = data.getShareText();
		String shareUrl = data.getShardUrl();
		String shareImg = data.getShareImage();
		String shareTitle = data.getShareTitle();

		Platform.ShareParams sp = new Platform.ShareParams();
		// Text is set only when non-empty, and the URL follows after one space. For example, text
		// "hi" and URL "u" give "hi u".
		if (shareTxt != null && shareTxt.length() > 0)
		{
			sp.setText(String.format("%s %s", shareTxt, shareUrl));
		}
		if (shareImg != null && shareImg.length() > 0)
		{
			sp.setImageUrl(shareImg);
		}

		// QZone and QQ get a title, title link and fixed site fields. Wechat and WechatMoments
		// share as a webpage titled with the share text. SinaWeibo adds nothing beyond text and
		// image.
		if (plat.equals(QZone.NAME) || plat.equals(QQ.NAME))
		{
			sp.setTitle(shareTitle);
			sp.setTitleUrl(shareUrl);
			sp.setSite("示例图库");
			sp.setSiteUrl("http://m.photoapp.example/mobile");
		}
		else if (plat.equals(WechatMoments.NAME) || plat.equals(Wechat.NAME))
		{
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(shareTxt);
			sp.setUrl(shareUrl);
		}
		else if (plat.equals(SinaWeibo.NAME))
		{
		
		}
		Platform plate = ShareSDK.getPlatform(mContext, plat);
		plate.SSOSetting(false);
		plate.setPlatformActionListener(mListener); // 设置分享事件回调
		plate.share(sp);
	}

}

/*
 * Lists six sharing platforms as text rows showing whether each is bound. Tapping a bound row
 * unbinds it and tapping an unbound row starts authorization. Either way the whole list is
 * rebuilt, so the labels match the new state.
 */
package cn.garmevio.photo.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garmevio.photo.R;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * 分享设置（PocoWorld.partner.share.set）：列出分享插件所用的平台及其绑定状态，点一项绑定或解除绑定
 */
public class ShareSetActivity extends Activity {
	private static final String[] PLATFORMS = {"SinaWeibo", "TencentWeibo", "QZone", "QQ", "WechatMoments", "Wechat"};

	private LinearLayout mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_set);
		// The SDK is initialized before showPlatforms asks it for platforms.
		ShareSDK.initSDK(this);
		mList = (LinearLayout) findViewById(R.id.share_set_list);
		showPlatforms();
	}

	private void showPlatforms() {
		// Rows are rebuilt from scratch each time, so old rows and their listeners are dropped.
		mList.removeAllViews();
		for (String name : PLATFORMS) {
			final Platform platform = ShareSDK.getPlatform(this, name);
			TextView item = new TextView(this);
			item.setPadding(30, 30, 30, 30);
			item.setText(name + "  " + getString(platform.isAuthValid() ? R.string.share_set_bound : R.string.share_set_unbound));
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (platform.isAuthValid()) {
						platform.removeAccount();
						showPlatforms();
					} else {
						// Every outcome of authorization, whether done, error or cancel, rebuilds
						// the list.
						platform.setPlatformActionListener(new PlatformActionListener() {
							@Override
							public void onComplete(Platform p, int action, HashMap<String, Object> res) {
								refresh();
							}

							@Override
							public void onError(Platform p, int action, Throwable t) {
								refresh();
							}

							@Override
							public void onCancel(Platform p, int action) {
								refresh();
							}
						});
						platform.authorize();
					}
				}
			});
			mList.addView(item);
		}
	}

	private void refresh() {
		// The SDK callbacks may arrive off the main thread, so the rebuild is posted to it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showPlatforms();
			}
		});
	}
}

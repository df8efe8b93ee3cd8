/*
 * Launches the photo viewer from a JSON request and relays its result back through the handler.
 * showAlbum flattens the options into parallel URL, thumbnail and item-id lists, adds optional
 * share and activity extras, and starts ViewPagerActivity for a result with
 * MainActivity.RequestCodeAlbum. callback later turns the returned intent into a Bundle message
 * tagged with the stored callbackId, so setCallbackId must be called before the result arrives.
 */
package cn.garmevio.photo.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MainActivity;
import cn.garmevio.photo.R;
import cn.garmevio.photo.viewPhoto.ViewPagerActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumPlugin {
	private static final String TAG = "AlbumPlugin";

	/**
	 * Must be an Activity, because showAlbum casts it to start the viewer and to set the slide
	 * transition.
	 */
	private Context context;
	private Handler handler;
	/**
	 * Request id echoed by callback. It holds whatever was set last, so a second request made
	 * before the first result returns replaces it.
	 */
	private String callbackId;

	public AlbumPlugin(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}

	public void showAlbum(JSONObject options, String uid, String mmk) {
		if (options != null) {
			Intent startViewPhotoIntent = new Intent(context, ViewPagerActivity.class);
			JSONArray photoArr = null;
			JSONObject shareObj = null;
			JSONObject actInfoObj = null;
			// share and actInfo are read before photos. A missing photos array therefore throws
			// only after both are set, and the viewer still opens with empty lists.
			try {
				shareObj = options.optJSONObject("share");
				actInfoObj = options.optJSONObject("actInfo");
				photoArr = options.getJSONArray("photos");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayList<String> largePhotoUrlList = new ArrayList<String>();
			ArrayList<String> smallPhotoUrlList = new ArrayList<String>();
			ArrayList<Integer> itemIdList = new ArrayList<Integer>();
			if (photoArr != null && photoArr.length() > 0) {
				for (int i = 0; i < photoArr.length(); i++) {
					String url, thumb;
					Integer itemId;
					// All three keys are read before any add, so an entry missing one of them is
					// skipped whole and the three lists stay aligned by index. For example, if
					// entries 0 and 2 are complete and entry 1 lacks thumb, each list has size 2.
					try {
						url = (String)photoArr.getJSONObject(i).get("url");
						thumb = (String)photoArr.getJSONObject(i).get("thumb");
						itemId = (Integer)photoArr.getJSONObject(i).get("itemId");
						largePhotoUrlList.add(url);
						smallPhotoUrlList.add(thumb);
						itemIdList.add(itemId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			String shareTxt = null;
			String shareUrl = null;
			if (shareObj != null) {
				try {
					shareTxt = shareObj.getString("text");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					shareUrl = shareObj.getString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// These defaults remain when actInfo or either key is missing. An actId of 0 means no
			// actId extra is sent.
			Integer actId = 0;
			Boolean isLiked = false;
			if (actInfoObj != null) {
				try {
					actId = actInfoObj.getInt("actId");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				try {
					isLiked = actInfoObj.getBoolean("isLiked");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			startViewPhotoIntent.putExtra("urlArr", largePhotoUrlList);
			startViewPhotoIntent.putExtra("thumbArr", smallPhotoUrlList);
			startViewPhotoIntent.putExtra("itemIdArr", itemIdList);
			if (!TextUtils.isEmpty(shareTxt)) {
				startViewPhotoIntent.putExtra("shareTxt", shareTxt);
			}
			if (!TextUtils.isEmpty(shareUrl)) {
				startViewPhotoIntent.putExtra("shareUrl", shareUrl);
			}
			if (actId > 0) {
				startViewPhotoIntent.putExtra("actId", actId);
			}
			startViewPhotoIntent.putExtra("isLiked", isLiked);
			startViewPhotoIntent.putExtra("uid", uid);
			startViewPhotoIntent.putExtra("mmk", mmk);

			((Activity)context).startActivityForResult(startViewPhotoIntent, MainActivity.RequestCodeAlbum);
			((Activity)context).overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}

	public void callback(Intent intent) {

		// Each value falls back to 0 or false when the viewer did not set it.
		int actId = intent.getIntExtra("actId", 0);
		Boolean hasVote = intent.getBooleanExtra("hasVote", false);
		Boolean hasComment = intent.getBooleanExtra("hasComment", false);
		Message msg = handler
				.obtainMessage(PluginManager.POCOWORLD_ALBUM);
		Bundle bundle = new Bundle();
		bundle.putString("callbackId", callbackId);
		bundle.putString("code", "0000"); // "code": "0000",
		bundle.putInt("actId", actId);
		bundle.putBoolean("hasVote", hasVote);
		bundle.putBoolean("hasComment", hasComment);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

}

/*
 * Fetches a user's friend list from a web service on a worker thread and parses the JSON array of
 * user_id and nickname entries. It hands the result through mHandler back to the thread that
 * created the object. There each friend gets the platform name and an avatar URL, and the listener
 * is told. The list then replaces the platform's rows in FriendDb, which getFriendsFromTbl reads
 * without any network call.
 */
package cn.garmevio.photo.sendPhoto.friend;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.WebAppConfig;
import cn.garmevio.photo.utils.UrlConnectionUtil;

import com.lurencun.android.common.InputStreamUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PocoFriendShip {
	private static final int MsgPocoFriendShipSuccess = 1000;
	private static final int MsgPocoFriendShipFail = 1001;

	private FriendShipListener mListener;

	/**
	 * The no-argument Handler binds to the creating thread's Looper, so build this class on a
	 * thread that has one, such as the main thread. friendDb is set by the constructor before any
	 * message can arrive.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MsgPocoFriendShipSuccess:
				String partnerName = msg.getData().getString("partnerName");
				ArrayList<FriendInfo> friendList = (ArrayList<FriendInfo>) msg.obj;
				for (int i = 0; i < friendList.size(); i++) {
					friendList.get(i).setPartnerName(partnerName);
					String pocoId = friendList.get(i).getUid();
					String imgUrl = createImgUrl(pocoId);
					friendList.get(i).setImgUrl(imgUrl);
				}
				// The listener is called before the list is written to the database, both on this
				// handler thread.
				if (mListener != null) {
					mListener.onFriendShipSuccess(partnerName, friendList);
				}
				friendDb.saveFriends(partnerName, friendList);
				break;
			case MsgPocoFriendShipFail:
				partnerName = msg.getData().getString("partnerName");
				if (mListener != null) {
					mListener.onFriendShipFail(partnerName);
				}
				break;
			}
		}
	};
	private Context context;
	private FriendDb friendDb;

	public PocoFriendShip(Context context) {
		this.context = context;
		friendDb = new FriendDb(context);
	}

	public void setFriendShipListener(FriendShipListener listener) {
		mListener = listener;
	}

	/**
	 * 直接从本地数据库取信息
	 */
	public ArrayList<FriendInfo> getFriendsFromTbl(String partnerName) {
		return friendDb.readFriends(partnerName);
	}

	/**
	 * 在后台线程从服务器取好友列表，结果通过mHandler回调
	 */
	public void getFriends(final String partnerName, String uid, String mmk) {
		// 取得url
		final String kPocoFriendUrl = "https://m.friends-app.example/mobile/action/app_at_list.php?"
				+ String.format("user_id=%s&mmk=%s", Uri.encode(uid), Uri.encode(mmk));

		// A failed request, a failed read, a parse exception or a null parse result all fall
		// through to the failure message below. Only a parsed list returns early.
		new Thread(new Runnable() {
			@Override
			public void run() {
				InputStream in = null;
				try {
					in = UrlConnectionUtil.getRequest(WebAppConfig.onApiHost(kPocoFriendUrl));
					String jsonStr = InputStreamUtility.toString(in);
					ArrayList<FriendInfo> friendList = parseJson(jsonStr);
					if (friendList != null) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						msg.setData(bundle);
						bundle.putString("partnerName", partnerName);
						msg.obj = friendList;
						msg.what = MsgPocoFriendShipSuccess;
						mHandler.sendMessage(msg);
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				Bundle bundle = new Bundle();
				msg.setData(bundle);
				bundle.putString("partnerName", partnerName);
				msg.what = MsgPocoFriendShipFail;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Returns null when the text is not a JSON array or an entry lacks user_id or nickname. An
	 * empty array gives an empty list, which counts as success and clears the platform's stored
	 * friends.
	 */
	private ArrayList<FriendInfo> parseJson(String jsonStr) {
		ArrayList<FriendInfo> friendArr = new ArrayList<FriendInfo>(10);
		try {
			JSONArray tmpJsonArr = new JSONArray(jsonStr);
			for (int i = 0; i < tmpJsonArr.length(); i++) {
				FriendInfo tmp = new FriendInfo();

				JSONObject o = tmpJsonArr.getJSONObject(i);
				tmp.setUid(o.getString("user_id"));
				tmp.setName(o.getString("nickname"));
				friendArr.add(tmp);
			}
			return friendArr;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The uid must be a decimal int, or Integer.valueOf throws NumberFormatException. The first
	 * number is the uid divided by 10000 with integer division, so uid "123456" gives 12 and
	 * 123456, and the path ends in 12/123456_64.jpg.
	 */
	private String createImgUrl(String pocoId) {
		return String.format("http://icons.friends-app.example/%d/%d_64.jpg",
				Integer.valueOf(pocoId) / 10000, Integer.valueOf(pocoId));
	}
}

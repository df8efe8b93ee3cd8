/*
 * Builds a ListView in code, loads the partner's friends from the local table through
 * PocoFriendShip, and asks the server with the "uid" and "mmk" extras only when the table is
 * empty; the server's answer arrives through onFriendShipSuccess. showFriends fills mFriends and
 * the adapter in the same order, so a clicked row's position indexes the matching FriendInfo.
 */
package cn.garmevio.photo.sendPhoto.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Picks a friend to mention (@) in a new post: the friends saved in the local table, fetched
 * from the server when the table has none. The picked friend goes back under "friend".
 */
public class FriendActivity extends Activity implements FriendShipListener {

	private static final String PARTNER_NAME = "poco";

	private final ArrayList<FriendInfo> mFriends = new ArrayList<FriendInfo>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// FriendInfo is both Serializable and Parcelable, so without the cast the putExtra
				// call would be ambiguous; the cast sends it as a Parcelable.
				data.putExtra("friend", (Parcelable) mFriends.get(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
		setContentView(listView);

		PocoFriendShip friendShip = new PocoFriendShip(this);
		friendShip.setFriendShipListener(this);
		ArrayList<FriendInfo> saved = friendShip.getFriendsFromTbl(PARTNER_NAME);
		if (saved != null && !saved.isEmpty()) {
			showFriends(saved);
		} else {
			friendShip.getFriends(PARTNER_NAME, getIntent().getStringExtra("uid"),
					getIntent().getStringExtra("mmk"));
		}
	}

	private void showFriends(ArrayList<FriendInfo> friendList) {
		// Both lists are cleared first, so a later result replaces the shown friends instead of
		// adding to them.
		mFriends.clear();
		mFriends.addAll(friendList);
		mAdapter.clear();
		for (FriendInfo info : friendList) {
			mAdapter.add(info.getName());
		}
	}

	@Override
	public void onFriendShipSuccess(String partnerName, ArrayList<FriendInfo> friendList) {
		showFriends(friendList);
	}

	@Override
	public void onFriendShipFail(String partnerName) {
	}
}

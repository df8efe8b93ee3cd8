/*
 * Receives the outcome of a PocoFriendShip friend-list fetch for one platform.
 */
package cn.garmevio.photo.sendPhoto.friend;

import java.util.ArrayList;

public interface FriendShipListener {
	void onFriendShipSuccess(String partnerName,
			ArrayList<FriendInfo> friendList);

	void onFriendShipFail(String partnerName);
}

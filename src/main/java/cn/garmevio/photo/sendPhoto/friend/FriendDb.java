/*
 * Stores and reads friend lists for one platform at a time in friend_tbl through the shared
 * DBOpenHelper. Each method opens the database, runs its statements and closes it again, so no
 * connection stays open between calls. Writes run inside a transaction and report success as a
 * boolean. Reads map each row back into a FriendInfo, turning the integer flags into booleans.
 */
package cn.garmevio.photo.sendPhoto.friend;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class FriendDb {
	private DBOpenHelper dbHelper;

	public FriendDb(Context context) {
		dbHelper = DBOpenHelper.getInstance(context);
	}

	/**
	 * 
	 * @param partnerName
	 *            第三方平台名称
	 */
	public boolean saveFriends(String partnerName,
			ArrayList<FriendInfo> friendList) {
		boolean ret = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			// The delete and all inserts commit together. If any statement throws, endTransaction
			// runs without setTransactionSuccessful, which rolls them all back, keeps the old list
			// and leaves ret false.
			db.beginTransaction();
			try {
				db.execSQL("delete from friend_tbl where partner_name=?",
						new Object[] { partnerName });
				// An empty friendList leaves the platform with no stored rows and still returns
				// true.
				for (int i = 0; i < friendList.size(); i++) {
					FriendInfo tmp = friendList.get(i);
					// Each inserted row takes partner_name from its FriendInfo, not from the
					// partnerName argument. Callers must set it on every item first, as
					// PocoFriendShip's handler does.
					db.execSQL(
							"insert or replace into friend_tbl "
									+ "(partner_name,uid,name,img_url,img_url_md5,img_uri,has_img,selected) values"
									+ "(?,?,?,?,?,?,?,?)", new Object[] {
									tmp.getPartnerName(), tmp.getUid(),
									tmp.getName(), tmp.getImgUrl(),
									tmp.getImgUrlMd5(), tmp.getImgUri(),
									tmp.isHasImg(), tmp.isSelected() });
				}
				db.setTransactionSuccessful();
				ret = true;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		return ret;
	}

	/**
	 * Returns every cached friend of the platform, ordered by uid as text, so "10" sorts before
	 * "9". The list is empty when nothing is stored, and the method returns null only when no
	 * database could be opened.
	 */
	public ArrayList<FriendInfo> readFriends(String partnerName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			ArrayList<FriendInfo> arr = new ArrayList<FriendInfo>();
			Cursor cursor = db.query("friend_tbl", null, "partner_name=?",
					new String[] { partnerName }, null, null, "uid asc");
			while (cursor.moveToNext()) {
				FriendInfo tmp = new FriendInfo();

				String partner_name = cursor.getString(cursor
						.getColumnIndex("partner_name"));
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String img_url = cursor.getString(cursor
						.getColumnIndex("img_url"));
				String img_url_md5 = cursor.getString(cursor
						.getColumnIndex("img_url_md5"));
				String img_uri = cursor.getString(cursor
						.getColumnIndex("img_uri"));
				int has_img = cursor.getInt(cursor.getColumnIndex("has_img"));
				int selected = cursor.getInt(cursor
						.getColumnIndex("selected"));
				tmp.setPartnerName(partner_name);
				tmp.setUid(uid);
				tmp.setName(name);
				tmp.setImgUrl(img_url);
				tmp.setImgUrlMd5(img_url_md5);
				tmp.setImgUri(img_uri);
				// Any non-zero stored flag becomes true.
				tmp.setHasImg(has_img != 0 ? true : false);
				tmp.setSelected(selected != 0 ? true : false);

				arr.add(tmp);
			}
			cursor.close();
			db.close();
			return arr;
		}
		return null;
	}

	/**
	 * Uses the same row mapping as readFriends, but the filter keeps only rows whose selected is
	 * exactly 1, which is what updateSelectedFriend writes for true.
	 */
	public ArrayList<FriendInfo> readSelectedFriends(String partnerName) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db != null) {
			ArrayList<FriendInfo> arr = new ArrayList<FriendInfo>();
			Cursor cursor = db.query("friend_tbl", null,
					"partner_name=? and selected==1",
					new String[] { partnerName }, null, null, "uid asc");
			while (cursor.moveToNext()) {
				FriendInfo tmp = new FriendInfo();

				String partner_name = cursor.getString(cursor
						.getColumnIndex("partner_name"));
				String uid = cursor.getString(cursor.getColumnIndex("uid"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String img_url = cursor.getString(cursor
						.getColumnIndex("img_url"));
				String img_url_md5 = cursor.getString(cursor
						.getColumnIndex("img_url_md5"));
				String img_uri = cursor.getString(cursor
						.getColumnIndex("img_uri"));
				int has_img = cursor.getInt(cursor.getColumnIndex("has_img"));
				int selected = cursor.getInt(cursor
						.getColumnIndex("selected"));
				tmp.setPartnerName(partner_name);
				tmp.setUid(uid);
				tmp.setName(name);
				tmp.setImgUrl(img_url);
				tmp.setImgUrlMd5(img_url_md5);
				tmp.setImgUri(img_uri);
				tmp.setHasImg(has_img != 0 ? true : false);
				tmp.setSelected(selected != 0 ? true : false);

				arr.add(tmp);
			}
			cursor.close();
			db.close();
			return arr;
		}
		return null;
	}
	
	/**
	 * Returns true whenever the update runs without an SQLException, even when no row matches
	 * partnerName and uid, because execSQL reports no row count.
	 */
	public boolean updateSelectedFriend(String partnerName, String uid,
			boolean isSelected) {
		boolean ret = false;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db != null) {
			db.beginTransaction();
			try {
				db.execSQL(
						"update friend_tbl set selected=? where partner_name=? and uid=? ",
						new Object[] { isSelected ? 1 : 0, partnerName, uid });
				db.setTransactionSuccessful();
				ret = true;
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		return ret;
	}
}

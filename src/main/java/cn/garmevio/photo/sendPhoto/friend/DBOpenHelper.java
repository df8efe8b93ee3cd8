/*
 * Opens the local SQLite database that caches friend lists per third-party platform, creating its
 * single table on first use. One shared helper is handed out by getInstance, and onUpgrade does
 * nothing while VERSION is 1.
 */
package cn.garmevio.photo.sendPhoto.friend;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "at_friend.db";
	private static final int VERSION = 1;

	private static DBOpenHelper mdbHelper = null;
	/**
	 * The first caller's Context is kept, and later calls return that same helper whatever context
	 * they pass.
	 */
	public static DBOpenHelper getInstance(Context context) {
		if (mdbHelper == null)
			mdbHelper = new DBOpenHelper(context);
		return mdbHelper;
	}

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("DBOpenHelper", "onCreate");
		// The composite primary key means saving the same platform and uid again replaces the
		// existing row instead of adding a second one.
		String sql = "create table if not exists friend_tbl "
				// 第三方平台名
				+ "(partner_name varchar not null, " 
				// 第三方平台的userid
				+ "uid varchar not null,"
				// 昵称
				+ "name varchar, "
				// 本Poco用户头像的url
				+ "img_url varchar, "
				// 上面url的MD5
				+ "img_url_md5 varchar, "
				// 本地的图片的uri
				+ "img_uri varchar, " 
				// img_url下载完成时true
				+ "has_img integer not null default 0," 
				// 是否被选中
				+ "selected integer not null default 0, " 
				// partner_name和uid为主键，一行代表一个朋友
				+ "primary key(partner_name,uid))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}

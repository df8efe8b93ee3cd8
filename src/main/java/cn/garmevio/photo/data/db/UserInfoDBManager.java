package cn.garmevio.photo.data.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * 用户信息操作类
 */
public class UserInfoDBManager {
	/**
	 * Holds the one instance; it is created by the first getInstance call.
	 */
	private static UserInfoDBManager mManager;
	private DbUtils mDBUtils;
	
	private UserInfoDBManager(){
		
	}
	private UserInfoDBManager(Context context, String dbName){
		mDBUtils = DbUtils.create(context, dbName);
	}
	
	/**
	 * Only the first call's context and dbName take effect; later arguments are ignored once
	 * mManager is set.
	 */
	public static UserInfoDBManager getInstance(Context context, String dbName){
		if(mManager==null){
			mManager = new UserInfoDBManager(context, dbName);
		}
		return mManager;
	}
	/**
	 * 保存用户信息，先清除原本的用户信息
	 * @param user
	 */
	public boolean save(UserInfoBean user){
	    // Returns false only when DbException is thrown; any other exception reaches the caller.
	    boolean result = true;
	    try {
	        mDBUtils.deleteAll(UserInfoBean.class);
	        mDBUtils.save(user);
	    } catch (DbException e) {
	        e.printStackTrace();
	        result=false;
	    }
	    return result;
	}
	/**
	 * 查找用户信息，出错时返回null
	 */
	public UserInfoBean find(){
	    // Stays null if DbException is thrown, so callers must handle a null result.
	    UserInfoBean user = null;
	    try {
	        user = mDBUtils.findFirst(UserInfoBean.class);
	    } catch (DbException e) {
	        e.printStackTrace();
	    }
	    return user;
	    
	}
}

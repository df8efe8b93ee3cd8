package cn.garmevio.photo.data.db;

import android.content.Context;

import com.a.a.a_2;
import com.a.a.b.b_2;

/**
 * 用户信息操作类
 */
public class UserInfoDBManager {
	/**
	 * Holds the one instance; it is created by the first getInstance call.
	 */
	private static UserInfoDBManager mManager;
	private a_2 mDBUtils;
	
	private UserInfoDBManager(){
		
	}
	private UserInfoDBManager(Context context, String dbName){
		mDBUtils = a_2.a(context, dbName);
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
	    // Returns false only when b_2 is thrown; any other exception reaches the caller.
	    boolean result = true;
	    try {
	        mDBUtils.a(UserInfoBean.class);
	        mDBUtils.b(user);
	    } catch (b_2 e) {
	        e.printStackTrace();
	        result=false;
	    }
	    return result;
	}
	/**
	 * 查找用户信息，出错时返回null
	 */
	public UserInfoBean find(){
	    // Stays null if b_2 is thrown, so callers must handle a null result.
	    UserInfoBean user = null;
	    try {
	        user = mDBUtils.b(UserInfoBean.class);
	    } catch (b_2 e) {
	        e.printStackTrace();
	    }
	    return user;
	    
	}
}

/*
 * Keeps a single stored UserInfoBean in an xUtils DbUtils database behind one shared instance:
 * save deletes every existing row before storing the new bean, and find returns the first row or
 * null.
 */
package cn.garmevio.photo.homepage.activity;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * 用户信息存储数据库操作类
 */
public class UserInfoDBManager {

    private DbUtils mDBUtils;
    private static UserInfoDBManager mManager;

    private UserInfoDBManager() {

    }

    private UserInfoDBManager(Context context, String dbName) {
        mDBUtils = DbUtils.create(context, dbName); // dbName 就是数据库名字
    }

    /**
     * The context and dbName are used only on the first call; later calls return the same instance
     * whatever name they pass.
     */
    public static UserInfoDBManager getInstance(Context context, String dbName) {
        if (mManager == null) {
            mManager = new UserInfoDBManager(context, dbName);
        }
        return mManager;
    }

    public boolean save(UserInfoBean bean) {
        boolean result = true;
        try {
            // If deleteAll succeeds but save throws, the table is left empty and false is
            // returned.
            mDBUtils.deleteAll(UserInfoBean.class);
            mDBUtils.save(bean);
            result = true;
        } catch (DbException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns null when the table is empty or the query throws a DbException.
     */
    public UserInfoBean find() {
        UserInfoBean bean = null;
        try {
            bean = mDBUtils.findFirst(UserInfoBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return bean;
    }
}

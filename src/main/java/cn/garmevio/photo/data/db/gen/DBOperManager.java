/*
 * Holds one app-wide greenDAO session over app_base.db. The constructor opens the file through a
 * DevOpenHelper, wraps the writable database in a DaoMaster and starts a session, and getInstance
 * returns that single instance.
 */
package cn.garmevio.photo.data.db.gen;

import android.content.Context;

import cn.garmevio.photo.MyApplication;

/**
 * 数据库操作管理类
 *只允许创建一个管理者
 */

public class DBOperManager {

    private Context mContext;
    private DaoMaster.DevOpenHelper mDevOpenHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private static final String APP_DB_NAME="app_base.db";
    private DBOperManager(){
        // Uses the context from MyApplication.getAppContext(), so the caller never supplies one.
        mContext = MyApplication.getAppContext();
        mDevOpenHelper =new  DaoMaster.DevOpenHelper(mContext,APP_DB_NAME);
        // Opening the writable database is what creates or upgrades the tables.
        mDaoMaster = new DaoMaster(mDevOpenHelper.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     *内部类实现单例模式
     */
    private static class SingleHolder{
        /**
         * Built when SingleHolder is first loaded, on the first getInstance call. The JVM runs
         * class initialization once, so concurrent first calls still share one instance.
         */
        public static DBOperManager dbManage=new DBOperManager();
    }
    /*
     * 获取单例实例
     */
    public static DBOperManager getInstance(){
        return SingleHolder.dbManage;
    }

    /**
     * 返回DaoSession
     * @return
     */
    public DaoSession getDaoSession() {
        return mDaoSession;
    }
}

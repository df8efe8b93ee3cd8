/*
 * Keeps a per-account flag in the greenDAO InterestedStatusTable recording that the interest page
 * was handled, behind a lazily created singleton that takes the DAO from the application's
 * DaoSession once. insertAccountStatus saves a row with the flag set; queryAccountStatus looks the
 * account up and reports false when no row exists.
 */
package cn.garmevio.photo.ui.interested;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.data.db.table.InterestedStatusTable;
import cn.garmevio.photo.greendao.gen.InterestedStatusTableDao;

public class InterestedStatusDBManager {

    private static volatile InterestedStatusDBManager mInstance = null;

    private InterestedStatusTableDao mTableDao;

    private InterestedStatusDBManager(){
        mTableDao = MyApplication.getInstances().getDaoSession().getInterestedStatusTableDao();
    }

    /*单例模式*/
    public static InterestedStatusDBManager getInstance(){
        // Double-checked locking; the volatile field makes the fully constructed instance visible
        // to other threads.
        if (mInstance == null){
            synchronized (InterestedStatusDBManager.class){
                if (mInstance == null){
                    mInstance = new InterestedStatusDBManager();
                }
            }
        }
        return mInstance;
    }

    /*插入数据*/
    public void insertAccountStatus(String accountId){
        InterestedStatusTable interestedStatusTable = new InterestedStatusTable();
        interestedStatusTable.setAccountId(accountId);
        interestedStatusTable.setIsOperaPage(true);
        mTableDao.save(interestedStatusTable);
    }

    /*查询数据库*/
    public boolean queryAccountStatus(String accountId){
        InterestedStatusTable unique = mTableDao.queryBuilder().where
                (InterestedStatusTableDao.Properties.AccountId.eq(accountId)).unique();
        // unique() gives null when no row matches the account id.
        if(unique==null){
            return false;
        }
        return unique.getIsOperaPage();
    }
}

/*
 * Keeps the search-history keywords in a local database through xUtils DbUtils, stored as
 * SearchHistoryKey rows matched on key_value. One shared instance serves all callers. Each method
 * catches DbException, prints it, and falls back to false, null or no change.
 */
package cn.garmevio.photo.discover;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * 
 * 搜索历史数据库操作工具类
 */
public class DBOperManager 
{
	private static DBOperManager mManager;
	private DbUtils mDBUtils;
	
	private DBOperManager()
	{
		
	}
	
	private DBOperManager(Context context,String dbName)
	{
		mDBUtils = DbUtils.create(context, dbName);
	}
	
	/**
	 * 获取单例
	 * 
	 * @param context 上下文对象
	 * @param dbName 数据库名字
	 * @return 单例对象
	 * 
	 */
	public static DBOperManager getInstance(Context context, String dbName)
	{
		// Only the first call creates the instance, so its context and dbName fix the database;
		// later calls get that instance whatever name they pass.
		if(mManager == null)
		{
			mManager = new DBOperManager(context, dbName);
		}
		return mManager;
	}
	
	/**
	 * 保存搜索关键字
	 * 
	 * @param value 关键字
	 * 
	 */
	public void saveKeyValue(String value) 
	{
		// Looked up first so the same keyword is not stored twice.
		if(!isHasHistory(value))
		{
			SearchHistoryKey key = new SearchHistoryKey();
			key.setKey_value(value);
			
			try {
				mDBUtils.saveOrUpdate(key);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 关键字是否存在
	 * 
	 * @param value 关键字
	 */
	public boolean isHasHistory(String value)
	{
		SearchHistoryKey key = null;
		try {
			key = mDBUtils.findFirst(Selector.from(SearchHistoryKey.class).where("key_value", "=", value));
			return key == null ? false : true;
			
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		// Reached only when the query threw, so a failed lookup reads as absent.
		return false;
	}
	
	/**
	 * 查询所有关键字
	 * 
	 */
	public List<SearchHistoryKey> findAllHistory()
	{
		List<SearchHistoryKey> keys = null;
		
		try {
			keys = mDBUtils.findAll(SearchHistoryKey.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// Stays null when the query throws, so callers must handle null.
		return keys;
	}
	
	/**
	 * 删除所有关键字条目
	 * 
	 */
	public void delectAllKeyValues()
	{
		try {
			mDBUtils.deleteAll(SearchHistoryKey.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除单个关键字条目
	 * @param values 搜索关键字
	 * 
	 */
	public void delectKeyValueByKeyValues(SearchHistoryKey values)
	{
		try {
			mDBUtils.delete(values);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}

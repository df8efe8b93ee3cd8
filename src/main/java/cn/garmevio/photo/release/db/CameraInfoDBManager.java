/*
 * Wraps a single static xUtils DbUtils handle over camera_history.db, which stores CameraBean
 * rows. createDBUtils must run before any query, because every other method dereferences the
 * shared handle; isCameraDbUtilsNull lets callers check this first. Saving skips a row whose
 * brands and type already exist, and lookups print database errors and then return.
 */
package cn.garmevio.photo.release.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class CameraInfoDBManager 
{
	private static CameraInfoDBManager mManager;
	private static DbUtils mDBUtils;
	private static final String DB_NAME = "camera_history.db";
	
	public static boolean isCameraDbUtilsNull()
	{
		return mDBUtils == null;
	}
	
	/**
	 * Replaces any earlier shared handle; newVersion and the listener are handed to DbUtils for
	 * schema versioning.
	 */
	public static void createDBUtils(Context context, int newVersion, CameraInfoUpgradeDBListener dbListenr)
	{
		mDBUtils = DbUtils.create(context, DB_NAME, newVersion, dbListenr);
	}
	
	private CameraInfoDBManager(Context context, String dbName)
	{
		mDBUtils = DbUtils.create(context, dbName);
	}
	
	/**
	 * Saves the bean unless an entry with the same brand and type exists.
	 * Returns true only when a database error occurred.
	 */
	public static boolean saveBrandBean(CameraBean cameraBean)
	{
		boolean success = false;
		try {
			// Matches on brand_cn, brand_en and type, the same fields CameraBean.equals uses, so
			// an existing row turns the call into a no-op.
			CameraBean bean = mDBUtils.findFirst(Selector.from(CameraBean.class).
					where("brand_cn", "=", cameraBean.getBrand_cn()).
					and("brand_en", "=", cameraBean.getBrand_en()).
					and("type", "=", cameraBean.getType()));
			if(bean == null)
			{
				mDBUtils.save(cameraBean);
			}
			success = false;
		} catch (DbException e) {
			e.printStackTrace();
			success = true;
		}
		return success;
	}
	
	public static List<CameraBean> findByBrand(String brandStr)
	{
		List<CameraBean> brand_cn_list = null;
		try {
			// Returns null, not an empty list, when the query throws.
			brand_cn_list = mDBUtils.findAll(Selector.from(CameraBean.class).where("brand_cn", "=", brandStr));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return brand_cn_list;
	}
	
	public static List<CameraBean> findAllBrand()
	{
		List<CameraBean> brand_cn_list = new ArrayList<CameraBean>();
		// Locks on the shared handle itself, so createDBUtils must have run first; a null handle
		// throws NullPointerException here.
		synchronized (mDBUtils) 
		{
			try 
			{
				brand_cn_list = mDBUtils.findAll(CameraBean.class);
			} 
			catch (DbException e) 
			{
				// On failure the empty list created above is returned instead.
				e.printStackTrace();
			}
			return brand_cn_list;
		}
	}
}

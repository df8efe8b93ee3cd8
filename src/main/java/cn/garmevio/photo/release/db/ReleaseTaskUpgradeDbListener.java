/*
 * Supplies an xUtils upgrade callback with an empty body, so a version change runs no migration
 * here.
 */
package cn.garmevio.photo.release.db;

import com.lidroid.xutils.DbUtils;

public class ReleaseTaskUpgradeDbListener implements DbUtils.DbUpgradeListener {

	@Override
	public void onUpgrade(DbUtils dao, int oldVersion, int newVersion) {
	}

}

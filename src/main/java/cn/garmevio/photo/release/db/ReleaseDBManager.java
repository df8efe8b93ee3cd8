/*
 * Wraps one shared xUtils DbUtils over release_task.db and answers task and image queries from it.
 * Every public method reaches the database through db(), which creates the handle on first use
 * with version 1 and ReleaseTaskUpgradeDbListener unless createDBUtil ran first. Task queries load
 * all of a user's ReleaseTableMain rows and filter their state in Java, while image queries select
 * ReleaseTableImage rows by cid. Database errors are printed and turn into empty lists, null or no
 * change.
 */
package cn.garmevio.photo.release.db;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * The release tasks of the older send flow: a ReleaseTableMain row per work and its
 * ReleaseTableImage rows (linked through cid). Task states: -1 new, 0 draft being edited,
 * 1 waiting to upload, 2 uploading, 3 upload failed, 4 published.
 */
public class ReleaseDBManager {

	private static final String DB_NAME = "release_task.db";
	private static final int DB_VERSION = 1;

	private static DbUtils mDBUtils;

	public static boolean isDBUtilsNull() {
		return mDBUtils == null;
	}

	/**
	 * Replaces the shared handle, so calling it before any query sets the version and upgrade
	 * listener used from then on.
	 */
	public static DbUtils createDBUtil(Context context, int version, DbUtils.DbUpgradeListener listener) {
		mDBUtils = DbUtils.create(context, DB_NAME, version, listener);
		return mDBUtils;
	}

	private static DbUtils db(Context context) {
		if (mDBUtils == null) {
			createDBUtil(context, DB_VERSION, new ReleaseTaskUpgradeDbListener());
		}
		return mDBUtils;
	}

	public static int getDBVersion(Context context) {
		return db(context).getDatabase().getVersion();
	}

	private static List<ReleaseTableMain> tasksOf(Context context, int userId) {
		List<ReleaseTableMain> list = null;
		try {
			list = db(context).findAll(Selector.from(ReleaseTableMain.class).where("user_id", "=", userId));
		} catch (DbException e) {
			e.printStackTrace();
		}
		// A failed query or a null result gives an empty list, so callers can loop without checks.
		return list == null ? new ArrayList<ReleaseTableMain>() : list;
	}

	/**
	 * States 1, 2 and 3 count as tasks still to be uploaded.
	 */
	private static boolean willUpload(ReleaseTableMain task) {
		return task.getState() == 1 || task.getState() == 2 || task.getState() == 3;
	}

	/**
	 * Returns the first state-0 task in query order, or null when the user has none.
	 */
	public static ReleaseTableMain getEditTaskFromDB(Context context, int userId) {
		for (ReleaseTableMain task : tasksOf(context, userId)) {
			if (task.getState() == 0) {
				return task;
			}
		}
		return null;
	}

	public static boolean hasTastToEdit(Context context, int userId) {
		return getEditTaskFromDB(context, userId) != null;
	}

	public static List<ReleaseTableMain> getTaskWillUploadFromDB(Context context, int userId) {
		List<ReleaseTableMain> list = new ArrayList<ReleaseTableMain>();
		for (ReleaseTableMain task : tasksOf(context, userId)) {
			if (willUpload(task)) {
				list.add(task);
			}
		}
		return list;
	}

	public static boolean hasTaskToUpload(Context context, int userId) {
		return !getTaskWillUploadFromDB(context, userId).isEmpty();
	}

	/**
	 * Picks the state-1 task with the highest id: state-1 tasks with ids 3 and 7 give the task
	 * with id 7.
	 */
	public static ReleaseTableMain getLastTaskWillUploadFromDB(Context context, int userId) {
		ReleaseTableMain last = null;
		for (ReleaseTableMain task : tasksOf(context, userId)) {
			if (task.getState() == 1 && (last == null || task.getId() > last.getId())) {
				last = task;
			}
		}
		return last;
	}

	public static boolean isTaskIsUploading(Context context, int userId) {
		for (ReleaseTableMain task : tasksOf(context, userId)) {
			if (task.getState() == 2) {
				return true;
			}
		}
		return false;
	}

	public static void saveOrChangeCurrentTask(Context context, ReleaseTableMain task) {
		try {
			db(context).saveOrUpdate(task);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void saveOrChageTaskImage(Context context, String cid, ReleaseTableImage image) {
		try {
			// The image is linked to the task row of this cid when it has no parent or a parent of
			// another cid; findFirst gives null when no such task exists.
			if (image.getParent() == null || !cid.equals(image.getParent().getCid())) {
				ReleaseTableMain parent = db(context).findFirst(
						Selector.from(ReleaseTableMain.class).where("cid", "=", cid));
				image.setParent(parent);
			}
			db(context).saveOrUpdate(image);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static ArrayList<ReleaseTableImage> getImagesFromDB(Context context, String cid) {
		ArrayList<ReleaseTableImage> images = new ArrayList<ReleaseTableImage>();
		try {
			List<ReleaseTableImage> list = db(context).findAll(
					Selector.from(ReleaseTableImage.class).where("parentId", "=", cid));
			if (list != null) {
				images.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return images;
	}

	/**
	 * Reads the images of a task and deletes their rows: the editor saves them again.
	 */
	public static ArrayList<ReleaseTableImage> getImagesFromDBAndDelect(Context context, String cid) {
		ArrayList<ReleaseTableImage> images = getImagesFromDB(context, cid);
		for (ReleaseTableImage image : images) {
			try {
				db(context).delete(image);
			} catch (DbException e) {
				e.printStackTrace();
			}
			// The id is reset to 0 after its row is deleted, so a later save treats the image as a
			// new row.
			image.setId(0);
		}
		return images;
	}

	public static ReleaseTableImage getCoverImageFromDB(Context context, String cid) {
		for (ReleaseTableImage image : getImagesFromDB(context, cid)) {
			if (image.isImage_isCover()) {
				return image;
			}
		}
		return null;
	}

	public static String getCoverImageUrl(Context context, String cid) {
		ReleaseTableImage cover = getCoverImageFromDB(context, cid);
		return cover == null ? null : cover.getImage_item_url();
	}

	public static int getUploadImageCount(Context context, String cid) {
		int count = 0;
		for (ReleaseTableImage image : getImagesFromDB(context, cid)) {
			// Only images whose image_state is 1 are counted.
			if (image.getImage_state() == 1) {
				count++;
			}
		}
		return count;
	}

	public static int getWorkMaxSize(Context context, String cid) {
		// Counts every image row of the task, whatever its state.
		return getImagesFromDB(context, cid).size();
	}

	/**
	 * Deletes the user's draft and its images.
	 */
	public static void clearDB(Context context, int userId) {
		ReleaseTableMain task = getEditTaskFromDB(context, userId);
		if (task != null) {
			clearDB(context, userId, task.getCid());
		}
	}

	/**
	 * Deletes the user's task of this cid and its images.
	 */
	public static void clearDB(Context context, int userId, String cid) {
		// Images are deleted by cid alone, then only this user's tasks with a matching cid; a null
		// cid deletes no task.
		for (ReleaseTableImage image : getImagesFromDB(context, cid)) {
			try {
				db(context).delete(image);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		for (ReleaseTableMain task : tasksOf(context, userId)) {
			if (cid != null && cid.equals(task.getCid())) {
				try {
					db(context).delete(task);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

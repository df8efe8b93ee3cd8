package cn.garmevio.photo.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import cn.garmevio.photo.data.db.work.WorksDao;
import cn.garmevio.photo.data.model.blog.WorksInfo;

/**
 * The Room database of the lists kept on the device.
 */
@Database(entities = {WorksInfo.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract WorksDao worksDao();
}

/*
 * Declares Room access to WorksInfo: a batch insert that replaces clashing rows, a batch delete by
 * primary key, and reads of rows whose worksId is in a list.
 */
package cn.garmevio.photo.data.db.work;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.garmevio.photo.data.model.blog.WorksInfo;

import java.util.List;

/**
 * The works kept for the lists that show them, keyed by worksId.
 */
@Dao
public abstract class WorksDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertInfos(List<WorksInfo> infos);

    @Delete
    public abstract void deleteInfos(List<WorksInfo> infos);

    @Query("SELECT * FROM WorksInfo WHERE worksId in (:ids)")
    public abstract List<WorksInfo> findInfos(List<Integer> ids);

    /**
     * The LiveData form reruns after writes to WorksInfo; both reads return rows in SQLite's
     * order, skipping ids not stored.
     */
    @Query("SELECT * FROM WorksInfo WHERE worksId in (:ids)")
    public abstract LiveData<List<WorksInfo>> loadInfos(List<Integer> ids);
}

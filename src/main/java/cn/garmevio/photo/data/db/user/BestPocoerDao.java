/*
 * Declares Room access to two tables: BestPocoerResult, stored and looked up by typeId with its
 * list of ids and paging fields, and BestPocoerInfo, rows keyed by an integer id. Inserts replace
 * clashing rows, updates and deletes match by key, and reads come as blocking calls, LiveData or a
 * Flowable.
 */
package cn.garmevio.photo.data.db.user;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerResult;
import io.reactivex.Flowable;
import java.util.List;

/**
 * Best photographers by tab: the stored result of each tab and the users it lists.
 */
@Dao
public abstract class BestPocoerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertResult(BestPocoerResult info);

    @Update
    public abstract void updateResult(BestPocoerResult info);

    /**
     * Blocking lookup that returns null when no row has this typeId.
     */
    @Query("SELECT * FROM BestPocoerResult WHERE typeId = :typeId")
    public abstract BestPocoerResult findResult(String typeId);

    @Query("SELECT * FROM BestPocoerResult WHERE typeId = :typeId")
    public abstract LiveData<BestPocoerResult> searchResult(String typeId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertInfos(List<BestPocoerInfo> infos);

    @Update
    public abstract void updateInfo(BestPocoerInfo info);

    @Update
    public abstract void updateInfos(List<BestPocoerInfo> infos);

    @Delete
    public abstract void deleteInfos(List<BestPocoerInfo> infos);

    @Query("SELECT * FROM BestPocoerInfo WHERE id in (:ids)")
    public abstract List<BestPocoerInfo> findInfos(List<Integer> ids);

    /**
     * Emits once on subscription and again after every write to BestPocoerInfo.
     */
    @Query("SELECT * FROM BestPocoerInfo WHERE id in (:ids)")
    public abstract Flowable<List<BestPocoerInfo>> loadInfos(List<Integer> ids);

    /**
     * Highest stored id wins; an empty table gives null.
     */
    @Query("SELECT * FROM BestPocoerInfo ORDER BY id DESC LIMIT 1")
    public abstract BestPocoerInfo findLast();
}

/*
 * Declares Room access to the RankCategoryInfo table: writing a batch of rows, emptying the table,
 * and observing every row.
 */
package cn.garmevio.photo.data.db.category;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import cn.garmevio.photo.data.model.category.RankCategoryInfo;
import java.util.List;

/**
 * The ranking categories.
 */
@Dao
public abstract class RankCategoryDao {

    /**
     * REPLACE overwrites a stored row whose key clashes with an incoming one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertRankCategorys(List<RankCategoryInfo> infos);

    @Query("DELETE FROM RankCategoryInfo")
    public abstract void clearTable();

    @Query("SELECT * FROM RankCategoryInfo")
    public abstract LiveData<List<RankCategoryInfo>> loadRankCategorys();
}

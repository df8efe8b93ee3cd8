/*
 * Stores article lists per tab. There is one ArticleResult row per typeId, holding the article ids
 * and paging fields, plus ArticleInfo rows keyed by id. A caller reads a tab's ArticleResult, then
 * passes its ids to loadOrdered to get the articles in list order. Both inserts replace any row
 * with the same key.
 */
package cn.garmevio.photo.data.db.article;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.data.model.article.ArticleResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Articles by tab: the stored result of each tab and the articles it lists.
 */
@Dao
public abstract class ArticleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertArticleResult(ArticleResult info);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertArticleInfos(List<ArticleInfo> infos);

    @Query("SELECT * FROM ArticleResult WHERE typeId = :typeId")
    public abstract LiveData<ArticleResult> searchArticleResult(String typeId);

    /**
     * Synchronous counterpart of searchArticleResult; it returns null when the tab has no stored
     * row.
     */
    @Query("SELECT * FROM ArticleResult WHERE typeId = :typeId")
    public abstract ArticleResult findArticleResult(String typeId);

    @Query("SELECT * FROM ArticleInfo WHERE id in (:ids)")
    public abstract LiveData<List<ArticleInfo>> loadArticleInfos(List<Integer> ids);

    /**
     * The articles of the ids, in the order of the ids.
     */
    public LiveData<List<ArticleInfo>> loadOrdered(final List<Integer> ids) {
        // loadArticleInfos returns rows in SQLite's order, so they are re-sorted to follow ids.
        // With ids [5, 2, 9] and stored rows for 2 and 5, the result is [5, 2]. Missing ids and
        // null ids are skipped, and an id listed twice yields its article twice.
        return Transformations.map(loadArticleInfos(ids), new Function<List<ArticleInfo>, List<ArticleInfo>>() {
            @Override
            public List<ArticleInfo> apply(List<ArticleInfo> infos) {
                List<ArticleInfo> ordered = new ArrayList<>();
                for (Integer id : ids) {
                    for (ArticleInfo info : infos) {
                        if (id != null && info.getId() == id) {
                            ordered.add(info);
                        }
                    }
                }
                return ordered;
            }
        });
    }
}

/*
 * Keeps each page type's banners. insert replaces banners with the same id and page type, and
 * delete removes rows by that pair. find reads a page's banners once, in table order, while load
 * observes them sorted by id.
 */
package cn.garmevio.photo.data.db.article;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import cn.garmevio.photo.data.model.article.banner.PageBannerInfo;
import java.util.List;

/**
 * The banners of each page type.
 */
@Dao
public abstract class PageBannerDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<PageBannerInfo> infos);

    @Delete
    public abstract void delete(List<PageBannerInfo> infos);

    @Query("SELECT * FROM PageBannerInfo WHERE pageType = :pageType")
    public abstract List<PageBannerInfo> find(String pageType);

    @Query("SELECT * FROM PageBannerInfo WHERE pageType = :pageType ORDER BY id")
    public abstract LiveData<List<PageBannerInfo>> load(String pageType);
}

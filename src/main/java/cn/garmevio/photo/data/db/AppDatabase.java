/*
 * Declares the Room database: seven entity tables at schema version 1, with IntListConverter
 * available to every entity and DAO, and one abstract accessor per DAO that AppDatabase_Impl fills
 * in. No schema file is exported, so the entities and the SQL in AppDatabase_Impl are the only
 * record of the schema and must stay in step.
 */
package cn.garmevio.photo.data.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import cn.garmevio.photo.data.db.article.ArticleDao;
import cn.garmevio.photo.data.db.article.PageBannerDao;
import cn.garmevio.photo.data.db.category.RankCategoryDao;
import cn.garmevio.photo.data.db.converter.IntListConverter;
import cn.garmevio.photo.data.db.user.BestPocoerDao;
import cn.garmevio.photo.data.db.work.WorksDao;
import cn.garmevio.photo.data.model.article.ArticleInfo;
import cn.garmevio.photo.data.model.article.ArticleResult;
import cn.garmevio.photo.data.model.article.banner.PageBannerInfo;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.model.category.RankCategoryInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerResult;

/**
 * The Room database of the lists kept on the device.
 */
@Database(entities = {WorksInfo.class, ArticleResult.class, ArticleInfo.class, PageBannerInfo.class,
        RankCategoryInfo.class, BestPocoerResult.class, BestPocoerInfo.class}, version = 1, exportSchema = false)
@TypeConverters(IntListConverter.class)
public abstract class AppDatabase extends RoomDatabase {

    // Each accessor returns one instance per database, built on its first call.
    public abstract WorksDao worksDao();

    public abstract ArticleDao articleDao();

    public abstract PageBannerDao pageBannerDao();

    public abstract RankCategoryDao rankCategoryDao();

    public abstract BestPocoerDao bestPocoerDao();
}

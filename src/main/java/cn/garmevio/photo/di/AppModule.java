/*
 * Supplies the Dagger graph with a single Room database and its five DAOs as singletons, and pulls
 * in the activity and view-model bindings through its includes. Each DAO provider takes the one
 * AppDatabase instance, so all five DAOs work on the same database.
 */
package cn.garmevio.photo.di;

import android.app.Application;

import androidx.room.Room;

import cn.garmevio.photo.data.db.AppDatabase;
import cn.garmevio.photo.data.db.article.ArticleDao;
import cn.garmevio.photo.data.db.article.PageBannerDao;
import cn.garmevio.photo.data.db.category.RankCategoryDao;
import cn.garmevio.photo.data.db.user.BestPocoerDao;
import cn.garmevio.photo.data.db.work.WorksDao;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * The app-wide bindings: the screens' injectors (ActivityModule, each with FragmentModule), the
 * view models, and the Room database with its DAOs for the repositories.
 */
@Module(includes = {ActivityModule.class, ViewModelModule.class})
class AppModule {

    // Room opens a database file named photo.db. As a singleton, this builder runs once per
    // component, and that one instance backs every DAO below. No migrations are added, so Room's
    // default handling applies when the schema version changes.
    @Singleton
    @Provides
    AppDatabase provideDb(Application app) {
        return Room.databaseBuilder(app, AppDatabase.class, "photo.db").build();
    }

    // The DAO providers are singletons as well, but each one only asks the shared AppDatabase for
    // its DAO.
    @Singleton
    @Provides
    WorksDao provideWorksDao(AppDatabase db) {
        return db.worksDao();
    }

    @Singleton
    @Provides
    ArticleDao provideArticleDao(AppDatabase db) {
        return db.articleDao();
    }

    @Singleton
    @Provides
    PageBannerDao providePageBannerDao(AppDatabase db) {
        return db.pageBannerDao();
    }

    @Singleton
    @Provides
    RankCategoryDao provideRankCategoryDao(AppDatabase db) {
        return db.rankCategoryDao();
    }

    @Singleton
    @Provides
    BestPocoerDao provideBestPocoerDao(AppDatabase db) {
        return db.bestPocoerDao();
    }
}

/*
 * Provides RankCategoryRepository to dagger. get() reads the scheduler and DAO providers and
 * builds a new repository on each call, keeping no instance itself. create() wraps the providers,
 * while newRankCategoryRepository takes ready values.
 */
package cn.garmevio.photo.data.repository;

import cn.garmevio.photo.data.db.category.RankCategoryDao;
import cn.garmevio.photo.schedulers.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RankCategoryRepository_Factory implements Factory<RankCategoryRepository> {
  /**
   * The values are pulled from these providers only when get() runs.
   */
  private final Provider<AppExecutors> schedulerProvider;

  private final Provider<RankCategoryDao> categoryDaoProvider;

  public RankCategoryRepository_Factory(
      Provider<AppExecutors> schedulerProvider, Provider<RankCategoryDao> categoryDaoProvider) {
    this.schedulerProvider = schedulerProvider;
    this.categoryDaoProvider = categoryDaoProvider;
  }

  @Override
  public RankCategoryRepository get() {
    return new RankCategoryRepository(schedulerProvider.get(), categoryDaoProvider.get());
  }

  public static RankCategoryRepository_Factory create(
      Provider<AppExecutors> schedulerProvider, Provider<RankCategoryDao> categoryDaoProvider) {
    return new RankCategoryRepository_Factory(schedulerProvider, categoryDaoProvider);
  }

  /** This method simply delegates to the constructor. */
  public static RankCategoryRepository newRankCategoryRepository(
      AppExecutors scheduler, RankCategoryDao categoryDao) {
    return new RankCategoryRepository(scheduler, categoryDao);
  }
}

/*
 * Provides BestPocoerRepository to dagger through its Factory interface. get() asks each of the
 * three providers for a value and builds a new repository on every call; the class keeps no
 * instance, so any sharing depends on how the factory is used. create() wraps providers in a
 * factory, while newBestPocoerRepository takes ready values.
 */
package cn.garmevio.photo.data.repository;

import cn.garmevio.photo.data.db.user.BestPocoerDao;
import cn.garmevio.photo.data.db.work.WorksDao;
import cn.garmevio.photo.schedulers.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BestPocoerRepository_Factory implements Factory<BestPocoerRepository> {
  /**
   * Providers are read only inside get(), so each repository it builds gets freshly looked-up
   * values.
   */
  private final Provider<AppExecutors> schedulerProvider;

  private final Provider<BestPocoerDao> bestPocoerDaoProvider;

  private final Provider<WorksDao> worksDaoProvider;

  public BestPocoerRepository_Factory(
      Provider<AppExecutors> schedulerProvider,
      Provider<BestPocoerDao> bestPocoerDaoProvider,
      Provider<WorksDao> worksDaoProvider) {
    this.schedulerProvider = schedulerProvider;
    this.bestPocoerDaoProvider = bestPocoerDaoProvider;
    this.worksDaoProvider = worksDaoProvider;
  }

  @Override
  public BestPocoerRepository get() {
    return new BestPocoerRepository(
        schedulerProvider.get(), bestPocoerDaoProvider.get(), worksDaoProvider.get());
  }

  public static BestPocoerRepository_Factory create(
      Provider<AppExecutors> schedulerProvider,
      Provider<BestPocoerDao> bestPocoerDaoProvider,
      Provider<WorksDao> worksDaoProvider) {
    return new BestPocoerRepository_Factory(
        schedulerProvider, bestPocoerDaoProvider, worksDaoProvider);
  }

  /** This method simply delegates to the constructor. */
  public static BestPocoerRepository newBestPocoerRepository(
      AppExecutors scheduler, BestPocoerDao bestPocoerDao, WorksDao worksDao) {
    return new BestPocoerRepository(scheduler, bestPocoerDao, worksDao);
  }
}

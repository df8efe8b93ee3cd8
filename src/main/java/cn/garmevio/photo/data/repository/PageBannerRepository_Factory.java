/*
 * Provides PageBannerRepository to dagger. get() reads both providers and builds a new repository
 * on each call, keeping no instance itself. create() wraps the providers, while
 * newPageBannerRepository takes ready values instead.
 */
package cn.garmevio.photo.data.repository;

import cn.garmevio.photo.data.db.article.PageBannerDao;
import cn.garmevio.photo.schedulers.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageBannerRepository_Factory implements Factory<PageBannerRepository> {
  /**
   * The scheduler and DAO are pulled from these providers only when get() runs.
   */
  private final Provider<AppExecutors> schedulerProvider;

  private final Provider<PageBannerDao> pageBannerDaoProvider;

  public PageBannerRepository_Factory(
      Provider<AppExecutors> schedulerProvider, Provider<PageBannerDao> pageBannerDaoProvider) {
    this.schedulerProvider = schedulerProvider;
    this.pageBannerDaoProvider = pageBannerDaoProvider;
  }

  @Override
  public PageBannerRepository get() {
    return new PageBannerRepository(schedulerProvider.get(), pageBannerDaoProvider.get());
  }

  public static PageBannerRepository_Factory create(
      Provider<AppExecutors> schedulerProvider, Provider<PageBannerDao> pageBannerDaoProvider) {
    return new PageBannerRepository_Factory(schedulerProvider, pageBannerDaoProvider);
  }

  /** This method simply delegates to the constructor. */
  public static PageBannerRepository newPageBannerRepository(
      AppExecutors scheduler, PageBannerDao pageBannerDao) {
    return new PageBannerRepository(scheduler, pageBannerDao);
  }
}

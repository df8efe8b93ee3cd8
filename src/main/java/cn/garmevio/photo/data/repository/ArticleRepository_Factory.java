/*
 * Builds ArticleRepository instances for Dagger from an AppExecutors provider and an ArticleDao
 * provider. Each call to get() asks both providers for a value and constructs a new repository.
 * create() only wraps the two providers, and newArticleRepository() builds directly from instances
 * it is given, skipping the providers.
 */
package cn.garmevio.photo.data.repository;

import cn.garmevio.photo.data.db.article.ArticleDao;
import cn.garmevio.photo.schedulers.AppExecutors;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticleRepository_Factory implements Factory<ArticleRepository> {
  private final Provider<AppExecutors> schedulerProvider;

  private final Provider<ArticleDao> articleDaoProvider;

  public ArticleRepository_Factory(
      Provider<AppExecutors> schedulerProvider, Provider<ArticleDao> articleDaoProvider) {
    this.schedulerProvider = schedulerProvider;
    this.articleDaoProvider = articleDaoProvider;
  }

  /**
   * No instance is cached here. Any sharing of a single repository depends on how this factory is
   * wrapped where it is used.
   */
  @Override
  public ArticleRepository get() {
    return new ArticleRepository(schedulerProvider.get(), articleDaoProvider.get());
  }

  public static ArticleRepository_Factory create(
      Provider<AppExecutors> schedulerProvider, Provider<ArticleDao> articleDaoProvider) {
    return new ArticleRepository_Factory(schedulerProvider, articleDaoProvider);
  }

  public static ArticleRepository newArticleRepository(
      AppExecutors scheduler, ArticleDao articleDao) {
    return new ArticleRepository(scheduler, articleDao);
  }
}

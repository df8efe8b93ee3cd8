/*
 * Dagger factory that builds an ArticleViewModel from an ArticleRepository provider; each get()
 * call creates a new view model and asks the provider for a repository at that moment.
 */
package cn.garmevio.photo.ui.article.viewmodel;

import cn.garmevio.photo.data.repository.ArticleRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArticleViewModel_Factory implements Factory<ArticleViewModel> {
    private final Provider<ArticleRepository> articleRepoProvider;

    public ArticleViewModel_Factory(Provider<ArticleRepository> articleRepoProvider) {
        this.articleRepoProvider = articleRepoProvider;
    }

    @Override
    public ArticleViewModel get() {
        return new ArticleViewModel(articleRepoProvider.get());
    }

    public static ArticleViewModel_Factory create(Provider<ArticleRepository> articleRepoProvider) {
        return new ArticleViewModel_Factory(articleRepoProvider);
    }
}

/*
 * Supplies RichLinkViewModel instances for dependency injection: each get call asks the Provider
 * for a SendRepository and builds a new view model with it, and create wraps a Provider in a new
 * factory.
 */
package cn.garmevio.photo.ui.send.viewmodel;

import cn.garmevio.photo.data.repository.SendRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RichLinkViewModel_Factory implements Factory<RichLinkViewModel> {
  private final Provider<SendRepository> repositoryProvider;

  public RichLinkViewModel_Factory(Provider<SendRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RichLinkViewModel get() {
    return new RichLinkViewModel(repositoryProvider.get());
  }

  public static RichLinkViewModel_Factory create(Provider<SendRepository> repositoryProvider) {
    return new RichLinkViewModel_Factory(repositoryProvider);
  }
}

/*
 * Builds RichSetViewModel for dependency injection: every get call asks its Provider for a
 * SendRepository and returns a new view model. create is a static shortcut for the constructor.
 */
package cn.garmevio.photo.ui.send.viewmodel;

import cn.garmevio.photo.data.repository.SendRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RichSetViewModel_Factory implements Factory<RichSetViewModel> {
  private final Provider<SendRepository> repositoryProvider;

  public RichSetViewModel_Factory(Provider<SendRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RichSetViewModel get() {
    return new RichSetViewModel(repositoryProvider.get());
  }

  public static RichSetViewModel_Factory create(Provider<SendRepository> repositoryProvider) {
    return new RichSetViewModel_Factory(repositoryProvider);
  }
}

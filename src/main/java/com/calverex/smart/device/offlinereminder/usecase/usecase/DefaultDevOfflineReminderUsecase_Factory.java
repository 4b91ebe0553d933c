/*
 * Dagger factory for DefaultDevOfflineReminderUsecase: each get() call asks the stored provider
 * for a repository at that moment and passes it to newInstance, which always constructs a new use
 * case.
 */
package com.calverex.smart.device.offlinereminder.usecase.usecase;

import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultDevOfflineReminderUsecase_Factory implements Factory<DefaultDevOfflineReminderUsecase> {
  private final Provider<IOfflineReminderRepository> repositoryProvider;

  public DefaultDevOfflineReminderUsecase_Factory(
      Provider<IOfflineReminderRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public DefaultDevOfflineReminderUsecase get() {
    return newInstance(repositoryProvider.get());
  }

  public static DefaultDevOfflineReminderUsecase_Factory create(
      Provider<IOfflineReminderRepository> repositoryProvider) {
    return new DefaultDevOfflineReminderUsecase_Factory(repositoryProvider);
  }

  /**
   * Static path that builds the use case from a repository already in hand, with no provider
   * involved.
   */
  public static DefaultDevOfflineReminderUsecase newInstance(IOfflineReminderRepository repository) {
    return new DefaultDevOfflineReminderUsecase(repository);
  }
}

/*
 * Supplies an IDevOfflineReminderUsecase by taking a repository from the injected provider and
 * passing it to the UsecaseProvider module's providerOfflineReminderUsecase. A null from the
 * module makes checkNotNullFromProvides throw. With the repository factories here, the shown chain
 * runs from an OfflineBusiness to a repository to this use case.
 */
package com.calverex.smart.device.offlinereminder.usecase.provider;

import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository;
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UsecaseProvider_ProviderOfflineReminderUsecaseFactory implements Factory<IDevOfflineReminderUsecase> {
  private final UsecaseProvider module;

  private final Provider<IOfflineReminderRepository> repositoryProvider;

  public UsecaseProvider_ProviderOfflineReminderUsecaseFactory(UsecaseProvider module,
      Provider<IOfflineReminderRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public IDevOfflineReminderUsecase get() {
    // The repository is fetched before the module is called, so a failure while building it
    // surfaces here and the module method is never reached.
    return providerOfflineReminderUsecase(module, repositoryProvider.get());
  }

  public static UsecaseProvider_ProviderOfflineReminderUsecaseFactory create(
      UsecaseProvider module, Provider<IOfflineReminderRepository> repositoryProvider) {
    return new UsecaseProvider_ProviderOfflineReminderUsecaseFactory(module, repositoryProvider);
  }

  public static IDevOfflineReminderUsecase providerOfflineReminderUsecase(UsecaseProvider instance,
      IOfflineReminderRepository repository) {
    return Preconditions.checkNotNullFromProvides(instance.providerOfflineReminderUsecase(repository));
  }
}

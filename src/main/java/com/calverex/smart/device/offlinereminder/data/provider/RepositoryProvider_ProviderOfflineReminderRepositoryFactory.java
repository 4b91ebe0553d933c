/*
 * Supplies an IOfflineReminderRepository by fetching an OfflineBusiness from its provider and
 * passing it to the RepositoryProvider module's providerOfflineReminderRepository. get goes
 * through the static helper, so both paths behave alike. A null result from the module makes
 * checkNotNullFromProvides throw.
 */
package com.calverex.smart.device.offlinereminder.data.provider;

import com.calverex.smart.device.offlinereminder.data.OfflineBusiness;
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryProvider_ProviderOfflineReminderRepositoryFactory implements Factory<IOfflineReminderRepository> {
  private final RepositoryProvider module;

  /**
   * Queried once per get call, so whether the same business object is reused is up to this
   * provider, not the factory.
   */
  private final Provider<OfflineBusiness> businessProvider;

  public RepositoryProvider_ProviderOfflineReminderRepositoryFactory(RepositoryProvider module,
      Provider<OfflineBusiness> businessProvider) {
    this.module = module;
    this.businessProvider = businessProvider;
  }

  @Override
  public IOfflineReminderRepository get() {
    return providerOfflineReminderRepository(module, businessProvider.get());
  }

  public static RepositoryProvider_ProviderOfflineReminderRepositoryFactory create(
      RepositoryProvider module, Provider<OfflineBusiness> businessProvider) {
    return new RepositoryProvider_ProviderOfflineReminderRepositoryFactory(module, businessProvider);
  }

  /**
   * Lets callers build the repository without a factory instance; the business argument goes to
   * the module as given.
   */
  public static IOfflineReminderRepository providerOfflineReminderRepository(
      RepositoryProvider instance, OfflineBusiness business) {
    return Preconditions.checkNotNullFromProvides(instance.providerOfflineReminderRepository(business));
  }
}

/*
 * Builds OfflineReminderRepository through its constructor, taking a fresh OfflineBusiness from
 * the injected provider on each get call. No null check is applied to the result, because a
 * constructor cannot return null, unlike the module-based repository factory.
 */
package com.calverex.smart.device.offlinereminder.data.repository;

import com.calverex.smart.device.offlinereminder.data.OfflineBusiness;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OfflineReminderRepository_Factory implements Factory<OfflineReminderRepository> {
  private final Provider<OfflineBusiness> businessProvider;

  public OfflineReminderRepository_Factory(Provider<OfflineBusiness> businessProvider) {
    this.businessProvider = businessProvider;
  }

  @Override
  public OfflineReminderRepository get() {
    return newInstance(businessProvider.get());
  }

  public static OfflineReminderRepository_Factory create(
      Provider<OfflineBusiness> businessProvider) {
    return new OfflineReminderRepository_Factory(businessProvider);
  }

  public static OfflineReminderRepository newInstance(OfflineBusiness business) {
    return new OfflineReminderRepository(business);
  }
}

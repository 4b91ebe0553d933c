/*
 * Supplies the unconfined CoroutineDispatcher from the DispatcherProvider module's
 * providerUnconfinedDispatcher; like the sibling dispatcher factories, it holds only the module
 * and throws when the module yields null.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherProvider_ProviderUnconfinedDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final DispatcherProvider module;

  public DispatcherProvider_ProviderUnconfinedDispatcherFactory(DispatcherProvider module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    // No dispatcher is stored; the module method runs on every get call.
    return providerUnconfinedDispatcher(module);
  }

  public static DispatcherProvider_ProviderUnconfinedDispatcherFactory create(
      DispatcherProvider module) {
    return new DispatcherProvider_ProviderUnconfinedDispatcherFactory(module);
  }

  public static CoroutineDispatcher providerUnconfinedDispatcher(DispatcherProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerUnconfinedDispatcher());
  }
}

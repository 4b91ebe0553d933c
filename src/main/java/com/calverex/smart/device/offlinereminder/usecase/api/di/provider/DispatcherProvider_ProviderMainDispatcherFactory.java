/*
 * Supplies the main CoroutineDispatcher by asking the DispatcherProvider module's
 * providerMainDispatcher, through get or the static helper alike, and throws if the module returns
 * null instead of a dispatcher.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherProvider_ProviderMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final DispatcherProvider module;

  public DispatcherProvider_ProviderMainDispatcherFactory(DispatcherProvider module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    // Delegates per call, so the same dispatcher comes back only if the module returns it.
    return providerMainDispatcher(module);
  }

  public static DispatcherProvider_ProviderMainDispatcherFactory create(DispatcherProvider module) {
    return new DispatcherProvider_ProviderMainDispatcherFactory(module);
  }

  public static CoroutineDispatcher providerMainDispatcher(DispatcherProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerMainDispatcher());
  }
}

/*
 * Supplies the default CoroutineDispatcher from the DispatcherProvider module; get and the static
 * providerDefaultDispatcher share one path, and a null from the module raises an exception rather
 * than reaching the injection site.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherProvider_ProviderDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final DispatcherProvider module;

  public DispatcherProvider_ProviderDefaultDispatcherFactory(DispatcherProvider module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    // The module is asked on each call, so no dispatcher is held here.
    return providerDefaultDispatcher(module);
  }

  public static DispatcherProvider_ProviderDefaultDispatcherFactory create(
      DispatcherProvider module) {
    return new DispatcherProvider_ProviderDefaultDispatcherFactory(module);
  }

  public static CoroutineDispatcher providerDefaultDispatcher(DispatcherProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerDefaultDispatcher());
  }
}

/*
 * Supplies the IO CoroutineDispatcher by calling providerIoDispatcher on the held
 * DispatcherProvider module, rejecting a null result with an exception; it matches the other
 * dispatcher factories here except for the module method called.
 */
package com.calverex.smart.device.offlinereminder.usecase.api.di.provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class DispatcherProvider_ProviderIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final DispatcherProvider module;

  public DispatcherProvider_ProviderIoDispatcherFactory(DispatcherProvider module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    // Each call goes back to the module, with nothing cached in this factory.
    return providerIoDispatcher(module);
  }

  public static DispatcherProvider_ProviderIoDispatcherFactory create(DispatcherProvider module) {
    return new DispatcherProvider_ProviderIoDispatcherFactory(module);
  }

  public static CoroutineDispatcher providerIoDispatcher(DispatcherProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerIoDispatcher());
  }
}

/*
 * Supplies an INetSettingUsecase by delegating to the providerNetSettingUsecase method of the
 * UsecaseProvider module passed to the constructor; get and the static helper take the same path,
 * and a null from the module throws instead of being injected.
 */
package com.calverex.smart.device.net.usecase.provider;

import com.calverex.smart.device.net.usecase.api.usecase.INetSettingUsecase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UsecaseProvider_ProviderNetSettingUsecaseFactory implements Factory<INetSettingUsecase> {
  private final UsecaseProvider module;

  public UsecaseProvider_ProviderNetSettingUsecaseFactory(UsecaseProvider module) {
    this.module = module;
  }

  @Override
  public INetSettingUsecase get() {
    // Asks the module again on every call, since this factory caches nothing.
    return providerNetSettingUsecase(module);
  }

  public static UsecaseProvider_ProviderNetSettingUsecaseFactory create(UsecaseProvider module) {
    return new UsecaseProvider_ProviderNetSettingUsecaseFactory(module);
  }

  public static INetSettingUsecase providerNetSettingUsecase(UsecaseProvider instance) {
    return Preconditions.checkNotNullFromProvides(instance.providerNetSettingUsecase());
  }
}

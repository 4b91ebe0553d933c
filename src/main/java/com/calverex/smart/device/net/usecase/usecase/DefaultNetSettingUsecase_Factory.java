/*
 * Builds DefaultNetSettingUsecase with its no-argument constructor, so each get call returns a new
 * object.
 */
package com.calverex.smart.device.net.usecase.usecase;

import dagger.internal.Factory;

public final class DefaultNetSettingUsecase_Factory implements Factory<DefaultNetSettingUsecase> {
  @Override
  public DefaultNetSettingUsecase get() {
    return newInstance();
  }

  public static DefaultNetSettingUsecase_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultNetSettingUsecase newInstance() {
    return new DefaultNetSettingUsecase();
  }

  private static final class InstanceHolder {
    /**
     * The nested holder class delays making this stateless shared factory until create is first
     * called, and class initialization runs that once.
     */
    private static final DefaultNetSettingUsecase_Factory INSTANCE = new DefaultNetSettingUsecase_Factory();
  }
}

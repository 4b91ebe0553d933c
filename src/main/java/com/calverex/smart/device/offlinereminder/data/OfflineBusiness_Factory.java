/*
 * Builds a new OfflineBusiness on every get call, while create hands out one shared stateless
 * factory that the nested holder class makes lazily on first use.
 */
package com.calverex.smart.device.offlinereminder.data;

import dagger.internal.Factory;

public final class OfflineBusiness_Factory implements Factory<OfflineBusiness> {
  @Override
  public OfflineBusiness get() {
    return newInstance();
  }

  public static OfflineBusiness_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OfflineBusiness newInstance() {
    return new OfflineBusiness();
  }

  private static final class InstanceHolder {
    private static final OfflineBusiness_Factory INSTANCE = new OfflineBusiness_Factory();
  }
}

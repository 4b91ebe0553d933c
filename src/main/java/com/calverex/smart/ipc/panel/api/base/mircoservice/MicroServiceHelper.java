package com.calverex.smart.ipc.panel.api.base.mircoservice;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;

/** Finds the service registered for an abstract camera panel service, else makes its default implementation. */
public class MicroServiceHelper<T extends MicroService> {
    private final Class<T> serviceClass;
    private Class<? extends T> defaultImpl;

    private MicroServiceHelper(Class<T> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public static <T extends MicroService> MicroServiceHelper<T> create(Class<T> serviceClass) {
        return new MicroServiceHelper<>(serviceClass);
    }

    public MicroServiceHelper<T> setDefaultServiceImpl(Class<? extends T> defaultImpl) {
        this.defaultImpl = defaultImpl;
        return this;
    }

    /** The service as the interface asked for; null when none is registered and there is no default. */
    public <S> S getService(Class<S> asInterface) {
        MicroService service = MicroServiceManager.getInstance().findServiceByInterface(serviceClass.getName());
        if (service == null && defaultImpl != null) {
            try {
                service = defaultImpl.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return asInterface.cast(service);
    }
}

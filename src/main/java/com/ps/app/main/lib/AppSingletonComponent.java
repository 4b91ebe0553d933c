/*
 * Serves three entry-point interfaces from fields built once with the component, out of module
 * factories. The network-settings use case is wrapped in DoubleCheck, so the first get builds it
 * and later calls return that instance; the offline-reminder provider is not wrapped, so nothing
 * here reuses its result. BaseApplication creates one instance lazily under a lock, which keeps
 * that single network-settings instance app-wide.
 */
package com.ps.app.main.lib;

import com.calverex.smart.device.net.usecase.api.entrypoint.IUsecaseEntryPoint;
import com.calverex.smart.device.net.usecase.api.usecase.INetSettingUsecase;
import com.calverex.smart.device.offlinereminder.data.OfflineBusiness_Factory;
import com.calverex.smart.device.offlinereminder.data.provider.RepositoryProvider;
import com.calverex.smart.device.offlinereminder.data.provider.RepositoryProvider_ProviderOfflineReminderRepositoryFactory;
import com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint.DispatcherEntryPoint;
import com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint.UsecaseEntryPoint;
import com.calverex.smart.device.offlinereminder.usecase.api.di.provider.DispatcherProvider;
import com.calverex.smart.device.offlinereminder.usecase.api.di.provider.DispatcherProvider_ProviderIoDispatcherFactory;
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase;
import com.calverex.smart.device.offlinereminder.usecase.provider.UsecaseProvider_ProviderOfflineReminderUsecaseFactory;
import com.calverex.smart.device.net.usecase.provider.UsecaseProvider;
import com.calverex.smart.device.net.usecase.provider.UsecaseProvider_ProviderNetSettingUsecaseFactory;

import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import kotlinx.coroutines.CoroutineDispatcher;

import javax.inject.Provider;

/**
 * The app's Hilt singleton component: the entry points installed in SingletonComponent, served by the modules'
 * Dagger factories (checked in with the modules), as Hilt's processor would generate it for the application.
 * The @Singleton binding (the network-settings use case) is made once.
 */
final class AppSingletonComponent implements GeneratedComponent, IUsecaseEntryPoint, DispatcherEntryPoint, UsecaseEntryPoint {
    /**
     * One DispatcherProvider for all calls of ioDispatcherPoint.
     */
    private final DispatcherProvider dispatcherProvider = new DispatcherProvider();
    /**
     * DoubleCheck locks only while the first instance is made, so concurrent first calls still get
     * one instance.
     */
    private final Provider<INetSettingUsecase> netSettingUsecase =
            DoubleCheck.provider(UsecaseProvider_ProviderNetSettingUsecaseFactory.create(new UsecaseProvider()));
    /**
     * The use case factory gets a repository factory, itself given OfflineBusiness_Factory, so
     * each get runs this chain with no caching here.
     */
    private final Provider<IDevOfflineReminderUsecase> offlineReminderUsecase =
            UsecaseProvider_ProviderOfflineReminderUsecaseFactory.create(
                    new com.calverex.smart.device.offlinereminder.usecase.provider.UsecaseProvider(),
                    RepositoryProvider_ProviderOfflineReminderRepositoryFactory.create(new RepositoryProvider(), OfflineBusiness_Factory.create()));

    @Override
    public INetSettingUsecase netSettingUsecasePoint() {
        return netSettingUsecase.get();
    }

    @Override
    public CoroutineDispatcher ioDispatcherPoint() {
        // The provider method runs on each call; whether the same dispatcher comes back is up to
        // it, not to this class.
        return DispatcherProvider_ProviderIoDispatcherFactory.providerIoDispatcher(dispatcherProvider);
    }

    @Override
    public IDevOfflineReminderUsecase offlineReminderEntryPoint() {
        return offlineReminderUsecase.get();
    }
}

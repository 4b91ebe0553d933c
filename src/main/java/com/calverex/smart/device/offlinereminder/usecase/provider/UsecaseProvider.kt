/*
 * Dagger module: each injection of IDevOfflineReminderUsecase calls the method below with the
 * repository from the graph.
 */
package com.calverex.smart.device.offlinereminder.usecase.provider

import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import com.calverex.smart.device.offlinereminder.usecase.usecase.DefaultDevOfflineReminderUsecase
import dagger.Module
import dagger.Provides

/** Binds the offline-reminder use case to its default, over the repository. */
@Module
class UsecaseProvider {
    /**
     * Unscoped, so every injection site gets its own DefaultDevOfflineReminderUsecase and none is
     * shared.
     */
    @Provides
    fun providerOfflineReminderUsecase(repository: IOfflineReminderRepository): IDevOfflineReminderUsecase =
        DefaultDevOfflineReminderUsecase(repository)
}

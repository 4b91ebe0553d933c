package com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint

import com.calverex.smart.device.offlinereminder.usecase.api.usecase.IDevOfflineReminderUsecase
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Hilt entry point to the offline-reminder use case, for the service that the service table makes. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface UsecaseEntryPoint {
    fun offlineReminderEntryPoint(): IDevOfflineReminderUsecase
}

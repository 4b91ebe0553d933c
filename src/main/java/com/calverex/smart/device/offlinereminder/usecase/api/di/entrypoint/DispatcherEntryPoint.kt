package com.calverex.smart.device.offlinereminder.usecase.api.di.entrypoint

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher

/** Hilt entry point to the dispatcher the offline-reminder service runs its requests on. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface DispatcherEntryPoint {
    fun ioDispatcherPoint(): CoroutineDispatcher
}

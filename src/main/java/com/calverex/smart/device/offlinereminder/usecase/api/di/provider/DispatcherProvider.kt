package com.calverex.smart.device.offlinereminder.usecase.api.di.provider

import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers of the offline-reminder module (its factories are the checked-in Dagger ones). */
@Module
class DispatcherProvider {
    @Provides
    fun providerDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @Provides
    fun providerIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    fun providerMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    @Provides
    fun providerUnconfinedDispatcher(): CoroutineDispatcher = Dispatchers.Unconfined
}

package com.calverex.smart.device.offlinereminder.data.provider

import com.calverex.smart.device.offlinereminder.data.OfflineBusiness
import com.calverex.smart.device.offlinereminder.data.repository.OfflineReminderRepository
import com.calverex.smart.device.offlinereminder.usecase.api.repository.IOfflineReminderRepository
import dagger.Module
import dagger.Provides

/** Binds the offline-reminder repository to the one over the cloud requests of OfflineBusiness. */
@Module
class RepositoryProvider {
    @Provides
    fun providerOfflineReminderRepository(business: OfflineBusiness): IOfflineReminderRepository =
        OfflineReminderRepository(business)
}

/*
 * Hilt entry point on the singleton component that lets code outside injection, such as
 * DeviceNetSettingService, fetch the INetSettingUsecase binding.
 */
package com.calverex.smart.device.net.usecase.api.entrypoint

import com.calverex.smart.device.net.usecase.api.usecase.INetSettingUsecase
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
fun interface IUsecaseEntryPoint {

    fun netSettingUsecasePoint(): INetSettingUsecase
}

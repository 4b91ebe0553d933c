/*
 * Hilt module in the singleton component that binds INetSettingUsecase to a
 * DefaultNetSettingUsecase built with its no-arg constructor.
 */
package com.calverex.smart.device.net.usecase.provider

import com.calverex.smart.device.net.usecase.api.usecase.INetSettingUsecase
import com.calverex.smart.device.net.usecase.usecase.DefaultNetSettingUsecase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class UsecaseProvider {

    @Singleton
    @Provides
    fun providerNetSettingUsecase(): INetSettingUsecase {
        return DefaultNetSettingUsecase()
    }
}

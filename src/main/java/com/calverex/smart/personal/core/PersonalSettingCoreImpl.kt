/*
 * The module's internal, memberless implementation of IPersonalSettingCore.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.personal.core.api.IPersonalSettingCore

internal class PersonalSettingCoreImpl : IPersonalSettingCore

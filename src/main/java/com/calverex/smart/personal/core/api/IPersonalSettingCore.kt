package com.calverex.smart.personal.core.api

/**
 * The personal centre's setting core; the built code calls none of its requests.
 */
interface IPersonalSettingCore

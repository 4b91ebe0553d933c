/*
 * The module's internal, memberless implementation of IPersonalPrivacyCore.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.personal.core.api.IPersonalPrivacyCore

internal class PersonalPrivacyCoreImpl : IPersonalPrivacyCore

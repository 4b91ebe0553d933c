package com.calverex.smart.personal.core.api

/**
 * The personal centre's privacy core; the built code calls none of its requests.
 */
interface IPersonalPrivacyCore

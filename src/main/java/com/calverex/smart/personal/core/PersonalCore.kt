/*
 * Serves as the single entry point of the personal module. The object answers IPersonalConfigCore
 * calls by delegating to one PersonalConfigCoreImpl, made when the object is first loaded. It
 * forwards link-config building to PersonalConfigImpl and hands out fresh instances of the other
 * cores. Each factory call builds a new object, so every caller keeps its own instance and manages
 * its lifetime.
 */
package com.calverex.smart.personal.core

import com.calverex.smart.personal.core.api.IPersonalAccountCore
import com.calverex.smart.personal.core.api.IPersonalCenterCore
import com.calverex.smart.personal.core.api.IPersonalConfigCore
import com.calverex.smart.personal.core.api.IPersonalMessageCore
import com.calverex.smart.personal.core.api.IPersonalPrivacyCore
import com.calverex.smart.personal.core.api.IPersonalSettingCore
import com.calverex.smart.personal.core.api.IPushAlarmCore
import com.calverex.smart.personal.core.bean.LinkBean
import com.calverex.smart.personal.core.config.PersonalLinkConfig

object PersonalCore : IPersonalConfigCore by PersonalConfigCoreImpl() {
    @JvmOverloads
    @JvmStatic
    fun dynamicLinkConfig(key: String?, link: String?, show: Boolean = true): LinkBean {
        return PersonalConfigImpl.dynamicLinkConfig(key, link, show)
    }

    @JvmOverloads
    @JvmStatic
    fun dynamicLinkConfig(
        key: PersonalLinkConfig,
        link: String?,
        show: Boolean = true
    ): LinkBean {
        return PersonalConfigImpl.dynamicLinkConfig(key, link, show)
    }


    /**
     * Every call returns a new instance and nothing is cached here, so two callers get two
     * separate cores that must each be destroyed on their own.
     */
    @JvmStatic
    fun newPersonalCenterCore(): IPersonalCenterCore {
        return PersonalCenterCoreImpl()
    }

    @JvmStatic
    fun newPersonalMessageCore(): IPersonalMessageCore {
        return PersonalMessageCoreImpl()
    }

    @JvmStatic
    fun newPersonalPrivacyCore(): IPersonalPrivacyCore {
        return PersonalPrivacyCoreImpl()
    }

    @JvmStatic
    fun newPersonalSettingCore(): IPersonalSettingCore {
        return PersonalSettingCoreImpl()
    }

    @JvmStatic
    fun newPersonalAccountCore(): IPersonalAccountCore {
        return PersonalAccountCoreImpl()
    }

    @JvmStatic
    fun newPushAlarmCore(): IPushAlarmCore {
        return PushAlarmCoreImpl()
    }
}

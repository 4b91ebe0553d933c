package com.calverex.smart.personal.core

import com.calverex.smart.personal.core.bean.LinkBean
import com.calverex.smart.personal.core.config.PersonalLinkConfig

/**
 * Makes the link of a personal-centre entry, by the entry's key.
 */
internal object PersonalConfigImpl {
    fun dynamicLinkConfig(key: String?, link: String?, show: Boolean): LinkBean = LinkBean(key, link, show)

    fun dynamicLinkConfig(key: PersonalLinkConfig, link: String?, show: Boolean): LinkBean =
        dynamicLinkConfig(key.key, link, show)
}

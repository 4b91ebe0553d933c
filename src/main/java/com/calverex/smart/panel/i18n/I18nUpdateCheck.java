package com.calverex.smart.panel.i18n;

import java.io.File;

/**
 * Whether a product's i18n texts must be fetched: neither the versioned nor the plain file of its i18n time is kept.
 */
public class I18nUpdateCheck {
    public static final I18nUpdateCheck INSTANCE = new I18nUpdateCheck();

    public boolean needsUpdate(ProductI18nKey key) {
        return !new File(I18nFiles.INSTANCE.path(key.keyWithVersion(), key.param.getI18nTime())).exists() && !new File(I18nFiles.INSTANCE.path(key.keyWithoutVersion(), key.param.getI18nTime())).exists();
    }
}

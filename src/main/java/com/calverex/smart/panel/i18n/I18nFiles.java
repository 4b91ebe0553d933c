package com.calverex.smart.panel.i18n;

import com.calverex.smart.api.MicroContext;

import java.io.File;

/**
 * Where a product's i18n texts are kept: one JSON file per product key and i18n time in the app's files folder.
 */
public class I18nFiles {
    public static final I18nFiles INSTANCE = new I18nFiles();

    public String path(String productKey, long i18nTime) {
        File dir = new File(MicroContext.getApplication().getFilesDir(), "panel_i18n");
        return new File(dir, productKey + "_" + i18nTime + ".json").getAbsolutePath();
    }
}

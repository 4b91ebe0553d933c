package com.calverex.smart.panel.i18n;

import java.io.File;

/**
 * Whether a product's i18n texts must be fetched: neither the versioned nor the plain file of its i18n time is kept.
 */
public class g {
    public static final g b = new g();

    public boolean d(d key) {
        return !new File(f.c.a(key.g(), key.param.getI18nTime())).exists() && !new File(f.c.a(key.e(), key.param.getI18nTime())).exists();
    }
}

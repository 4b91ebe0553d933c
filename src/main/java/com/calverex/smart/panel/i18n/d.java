package com.calverex.smart.panel.i18n;

import com.calverex.smart.panel.i18n.api.model.I18nRequestParam;
import com.calverex.stencil.utils.ThingRCTFileUtil;

/**
 * The key of a product's i18n texts: the product id with its version (g) and without it (e), at an i18n time.
 */
public class d {
    public final I18nRequestParam param;

    private d(I18nRequestParam param) {
        this.param = param;
    }

    public static d a(I18nRequestParam param) {
        return new d(param);
    }

    /** The product's key with its version. */
    public String g() {
        return ThingRCTFileUtil.getProductKey(param.getProductId(), param.getProductVer());
    }

    /** The product's key without a version. */
    public String e() {
        return param.getProductId();
    }
}

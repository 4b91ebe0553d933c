package com.calverex.smart.panel.i18n;

import com.calverex.smart.panel.i18n.api.model.I18nRequestParam;
import com.calverex.stencil.utils.ThingRCTFileUtil;

/**
 * The key of a product's i18n texts: the product id with its version and without it, at an i18n time.
 */
public class ProductI18nKey {
    public final I18nRequestParam param;

    private ProductI18nKey(I18nRequestParam param) {
        this.param = param;
    }

    public static ProductI18nKey of(I18nRequestParam param) {
        return new ProductI18nKey(param);
    }

    /** The product's key with its version. */
    public String keyWithVersion() {
        return ThingRCTFileUtil.getProductKey(param.getProductId(), param.getProductVer());
    }

    /** The product's key without a version. */
    public String keyWithoutVersion() {
        return param.getProductId();
    }
}

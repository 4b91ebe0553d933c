/*
 * Fetches a product's i18n texts, using its id, version and i18n time. It passes the end of the
 * platform download to the caller's listener, turning success into TRUE and failure into its code
 * and message.
 */
package com.calverex.smart.panel.i18n.sdk.model;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.panel.i18n.ProductI18nKey;

/**
 * Fetches a product's i18n texts through the platform's i18n download and tells the listener when it ends.
 */
public class I18nUpdateModel {
    public void update(ProductI18nKey key, final IThingResultCallback<Object> listener) {
        com.calverex.stencil.global.model.I18nUpdateModel model = new com.calverex.stencil.global.model.I18nUpdateModel();
        // The download starts before its listener is set on the next line.
        model.updateI18nFromServer(key.param.getProductId(), key.param.getProductVer(), key.param.getI18nTime());
        model.setListener(new com.calverex.stencil.global.model.I18nUpdateModel.I18nUpdateListener() {
            @Override
            public void onSuccess() {
                // The listener's success value is always TRUE; it carries no texts.
                listener.onSuccess(Boolean.TRUE);
            }

            @Override
            public void onFailure(String code, String message) {
                listener.onError(code, message);
            }
        });
    }
}

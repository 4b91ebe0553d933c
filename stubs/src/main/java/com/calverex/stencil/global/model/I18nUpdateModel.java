// Stand-in for the platform panel i18n download (com.calverex.stencil.global.model.I18nUpdateModel): the stand-in host has no i18n files to fetch.
package com.calverex.stencil.global.model;

public class I18nUpdateModel {
    public void updateI18nFromServer(String productId, long i18nTime) {
    }

    public void updateI18nFromServer(String productId, String productVersion, long i18nTime) {
    }

    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String code, String message);
    }

    /** There is nothing to fetch: the listener hears at once that the texts are there. */
    public void setListener(I18nUpdateListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(listener::onSuccess);
    }

    public void onDestroy() {
    }
}

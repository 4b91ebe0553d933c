// Stand-in for the platform UI kit (com.calverex.smart.widget.loading.api.IThingLoadingToastController).
package com.calverex.smart.widget.loading.api;

public interface IThingLoadingToastController {
    IThingLoadingToastController setTips(String tips);

    void show(android.content.Context context);

    void dismiss();
}

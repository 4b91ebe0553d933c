// Stand-in for the platform UI kit's toast (com.calverex.smart.widget.toast.api.IThingToastBuilder): the members called.
package com.calverex.smart.widget.toast.api;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface IThingToastBuilder {
    IThingToastBuilder icon(Drawable icon);

    IThingToastBuilder icon(Uri icon);

    IThingToastBuilder content(CharSequence content);

    IThingToastBuilder duration(int millis);

    void show();
}

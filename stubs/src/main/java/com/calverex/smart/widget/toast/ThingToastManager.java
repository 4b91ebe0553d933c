// Stand-in for the platform UI kit's toast (com.calverex.smart.widget.toast.ThingToastManager): a system toast
// with the text (long when asked for more than 2 seconds); the icon is not drawn.
package com.calverex.smart.widget.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.Toast;

import com.calverex.smart.widget.toast.api.IThingToastBuilder;

public class ThingToastManager implements IThingToastBuilder {
    private final Context context;
    private CharSequence content;
    private int duration;

    private ThingToastManager(Context context) {
        this.context = context;
    }

    public static IThingToastBuilder newBuilder(Context context) {
        return new ThingToastManager(context);
    }

    @Override
    public IThingToastBuilder icon(Drawable icon) {
        return this;
    }

    @Override
    public IThingToastBuilder icon(Uri icon) {
        return this;
    }

    @Override
    public IThingToastBuilder content(CharSequence content) {
        this.content = content;
        return this;
    }

    @Override
    public IThingToastBuilder duration(int millis) {
        this.duration = millis;
        return this;
    }

    @Override
    public void show() {
        Toast.makeText(context, content, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}

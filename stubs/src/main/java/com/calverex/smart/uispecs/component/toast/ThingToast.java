// Stand-in for the platform UI kit's toast (com.calverex.smart.uispecs.component.toast.ThingToast): a plain Toast.
package com.calverex.smart.uispecs.component.toast;

import android.content.Context;
import android.widget.Toast;

public class ThingToast {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

package com.calverex.utilscore.ui;

import android.content.Context;

/**
 * How the utilities show a short message: the start-up hands one to ThingUtilsCore.init.
 */
public interface IToast {
    void show(Context context, String msg);

    void show(Context context, String msg, int duration);
}

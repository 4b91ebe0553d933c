// Stand-in for the platform utilities' toast (com.calverex.utilscore.ui.IToast): the members the start-up implements.
package com.calverex.utilscore.ui;

import android.content.Context;

public interface IToast {
    void show(Context context, String msg);

    void show(Context context, String msg, int duration);
}

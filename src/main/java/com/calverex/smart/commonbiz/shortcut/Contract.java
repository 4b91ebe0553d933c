package com.calverex.smart.commonbiz.shortcut;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.commonbiz.shortcut.api.IShortcutPlugin;

/**
 * The shortcut module's presenter, view and pinning model.
 */
public interface Contract {

    interface Presenter {
        boolean canPinShortcut(Context context, IShortcutPlugin.Params params);

        boolean isRequestPinShortcutSupported(Context context);

        boolean hasPinnedShortcut(Context context, IShortcutPlugin.Params params);

        boolean requestPinShortcut(IShortcutPlugin.Params params);

        void createPinShortcut(IShortcutPlugin.Params params);

        void start();
    }

    interface View {
        void onRequestPinShortcut(IShortcutPlugin.Params params);

        void onHasPinnedShortcut(IShortcutPlugin.Params params);

        void onShortcutCreateSuccess();

        void onShortcutCreateFailed();

        void setPresenter(Presenter presenter);
    }

    interface BizModel {
        /** Asks the launcher to pin the shortcut; the callback intent is sent once it is pinned. */
        boolean createPinShortcut(IShortcutPlugin.Params params, Intent callback);
    }
}

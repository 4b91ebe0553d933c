package com.calverex.smart.panel.react_native.utils;

/**
 * The fonts of the panels; the app ships none of its own, so the system fonts are used.
 */
public class FontManager {
    private static final FontManager INSTANCE = new FontManager();
    private boolean initialized;

    public static FontManager getInstance() {
        return INSTANCE;
    }

    public void initFonts() {
        initialized = true;
    }
}

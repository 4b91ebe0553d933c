package com.calverex.smart.panel.react_native.utils;

/**
 * Remembers whether this process saved a panel's state: a panel restored in a new process finds
 * no memory and does not rebuild from it.
 */
public class ConstructLocalInfoHelper {
    private static final ConstructLocalInfoHelper INSTANCE = new ConstructLocalInfoHelper();
    private boolean memory;

    public static ConstructLocalInfoHelper getInstance() {
        return INSTANCE;
    }

    public void setupMemory() {
        memory = true;
    }

    public boolean isMemoryValidated() {
        return memory;
    }
}

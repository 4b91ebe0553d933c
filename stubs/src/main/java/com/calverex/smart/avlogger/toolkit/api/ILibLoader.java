// Stand-in for the avlogger toolkit's library loader hook (com.calverex.smart.avlogger.toolkit.api.ILibLoader): how its native libraries are loaded.
package com.calverex.smart.avlogger.toolkit.api;

public interface ILibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}

// Stand-in for the audioengine toolkit's library loader hook (com.calverex.smart.audioengine.toolkit.api.ILibLoader): how its native libraries are loaded.
package com.calverex.smart.audioengine.toolkit.api;

public interface ILibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}

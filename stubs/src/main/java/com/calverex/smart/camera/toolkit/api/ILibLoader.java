// Stand-in for the camera toolkit's library loader hook (com.calverex.smart.camera.toolkit.api.ILibLoader): how its native libraries are loaded.
package com.calverex.smart.camera.toolkit.api;

public interface ILibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}

// Stand-in for the p2p toolkit's library loader hook (com.calverex.smart.p2p.toolkit.api.ILibLoader): how its native libraries are loaded.
package com.calverex.smart.p2p.toolkit.api;

public interface ILibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}

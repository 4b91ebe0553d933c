// Stand-in for the platform's native library loader (com.calverex.smart.security.load.ThingLibraryLoader):
// loads a library of the app by name.
package com.calverex.smart.security.load;

public class ThingLibraryLoader {
    public static void securityLoadLibrary(String name) {
        System.loadLibrary(name);
    }
}

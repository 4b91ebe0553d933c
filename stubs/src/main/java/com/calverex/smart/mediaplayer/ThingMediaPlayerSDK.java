// Stand-in for the media player SDK's entry (com.calverex.smart.mediaplayer.ThingMediaPlayerSDK), whose native engine
// is not in the tree: initialising only records that it was done.
package com.calverex.smart.mediaplayer;

public class ThingMediaPlayerSDK {
    static volatile boolean initialized;

    public static void initialize() {
        initialized = true;
    }
}

// Stand-in for the platform's local song (com.calverex.smart.audiospectrum.api.bean.Song).
package com.calverex.smart.audiospectrum.api.bean;

public class Song {
    private final String[] values;

    /** Title, path, artist and length. */
    public Song(String name, String path, String singer, String time) {
        values = new String[]{name, path, singer, time};
    }

    public String getName() { return values[0]; }
    public String getPath() { return values[1]; }
    public String getSinger() { return values[2]; }
    public String getTime() { return values[3]; }
}

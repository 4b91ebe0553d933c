package com.calverex.smart.sweepe.p2p.manager;

import com.calverex.smart.sweepe.p2p.bean.SweeperP2PBean;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The sweeper's P2P album: which file is the map (type 0) and which the path (type 1), each as a plain file and
 * as a ".stream" file that the device keeps sending, and their bytes as the hex text that SweeperP2PBean carries.
 */
class SweeperP2pUtil {
    static final String ALBUM_NAME = "sweeper";
    static final String MAP_FILE = "map.bin";
    static final String PATH_FILE = "path.bin";
    static final String STREAM = ".stream";

    /** 0 for the map, 1 for the path, -1 for a file of another name. */
    static int fileType(String filename) {
        String name = filename.endsWith(STREAM) ? filename.substring(0, filename.length() - STREAM.length()) : filename;
        if (MAP_FILE.equals(name)) {
            return 0;
        }
        return PATH_FILE.equals(name) ? 1 : -1;
    }

    /** The file's bytes in upper-case hex; an unreadable file gives no data. */
    static SweeperP2PBean fileToByte(String devId, int fileType, File file) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : Files.readAllBytes(file.toPath())) {
                hex.append(String.format("%02X", b));
            }
        } catch (IOException e) {
            return new SweeperP2PBean(fileType, null);
        }
        return new SweeperP2PBean(fileType, hex.toString());
    }
}

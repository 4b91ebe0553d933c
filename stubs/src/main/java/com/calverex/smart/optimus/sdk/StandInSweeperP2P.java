// Stand-in for the laser sweeper's end of the platform's P2P link: the P2P SDK's channel (com.calverex.smart.p2p,
// Channel: sessions to a device that is online and holds an "lds" seed entry, for a signed-in user) and its file
// transfer (com.calverex.smart.p2pfiletrans, Transfer), under the first commit's SweeperP2P. A sweeper's album
// "sweeper" holds its map ("map.bin") and, for a vacuum of the byte protocol, its path ("path.bin"), each also as
// a ".stream" file that it sends again after each data point it is given, until the download is cancelled. The map
// ({"width", "height"} of "lds" in cells) and the path are the laser renderer's byte protocol (T6MapBean, PathBean):
// one room (area 1) inside a margin of unknown cells, the charging pile and the robot at its centre. A device whose
// "lds" says "json": true (V100) holds its map as the JSON message 20002, and reports its state when its album is
// asked for. A file the phone uploads goes into the album it names, until it is deleted; a session to it opens with
// the password the cloud issued (thing.m.rtc.session.init; the P2P file-transfer module, transferpeertopeer). Answers
// come on the main looper. The channel is the app's one: each user starts it (init) and ends it (deInit), and it
// closes with the last.
package com.calverex.smart.optimus.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.panel.ota.listener.ThingDevListener;
import com.calverex.smart.p2p.callback.IThingP2PCallback;
import com.calverex.smart.p2pfiletrans.api.ThingP2pFileTransInterface;
import com.calverex.smart.p2pfiletrans.callback.ThingP2pFileTransListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInSweeperP2P {
    static final String ALBUM = "sweeper";
    /** Connect results: the channel has no signed-in user, or the device can't be reached. */
    static final int ERR_NOT_INIT = -1;
    static final int ERR_UNREACHABLE = -3;
    /** Open sessions: handle to device id. */
    private static final Map<Integer, String> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger(1);
    /** Files uploaded from the phone: device id and album to file name and bytes. */
    private static final Map<String, Map<String, byte[]>> UPLOADED = new ConcurrentHashMap<>();
    /** Packets of a streamed file and the transfer events (upload, album query: as the P2P SDK numbers them). */
    static final int PACKET = 1024;
    static final int EVENT_UPLOAD = 2;
    static final int EVENT_ALBUM_QUERY = 12;

    /** The session password the cloud issued for each device (thing.m.rtc.session.init). */
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();

    private StandInSweeperP2P() {
    }

    /** The names of the files uploaded to a device's album. */
    public static Set<String> album(String devId, String albumName) {
        return UPLOADED.getOrDefault(devId + "/" + albumName, java.util.Collections.emptyMap()).keySet();
    }

    /** The cloud's P2P session for a device it holds: a new password and the device's P2P settings. */
    public static String api(String apiName, Map<String, Object> params) {
        if (!"thing.m.rtc.session.init".equals(apiName)) return null;
        String devId = String.valueOf(params.get("devId"));
        if (StandInPlatform.device(devId) == null) return null;
        String password = UUID.randomUUID().toString();
        PASSWORDS.put(devId, password);
        return new JSONObject().fluentPut("password", password)
                .fluentPut("p2pConfig", new JSONObject().fluentPut("devId", devId)).toJSONString();
    }

    /** The P2P SDK's channel: a session to a reachable device for the user it was started for. */
    public static final class Channel implements IThingP2P {
        private volatile String uid;
        private int users;
        private final Set<String> pending = ConcurrentHashMap.newKeySet();
        private final Set<Integer> mine = ConcurrentHashMap.newKeySet();

        @Override
        public synchronized int init(String uid) {
            this.uid = uid;
            users++;
            return 0;
        }

        @Override
        public String connect(String devId, int mode, int timeout, IThingP2PCallback callback) {
            String trace = UUID.randomUUID().toString();
            int handle = uid == null ? ERR_NOT_INIT : lds(devId) == null ? ERR_UNREACHABLE : NEXT_HANDLE.getAndIncrement();
            if (handle > 0) {
                SESSIONS.put(handle, devId);
                mine.add(handle);
            }
            pending.add(trace);
            StandInPlatform.post(() -> {
                // a connect broken off before it was answered leaves no session
                if (pending.remove(trace)) {
                    callback.onResult(handle);
                } else {
                    disConnect(handle);
                }
            });
            return trace;
        }

        @Override
        public void connectBreak(String traceId) {
            pending.remove(traceId);
        }

        @Override
        public int disConnect(int handle) {
            mine.remove(handle);
            return SESSIONS.remove(handle) != null ? 0 : -1;
        }

        @Override
        public int activeCheck(int handle) {
            String devId = SESSIONS.get(handle);
            return devId != null && lds(devId) != null ? 0 : -1;
        }

        @Override
        public synchronized int deInit() {
            // a user that leaves while another still has it started (a vacuum's old link, ended on its own thread)
            if (--users > 0) return 0;
            users = 0;
            for (Integer handle : mine) {
                disConnect(handle);
            }
            uid = null;
            return 0;
        }
    }

    /** The file transfer on a session: the album's files queried, downloaded and, for ".stream" files, sent again. */
    public static final class Transfer implements ThingP2pFileTransInterface {
        private String devId;
        private volatile ThingP2pFileTransListener listener;
        private int session;
        private IThingDevice device;

        @Override
        public void createP2pFileTransfer(String devId, ThingP2pFileTransListener listener) {
            this.devId = devId;
            this.listener = listener;
        }

        @Override
        public void setSessionId(int sessionId) {
            session = sessionId;
        }

        private boolean open() {
            return devId != null && devId.equals(SESSIONS.get(session)) && lds(devId) != null;
        }

        @Override
        public int disconnect() {
            return SESSIONS.remove(session) != null ? 0 : -1;
        }

        private Map<String, byte[]> uploaded(String albumName) {
            return UPLOADED.computeIfAbsent(devId + "/" + albumName, k -> new ConcurrentHashMap<>());
        }

        @Override
        public int queryAlbumFile(String albumName) {
            if (!open()) return -1;
            JSONArray items = new JSONArray();
            if (ALBUM.equals(albumName)) {
                for (String name : files(devId)) {
                    items.add(new JSONObject().fluentPut("filename", name));
                    items.add(new JSONObject().fluentPut("filename", name + ".stream"));
                }
            }
            for (String name : uploaded(albumName).keySet()) {
                items.add(new JSONObject().fluentPut("filename", name));
            }
            String json = new JSONObject().fluentPut("count", items.size()).fluentPut("items", items).toJSONString();
            if (lds(devId).getBooleanValue("json")) {
                StandInLdsDevice.reportState(devId);
            }
            ThingP2pFileTransListener l = listener;
            StandInPlatform.post(() -> {
                if (l != null) l.onP2pResponse(EVENT_ALBUM_QUERY, 0, json);
            });
            return 1;
        }

        @Override
        public int startDownloadFiles(String albumName, String folder, String filesJson) {
            if (!open() || !ALBUM.equals(albumName)) return -1;
            List<String> names = JSON.parseObject(filesJson).getJSONArray("files").toJavaList(String.class);
            StandInPlatform.post(() -> send(folder, names));
            if (device == null && names.stream().anyMatch(n -> n.endsWith(".stream"))) {
                device = ThingHomeSdk.newDeviceInstance(devId);
                device.registerDevListener(new ThingDevListener() {
                    @Override
                    public void onDpUpdate(String id, String dps) {
                        if (open()) send(folder, names);
                    }
                });
            }
            return 0;
        }

        /** Writes the files named into the folder and tells the listener of each; a name the album lacks fails. */
        private void send(String folder, List<String> names) {
            ThingP2pFileTransListener l = listener;
            if (l == null) return;
            new File(folder).mkdirs();
            for (int i = 0; i < names.size(); i++) {
                String name = names.get(i);
                byte[] data = content(devId, name.replace(".stream", ""));
                int err = -1;
                if (data != null) {
                    try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                        out.write(data);
                        err = 0;
                    } catch (IOException e) {
                        err = -2;
                    }
                }
                l.onFileProgress(0, 100, name);
                l.onFileFinished(0, name, i, err);
            }
        }

        @Override
        public int startGetFileStream(String albumName, String filesJson) {
            if (!open() || !ALBUM.equals(albumName)) return -1;
            List<String> names = JSON.parseObject(filesJson).getJSONArray("files").toJavaList(String.class);
            int handle = session;
            StandInPlatform.post(() -> {
                ThingP2pFileTransListener l = listener;
                for (int i = 0; l != null && i < names.size(); i++) {
                    byte[] data = content(devId, names.get(i));
                    for (int at = 0; data != null && (at == 0 || at < data.length); at += PACKET) {
                        int end = Math.min(data.length, at + PACKET);
                        int type = (at == 0 ? 1 : 0) | (end == data.length ? 2 : 0);
                        l.onStreamRecved(0, handle, names.size(), names.get(i), i, data.length,
                                ByteBuffer.wrap(Arrays.copyOfRange(data, at, end)), end - at, type);
                    }
                }
            });
            return 0;
        }

        @Override
        public int startUploadFiles(String albumName, String folder, String filename, String extraData) {
            File file = folder == null || filename == null ? null : new File(folder, filename);
            if (!open() || file == null || !file.isFile()) return -1;
            StandInPlatform.post(() -> {
                int err = 0;
                try {
                    uploaded(albumName).put(filename, Files.readAllBytes(file.toPath()));
                } catch (IOException e) {
                    err = -2;
                }
                ThingP2pFileTransListener l = listener;
                if (l == null) return;
                l.onFileProgress(EVENT_UPLOAD, 100, filename);
                l.onFileFinished(EVENT_UPLOAD, filename, 0, err);
            });
            return 0;
        }

        @Override
        public int deleteAlbumFile(String albumName, String filesJson) {
            if (!open()) return -1;
            List<String> names = JSON.parseObject(filesJson).getJSONArray("files").toJavaList(String.class);
            Map<String, byte[]> album = uploaded(albumName);
            return (int) names.stream().filter(n -> album.remove(n) != null).count();
        }

        @Override
        public int cancelUpDownloadFile() {
            if (device != null) device.unRegisterDevListener();
            device = null;
            return 0;
        }

        /** A session to the device (online) for the user named by the cloud's session password and the device's key. */
        @Override
        public int connect(String username, String password, String token, String skills, boolean lanMode, String traceId) {
            DeviceBean d = devId == null ? null : StandInPlatform.device(devId);
            if (d == null || !Boolean.TRUE.equals(d.getIsOnline())) return ERR_UNREACHABLE;
            String issued = PASSWORDS.get(devId);
            if (issued == null || !com.calverex.smart.android.common.utils.MD5Util.md5AsBase64(issued + "||" + d.getLocalKey()).equals(password)) return ERR_NOT_INIT;
            session = NEXT_HANDLE.getAndIncrement();
            SESSIONS.put(session, devId);
            return session;
        }

        @Override
        public int destroyP2pFileTransfer() {
            cancelUpDownloadFile();
            listener = null;
            session = 0;
            return 0;
        }
    }

    private static JSONObject lds(String devId) {
        DeviceBean d = StandInPlatform.device(devId);
        if (d == null || !Boolean.TRUE.equals(d.getIsOnline())) return null;
        return StandInPlatform.seedDevice(devId).getJSONObject("lds");
    }

    private static String[] files(String devId) {
        return lds(devId).getBooleanValue("json") ? new String[]{"map.bin"} : new String[]{"map.bin", "path.bin"};
    }

    /** The bytes of an album file, or null for a file the device does not hold. */
    private static byte[] content(String devId, String name) {
        JSONObject lds = lds(devId);
        if (lds == null) return null;
        if (lds.getBooleanValue("json")) {
            return "map.bin".equals(name) ? StandInLdsMap.map20002(devId).getBytes(StandardCharsets.UTF_8) : null;
        }
        int w = lds.getIntValue("width");
        int h = lds.getIntValue("height");
        if ("map.bin".equals(name)) return mapFrame(w, h);
        return "path.bin".equals(name) ? pathFrame(w / 2, h / 2) : null;
    }

/** Header (24 bytes, big-endian) and the cells as an LZ4 block: one room inside a margin of unknown cells. */
    static byte[] mapFrame(int w, int h) {
        byte[] cells = new byte[w * h + 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean inside = x > 0 && y > 0 && x < w - 1 && y < h - 1;
                cells[y * w + x] = (byte) (inside ? 1 << 2 : 0x03);
            }
        }
        byte[] lz4 = literals(cells);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        put(out, 1, 2);
        out.write(0);
        put(out, w, 2);
        put(out, h, 2);
        put(out, 0, 2);
        put(out, 0, 2);
        put(out, 5, 2);
        put(out, w / 2 * 10, 2);
        put(out, h / 2 * 10, 2);
        put(out, cells.length, 4);
        put(out, lz4.length, 2);
        out.write(lz4, 0, lz4.length);
        return out.toByteArray();
    }

    /** A path of one point (the robot's place), uncompressed. */
    static byte[] pathFrame(int x, int y) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        put(out, 1, 2);
        out.write(1);
        out.write(0);
        put(out, 1, 4);
        put(out, 0, 2);
        put(out, 0, 2);
        put(out, x, 2);
        put(out, y, 2);
        return out.toByteArray();
    }

    /** An LZ4 block of literals only. */
    static byte[] literals(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n = data.length;
        out.write(Math.min(n, 15) << 4);
        for (int rest = n - 15; rest >= 0; rest -= 255) {
            out.write(Math.min(rest, 255));
            if (rest < 255) break;
        }
        out.write(data, 0, n);
        return out.toByteArray();
    }

    private static void put(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) out.write(v >>> (8 * i));
    }
}

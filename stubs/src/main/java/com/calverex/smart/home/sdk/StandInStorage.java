// Stand-in for the platform cloud's general file storage: thing.m.storage.general.upload.get signs an upload
// (a PUT to a small HTTP server on 127.0.0.1 with the signed headers), the server keeps what is put with a
// valid signature, and thing.m.storage.general.upload.finish files it for the device once it is there. The same
// server serves the laser vacuums' cloud files (GET bucket/path: StandInSweeperFiles.content).
package com.calverex.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public final class StandInStorage {
    /** A signed upload: where it goes, its signature and content type, and what was put there. */
    private static final class Upload {
        String devId, cloudKey, authorization, contentType;
        byte[] content;
        boolean finished;
    }

    private static final Map<Integer, Upload> uploads = new LinkedHashMap<>();
    private static HttpServer server;

    private StandInStorage() {
    }

    /** The answer to a storage API, or null when it is not one of these. */
    public static synchronized String api(String apiName, Map<String, Object> params) {
        if ("thing.m.storage.general.upload.get".equals(apiName)) {
            if (StandInPlatform.device(String.valueOf(params.get("devId"))) == null) return null;
            Upload u = new Upload();
            u.devId = String.valueOf(params.get("devId"));
            u.cloudKey = params.get("bizType") + "/" + UUID.randomUUID() + "/" + new java.io.File(String.valueOf(params.get("fileName"))).getName();
            u.authorization = "Signed " + UUID.randomUUID();
            u.contentType = String.valueOf(params.get("contentType"));
            int id = uploads.size() + 1;
            uploads.put(id, u);
            JSONObject headers = new JSONObject();
            headers.put("Authorization", u.authorization);
            headers.put("Date", new java.util.Date().toString());
            headers.put("Content-Type", u.contentType);
            JSONObject answer = new JSONObject();
            answer.put("url", url() + u.cloudKey);
            answer.put("headers", headers);
            answer.put("bucket", "device-files");
            answer.put("cloudKey", u.cloudKey);
            answer.put("id", id);
            return answer.toJSONString();
        }
        if ("thing.m.storage.general.upload.finish".equals(apiName)) {
            Upload u = uploads.get(Integer.valueOf(String.valueOf(params.get("id"))));
            if (u == null || u.content == null || !u.cloudKey.equals(params.get("cloudKey")) || !u.devId.equals(params.get("devId"))) return null;
            u.finished = true;
            return "true";
        }
        return null;
    }

    /** The content of the device's finished upload under this cloud key, or null. */
    public static synchronized byte[] file(String devId, String cloudKey) {
        for (Upload u : uploads.values()) {
            if (u.finished && u.devId.equals(devId) && u.cloudKey.equals(cloudKey)) return u.content;
        }
        return null;
    }

    /** The address of a file the laser vacuums keep in the cloud (StandInSweeperFiles), served here. */
    public static String fileUrl(String bucket, String path) {
        return url() + bucket + "/" + path;
    }

    private static synchronized String url() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/files/", exchange -> {
                String key = exchange.getRequestURI().getPath().substring("/files/".length());
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                if ("GET".equals(exchange.getRequestMethod())) {
                    String[] file = key.split("/", 2);
                    byte[] stored = file.length < 2 ? null : com.calverex.smart.optimus.sdk.StandInSweeperFiles.content(file[0], file[1]);
                    exchange.sendResponseHeaders(stored == null ? 404 : 200, stored == null ? -1 : stored.length);
                    if (stored != null) exchange.getResponseBody().write(stored);
                    exchange.close();
                    return;
                }
                int status = 403;
                synchronized (StandInStorage.class) {
                    for (Upload u : uploads.values()) {
                        if ("PUT".equals(exchange.getRequestMethod()) && u.cloudKey.equals(key)
                                && u.authorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                            u.content = body;
                            status = 200;
                        }
                    }
                }
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
    }
}

// Stand-in for the platform cloud's panel service: the API s.m.ui.upgrade (which release of a panel's UI a
// product has, and where its bundle is) for the products whose seed entry has a "panel", and the download
// of each bundle (a .tar.gz with the bundle's start file main.jsbundle) from a small HTTP server on
// 127.0.0.1. The bundle's JS is not run: stub.panel.PanelScript stands for it.
package stub.panel;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.home.sdk.StandInPlatform;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public final class PanelCloud {
    private static HttpServer server;

    private PanelCloud() {
    }

    /** The answer to a panel API, or null when it is not one of these. */
    public static String api(String apiName, Map<String, Object> params) {
        if (!"s.m.ui.upgrade".equals(apiName)) return null;
        String uiId = String.valueOf(params.get("uiId"));
        JSONObject product = StandInPlatform.product(uiId);
        JSONObject panel = product == null ? null : product.getJSONObject("panel");
        if (panel == null) return null;
        String ui = uiId + "_" + panel.getString("version");
        JSONObject uiInfo = new JSONObject();
        uiInfo.put("type", params.get("uiType"));
        uiInfo.put("ui", ui);
        uiInfo.put("phase", params.get("uiPhase"));
        uiInfo.put("rnFind", true);
        uiInfo.put("rnBizPack", 0);
        uiInfo.put("content", url() + "ui/" + ui + ".tar.gz");
        uiInfo.put("fileMd5", md5(bundle(ui)));
        return JSON.toJSONString(uiInfo);
    }

    private static synchronized String url() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/ui/", exchange -> {
                String name = exchange.getRequestURI().getPath().substring("/ui/".length());
                byte[] body = name.endsWith(".tar.gz") ? bundle(name.substring(0, name.length() - ".tar.gz".length())) : new byte[0];
                exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** A panel UI's bundle: main.jsbundle in a .tar.gz. */
    static byte[] bundle(String ui) {
        byte[] file = ("// panel " + ui + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] header = new byte[512];
        put(header, 0, "main.jsbundle");
        put(header, 100, "0000644");
        put(header, 108, "0000000");
        put(header, 116, "0000000");
        put(header, 124, String.format("%011o", file.length));
        put(header, 136, "00000000000");
        header[156] = '0';
        put(header, 257, "ustar");
        Arrays.fill(header, 148, 156, (byte) ' ');
        int sum = 0;
        for (byte b : header) sum += b & 0xff;
        put(header, 148, String.format("%06o", sum));
        header[154] = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(header);
            gz.write(file);
            gz.write(new byte[(512 - file.length % 512) % 512 + 1024]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void put(byte[] header, int at, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, header, at, b.length);
    }

    private static String md5(byte[] bytes) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

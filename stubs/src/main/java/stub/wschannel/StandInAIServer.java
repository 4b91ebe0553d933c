// Stand-in for the AI assistant's server behind the platform's web-socket channel (the AI service itself is not
// rebuilt): a plain web-socket server on 127.0.0.1 that lets the assistant's code run. It answers each text
// message (the channel's JSON, see StandInWSChannelService) by repeating it, "You said: <text>", streamed a word
// at a time as protobuf Result messages (1 type, 2 nlg): TEXT_START, TEXT_MID..., TEXT_FINISH, under the
// message's request and home. It keeps what it was sent.
package stub.wschannel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class StandInAIServer {
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private final ServerSocket server;
    /** The texts sent to the assistant, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();

    private StandInAIServer(ServerSocket server) {
        this.server = server;
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s), "ai-server-conn").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ai-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts on a free port of 127.0.0.1 when port is 0. */
    public static StandInAIServer start(int port) throws IOException {
        return new StandInAIServer(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
    }

    public String url() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/ai";
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve(Socket s) {
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String key = null;
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + WS_GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            while (true) {
                int head = in.readUnsignedByte();
                int len = in.readUnsignedByte() & 0x7f;
                long size = len == 126 ? in.readUnsignedShort() : len == 127 ? in.readLong() : len;
                byte[] mask = new byte[4];
                in.readFully(mask);
                byte[] payload = new byte[(int) size];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = head & 0x0f;
                if (opcode == 8) {
                    frame(out, 0x88, new byte[0]);
                    return;
                } else if (opcode == 9) {
                    frame(out, 0x8a, payload);
                } else if (opcode == 1) {
                    answer(out, JSON.parseObject(new String(payload, StandardCharsets.UTF_8)));
                }
            }
        } catch (Exception e) {
            // the connection ended
        }
    }

    private void answer(OutputStream out, JSONObject request) throws IOException {
        String text = new String(Base64.getDecoder().decode(request.getString("data")), StandardCharsets.UTF_8);
        received.add(text);
        String[] words = ("You said: " + text).split("(?<= )");
        for (int i = 0; i < words.length; i++) {
            String type = i == words.length - 1 ? "TEXT_FINISH" : i == 0 ? "TEXT_START" : "TEXT_MID";
            JSONObject message = new JSONObject().fluentPut("code", "200").fluentPut("message", "success")
                    .fluentPut("requestId", request.getString("requestId")).fluentPut("homeId", request.getLong("homeId"))
                    .fluentPut("data", Base64.getEncoder().encodeToString(result(type, words[i])));
            frame(out, 0x81, message.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] result(String type, String nlg) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream coded = CodedOutputStream.newInstance(bytes);
        coded.writeString(1, type);
        coded.writeString(2, nlg);
        coded.flush();
        return bytes.toByteArray();
    }

    private static synchronized void frame(OutputStream out, int head, byte[] payload) throws IOException {
        out.write(head);
        if (payload.length < 126) {
            out.write(payload.length);
        } else {
            out.write(126);
            out.write(payload.length >>> 8);
            out.write(payload.length);
        }
        out.write(payload);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }
}

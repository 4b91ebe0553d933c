// Stand-in for the platform's web-socket channel service (an implementation of WSChannelService): one channel, an
// OkHttp web socket to the server whose address the setting robot.ws.url names (none: the channel stays closed
// and sends nothing). Messages go as JSON text: {requestId, protocol, dataType, data (base64), homeId, extData};
// they come back as {code, message, requestId, homeId, data (base64)} to each listener.
package stub.wschannel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.ws.channel.api.IWSChannel;
import com.calverex.smart.ws.channel.api.WSChannelService;
import com.calverex.smart.ws.channel.api.bean.WSChannelData;
import com.calverex.smart.ws.channel.api.bean.WSChannelMessage;
import com.calverex.smart.ws.channel.api.listener.IWSChannelListener;

import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class StandInWSChannelService extends WSChannelService {
    private final Channel channel = new Channel();

    @Override
    public IWSChannel getWSChannel() {
        return channel;
    }

    static final class Channel extends WebSocketListener implements IWSChannel {
        private final List<IWSChannelListener> listeners = new CopyOnWriteArrayList<>();
        private volatile WebSocket socket;

        @Override
        public synchronized void connect() {
            String url = System.getProperty("robot.ws.url");
            if (socket == null && url != null) {
                socket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), this);
            }
        }

        @Override
        public void add(IWSChannelListener listener) {
            listeners.add(listener);
        }

        @Override
        public boolean send(WSChannelData data) {
            WebSocket ws = socket;
            if (ws == null) return false;
            JSONObject json = new JSONObject()
                    .fluentPut("requestId", data.requestId).fluentPut("protocol", data.protocol)
                    .fluentPut("dataType", data.dataType).fluentPut("homeId", data.homeId).fluentPut("extData", data.extData)
                    .fluentPut("data", Base64.getEncoder().encodeToString(data.data));
            return ws.send(json.toJSONString());
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            for (IWSChannelListener l : listeners) l.statusChanged(1, "", "open");
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            JSONObject json = JSON.parseObject(text);
            String data = json.getString("data");
            WSChannelMessage message = new WSChannelMessage(json.getString("code"), json.getString("message"),
                    json.getString("requestId"), json.getLong("homeId"), data == null ? null : Base64.getDecoder().decode(data));
            for (IWSChannelListener l : listeners) l.didReceiveMessage(message);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            synchronized (this) {
                socket = null;
            }
            for (IWSChannelListener l : listeners) l.statusChanged(-1, "", String.valueOf(t));
        }
    }
}

package com.ps.lib_lds_sweeper.base.utils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a map file (JSON of the transfer protocol, {"infoType": n, "data": ...}) and hands on its
 * infoType and data; a body of another shape comes with the HTTP code. Answers on OkHttp's thread.
 */
public class HttpsUtils {

    private static final OkHttpClient sClient = new OkHttpClient();

    public static void httpsGet(String url, HttpsCallback callback) {
        sClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    callback.onError(response.code(), body);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(body);
                    if (json.has("infoType") && json.has("data")) {
                        callback.onSuccess(json.getInt("infoType"), json.get("data").toString());
                        return;
                    }
                } catch (Exception ignored) {
                    // not a transfer message: handed on as it came
                }
                callback.onSuccess(response.code(), body);
            }
        });
    }
}

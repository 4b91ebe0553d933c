/*
 * Cancels every call on one client whose request tag equals the given tag, checking queued calls
 * first and then running ones. A null client or a null tag does nothing.
 */
package com.calverex.smart.plugin.tuniuploadfilemanager.client;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Cancels the client's waiting and running calls of a request tag.
 */
public class OkHttpCallUtil {
    public static void cancelTag(OkHttpClient client, Object tag) {
        if (client == null || tag == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            // equals is called on the given tag, so a request with no tag or a tag of another type
            // never matches.
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}

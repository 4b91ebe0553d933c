/*
 * The sweeper kit as one process-wide object. Most calls forward to a ThingSweeperModel that is
 * created on first use, adapting the callback types on the way. getCloudFileUrl and getFileList
 * create a new business object for each call instead. getSweeperByteData runs two steps on a new
 * thread: it fetches the signed address synchronously, then downloads it with OkHttp. Every
 * outcome of that download is posted back to the main looper.
 */
package com.calverex.smart.optimus.sweeper.sdk.presenter;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.android.sweeper.IThingByteDataListener;
import com.calverex.smart.android.sweeper.IThingCloudConfigCallback;
import com.calverex.smart.android.sweeper.IThingDelHistoryCallback;
import com.calverex.smart.android.sweeper.IThingSweeperNameUpdateCallback;
import com.calverex.smart.android.sweeper.bean.SweeperHistory;
import com.calverex.smart.android.sweeper.bean.SweeperPathBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.optimus.sweeper.api.IThingSweeperKit;
import com.calverex.smart.optimus.sweeper.api.bean.CloudConfigBean;
import com.calverex.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;
import com.calverex.smart.optimus.sweeper.sdk.business.SweeperBusiness;
import com.calverex.smart.optimus.sweeper.sdk.business.SweeperFileDownloadBusiness;
import com.calverex.smart.optimus.sweeper.sdk.model.ThingSweeperModel;
import com.calverex.smart.sdk.api.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The laser sweeper kit: the device's cloud storage, records and saved maps through ThingSweeperModel, a stored
 * file's bytes fetched from its signed address, and the device's voice packs.
 */
public class ThingSweeperKit implements IThingSweeperKit {
    /**
     * Created eagerly; its OkHttp client is shared by every download this instance starts.
     */
    private static final ThingSweeperKit INSTANCE = new ThingSweeperKit();
    private final OkHttpClient client = new OkHttpClient();
    private ThingSweeperModel model;

    public static ThingSweeperKit getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so two threads making the first call cannot each create a model; later calls
     * reuse the same one.
     */
    private synchronized ThingSweeperModel model() {
        if (model == null) {
            model = new ThingSweeperModel();
        }
        return model;
    }

    @Override
    public void getSweeperCurrentPath(String devId, IThingResultCallback<SweeperPathBean> callback) {
        model().getSweeperCurrentPath(devId, callback);
    }

    /** Asks the file's signed address and fetches the file on a worker thread; the listener hears on the main thread. */
    @Override
    public void getSweeperByteData(String bucket, String path, final IThingByteDataListener listener) {
        // Bound to the main looper, so whichever thread calls in, the listener is called on the
        // main thread for all three outcomes below.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // The blocking address request runs here on the worker thread, not on the caller's
            // thread.
            final String url = getCloudFileUrl(bucket, path);
            if (url == null) {
                // With no address, failure is reported as 403 and no download is attempted.
                main.post(() -> listener.onFailure(403, "no address for: " + path));
                return;
            }
            // try-with-resources closes the response after the body has been read or the failure
            // noted.
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                // The body is read only for a successful status. Otherwise bytes stay null and the
                // HTTP code, e.g. 404, goes to onFailure.
                final byte[] bytes = response.isSuccessful() ? response.body().bytes() : null;
                // Held in final locals so the lambda posted to the main thread can use them after
                // the response is closed.
                final int code = response.code();
                main.post(() -> {
                    if (bytes != null) listener.onSweeperByteData(bytes);
                    else listener.onFailure(code, "no such file: " + path);
                });
            } catch (IOException e) {
                // Network errors are reported with code -1; String.valueOf turns a null message
                // into the text "null".
                main.post(() -> listener.onFailure(-1, String.valueOf(e.getMessage())));
            }
        }, "sweeper-file").start();
    }

    @Override
    public void initCloudConfig(String devId, final IThingCloudConfigCallback callback) {
        model().getCloudConfig(devId, new IThingResultCallback<CloudConfigBean>() {
            @Override
            public void onSuccess(CloudConfigBean config) {
                // Only the bucket from the config reaches the caller.
                callback.onConfigSuccess(config.getBucket());
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onConfigError(errorCode, errorMessage);
            }
        });
    }

    /** The storage is asked again, as at start. */
    @Override
    public void updateCloudConfig(String devId, IThingCloudConfigCallback callback) {
        // Nothing is cached: each update sends the same config request again.
        initCloudConfig(devId, callback);
    }

    @Override
    public String getCloudFileUrl(String bucket, String path) {
        // A fresh SweeperBusiness each time; the call blocks until the cloud answers.
        return new SweeperBusiness().getFileUrl(bucket, path);
    }

    @Override
    public void getSweeperHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback) {
        // The kit takes limit before offset; the model takes offset first, so they are swapped
        // here. Both times are passed as 0.
        model().getHistoryList(devId, offset, limit, 0, 0, callback);
    }

    @Override
    public void getSweeperMultiMapHistoryData(String devId, int limit, int offset, IThingResultCallback<SweeperHistory> callback) {
        // Same swap of limit and offset as the clean-record list.
        model().getMultiMapHistoryList(devId, offset, limit, 0, 0, callback);
    }

    @Override
    public void deleteSweeperHistoryData(String devId, List<String> ids, final IResultCallback callback) {
        // Adapts the model's delete callback to IResultCallback, passing the error code and
        // message unchanged.
        model().deleteSweeperHistoryData(devId, ids, new IThingDelHistoryCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void sweeperFileNameUpdateWithDevId(String devId, long id, String name, IThingSweeperNameUpdateCallback callback) {
        model().sweeperFileNameUpdateWithDevId(devId, id, name, callback);
    }

    @Override
    public void getFileList(String devId, final IThingResultCallback<ArrayList<SweeperFileListInfoBean>> callback) {
        // Goes around the model. The callback is called without a null check, so it must not be
        // null.
        new SweeperFileDownloadBusiness().getFileList(devId, new Business.ResultListener<ArrayList<SweeperFileListInfoBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<SweeperFileListInfoBean> files, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<SweeperFileListInfoBean> files, String apiName) {
                callback.onSuccess(files);
            }
        });
    }
}

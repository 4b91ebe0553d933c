/*
 * Downloads, verifies, unpacks and registers React Native JS bundles for a panel, and reports
 * start, progress, success and failure through OnLoadCallback. loadJsBundle chooses between one
 * full package and a split package, where base components load first and the business package
 * loads last. When the UI info has no content, it first reads cached replacement UI info or
 * fetches it, then re-enters with that. saveJsBundle is the shared step: it reuses a bundle
 * already unpacked on disk, or downloads, MD5-checks and unzips it before passing its path on.
 * mLoadedMap holds each bundle's share of overall progress, and onDestroy releases the download
 * tasks and the upgrade request.
 */
package com.calverex.smart.panel.download;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.util.Consumer;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.react_native.StatePanelReport;
import com.calverex.smart.panel.react_native.utils.PanelFileUtil;
import com.calverex.smart.panel.react_native.utils.PanelProfileUtil;
import com.calverex.smart.reactnative.bean.ThingBundleInfo;
import com.calverex.smart.reactnative.event.NativeException;
import com.calverex.smart.reactnative.preload.JsLoaderManager;
import com.calverex.smart.reactnative.preload.MultiJsLoaderManager;
import com.calverex.smart.reactnative.util.RNLog;
import com.calverex.smart.sdk.bean.UiInfo;
import com.calverex.stencil.utils.ThingRCTFileUtil;
import com.calverex.utilscore.ThingFileDownloader;
import com.calverex.utilscore.filedownloader.Downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelLoadManager {

    /**
     * Maps each bundle id (the UI id and every component code) to its contribution to overall
     * progress. Entries are registered with 0 before any download starts, because the map size is
     * the divisor that splits 100 percent evenly across bundles.
     */
    private final Map<String, Integer> mLoadedMap = new HashMap<>();

    /**
     * Receives loader events; onFailure carries a NativeException whose code names the failed
     * step, such as 10002 download, 10003 unzip or 10009 MD5.
     */
    public interface OnLoadCallback {

        /**
         * 开始加载
         */
        void onStartLoad();

        /**
         * 加载失败
         *
         * @param e
         */
        void onFailure(NativeException e);

        /**
         * 加载成功
         *
         * @param bundle
         */
        void onSuccess(Bundle bundle);

        /**
         * 加载进度
         *
         * @param percent
         */
        void onProgress(int percent);
    }

    // 多套主题请求uiinfo
    private Business mUiUpgradeBusiness;

    /**
     * Every download task started by saveJsBundle is kept here so that onDestroy can cancel them.
     */
    private final List<ThingFileDownloader.DownloadTask> mTasks = new ArrayList<>();

    private final OnLoadCallback mOnLoadCallback;

    private final Activity mActivity;

    /**
     * Set by the first notifyStartLoad call so onStartLoad fires at most once, until onDestroy
     * clears it.
     */
    private boolean startLoad = false;

    public PanelLoadManager(Activity activity, OnLoadCallback onLoadCallback) {
        this.mActivity = activity;
        this.mOnLoadCallback = onLoadCallback;
    }

    /**
     * Entry point. rnFind must be true, otherwise it fails with 10007 and records a search_fail
     * event. rnBizPack 0 loads one full package and rnBizPack 1 loads bases plus a business
     * package; any other value does nothing and reports nothing. The UI id and phase come from
     * PanelFileUtil.getUiInfos on the ui string.
     */
    public void loadJsBundle(final Bundle bundle, final UiInfo uiInfo) {
        RNLog.i(RNLog.TAG_LAUNCH_STEP, "load loadJsBundle()");
        if (uiInfo.getRnFind()) {
            Pair<String, String> pair = PanelFileUtil.getUiInfos(uiInfo.getUi());
            if (uiInfo.getRnBizPack()==0) {
                // 当前套面下没有uicontent,需要请求新的uiinfo
                if (TextUtils.isEmpty(uiInfo.getContent())) {
                    RNLog.i(RNLog.TAG_LAUNCH_STEP, "load ui.upgrade-start");
                    final String uiId = pair.first;
                    final String phase = pair.second;
                    // request newUiInfo
                    mUiUpgradeBusiness = new Business();
                    // These request parameters are only sent on the network branch below; on a
                    // cache hit the Business object and its params go unused.
                    ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "3.0");
                    apiParams.setSessionRequire(true);
                    apiParams.putPostData("uiId", uiId);
                    apiParams.putPostData("uiType", uiInfo.getType());
                    apiParams.putPostData("uiPhase", uiInfo.getPhase());
                    // The cache lookup key joins the UI id, the phase parsed from the ui string
                    // and uiInfo's own phase with underscores.
                    String cacheInfo = PreferencesUtil.getString(uiId + "_" + phase + "_" + uiInfo.getPhase());
                    if (!TextUtils.isEmpty(cacheInfo)) {
                        RNLog.i(RNLog.TAG_LAUNCH_STEP, "load ui.upgrade-success(cache)");
                        // A cached entry is parsed back into UiInfo and goes through
                        // loadCompatibleBundle, which re-enters loadJsBundle with content present,
                        // so this branch is not taken again.
                        loadCompatibleBundle(bundle, JSON.parseObject(cacheInfo, UiInfo.class));
                    } else {
                        // The start notice is sent before the network round trip so the caller can
                        // show loading while it waits.
                        notifyStartLoad();
                        RNLog.i(RNLog.TAG_LAUNCH_STEP, "load ui.upgrade-start(network)");
                        String pid = bundle.getString("extra_panel_pid");
                        StatePanelReport.getInstance().startRequestUIInfo(pid, uiInfo.getUi());
                        mUiUpgradeBusiness.asyncRequest(apiParams, UiInfo.class, new Business.ResultListener<UiInfo>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, UiInfo jsonObject, String s) {
                                RNLog.i(RNLog.TAG_LAUNCH_STEP, "load ui.upgrade-error(network)");
                                StatePanelReport.getInstance().requestUIInfoError(pid, uiInfo.getUi());
                                if (mOnLoadCallback != null) {
                                    mOnLoadCallback.onFailure(new NativeException(businessResponse.getErrorMsg() + "(" + businessResponse.errorCode + ")", "10010", "s.m.ui.upgrade 3.0"));
                                }
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, UiInfo newUiInfo, String s) {
                                RNLog.i(RNLog.TAG_LAUNCH_STEP, "load ui.upgrade-success(network)");
                                StatePanelReport.getInstance().requestUIInfoSuccess(pid, newUiInfo.getUi());
                                // The fetched UiInfo is stored as JSON, keyed by its own ui and
                                // phase, before loading continues with it.
                                PreferencesUtil.set(newUiInfo.getUi() + "_" + newUiInfo.getPhase(), JSON.toJSONString(newUiInfo));
                                loadCompatibleBundle(bundle, newUiInfo);
                            }
                        });
                    }
                } else {
                    // A full package is the only bundle, so the map has one entry and a download's
                    // progress counts at its full value; the bundle is saved into a directory
                    // named from UI id, phase and app RN version, then started through
                    // loadFullJsBundle.
                    mLoadedMap.put(pair.first, 0);
                    // 加载单套底包
                    saveJsBundle(bundle, true, pair.first, pair.second, uiInfo.getContent(), uiInfo.getFileMd5(), ThingRCTFileUtil.generateRNFileDirName(pair.first, pair.second, uiInfo.getAppRnVersion()), new Consumer<String>() {
                        @Override
                        public void accept(String jsBundlePath) {
                            loadFullJsBundle(bundle, uiInfo.getUi(), jsBundlePath);

                        }
                    });
                }
            }else if(uiInfo.getRnBizPack()==1){
                //套面只需要加载业务包
                if(mActivity!=null) {
                    // Marks the host activity's intent as split so later code can tell a
                    // base-plus-business load from a full one.
                    mActivity.getIntent().putExtra("is_split", true);
                }
                // With an empty or null component list, loading fails with code 10006.
                if(uiInfo.getUiComponentList()!=null&&uiInfo.getUiComponentList().size()>0){
                    //先加载base
                    Collections.sort(uiInfo.getUiComponentList(), new Comparator<UiInfo.UiComponent>() {
                        @Override
                        public int compare(UiInfo.UiComponent o1, UiInfo.UiComponent o2) {
                            return Integer.compare(o1.sort, o2.sort);
                        }
                    });
                    // Each component and the business package get a 0 entry before anything
                    // downloads, so every bundle gets an equal share. Example: 2 components plus
                    // the UI id give 3 entries, so each bundle counts for at most 33 percent.
                    for(UiInfo.UiComponent component:uiInfo.getUiComponentList()){
                        mLoadedMap.put(component.code, 0);
                    }
                    mLoadedMap.put(pair.first, 0);
                    // Only after the last base has initialized does the business package get
                    // saved, into a directory whose phase part ends with _biz.
                    loadBasesJsBundle(bundle, uiInfo.getUiComponentList(), 0, new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            //base包管理完成之后在加载业务包
                            saveJsBundle(bundle, false, pair.first, pair.second, uiInfo.getContent(), uiInfo.getFileMd5(), ThingRCTFileUtil.generateRNFileDirName(pair.first, pair.second+"_"+"biz", uiInfo.getAppRnVersion()), new Consumer<String>() {
                                @Override
                                public void accept(String jsBundlePath) {
                                    //加载业务包
                                    ThingBundleInfo bundleInfo = new ThingBundleInfo();
                                    // The business bundle is added to the loader already created
                                    // for the first base, keyed by the required id; onSuccess
                                    // follows at once without waiting for this bundle to load.
                                    bundleInfo.setJsBundleFilePath(ThingRCTFileUtil.RNUIStartPath(jsBundlePath));
                                    bundleInfo.setName(uiInfo.getUi());
                                    MultiJsLoaderManager.getInstance().addJsBundle(PanelActivityParameterUtil.getRequiredId(bundle), bundleInfo);
                                    if(mOnLoadCallback!=null){
                                        mOnLoadCallback.onSuccess(bundle);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    if (mOnLoadCallback != null) {
                        mOnLoadCallback.onFailure(new NativeException("uiComponentList is empty", "10006"));
                    }
                }
            }
        } else {
            // This branch runs when rnFind is false: failure code 10007 goes to the callback, and
            // a search_fail tracker event carries the same reason.
            RNLog.e(RNLog.TAG_LAUNCH_STEP, "loadJS-error:rnFind is null");
            if (mOnLoadCallback != null) {
                mOnLoadCallback.onFailure(new NativeException("rnFind is null", "10007"));
            }
            StatePanelReport.getInstance().eventPanelLoadTracker("search_fail",
                    uiInfo.getUi(),
                    PanelProfileUtil.eventTrackerMap(bundle, "rnFind is null")
            );
        }
    }

    /**
     * Guards the re-entry into loadJsBundle. Only UI info with non-empty content is accepted,
     * which stops the upgrade request from repeating; otherwise it fails with 10006. The accepted
     * info is also put into the bundle under extra_panel_uiinfo for later readers.
     */
    private void loadCompatibleBundle(Bundle bundle, UiInfo newUiInfo) {
        if (newUiInfo != null && !TextUtils.isEmpty(newUiInfo.getContent())) {
            bundle.putSerializable("extra_panel_uiinfo", newUiInfo);
            loadJsBundle(bundle, newUiInfo);
        } else {
            if (mOnLoadCallback != null) {
                mOnLoadCallback.onFailure(new NativeException("uiInfo is null", "10006"));
            }
        }
    }

    /**
     * 加载单套JsBundle
     *
     * @param bundle
     * @param uiId   当前套面的id
     * @param jsPath
     */
    private void loadFullJsBundle(Bundle bundle, String uiId, String jsPath) {
        // Builds the bundle descriptor from the UI id and the start file inside the unpacked
        // directory, then creates a fresh loader with it, using debug mode if the trct_is_rn_debug
        // preference is set.
        ThingBundleInfo bundleInfo = new ThingBundleInfo();
        bundleInfo.setName(uiId);
        bundleInfo.setJsBundleFilePath(ThingRCTFileUtil.RNUIStartPath(jsPath));
        MultiJsLoaderManager.getInstance().genLoaderManager(PreferencesUtil.getBoolean("trct_is_rn_debug", false), bundle, bundleInfo);
        if (mOnLoadCallback != null) {
            mOnLoadCallback.onSuccess(bundle);
        }
    }

    /**
     * Loads the bases one at a time by recursion. Each call saves the base at base_postion, starts
     * it on the UI thread, and only calls itself for the next index once the React context reports
     * onInitialized. When the index reaches the list size, the consumer is called with a fixed
     * marker string, not a path.
     */
    private void loadBasesJsBundle(Bundle bundle, final List<UiInfo.UiComponent> bases, int base_postion, Consumer<String> consumer) {
        String requiredId = bundle.getString("panel_required_id");
        if(bases.size()==base_postion){
            consumer.accept("loadMultiJsBundleSuccess");
            return;
        }

        final UiInfo.UiComponent base = bases.get(base_postion);
        // The next index doubles as a first-base check: it equals 1 only for the base at index 0.
        int poition = base_postion+1;
        //base包逐个加载
        saveJsBundle(bundle, false, base.code, base.version, base.content, base.fileMd5, ThingRCTFileUtil.generateRNFileDirName(base.code, base.version, ""), new Consumer<String>() {
            @Override
            public void accept(final String baseJsBundlePath) {

                final ThingBundleInfo bundleInfo = new ThingBundleInfo();
                bundleInfo.setJsBundleFilePath(ThingRCTFileUtil.RNUIStartPath(baseJsBundlePath));
                bundleInfo.setName(base.code);
                // load_start is recorded once the base is on disk, and load_end once its context
                // is initialized; together they bracket each base's load.
                StatePanelReport.getInstance().eventPanelLoadTracker("load_start",
                        PanelProfileUtil.eventTrackerMap(bundle, false, base.code, base.version)
                );
                RNLog.i(RNLog.TAG_LAUNCH_STEP, "");
                ThreadEnv.ui().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The first base creates the loader for this panel through
                        // genLoaderManager; each later base is added to that loader under the same
                        // required id. Changing the sort order therefore changes which base
                        // creates the loader.
                        if (poition == 1) {
                            MultiJsLoaderManager.getInstance().genLoaderManager(PreferencesUtil.getBoolean("trct_is_rn_debug", false), bundle, bundleInfo);
                        } else {
                            MultiJsLoaderManager.getInstance().addJsBundle(requiredId, bundleInfo);
                        }
                        // The next base is not saved or downloaded until this callback fires, so
                        // base downloads never overlap.
                        MultiJsLoaderManager.getInstance().load(requiredId, MicroContext.getApplication(), bundleInfo.getName(), new JsLoaderManager.ReactContextCallBack() {
                            @Override
                            public void onInitialized() {
                                StatePanelReport.getInstance().eventPanelLoadTracker("load_end",
                                        PanelProfileUtil.eventTrackerMap(bundle, false, base.code, base.version));
                                loadBasesJsBundle(bundle, bases, poition, consumer);
                            }
                        });
                    }
                });

            }
        });
    }

    /**
     * 下载到本地缓存en
     *
     * @param rnBundleId         ui的uiId
     * @param version            ui的version
     * @param url                jsBundle的FileUrl
     * @param isFull             全量或者业务包
     * @param relativeBundlePath 本地存储相对路径
     */
    private void saveJsBundle(final Bundle bundle, final boolean isFull, final String rnBundleId, final String version, String url, final String sourceMd5, String relativeBundlePath, final Consumer<String> consumer) {
        // The bundle lives under the RN storage root plus the relative directory; this directory
        // path is what the consumer receives on success.
        String jsBundlePath = ThingRCTFileUtil.RNUIStoragePath() + File.separator + relativeBundlePath;
        RNLog.i(RNLog.TAG_LAUNCH_STEP, "search_start");
        StatePanelReport.getInstance().eventPanelLoadTracker("search_start",
                PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, version, "")
        );
        // The start file inside the directory is the cache check; if it exists, nothing is
        // downloaded and notifyStartLoad is not called.
        File file = new File(ThingRCTFileUtil.RNUIStartPath(jsBundlePath));
        if (file.exists()) {
            StatePanelReport.getInstance().eventPanelLoadTracker("search_end",
                    PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, version, "")
            );
            // A cached bundle counts as fully done for its share. Example: with 3 entries it
            // records 100 / 3 = 33.
            mLoadedMap.put(rnBundleId, 100 / mLoadedMap.size());
            consumer.accept(jsBundlePath);

        } else {
            //下载rn包
            notifyStartLoad();
            StatePanelReport.getInstance().eventPanelLoadTracker("download_start",
                    PanelProfileUtil.eventTrackerMap(bundle, true, rnBundleId, version, "download content start")
            );
            ThingFileDownloader.DownloadTask task = ThingFileDownloader.init(MicroContext.getApplication());
            mTasks.add(task);
            // The last reported tens bucket is held in a one-element array so the anonymous
            // listener can update it; it starts at 0, so totals below 10 are never reported.
            final int[] logProgress = {0};
            task.setUrl(url).savePath(ThingRCTFileUtil.RNUIStoragePath("tmp/"))
                    .setOverWrite(false)
                    .setListener(new Downloader.OnDownloaderListener() {
                        @Override
                        public void onDownloadProgress(int progress) {
                            // Raw download progress is scaled by this bundle's share, and the
                            // overall total is summed over all entries. Example: 3 entries, one
                            // cached at 33 and this one at 60 percent (60 / 3 = 20), gives a total
                            // of 53.
                            progress = progress / mLoadedMap.size();
                            mLoadedMap.put(rnBundleId, progress);
                            int totalProgress = 0;
                            for (Map.Entry<String, Integer> entry : mLoadedMap.entrySet()) {
                                totalProgress = totalProgress + entry.getValue();
                            }
                            // Totals of 100 or more are left for onDownloadFinish, which reports
                            // 100 itself.
                            if (totalProgress > 99) {
                                return;
                            }
                            // Progress is reported only when the total enters a new tens bucket.
                            // Example: 53 gives bucket 50, so onProgress(53) fires once, and 57 in
                            // the same bucket is skipped.
                            int nowProcess = totalProgress / 10 * 10;
                            if (nowProcess != logProgress[0]) {
                                if (mOnLoadCallback != null) {
                                    mOnLoadCallback.onProgress(totalProgress);
                                }
                                logProgress[0] = nowProcess;
                            }
                        }

                        @Override
                        public void onDownloadError(int errorCode, String error) {
                            if (mOnLoadCallback != null) {
                                mOnLoadCallback.onFailure(new NativeException(error + "(" + errorCode + ")", "10002"));

                            }
                            StatePanelReport.getInstance().eventPanelLoadTracker("download_fail",
                                    PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, version, "download content fail")
                            );
                        }

                        @Override
                        public void onDownloadFinish(final String zipPath) {
                            if (mOnLoadCallback != null) {
                                // 100 is sent as soon as any download finishes, before its MD5
                                // check and unzip. With several bundles, later progress calls can
                                // report lower totals after this.
                                mOnLoadCallback.onProgress(100);
                            }
                            // Hashing and unzipping are done on the io thread; the consumer passed to
                            // saveJsBundle is handed the unpacked bundle on the UI thread.
                            ThreadEnv.io().execute(() -> {
                                StatePanelReport.getInstance().eventPanelLoadTracker("download_end",
                                        PanelProfileUtil.eventTrackerMap(bundle, true, rnBundleId, version, "download content end")
                                );
                                RNLog.i(RNLog.TAG_LAUNCH_STEP, "start isMD5Match");
                                // The downloaded zip must match the MD5 given with the bundle; a
                                // mismatch fails with 10009, and the unzip and consumer steps are
                                // skipped.
                                if (PanelFileUtil.isMD5Match(new File(zipPath), sourceMd5)) {
                                    RNLog.i(RNLog.TAG_LAUNCH_STEP, "success isMD5Match");
                                    StatePanelReport.getInstance().eventPanelLoadTracker("unpack_start",
                                            PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, version)
                                    );
                                    RNLog.i(RNLog.TAG_LAUNCH_STEP, "start unZipAndDeleteSrcFile");
                                    // Unpacking targets the same jsBundlePath that the cache check
                                    // inspects, so a successful unzip lets the next launch skip
                                    // the download; a failed unzip reports 10003.
                                    if (PanelFileUtil.unZipAndDeleteSrcFile(zipPath, jsBundlePath)) {
                                        RNLog.i(RNLog.TAG_LAUNCH_STEP, "success: unZipAndDeleteSrcFile");
                                        StatePanelReport.getInstance().eventPanelLoadTracker("unpack_end",
                                                PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, version)
                                        );
                                        ThreadEnv.ui().execute(() -> consumer.accept(jsBundlePath));
                                    } else {
                                        StatePanelReport.getInstance().eventPanelLoadTracker("unpack_fail",
                                                PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, version)
                                        );
                                        if (mOnLoadCallback != null) {
                                            mOnLoadCallback.onFailure(new NativeException(zipPath + " unzip failure", "10003"));
                                        }
                                    }
                                } else {
                                    StatePanelReport.getInstance().eventPanelLoadTracker("md5_fail",
                                            PanelProfileUtil.eventTrackerMap(bundle, isFull, rnBundleId, version)
                                    );
                                    if (mOnLoadCallback != null) {
                                        mOnLoadCallback.onFailure(new NativeException(zipPath + " md5 verify failure", "10009"));
                                    }
                                }
                            });
                        }
                    }).create().start();
        }
    }

    /**
     * Cancels every started download and releases the upgrade request. It also resets startLoad,
     * so a later load would send onStartLoad again.
     */
    public void onDestroy() {
        for (ThingFileDownloader.DownloadTask task : mTasks) {
            task.cancel();
        }
        startLoad = false;
        if (mUiUpgradeBusiness != null) {
            mUiUpgradeBusiness.onDestroy();
        }
    }

    /**
     * Sends onStartLoad at most once per load, whether it is triggered by the UI info request or
     * by a bundle download; it does nothing when there is no callback.
     */
    private void notifyStartLoad() {
        if (mOnLoadCallback == null)
            return;

        if (startLoad)
            return;

        startLoad = true;
        mOnLoadCallback.onStartLoad();
    }
}

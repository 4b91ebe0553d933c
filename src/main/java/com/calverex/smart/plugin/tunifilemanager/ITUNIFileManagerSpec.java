/*
 * Declares the calls of the mini-app file plugin. Each void call answers through one of two
 * callbacks: a success callback, typed with the call's response bean where it has one, and an
 * untyped error callback. Each method ending in Sync takes the same params bean as its
 * asynchronous pair and returns a ThingPluginResult directly instead. access,
 * getFileSystemManager, getTempDirectory, removeSavedFile and writeLogFile have no Sync form.
 */
package com.calverex.smart.plugin.tunifilemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunifilemanager.bean.AccessFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileReadFileReqBean;
import com.calverex.smart.plugin.tunifilemanager.bean.FileStatsParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileStatsResponse;
import com.calverex.smart.plugin.tunifilemanager.bean.LogFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.MakeDirParams;
import com.calverex.smart.plugin.tunifilemanager.bean.ReadFileBean;
import com.calverex.smart.plugin.tunifilemanager.bean.RemoveDirParams;
import com.calverex.smart.plugin.tunifilemanager.bean.RemoveFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.SaveFileSyncCallback;
import com.calverex.smart.plugin.tunifilemanager.bean.SaveFileSyncParams;
import com.calverex.smart.plugin.tunifilemanager.bean.TempDirectoryResponse;
import com.calverex.smart.plugin.tunifilemanager.bean.WriteFileParams;

public interface ITUNIFileManagerSpec {
    void access(AccessFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * A successful read carries a ReadFileBean, whose single data field holds the content as a
     * String.
     */
    void readFile(FileReadFileReqBean params, ITUNIChannelCallback<ThingPluginResult<ReadFileBean>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult readFileSync(FileReadFileReqBean params);

    void getFileSystemManager(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * A successful save carries a SaveFileSyncCallback with the saved path, while saveFileSync
     * returns an untyped result.
     */
    void saveFile(SaveFileSyncParams params, ITUNIChannelCallback<ThingPluginResult<SaveFileSyncCallback>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult saveFileSync(SaveFileSyncParams params);

    void getTempDirectory(ITUNIChannelCallback<ThingPluginResult<TempDirectoryResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Success carries a FileStatsResponse, which is a list, so one call can describe several
     * entries when the params' recursive flag is set.
     */
    void stat(FileStatsParams params, ITUNIChannelCallback<ThingPluginResult<FileStatsResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult statSync(FileStatsParams params);

    void mkdir(MakeDirParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult mkdirSync(MakeDirParams params);

    void rmdir(RemoveDirParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult rmdirSync(RemoveDirParams params);

    void writeFile(WriteFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult writeFileSync(WriteFileParams params);

    void removeSavedFile(RemoveFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * The LogFileParams passed here carry an id, string data and an append flag.
     */
    void writeLogFile(LogFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}

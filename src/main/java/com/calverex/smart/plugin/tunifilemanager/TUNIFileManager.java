/*
 * Exposes file-system operations to a plugin channel: checking paths, reading, writing, copying
 * saved files, creating and removing directories, reading file stats and writing panel logs. Most
 * operations come in two forms: a callback form that reports through a success or an error
 * callback, and a Sync form that returns a ThingPluginResult after repeating the same checks. Most
 * calls validate parameters, check a storage permission and require external storage to be mounted
 * before touching the disk. Both read forms share readFileCommon, which decodes the bytes it reads
 * as base64, UTF-8 or ASCII. Shared state across calls is the cache-directory path, used to
 * resolve relative save targets, and a list of pending save tasks keyed by fileId.
 */
package com.calverex.smart.plugin.tunifilemanager;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.base.utils.ThingEncodeUtils;
import com.calverex.smart.base.utils.ThingFileUtils;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunifilemanager.bean.AccessFileParams;
import com.calverex.smart.plugin.tunifilemanager.bean.FileReadFileReqBean;
import com.calverex.smart.plugin.tunifilemanager.bean.FileStats;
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
import com.calverex.smart.plugin.tunifilemanager.manager.FileUtils;
import com.calverex.stencil.utils.StorageUtil;
import com.calverex.utilscore.logger.ThingLogUtil;
import com.calverex.utilscore.thingpermission.ThingPermission;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-call state apart from the save-task list and the cached temp-directory path, so
 * each operation depends only on its parameters, the Android environment and those two fields.
 */
public class TUNIFileManager extends ThingBaseUniPlugin implements ITUNIFileManagerSpec {

    private static final String TAG = "TUNIFileManager";
    /**
     * Save requests in progress. A request whose fileId equals one already listed is rejected;
     * TextUtils.equals treats two null ids as equal, so they collide as well. saveFile and
     * saveFileSync add the request before copying and remove it on both the copied and the
     * missing-temp-file paths.
     */
    private List<SaveFileSyncParams> mSaveFileTasks = new ArrayList<>();
    /**
     * Base directory for relative save targets. It is set from the context's cache directory in
     * the constructor, overwritten by getTempDirectory, and filled lazily by the save methods if
     * still empty.
     */
    private String mTempDirectory;
    private Context mContext;

    /**
     * With a null uni context both fields stay null. The save methods then fall back on
     * getUniContext() to obtain the cache directory.
     */
    public TUNIFileManager(TUNIContext uniContext) {
        super(uniContext);
        if (uniContext != null) {
            mContext = uniContext.getContext();
            mTempDirectory = uniContext.getContext().getCacheDir().getPath();
        }
    }


    /**
     * Succeeds only when the path is non-null, external storage is mounted and the path exists. An
     * empty path passes the null check and is left to the existence test.
     */
    @Override
    public void access(AccessFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (params.path == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM);
            return;
        }
        // Tested before existence, so on an unmounted card the caller gets the mount error rather
        // than a not-exist error.
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        if (!ThingFileUtils.isFileExists(params.path)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            return;
        }
        TUNIResultUtil.success(successCallback);
    }

    /**
     * Runs readFileCommon on the calling thread and maps its outcome onto the callbacks, passing
     * both the error code and the description on failure.
     */
    @Override
    public void readFile(FileReadFileReqBean params, ITUNIChannelCallback<ThingPluginResult<ReadFileBean>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        ReadFileResult readFileResult = readFileCommon(params);
        if (readFileResult.isSuccess()) {
            TUNIResultUtil.success(successCallback, readFileResult.data);
        } else {
            TUNIResultUtil.error(errorCallback, readFileResult.error, readFileResult.errorDesc);
        }
    }

    /**
     * Same flow as readFile, but the outcome is returned instead of delivered through callbacks.
     */
    @Override
    public ThingPluginResult readFileSync(FileReadFileReqBean params) {
        ReadFileResult readFileResult = readFileCommon(params);
        if (readFileResult.isSuccess()) {
            return TUNIResultUtil.syncSuccess(readFileResult.data);
        } else {
            return TUNIResultUtil.syncError(readFileResult.error, readFileResult.errorDesc);
        }
    }

    /**
     * Returns a ReadFileResult rather than calling callbacks, which lets both the callback and the
     * Sync read share it. It checks existence first, then reads the requested byte slice, then
     * decodes it according to the encoding parameter.
     */
    private ReadFileResult readFileCommon(FileReadFileReqBean params) {
        String filePath = params.filePath;
        if (!ThingFileUtils.isFileExists(filePath)) {
            return ReadFileResult.error(TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
        }

        try {
            // How position and length bound the slice is decided by FileUtils.readFileBytes. Any
            // IOException it throws lands in the catch below as BASEKIT_READ_FILE_ERROR carrying
            // its message.
            byte[] fileByte = FileUtils.readFileBytes(filePath, params.position, params.length);
            ReadFileBean data = new ReadFileBean();
            // Names are matched case-insensitively, so "BASE64" and "Utf-8" are accepted. A null
            // encoding matches no branch, because equalsIgnoreCase(null) returns false, and ends
            // in the invalid-encoding error. The bytes are already read by then.
            if (Encoding.BASE64.equalsIgnoreCase(params.encoding)) {
                data.data = ThingEncodeUtils.base64Encode2String(fileByte);
                return ReadFileResult.success(data);
            } else if (Encoding.UTF8.equalsIgnoreCase(params.encoding) || Encoding.UTF_8.equalsIgnoreCase(params.encoding)) {
                // The charset is passed by name, so this String constructor declares
                // UnsupportedEncodingException. That is an IOException, and the catch below would
                // report it as a read error.
                data.data = new String(fileByte, Encoding.UTF_8);
                return ReadFileResult.success(data);
            } else if (Encoding.ASCII.equalsIgnoreCase(params.encoding)) {
                data.data = new String(fileByte, Encoding.ASCII);
                return ReadFileResult.success(data);
            } else {
                return ReadFileResult.error(TUNIPluginError.BASEKIT_READ_FILE_ENCODING_INVALID);
            }
        } catch (IOException e) {
            return ReadFileResult.error(TUNIPluginError.BASEKIT_READ_FILE_ERROR, e.getMessage());
        }
    }

    /**
     * Does nothing but log and report success with no payload.
     */
    @Override
    public void getFileSystemManager(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        ThingLogUtil.e(TAG, "invoke getFileSystemManager");
        TUNIResultUtil.success(successCallback);
    }

    /**
     * Copies tempFilePath to filePath and reports the final path. The order is: non-empty paths,
     * read permission, mounted storage, duplicate fileId, register the task, copy, unregister.
     * Every check before registration returns without touching mSaveFileTasks.
     */
    @Override
    public void saveFile(SaveFileSyncParams params, ITUNIChannelCallback<ThingPluginResult<SaveFileSyncCallback>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (TextUtils.isEmpty(params.tempFilePath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "tempFilePath is invalid");
            return;
        }
        if (TextUtils.isEmpty(params.filePath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "filePath is invalid");
            return;
        }

        // Only READ_EXTERNAL_STORAGE is checked here, even though the copy writes to the target
        // path.
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.APP_NO_PERMISSION_ERROR, "No read permission");
            return;
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        // Rejects a second save for a fileId whose earlier request is still listed. Null entries
        // are skipped so a stray null cannot match.
        for (SaveFileSyncParams tempTask : mSaveFileTasks) {
            if (tempTask == null) {
                continue;
            }
            if (TextUtils.equals(tempTask.fileId, params.fileId)) {
                ThingLogUtil.e(TAG, "saveFileSync taskId already exit");
                TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "filePath is invalid");
                return;
            }
        }
        // Registering before the copy marks this fileId as busy while the copy runs. Both outcome
        // branches below take the entry out again.
        mSaveFileTasks.add(params);
        // Runs only when the constructor received no context and the path is still empty. It reads
        // the cache directory through the uni context instead.
        if (TextUtils.isEmpty(mTempDirectory) && mContext == null) {
            mTempDirectory = getUniContext().getContext().getCacheDir().getPath();
        }
        ThingLogUtil.e(TAG, "saveFileSync tempPath : " + params.tempFilePath);
        ThingLogUtil.e(TAG, "saveFileSync filePath : " + params.filePath);
        // The copy is attempted only if the temp file exists. Otherwise the else branch
        // unregisters the task and reports a missing temp file.
        if (ThingFileUtils.isFileExists(params.tempFilePath)) {
            File absolutefile = new File(params.filePath);
            String targetPath = params.filePath;
            // Relative target paths are resolved against the temp directory
            if (!absolutefile.isAbsolute()) {
                ThingLogUtil.e(TAG, "is not absolute file");
                StringBuilder builder = new StringBuilder();
                // Example: with mTempDirectory "/cache" and filePath "docs/a.txt", the else branch
                // builds "/cache/docs/a.txt". A leading slash is appended without adding another,
                // so "/docs/a.txt" would also give "/cache/docs/a.txt".
                if (params.filePath.startsWith("/")) {
                    builder.append(mTempDirectory).append(params.filePath);
                } else {
                    builder.append(mTempDirectory).append("/").append(params.filePath);
                }
                targetPath = builder.toString();
            }
            ThingLogUtil.e(TAG, "saveFileSync targetPath: " + targetPath);
            // The boolean from copyFile picks the callback. A false result is reported as
            // BASEKIT_FILE_NOT_EXIST with "save failure", and the resolved targetPath is returned
            // only on success.
            boolean success = FileUtils.copyFile(params.tempFilePath, targetPath);
            if (success) {
                SaveFileSyncCallback saveFileSyncCallback = new SaveFileSyncCallback();
                saveFileSyncCallback.savedFilePath = targetPath;
                ThingLogUtil.e(TAG, "saveFileSync success");
                TUNIResultUtil.success(successCallback, saveFileSyncCallback);
            } else {
                ThingLogUtil.e(TAG, "saveFileSync false");
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST, "save failure");
            }
            // Removes the first task with this fileId after the callback has fired. Returning
            // straight after remove leaves the for-each before its iterator runs again, so no
            // ConcurrentModificationException is raised.
            for (SaveFileSyncParams tempTask : mSaveFileTasks) {
                if (tempTask == null) {
                    continue;
                }
                if (TextUtils.equals(tempTask.fileId, params.fileId)) {
                    mSaveFileTasks.remove(tempTask);
                    return;
                }
            }
        } else {
            // List.remove matches with equals, which finds the params object added just above.
            mSaveFileTasks.remove(params);
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST, "tempFilePath is not exit");
        }
    }

    /**
     * Checks run in a different order from saveFile: permission and mount come before parameter
     * validation. So an empty tempFilePath on an unmounted card gives the mount error here but
     * INCORRECT_PARAM in saveFile.
     */
    @Override
    public ThingPluginResult saveFileSync(SaveFileSyncParams params) {
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return TUNIResultUtil.syncError(TUNIPluginError.APP_NO_PERMISSION_ERROR, "No read permission");
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }
        if (TextUtils.isEmpty(params.tempFilePath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "tempFilePath is invalid");
        }
        if (TextUtils.isEmpty(params.filePath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "filePath is invalid");
        }
        // Same duplicate rule as saveFile. A pending fileId is rejected before this request is
        // registered.
        for (SaveFileSyncParams tempTask : mSaveFileTasks) {
            if (tempTask == null) {
                continue;
            }
            if (TextUtils.equals(tempTask.fileId, params.fileId)) {
                ThingLogUtil.e(TAG, "saveFileSync taskId already exit");
                return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "filePath is invalid");
            }
        }
        mSaveFileTasks.add(params);
        if (TextUtils.isEmpty(mTempDirectory) && mContext == null) {
            mTempDirectory = getUniContext().getContext().getCacheDir().getPath();
        }
        ThingLogUtil.e(TAG, "saveFileSync tempPath : " + params.tempFilePath);
        ThingLogUtil.e(TAG, "saveFileSync filePath : " + params.filePath);
        if (ThingFileUtils.isFileExists(params.tempFilePath)) {
            File absolutefile = new File(params.filePath);
            String targetPath = params.filePath;
            // Relative target paths are resolved against the temp directory
            if (!absolutefile.isAbsolute()) {
                ThingLogUtil.e(TAG, "is not absolute file");
                StringBuilder builder = new StringBuilder();
                if (params.filePath.startsWith("/")) {
                    builder.append(mTempDirectory).append(params.filePath);
                } else {
                    builder.append(mTempDirectory).append("/").append(params.filePath);
                }
                targetPath = builder.toString();
            }
            ThingLogUtil.e(TAG, "saveFileSync targetPath: " + targetPath);
            // Unlike saveFile, the task is removed before copying, so the fileId is already free
            // while the copy runs. The break exits right after remove, so the iterator is not
            // advanced on the modified list.
            for (SaveFileSyncParams tempTask : mSaveFileTasks) {
                if (tempTask == null) {
                    continue;
                }
                if (TextUtils.equals(tempTask.fileId, params.fileId)) {
                    mSaveFileTasks.remove(tempTask);
                    break;
                }
            }
            // On success the result carries the resolved targetPath, which for a relative filePath
            // includes the temp directory.
            boolean success = FileUtils.copyFile(params.tempFilePath, targetPath);
            if (success) {
                SaveFileSyncCallback saveFileSyncCallback = new SaveFileSyncCallback();
                saveFileSyncCallback.savedFilePath = targetPath;
                return TUNIResultUtil.syncSuccess(saveFileSyncCallback);
            } else {
                ThingLogUtil.e(TAG, "saveFileSync false");
                return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST, "save failure");
            }
        } else {
            // Removes by equals the params instance added above, since no copy was attempted.
            mSaveFileTasks.remove(params);
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST, "tempFilePath is not exit");
        }
    }

    /**
     * Reports the cache directory of the current uni context. It also stores that directory in
     * mTempDirectory, so later relative save targets resolve against the directory the caller was
     * just given.
     */
    @Override
    public void getTempDirectory(ITUNIChannelCallback<ThingPluginResult<TempDirectoryResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        ThingLogUtil.e(TAG, "invoke getTempDirectory");
        Context context = null;
        if (getUniContext() != null) {
            context = getUniContext().getContext();
        }
        if (context != null) {
            TempDirectoryResponse tempDirectoryResponse = new TempDirectoryResponse();
            tempDirectoryResponse.tempDirectory = context.getCacheDir().getPath();
            // Overwriting the shared field here keeps the save methods consistent with the latest
            // context, even if the constructor cached a different path.
            mTempDirectory = tempDirectoryResponse.tempDirectory;
            ThingLogUtil.e(TAG, "mTempDirectory:" + mTempDirectory);
            TUNIResultUtil.success(successCallback, tempDirectoryResponse);
        } else {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.CONTEXT_IS_INVALID);
        }
    }


    /**
     * Returns a list of FileStats for the path. It holds one entry, or, with recursive set,
     * whatever FileUtils.getStats collects from the target.
     */
    @Override
    public void stat(FileStatsParams params, ITUNIChannelCallback<ThingPluginResult<FileStatsResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (TextUtils.isEmpty(params.path)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "Path is empty");
            return;
        }

        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.APP_NO_PERMISSION_ERROR, "No read permission");
            return;
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        // Existence is tested on the File object before any stats are gathered, so a missing path
        // never reaches FileUtils.
        File targetFile = ThingFileUtils.getFileByPath(params.path);
        if (!targetFile.exists()) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
            return;
        }
        FileStatsResponse fileStatsResponse = new FileStatsResponse();
        List<FileStats> fileStats = new ArrayList<>();

        try {
            // Any exception, not only I/O errors, is turned into BASEKIT_GET_FILE_STATS_ERROR
            // carrying its message, after the stack trace is printed.
            if (params.recursive) {
                fileStats.addAll(FileUtils.getStats(targetFile));
            } else {
                fileStats.add(FileUtils.getFileStats(targetFile));
            }
            fileStatsResponse.fileStatsList = fileStats;
            TUNIResultUtil.success(successCallback, fileStatsResponse);
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_GET_FILE_STATS_ERROR, e.getMessage());
        }
    }

    /**
     * Sync twin of stat with the same checks in the same order, returning the result instead of
     * calling back.
     */
    @Override
    public ThingPluginResult statSync(FileStatsParams params) {
        if (TextUtils.isEmpty(params.path)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "Path is empty");
        }

        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return TUNIResultUtil.syncError(TUNIPluginError.APP_NO_PERMISSION_ERROR, "No read permission");
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }

        File targetFile = ThingFileUtils.getFileByPath(params.path);
        if (!targetFile.exists()) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
        }
        FileStatsResponse fileStatsResponse = new FileStatsResponse();
        List<FileStats> fileStats = new ArrayList<>();
        try {
            if (params.recursive) {

                fileStats.addAll(FileUtils.getStats(targetFile));
            } else {
                fileStats.add(FileUtils.getFileStats(targetFile));
            }
            fileStatsResponse.fileStatsList = fileStats;
            return TUNIResultUtil.syncSuccess(fileStatsResponse);
        } catch (Exception e) {
            e.printStackTrace();
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_GET_FILE_STATS_ERROR, e.getMessage());
        }
    }

    /**
     * Creates a directory. In recursive mode the boolean from ThingFileUtils.createOrExistsDir
     * decides the result. Otherwise the path must not exist yet and the directory is made with a
     * single File.mkdir.
     */
    @Override
    public void mkdir(MakeDirParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (TextUtils.isEmpty(params.dirPath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
            return;
        }
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.APP_NO_PERMISSION_ERROR, "No write permission");
            return;
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        try {
            if (params.recursive) {
                if (ThingFileUtils.createOrExistsDir(params.dirPath)) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            } else {
                // In non-recursive mode any existing entry at dirPath is rejected with "File
                // already exists", whether it is a file or a directory.
                File targetFile = ThingFileUtils.getFileByPath(params.dirPath);
                if (targetFile.exists()) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_MKDIR_ERROR, "File already exists");
                    return;
                }
                // A null parent means the path has no parent component, such as a bare "logs". A
                // parent that is named but absent is not caught here; it makes File.mkdir below
                // return false instead, which gives the generic mkdir error.
                File parentFile = targetFile.getParentFile();
                if (parentFile == null) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_MKDIR_ERROR, "The parent directory does not exist");
                    return;
                }
                if (targetFile.mkdir()) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_MKDIR_ERROR, e.getMessage());
        }
    }

    /**
     * Sync twin of mkdir with identical checks and outcomes, returned rather than delivered by
     * callback.
     */
    @Override
    public ThingPluginResult mkdirSync(MakeDirParams params) {
        if (TextUtils.isEmpty(params.dirPath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
        }
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return TUNIResultUtil.syncError(TUNIPluginError.APP_NO_PERMISSION_ERROR, "No write permission");
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }
        try {
            if (params.recursive) {
                if (ThingFileUtils.createOrExistsDir(params.dirPath)) {
                    return TUNIResultUtil.syncSuccess();
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            } else {
                File targetFile = ThingFileUtils.getFileByPath(params.dirPath);
                if (targetFile.exists()) {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR, "File already exists");
                }
                File parentFile = targetFile.getParentFile();
                if (parentFile == null) {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR, "The parent directory does not exist");
                }
                if (targetFile.mkdir()) {
                    return TUNIResultUtil.syncSuccess();
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_MKDIR_ERROR, e.getMessage());
        }
    }

    /**
     * Removes a directory. In recursive mode ThingFileUtils.delete removes it with its contents;
     * otherwise the directory must be empty and is removed with File.delete.
     */
    @Override
    public void rmdir(RemoveDirParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (TextUtils.isEmpty(params.dirPath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
            return;
        }
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.APP_NO_PERMISSION_ERROR, "No write permission");
            return;
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        try {
            // A path that is missing or names a regular file is refused before either mode runs,
            // with "No such directory".
            if (!ThingFileUtils.isFileExists(params.dirPath) || !ThingFileUtils.isDir(params.dirPath)) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_RMDIR_ERROR, "No such directory");
                return;
            }

            if (params.recursive) {
                if (ThingFileUtils.delete(params.dirPath)) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_RMDIR_ERROR);
                }
            } else {
                File targetFile = ThingFileUtils.getFileByPath(params.dirPath);
                // listFiles returns null on an I/O error, and null is not treated as non-empty
                // here. Deletion is then attempted, and File.delete returns false if entries
                // remain.
                File[] files = targetFile.listFiles();
                if (files != null && files.length > 0) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_RMDIR_ERROR, "Directory not empty");
                    return;
                }

                if (targetFile.delete()) {
                    TUNIResultUtil.success(successCallback);
                } else {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_RMDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_RMDIR_ERROR, e.getMessage());
        }
    }

    /**
     * Sync twin of rmdir. Its message for a missing path is "No such file or directory" rather
     * than "No such directory".
     */
    @Override
    public ThingPluginResult rmdirSync(RemoveDirParams params) {
        if (TextUtils.isEmpty(params.dirPath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "DirPath is empty");
        }
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return TUNIResultUtil.syncError(TUNIPluginError.APP_NO_PERMISSION_ERROR, "No write permission");
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }

        try {
            if (!ThingFileUtils.isFileExists(params.dirPath) || !ThingFileUtils.isDir(params.dirPath)) {
                return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR, "No such file or directory");
            }

            if (params.recursive) {
                if (ThingFileUtils.delete(params.dirPath)) {
                    return TUNIResultUtil.syncSuccess();
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR);
                }
            } else {
                File targetFile = ThingFileUtils.getFileByPath(params.dirPath);
                File[] files = targetFile.listFiles();
                if (files != null && files.length > 0) {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR, "Directory not empty");
                }

                if (targetFile.delete()) {
                    return TUNIResultUtil.syncSuccess();
                } else {
                    return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_RMDIR_ERROR, e.getMessage());
        }
    }

    /**
     * Writes data to filePath in the caller's encoding, creating the file first if needed. This
     * writeFileFromStringWithEncoding overload takes no append flag, unlike the one writeLogFile
     * calls.
     */
    @Override
    public void writeFile(WriteFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (TextUtils.isEmpty(params.filePath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
            return;
        }
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.APP_NO_PERMISSION_ERROR, "No write permission");
            return;
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }

        File file = ThingFileUtils.getFileByPath(params.filePath);

        // As in mkdir, this catches only a path with no parent component. A named but missing
        // parent is left to createOrExistsFile, whose false result gives "create file error".
        if (file.getParentFile() == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "No such Directory");
            return;
        }
        // The file must exist or be created before writing. A failed write after a successful
        // create reports BASEKIT_WRITE_FILE_ERROR without a description.
        if (ThingFileUtils.createOrExistsFile(file)) {
            if (FileUtils.writeFileFromStringWithEncoding(params.filePath, params.data, params.encoding)) {
                TUNIResultUtil.success(successCallback);
            } else {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR);
            }
        } else {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "create file error");
        }
    }

    /**
     * Sync twin of writeFile with the same checks. Its creation-failure message starts with a
     * capital letter.
     */
    @Override
    public ThingPluginResult writeFileSync(WriteFileParams params) {
        if (TextUtils.isEmpty(params.filePath)) {
            return TUNIResultUtil.syncError(TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
        }
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return TUNIResultUtil.syncError(TUNIPluginError.APP_NO_PERMISSION_ERROR, "No write permission");
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
        }

        File file = ThingFileUtils.getFileByPath(params.filePath);
        if (file.getParentFile() == null) {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "No such Directory");
        }
        if (ThingFileUtils.createOrExistsFile(file)) {
            if (FileUtils.writeFileFromStringWithEncoding(params.filePath, params.data, params.encoding)) {
                return TUNIResultUtil.syncSuccess();
            } else {
                return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_WRITE_FILE_ERROR);
            }
        } else {
            return TUNIResultUtil.syncError(TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "Create file error");
        }
    }

    /**
     * Deletes one regular file. A directory is refused with BASEKIT_FILE_NOT_EXIST, the same code
     * as a missing path, so callers cannot tell the two apart by code.
     */
    @Override
    public void removeSavedFile(RemoveFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (TextUtils.isEmpty(params.filePath)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "FilePath is empty");
            return;
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        try {
            // Uses the same existence and directory helpers as rmdir, with the directory test
            // inverted.
            if (!ThingFileUtils.isFileExists(params.filePath) || ThingFileUtils.isDir(params.filePath)) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_FILE_NOT_EXIST);
                return;
            }
            if (ThingFileUtils.delete(params.filePath)) {
                TUNIResultUtil.success(successCallback);
            } else {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_REMOVE_SAVED_FILE_ERROR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_REMOVE_SAVED_FILE_ERROR, e.getMessage());
        }
    }


    /**
     * Writes panel log text to a file named after resId inside a fixed log directory, always as
     * UTF-8. The file is refused once it reaches the 5 MB threshold.
     */
    @Override
    public void writeLogFile(LogFileParams params, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        if (TextUtils.isEmpty(params.resId)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "resId is empty");
            return;
        }
        if (!ThingPermission.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.APP_NO_PERMISSION_ERROR, "No write permission");
            return;
        }
        String sdState = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(sdState)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SDCARD_NO_MOUNTED_ERROR);
            return;
        }
        // Builds "<deletable cache>Log/RN/<resId>_panel.log". "Log" is appended directly to the
        // string StorageUtil returns, without adding a separator. Example: resId "abc" gives
        // ".../Log/RN/abc_panel.log".
        StringBuilder sb = new StringBuilder();
        sb.append(StorageUtil.getThingDeletableCacheDirectory()).append("Log");
        sb.append(File.separator).append("RN");
        // The directory path is captured before the file name is appended, because the same
        // builder is reused for the full path.
        String logDirPath = sb.toString();
        sb.append(File.separator).append(params.resId).append("_panel.log");
        String filePath = sb.toString();
        File file = ThingFileUtils.getFileByPath(filePath);
        if (file.getParentFile() == null) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "No such Directory");
            return;
        }
        // The containment test runs before createOrExistsFile, so a resId containing ".." that
        // resolves outside Log/RN is refused before any file is created.
        if (!isInsideDirectory(new File(logDirPath), file)) {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INCORRECT_PARAM, "resId is invalid");
            return;
        }
        // Creation happens first, so the existence test inside always sees the file, new or old,
        // and measures its current size.
        if (ThingFileUtils.createOrExistsFile(file)) {
            // Log files are capped at 5 MB
            if (ThingFileUtils.isFileExists(filePath)) {
                long fileSize = ThingFileUtils.getFileLength(filePath);
                // This is long division, widened to double only afterwards, so whole megabytes are
                // compared. 5242879 bytes gives 4 and is allowed, while 5242880 bytes gives 5 and
                // is refused. The check looks at the size before the write, so one write can take
                // the file past 5 MB.
                double fileKSize = fileSize / 1048576;
                if (fileKSize >= 5) {
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "The file size exceeds 5M");
                    return;
                }
            }
            // The encoding is fixed to "utf-8" whatever the caller sends, and params.append is
            // passed straight to FileUtils.
            if (FileUtils.writeFileFromStringWithEncoding(filePath, params.data, "utf-8", params.append)) {
                TUNIResultUtil.success(successCallback);
            } else {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR);
            }
        } else {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_WRITE_FILE_ERROR, "create file error");
        }

    }

    /**
     * Resolves both paths canonically, which collapses "." and ".." and follows symbolic links,
     * then requires the target to sit strictly below the base. An I/O error while resolving counts
     * as outside.
     */
    private static boolean isInsideDirectory(File base, File file) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = file.getCanonicalPath();
            // The appended separator keeps sibling names out: with base "/x/RN", "/x/RN2/a.log"
            // fails and "/x/RN/a.log" passes. A target equal to the base itself also fails.
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Encoding names accepted by readFileCommon, compared case-insensitively. UTF_8 and ASCII also
     * serve as the charset names passed to the String constructor.
     */
    final static class Encoding {
        final static String BASE64 = "base64";
        final static String UTF8 = "utf8";
        final static String UTF_8 = "utf-8";
        final static String ASCII = "ascii";
    }

}

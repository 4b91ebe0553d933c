/*
 * React Native module named "ExceptionsManager", allowed to replace an existing module of that
 * name, that receives JS errors from the bridge. Each fatal or soft report turns the JS stack
 * frames into "method@module:line:column" strings and sends them with panel and device details to
 * the crash service if one is registered. In debug builds it also logs them and appends them to a
 * text file under the app's external Downloads directory. Fatal errors with a current activity
 * also post an RNCrashEventModel on the SDK event bus from the UI queue thread. Redbox updates and
 * dismissals do nothing.
 */
package com.calverex.smart.rnplugin.exceptionsmanager;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.crashcaught.report.api.ThingCrashService;
import com.calverex.smart.panel.base.event.RNCrashEventModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.stencil.app.GlobalConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExceptionsManager extends ReactContextBaseJavaModule
        implements IExceptionsManagerSpec {

    /**
     * Captures a trailing "<digits>.js" name after the start or a slash or backslash, e.g.
     * "/a/b/12.js" gives "12.js"; a path ending any other way does not match.
     */
    private static final Pattern mJsModuleIdPattern = Pattern.compile("(?:^|[/\\\\])(\\d+\\.js)$");

    @Override
    public String getName() {
        return "ExceptionsManager";
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    public ExceptionsManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod
    public void reportFatalException(String title, ReadableArray details, int exceptionId) {
        report(true, title, details);
    }

    @Override
    @ReactMethod
    public void reportSoftException(String title, ReadableArray details, int exceptionId) {
        report(false, title, details);
    }

    private void report(boolean isFatal, final String title, ReadableArray details) {

        List<String> stackList = format(details);
        // 上报 RN JS crash
        ThingCrashService crashService = (ThingCrashService) MicroContext.getServiceManager()
                .findServiceByInterface(ThingCrashService.class.getName());
        if (crashService != null) {
            crashService.reportRnCrash(getReactApplicationContext(), title, stackList, getPanelInfo());
        }
        if (GlobalConfig.DEBUG) {
            L.e("ReactNativeJSCrash-Title", title);
            StringBuilder sb = new StringBuilder();
            for (String l : stackList) {
                sb.append(l);
                sb.append("\n");
            }
            L.e("ReactNativeJSCrash-Stack", sb.toString());

            // The name combines this module's hashCode with a timestamp to the minute, so reports
            // from the same module within one minute go into one file.
            File file = new File(getReactApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Crash/" + hashCode() + "-" + formatDate(System.currentTimeMillis()) + ".txt");
            // writeFile appends, so an existing file gains the new report after any earlier ones.
            if (file.exists()) {
                writeFile(file, title + "\n\n" + sb.toString());
            } else {
                try {
                    // If the directory cannot be made, createNewFile throws an IOException that is
                    // printed, and nothing is written.
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                    writeFile(file, title + "\n\n" + sb.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Soft errors, and fatal errors with no current activity, are only reported and post no
        // event.
        if (isFatal && getCurrentActivity() != null) {

            getReactApplicationContext().runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    RNCrashEventModel crashEventModel = new RNCrashEventModel();
                    crashEventModel.errorMsg = title;
                    crashEventModel.type = "JS";
                    // Reads the required id from the context's extras, under the same key
                    // MultiJsLoaderManager uses to register managers.
                    crashEventModel.requiredId = getReactApplicationContext().getExtra().getString("panel_required_id");
                    ThingSdk.getEventBus().post(crashEventModel);
                }
            });
        }
    }

    public static String formatDate(long date) {
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.US);
        try {
            return sdf.format(new Date(date));
        } catch (Exception e) {
            return null;
        }
    }

    private void writeFile(File file, String msg) {
        OutputStream os = null;
        try {
            // The true flag opens the file in append mode.
            os = new FileOutputStream(file, true);
            // Encodes with the platform default charset.
            os.write(msg.getBytes());
            os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private List<String> format(ReadableArray details) {

        List<String> stackList = new ArrayList<>(details.size());

        for (int i = 0; i < details.size(); i++) {
            ReadableMap frame = details.getMap(i);
            StringBuilder used = new StringBuilder();
            used.append(frame.getString("methodName"));
            used.append("@");
            used.append(stackFrameToModuleId(frame));
            if (frame.hasKey("lineNumber")
                    && !frame.isNull("lineNumber")
                    && frame.getType("lineNumber") == ReadableType.Number) {
                used.append(frame.getInt("lineNumber"));
            }
            if (frame.hasKey("column")
                    && !frame.isNull("column")
                    && frame.getType("column") == ReadableType.Number) {
                used.append(":");
                used.append(frame.getInt("column"));
            }

            stackList.add(used.toString());
        }
        return stackList;
    }

    @Override
    @ReactMethod
    public void updateExceptionMessage(String title, ReadableArray details, int exceptionId) {
        // no op
    }

    @Override
    @ReactMethod
    public void dismissRedbox() {
        // no op
    }

    /**
     * Built from the current activity's intent extras; with no activity the map is empty.
     */
    private HashMap<String, Object> getPanelInfo() {
        Activity activity = getCurrentActivity();
        HashMap<String, Object> params = new HashMap<>();
        if (activity != null) {
            String devId = activity.getIntent().getStringExtra("devId");
            String uiid = activity.getIntent().getStringExtra("uiid");
            if (uiid != null) {
                params.put("uiId", uiid);
            }
            String uiVersion = activity.getIntent().getStringExtra("uiVERSION");
            if (uiVersion != null) {
                params.put("uiVersion", uiVersion);
            }
            boolean isSplitUi = activity.getIntent().getBooleanExtra("is_split", false);
            params.put("mode", isSplitUi ? "1" : "0");
            long groupId = activity.getIntent().getLongExtra("extra_group_id", -1);
            // Without a devId only uiId, uiVersion and mode are reported, with no rnVersion or
            // pId.
            if (devId == null || TextUtils.isEmpty(devId)) {
                return params;
            }
            params.put("devId", devId);
            DeviceBean deviceBean = null;
            // A group id of -1, the default when the extra is absent, means a single device looked
            // up by devId.
            if (groupId == -1) {
                // 获取设备信息
                deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            } else { // 从 groupBean 的第一个设备中取 DeviceBean
                // For a group, the first device in the group supplies the product id; an empty
                // group leaves deviceBean null.
                GroupBean groupBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
                if (groupBean != null && groupBean.getDeviceBeans() != null && groupBean.getDeviceBeans().size() > 0) {
                    deviceBean = (DeviceBean) groupBean.getDeviceBeans().get(0);
                }
            }
            // rnVersion is added even when no device bean is found, while pId needs one.
            params.put("rnVersion", ThingSmartNetWork.mAppRNVersion);
            if (deviceBean == null) {
                return params;
            }
            params.put("pId", deviceBean.getProductId());
        }
        return params;
    }

    /**
     * The trailing colon lets the line number be appended directly; frames without a matching file
     * contribute an empty string.
     */
    private static String stackFrameToModuleId(ReadableMap stackFrame) {
        if (stackFrame.hasKey("file")
                && !stackFrame.isNull("file")
                && stackFrame.getType("file") == ReadableType.String) {
            Matcher jsModuleIdMatcher = mJsModuleIdPattern.matcher(stackFrame.getString("file"));
            if (jsModuleIdMatcher.find()) {
                return jsModuleIdMatcher.group(1) + ":";
            }
        }

        return "";
    }
}

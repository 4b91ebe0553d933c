/*
 * Reports React Native native crashes as a stat event. One instance, built by the Holder class,
 * registers a native crash callback in its constructor. When a crash dump mentions libv8android,
 * the callback sends the device info last stored by reportDevInfo through StatService.
 * reportDevInfo has to run before the crash for the event to carry attributes. writeCrashFile,
 * which is separate, appends text to a per-minute file under the app's external Downloads/Crash
 * directory, and every failure is swallowed or printed.
 */
package com.calverex.smart.panel.react_native.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;

import com.calverex.smart.android.common.utils.FileUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.crashcaught.ICrashCallback;
import com.calverex.smart.crashcaught.ThingCrash;
import com.calverex.smart.statapi.StatService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NativeCrashManager {

    /**
     * Attributes of the latest panel launch, sent with every crash event. They stay null until
     * reportDevInfo has run, and each call replaces them.
     */
    private Map<String, Object> mDevInfo;

    private NativeCrashManager() {
        // Registration happens once, when Holder creates the instance, so crashes are caught only
        // after getInstance has first been called.
        ThingCrash.registerNativeCrashCallback(new ICrashCallback() {
            @Override
            public void onResult(String emergency, String fingerprint, String nowTime) {
                try {
                    // The emergency argument is used as the path of a crash dump, and a missing
                    // file ends the callback with no report.
                    File file = new File(emergency);
                    if (!file.exists()) {
                        return;
                    }
                    // The whole dump is read as text in the platform charset, and its length is
                    // cast to int.
                    String readFile = new String(FileUtil.readFile(file, 0, (int) file.length()));
                    // The match ignores letter case, so a dump naming the library as LIBV8ANDROID
                    // or libv8android is reported the same way.
                    if (readFile.toLowerCase().contains("libv8android")) {
                        NativeCrashManager.this.reportRnNativeCrash();
                    }
                }catch (Throwable t){

                }

            }
        });


    }

    public static NativeCrashManager getInstance() {
        return Holder.instance;
    }

    /**
     * Rebuilds mDevInfo from the bundle and adds the activity hash code. A null bundle yields a
     * map holding only the hash. A null activity throws after the assignment, which leaves the
     * converted bundle stored without the hash.
     */
    public void reportDevInfo(Activity activity, Bundle bundle) {

        try {
            mDevInfo = convert(bundle);

            mDevInfo.put("rnActivityHash", String.valueOf(activity.hashCode()));
        } catch (Throwable t) {

        }
    }

    /**
     * 上报rn的native致命异常
     */
    public void reportRnNativeCrash() {
        try {
            // The service is looked up on each report, and if none is registered the crash goes
            // unreported without any error.
            StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
            if (service != null) {
                // mDevInfo is passed as it stands, which is null if reportDevInfo never ran.
                service.reportEventSync("ThingSmartRnNativeCrash", "Event", mDevInfo);
            }
        }catch (Throwable t){
        }


    }

    /**
     * Copies each non-null value as its toString and drops null values, so {a=1, b=null} becomes
     * {a="1"}.
     */
    private Map<String, Object> convert(Bundle bundle) {
        Map<String, Object> mapValue = new HashMap<>();
        if (null != bundle) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (null != value) {
                    mapValue.put(key, value.toString());
                }
            }
        }
        return mapValue;
    }

    public void writeCrashFile(Context context, String str) {
        // The name has the form "<contextHash>-yyyy-MM-dd-HH:mm.txt", so writes from one context
        // within the same minute share a file.
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/Crash/",
                context.hashCode() + "-" + formatDate(System.currentTimeMillis()) + ".txt");

        if (file.exists()) {
            writeFile(file, str);
        } else {
            try {
                // The result of mkdirs is ignored, and if createNewFile fails its IOException is
                // caught and printed, so nothing is written.
                file.getParentFile().mkdirs();
                file.createNewFile();
                writeFile(file, str);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Locale.US keeps the digits ASCII in the file name. On an exception the method returns null,
     * and that then becomes the text "null" in the name.
     */
    private String formatDate(long mill) {
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.US);
        try {
            Date date = new Date(mill);
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    private void writeFile(File file, String str) {
        OutputStream fileOutputStream = null;
        try {
            // The stream opens in append mode, so repeated calls add to the end of the same file.
            fileOutputStream = new FileOutputStream(file, true);
            // The text is encoded with the platform default charset.
            fileOutputStream.write(str.getBytes());
            fileOutputStream.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * The JVM initialises Holder on first access, so the instance is created when getInstance is
     * first called.
     */
    public static class Holder {
        public static NativeCrashManager instance = new NativeCrashManager();
    }

}

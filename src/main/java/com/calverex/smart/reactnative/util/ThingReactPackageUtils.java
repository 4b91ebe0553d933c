/*
 * Builds the list of React packages handed to a panel's React host. It holds a single anonymous
 * package: its module factory makes one instance of each native module for the given React
 * context, and its view factory makes the view managers. React Native calls the two factories when
 * it builds an instance, so each new context gets new module objects rather than shared ones.
 * Adding a native module or view manager means adding its constructor to the matching list here.
 */
package com.calverex.smart.reactnative.util;

import android.app.Application;

import com.calverex.smart.rnplugin.exceptionsmanager.ExceptionsManager;
import com.calverex.smart.rnplugin.trctapmeventmanager.TRCTAPMEventManager;
import com.calverex.smart.rnplugin.trctapmtrackmanager.TRCTAPMTrackManager;
import com.calverex.smart.rnplugin.trctaudioplayermanager.TRCTAudioPlayerManager;
import com.calverex.smart.rnplugin.trctaudiospectrumanager.TRCTAudioSpectruManager;
import com.calverex.smart.rnplugin.trctavsmanager.TRCTAVSManager;
import com.calverex.smart.rnplugin.trctblefilepushmanager.TRCTBleFilePushManager;
import com.calverex.smart.rnplugin.trctbtmanager.TRCTBTManager;
import com.calverex.smart.rnplugin.trctbletimermanager.TRCTBleTimerManager;
import com.calverex.smart.rnplugin.trctbletimermanager.ThingRCTBleTimerManager;
import com.calverex.smart.rnplugin.trctgesturelockviewmanager.TRCTGestureLockViewManager;
import com.calverex.smart.rnplugin.trctgesturelockviewmanager.ThingRCTGestureLockViewManager;
import com.calverex.smart.rnplugin.trctnumberpicker.TRCTNumberPicker;
import com.calverex.smart.rnplugin.trctmultilinechartview.TRCTMultiLineChartView;
import com.calverex.smart.rnplugin.trctchartsmanager.TRCTChartsManager;
import com.calverex.smart.rnplugin.trctcameratimelineviewmanager.TRCTCameraTimeLineViewManager;
import com.calverex.smart.rnplugin.trctcameratimelineviewmanager.ThingRCTCameraTimeLineViewManager;
import com.calverex.smart.rnplugin.trctcameraplayer.TRCTCameraPlayer;
import com.calverex.smart.rnplugin.trctcameramessagemediaplayermanager.TRCTCameraMessageMediaPlayerManager;
import com.calverex.smart.rnplugin.trctcameramessagemediaplayermanager.ThingRCTCameraMessageMediaPlayerManager;
import com.calverex.smart.rnplugin.trctcountryselectmanager.TRCTCountrySelectManager;
import com.calverex.smart.rnplugin.trctfilemanager.TRCTFileManager;
import com.calverex.smart.rnplugin.trctmqttmanager.TRCTMqttManager;
import com.calverex.smart.rnplugin.trctmultiimagepickermanager.TRCTMultiImagePickerManager;
import com.calverex.smart.rnplugin.trctnavmanager.TRCTNavManager;
import com.calverex.smart.rnplugin.trctorientationmanager.TRCTOrientationManager;
import com.calverex.smart.rnplugin.trctoutdoormanager.TRCTOutdoorManager;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.TRCTPanelDeviceManager;
import com.calverex.smart.rnplugin.trctpaneldevicemanager.ThingRCTPanelDeviceManager;
import com.calverex.smart.rnplugin.trctpanelmanager.TRCTPanelManager;
import com.calverex.smart.rnplugin.trctpublicmanager.TRCTPublicManager;
import com.calverex.smart.rnplugin.trctpublicblelockmanager.TRCTPublicBLELockManager;
import com.calverex.smart.rnplugin.trctpublicblebeaconmanager.TRCTPublicBLEBeaconManager;
import com.calverex.smart.rnplugin.trctscenepanelmanager.impl.TRCTScenePanelManager;
import com.calverex.smart.rnplugin.trctstandardgroupmanager.TRCTStandardGroupManager;
import com.calverex.smart.rnplugin.trctusermanager.TRCTUserManager;
import com.calverex.smart.rnplugin.trcttransfermanager.TRCTTransferManager;
import com.calverex.smart.rnplugin.trctpointmap.TRCTPointMap;
import com.calverex.smart.rnplugin.trcttypemapmanager.TRCTTypeMapManager;
import com.calverex.smart.rnplugin.trcttypemapmanager.ThingRCTTypeMapManager;
import com.calverex.smart.rnplugin.trctvisionmanager.TRCTVisionManager;
import com.calverex.smart.rnplugin.trctvisionmanager.ThingRCTVisionManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The packages of native modules and view managers that every panel's React host gets.
 */
public class ThingReactPackageUtils {
    /**
     * Each call returns a new ArrayList holding one package. Callers may add further packages to
     * it before passing it to the host.
     */
    public static List<ReactPackage> getPackages(Application application) {
        List<ReactPackage> packages = new ArrayList<>();
        // The factories below capture nothing from this method; each works only from the
        // reactContext it is given.
        packages.add(new ReactPackage() {
            @Override
            public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                // Each module takes the React context in its constructor, which gives it access to
                // the bridge and to JS callbacks. Arrays.asList gives a fixed-size list, so it
                // cannot be added to after it is returned. Two modules that report the same name
                // to JS would clash in one instance, so each entry here, including the TRCT and
                // ThingRCT pairs, must report a distinct name.
                return Arrays.asList(new TRCTPanelManager(reactContext), new TRCTStandardGroupManager(reactContext),
                        new TRCTNavManager(reactContext), new TRCTOrientationManager(reactContext),
                        new TRCTPanelDeviceManager(reactContext), new ThingRCTPanelDeviceManager(reactContext),
                        new TRCTCountrySelectManager(reactContext), new TRCTAudioPlayerManager(reactContext),
                        new TRCTMqttManager(reactContext), new TRCTBTManager(reactContext),
                        new TRCTBleTimerManager(reactContext), new ThingRCTBleTimerManager(reactContext),
                        new TRCTAVSManager(reactContext), new TRCTOutdoorManager(reactContext),
                        new TRCTFileManager(reactContext),
                        new TRCTAPMEventManager(reactContext), new TRCTAPMTrackManager(reactContext),
                        new ExceptionsManager(reactContext), new TRCTUserManager(reactContext),
                        new TRCTPublicBLELockManager(reactContext),
                        new TRCTPublicBLEBeaconManager(reactContext), new TRCTBleFilePushManager(reactContext),
                        new TRCTScenePanelManager(reactContext),
                        new TRCTAudioSpectruManager(reactContext), new TRCTMultiImagePickerManager(reactContext),
                        new TRCTTransferManager(reactContext),
                        new TRCTTypeMapManager(reactContext), new ThingRCTTypeMapManager(reactContext),
                        new TRCTVisionManager(reactContext), new ThingRCTVisionManager(reactContext),
                        new TRCTPublicManager(reactContext),
                        new com.calverex.smart.rnplugin.trctmeshpanelmanager.TRCTMeshPanelManager(reactContext));
            }

            // Unlike the modules, the view managers need no context at construction. The camera
            // player is the only one that takes it.
            @Override
            public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                // JS uses each manager's name as the native component's name, so names must also
                // differ across this list. This list is fixed-size as well.
                return Arrays.asList(new TRCTNumberPicker(), new TRCTGestureLockViewManager(), new ThingRCTGestureLockViewManager(),
                        new TRCTMultiLineChartView(), new TRCTChartsManager(), new TRCTPointMap(),
                        new TRCTCameraTimeLineViewManager(), new ThingRCTCameraTimeLineViewManager(),
                        new TRCTCameraPlayer(reactContext), new TRCTCameraMessageMediaPlayerManager(),
                        new ThingRCTCameraMessageMediaPlayerManager());
            }
        });
        // The returned list holds exactly one package.
        return packages;
    }
}

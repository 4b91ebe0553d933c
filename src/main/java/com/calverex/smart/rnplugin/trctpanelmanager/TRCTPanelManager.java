/*
 * Bridges a React Native device panel to the native device, network, location, BLE and MQTT
 * layers, with each @ReactMethod answering through JS callbacks or events. Panel context (device
 * id, group id, virtual flag, BLE uuid, UI info) is read lazily from the current activity or the
 * context extras and cached in fields. Data-point reads and writes, device info and navigation go
 * through one RNPanelPresenter that getPanel builds on first use. initialize registers the module
 * for lifecycle and activity events; onHostResume and onHostPause forward to the presenter, and
 * onHostDestroy tears down the presenter, recorder, MQTT listener and activators. Language texts
 * come from a local i18n JSON file chosen by product id, product version and i18n timestamp.
 */
package com.calverex.smart.rnplugin.trctpanelmanager;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.calverex.listener.IPermissionAwareListener;
import com.calverex.listener.IPermissionRequireBridge;
import com.calverex.listener.LocationImmediateListener;
import com.calverex.sdk.blelib.utils.BluetoothUtils;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.base.database.StorageHelper;
import com.calverex.smart.android.ble.api.BleRssiListener;
import com.calverex.smart.android.ble.api.DataChannelListener;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.device.utils.ThingBleUtil;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.map.bean.ThingLatLonAddress;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.OnThingGeocodeSearchListener;
import com.calverex.smart.panel.base.presenter.RNPanelPresenter;
import com.calverex.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.panel.base.utils.ThingJniUtil;
import com.calverex.smart.panel.reactnative.utils.TypesUtil;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.rnplugin.trctpanelmanager.action.MeshServiceManager;
import com.calverex.smart.rnplugin.trctpanelmanager.bean.UIInfo;
import com.calverex.smart.rnplugin.trctpanelmanager.business.RNPanelBusiness;
import com.calverex.smart.rnplugin.trctpanelmanager.config.PanelConfig;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.AnalyzeManager;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.PanelUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.Recorder;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.ReportUtil;
import com.calverex.smart.rnplugin.trctpanelmanager.utils.ShakeAndVoiceHolder;
import com.calverex.smart.rnplugin.trctpanelmanager.view.IDeviceChangeCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.utils.AES;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.smart.utils.FileUtil;
import com.calverex.smart.utils.PositionUtil;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.bean.location.LocationComplianceBean;
import com.calverex.stencil.global.model.ThingSmartTasteDevice;
import com.calverex.stencil.location.LocationRequireService;
import com.calverex.stencil.location.LocationService;
import com.calverex.stencil.utils.CheckPermissionUtils;
import com.calverex.stencil.utils.PreferencesUtil;
import com.calverex.stencil.utils.SecuritySharePreferencesUtil;
import com.calverex.stencil.utils.ThingRCTFileUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * React Native module registered under the name returned by getName, not the class name. It also
 * acts as the lifecycle, permission and activity-result listener, hooked up in initialize. Many
 * methods first call getPanel() and return without invoking any callback when it yields null,
 * which happens when there is no current activity or no active catalyst instance.
 */
public class TRCTPanelManager extends ReactContextBaseJavaModule implements ITRCTPanelManagerSpec, LifecycleEventListener, PermissionListener, ActivityEventListener {

  private static final String TAG = "TRCTPanelManager";

  /**
   * Holds the MQTT retain-channel listener currently registered. startConnectMqtt unregisters it
   * before installing a new one, so at most one listener from this module is registered at a time.
   * stopConnectMqtt and onHostDestroy also unregister it.
   */
  private volatile IThingMqttRetainChannelListener mqttListener;
  @Deprecated
  private RNPanelPresenter mPanel;
  @Deprecated
  private RNPanelBusiness mPanelBusiness;

  /**
   * Created on the first successful record-audio start and reused for later starts and stops.
   */
  private Recorder mRecorder;
  /**
   * Cached once getUIInfo finds a current activity; stays null until then.
   */
  private UIInfo mUIInfo;
  /**
   * Refreshed on every host resume while a presenter exists and read in onHostDestroy; 0 means the
   * analytics report on destroy is skipped.
   */
  private long mHomeId;
  @Deprecated
  private Long mGroupId;
  @Deprecated
  private Boolean mIsVDevice;
  @Deprecated
  private String mBLEUuid;
  @Deprecated
  private String mDeviceId = "";
  /**
   * Kept from startListening so that onRequestPermissionsResult can check the grant result with
   * the same helper.
   */
  private CheckPermissionUtils mPermissionUtils;
  /**
   * Request code used when asking for record-audio permission; onRequestPermissionsResult acts
   * only on results carrying this code.
   */
  private static final int MUSIC_RECORD_AUDIO = 168;

  /**
   * Created in the constructor and fed with data-point strings after successful publishes and put
   * calls; reported with the home id on destroy.
   */
  private AnalyzeManager mAnalyzeManager;

  /**
   * One activator per gateway id. activeSubDeviceWithGwId replaces an existing entry, and
   * onHostDestroy destroys every stored activator.
   */
  private HashMap<String, IThingActivator> mActivatorMap = new HashMap<>();

  /**
   * Creation timestamp given by the constructor (0 from the one-argument constructor) and passed
   * to the presenter through PanelConfig.
   */
  private long createTime;
  private ShakeAndVoiceHolder mShakeAndVoiceHolder;
  /**
   * Creates the holder on first use and passes the JS "option" value through unchanged; called
   * before each data-point send so feedback plays whether or not the send succeeds.
   */
  private void playShakeAndVoice(int option) {
    if (mShakeAndVoiceHolder == null) {
      mShakeAndVoiceHolder = new ShakeAndVoiceHolder();
    }

    mShakeAndVoiceHolder.action(option);
  }

  @Deprecated
  @Override
  public Map<String, Object> getConstants() {
    Map<String, Object> panelInfo = new HashMap<>();
    panelInfo.put("isVDevice", isVDevice());
    panelInfo.put("isUniversalPanel", PreferencesUtil.getBoolean("thingrct_universal_panel" + getDeviceID(), false));

    Map<String, Object> panel = new HashMap<>();
    panel.put("panelInfo", panelInfo);
    Map langMap = getLang();
    RNLog.i(TAG, "i18nTime getConstants = " + langMap);

    panel.put("lang", langMap);
    return panel;
  }

  /**
   * Returns the panel's language map, in the form language to key-to-text, or an empty map. The
   * device bean, or the extras when there is none, supply product id, version and i18n timestamp,
   * which select the file to read. Any parse failure leaves the empty map in place.
   */
  private Map getLang() {
    RNLog.i(TAG, "i18nTime getLang 0");

    Map langMap = new HashMap();
    // When the storage flag "debug_key_is_open" is true, the empty map is returned before any
    // device lookup or file access.
    if (StorageHelper.getBooleanValue("debug_key_is_open", false)) {
      return langMap;
    }
    SecuritySharePreferencesUtil sharedPreferences
            = new SecuritySharePreferencesUtil(MicroContext.getApplication(), "debugToolBox");
    boolean isRNHiddenLang = sharedPreferences.getBooleanValue("trct_is_rn_hidden_lang", false);
    DeviceBean deviceBean = null;
    String devID = getDeviceID();
    // Virtual devices come from the taste-device store; real devices may come from a group or
    // directly from the device cache.
    if (isVDevice()) {
      deviceBean = ThingSmartTasteDevice.getInstance().getDev(devID);
      RNLog.i(TAG, "i18nTime deviceBean 1");
    } else {
      long groupID = getGroupID();
      // getGroupID returns -1 when the panel is not a group panel or no activity exists, and then
      // the bean is looked up by device id.
      if (groupID != -1) {
        GroupBean group = InnerDeviceCoreProxy.getGroupBean(groupID);
        // For group types 0 and 2, standard type 3, beacon groups and type 6, a DeviceBean is
        // synthesized from the group; any other type, or a missing group, falls back to the device
        // cache under devID.
        if (group != null
                && (group.getGroupType() == 0
                || group.getGroupType() == 2
                || (group.getGroupType() == 3 && group.isStandard())
                || group.isBeaconGroup()
                || group.getGroupType() == 6)) {
          deviceBean = getDeviceBeanInstance(group);
          RNLog.i(TAG, "i18nTime deviceBean 2");
        } else {
          deviceBean = InnerDeviceCoreProxy.getDeviceBean(devID);
          RNLog.i(TAG, "i18nTime deviceBean 3");
        }
      } else {
        deviceBean = InnerDeviceCoreProxy.getDeviceBean(devID);
        RNLog.i(TAG, "i18nTime deviceBean 4");
      }
    }

    Long i18nTime = null;
    String pid = "";
    String pidVer;
    // Without a bean, the timestamp and product id come from the panel extras. A timestamp of 0
    // means no language file can be named, so the empty map is returned.
    if (deviceBean == null) {
      i18nTime = PanelActivityParameterUtil.getLangTimestamp(getReactApplicationContext().getExtra());
      if (i18nTime == 0L) {
        RNLog.i(TAG, "i18nTime getLang 1");
        return langMap;
      }
      pidVer = "";
      pid = PanelActivityParameterUtil.getProductId(getReactApplicationContext().getExtra());
    } else {
      // The product version is taken only from a bean; the extras path uses an empty version.
      i18nTime = deviceBean.getI18nTime();
      pid = deviceBean.getProductId();
      pidVer = deviceBean.getProductVer();
    }

    // Only a positive timestamp leads to a file lookup; any other value skips straight to
    // returning the empty map.
    if (i18nTime > 0) {
      String tempTest = ThingRCTFileUtil.getI18nFileName(pid, pidVer, i18nTime);
      RNLog.i(TAG, "i18nTime 1 langPath = " + tempTest);
      File tempTest2 = new File(tempTest);
      // fall back to the product info passed in the panel extras
      if (TextUtils.isEmpty(tempTest) || !tempTest2.exists()) {
        // Values from the extras replace the current ones. For i18nTime and pid, the current
        // values are the defaults when the keys are absent, but pidVer has no default and becomes
        // null if the key is missing.
        i18nTime = getReactApplicationContext().getExtra().getLong("extra_panel_i18time", i18nTime);
        pid = getReactApplicationContext().getExtra().getString("extra_panel_pid", pid);
        pidVer = getReactApplicationContext().getExtra().getString("extra_panel_pidVer");
        tempTest = ThingRCTFileUtil.getI18nFileName(pid, pidVer, i18nTime);
        RNLog.i(TAG, "i18nTime 4 langPath = " + tempTest);
        tempTest2 = new File(tempTest);
      }
      // last resort: file name without product version
      if (TextUtils.isEmpty(tempTest) || !tempTest2.exists()) {
        tempTest = ThingRCTFileUtil.getI18nFileName(pid, i18nTime);
        RNLog.i(TAG, "i18nTime 6 langPath = " + tempTest);
        tempTest2 = new File(tempTest);
        RNLog.i(TAG, "i18nTime 7 tempTest2.exist = " + tempTest2.exists());
      }

      // Reads whichever path the last attempt produced, even if that file was not found, and
      // relies on the surrounding try to absorb a failed parse.
      String langJson = FileUtil.readTxtFile(tempTest);
      try {
        langMap = JSONObject.parseObject(langJson, Map.class);
        if (isRNHiddenLang) {
          // debug option: show the i18n keys instead of the texts
          Set<Map.Entry<String, Map>> set = langMap.entrySet();
          Iterator<Map.Entry<String, Map>> it = set.iterator();
          while (it.hasNext()) {
            Map.Entry<String, Map> entry = it.next();
            Map value = entry.getValue();
            Set<Map.Entry<String, String>> entrySet = value.entrySet();
            for (Map.Entry<String, String> tempEntry : entrySet) {
              tempEntry.setValue(tempEntry.getKey());
            }
          }
        }
      } catch (Exception e) {
        RNLog.e(TAG, "i18nTime 12 error=" + e);
      }
    }
    RNLog.i(TAG, "i18nTime 13 getLang 6 map=" + langMap);

    return langMap;
  }

  /**
   * Builds a device-shaped bean from a group so that group panels can reuse device code paths. The
   * device id is the group id as a string, and online is forced to true. The product bean and
   * panel config are filled only when the device plugin service is present and returns a product
   * for the group's product id and version.
   */
  private DeviceBean getDeviceBeanInstance(GroupBean group) {
    DeviceBean deviceBean;
    deviceBean = new DeviceBean();
    ProductBean productBean;
    IThingDevicePlugin iDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
    if (iDevicePlugin != null) {
      productBean = iDevicePlugin.getThingSmartDeviceInstance().getProductBeanByVer(group.getProductId(), group.getProductVer());
      deviceBean.setProductBean(productBean);
      if (productBean != null) {
        deviceBean.setPanelConfig(productBean.getPanelConfig());
      }
    }
    deviceBean.setDevId("" + group.getId());
    deviceBean.setDps(group.getDps());
    deviceBean.setIsShare(group.isShare());
    deviceBean.setLocalKey(group.getLocalKey());
    deviceBean.setProductId(group.getProductId());
    deviceBean.setProductVer(group.getProductVer());
    deviceBean.setTime(group.getTime());
    deviceBean.setPv(group.getPv());
    deviceBean.setIsOnline(true);
    deviceBean.setName(group.getName());
    deviceBean.setIconUrl(group.getIconUrl());
    deviceBean.setDpCodes(group.getDpCodes());
    return deviceBean;
  }

  /**
   * Resolves the device id from the context extras on first need and caches it. With null extras,
   * or an empty id in them, it returns "" and tries again on the next call.
   */
  public String getDeviceID() {
    if (TextUtils.isEmpty(mDeviceId)) {
      if (getReactApplicationContext().getExtra() != null) {
        mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getReactApplicationContext().getExtra());
      }
    }
    return mDeviceId;
  }


  /**
   * Built once, when an activity exists. The key joins the UI id and the intent's "uiVERSION"
   * extra with an underscore: uiId "abc" and version "1.2" give "abc_1.2", and a missing version
   * gives "abc_null" through string concatenation.
   */
  public UIInfo getUIInfo() {
    if (mUIInfo == null && getCurrentActivity() != null) {
      String uiId = PanelActivityParameterUtil.getUIID(getReactApplicationContext().getExtra());
      String uiKey = uiId + "_" + getCurrentActivity().getIntent().getStringExtra("uiVERSION");
      mUIInfo = new UIInfo(uiId, uiKey);
    }
    return mUIInfo;
  }

  public Boolean isVDevice() {
    // The lookup runs only while the field is null. When there is no current activity, false is
    // returned and nothing is cached, so a later call with an activity looks it up.
    if (mIsVDevice == null && getCurrentActivity() != null) {
      mIsVDevice = PanelActivityParameterUtil.isVDevice(getCurrentActivity());
    } else if (getCurrentActivity() == null) {
      return false;
    }
    return mIsVDevice;
  }

  private long getGroupID() {
    // Same caching rule as isVDevice. With no activity the id is -1, which the rest of the class
    // treats as "not a group panel".
    if (mGroupId == null && getCurrentActivity() != null) {
      mGroupId = PanelActivityParameterUtil.getGroupId(getCurrentActivity());
    } else if (getCurrentActivity() == null) {
      return -1L;
    }
    return mGroupId;
  }

  private String getBLEUUID() {
    // Same caching rule. With no activity the uuid is an empty string.
    if (mBLEUuid == null && getCurrentActivity() != null) {
      mBLEUuid = PanelActivityParameterUtil.getBLEUUID(getCurrentActivity());
    } else if (getCurrentActivity() == null) {
      return "";
    }
    return mBLEUuid;
  }

  /**
   * Double-checked creation under the module lock. The presenter is built only when an activity
   * exists and the catalyst instance is active; otherwise null is returned and callers give up. It
   * is configured from the cached panel context, and its device-change callback passes
   * successfully published data points to the analyzer.
   */
  public RNPanelPresenter getPanel() {
    if (mPanel == null) {
      synchronized (this) {
        if (mPanel == null && getCurrentActivity() != null) {
          if (getReactApplicationContext().hasActiveCatalystInstance()) {
            mPanel = PanelManagerPresenterFactory.getPanelPresenter(new PanelConfig.Builder()
                    .setDeviceID(getDeviceID())
                    .setGroupID(getGroupID())
                    .setIsVDevice(isVDevice())
                    .setCreateTime(createTime)
                    .build(), getCurrentActivity());
            mPanel.setReactContext(getReactApplicationContext());
            mPanel.getRNPanelEventManager().setDeviceChangeCallback(new IDeviceChangeCallback() {
              @Override
              public void dpUpdate(String dps) {
                mAnalyzeManager.addPublishSuccessDps(dps);
              }
            });
          }
        }
      }
    }
    return mPanel;
  }

  private RNPanelBusiness getPanelBusiness() {
    if (mPanelBusiness == null) {
      mPanelBusiness = new RNPanelBusiness();
    }
    return mPanelBusiness;
  }

  @ReactMethod
  @Override
  public void getPanelInfo(Callback callback) {
    Map<String, Object> param = new HashMap<>();
    param.put("isVDevice", isVDevice());
    param.put("lang", getLang());

    Arguments.makeNativeMap(param);
    if (callback != null) {
      callback.invoke(null, Arguments.makeNativeMap(param));
    }
  }

  @ReactMethod
  @Override
  public void getDpDataFromDevice(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
    final AtomicInteger successFlag = new AtomicInteger();
    final AtomicInteger failFlag = new AtomicInteger();
    try {
      if (getPanel() == null) {
        return;
      }
      String dpId = param.getString("dpId");
      getPanel().getDp(dpId, new IResultCallback() {
        @Override
        public void onError(String code, String error) {
          if (failFlag.getAndIncrement() == 0) {
            if (errorCallback != null) {
              errorCallback.invoke(TRCTCommonUtil.toErrorResult(error));
            }
          }
        }

        @Override
        public void onSuccess() {
          if (successFlag.getAndIncrement() == 0) {
            if (successCallback != null) {
              successCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
            }
          }
        }
      });
    } catch (Exception e) {
      if (failFlag.getAndIncrement() == 0) {
        if (errorCallback != null) {
          errorCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
        }
      }
    }
  }

  @ReactMethod
  @Override
  public void getDpsWithDevId(String devId, ReadableArray dps, final Callback successCallback, final Callback errorCallback) {
    List<Integer> dpList = new ArrayList<>();
    for (int i = 0; i < dps.size(); i++) {
      dpList.add(dps.getInt(i));
    }

    final int[] count = {0};
    if (getPanel() == null) {
      return;
    }
    getPanel().getDpsInfo(dpList, new IResultCallback() {
      @Override
      public void onError(String code, String error) {
        if (count[0]++ == 0) {
          errorCallback.invoke(TRCTCommonUtil.toErrorResult(error));
        }
      }

      @Override
      public void onSuccess() {
        if (count[0]++ == 0) {
          successCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
        }

      }
    });
  }

  @ReactMethod
  @Override
  public void putDpData(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
    try {
      if (getPanel() == null) {
        return;
      }
      final ReadableMap command = param.getMap("command");
      int option = param.getInt("option");
      playShakeAndVoice(option);

      final int[] count = {0};
      // WriteMapNullValue keeps null entries, so a command such as {"1": null} is serialized with
      // the key present rather than omitted.
      final String commandStr = JSON.toJSONString(TRCTCommonUtil.parseToMap(command),SerializerFeature.WriteMapNullValue);
      IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String code, String error) {
          if (count[0]++ == 0) {
            L.i("<==>", "Publish error：" + code + "|" + error);
            errorCallback.invoke(TRCTCommonUtil.toErrorResult(error));
          } else {
            ReportUtil.error(String.valueOf(command) + " putDpData onError");
          }
        }

        @Override
        public void onSuccess() {
          if (count[0]++ == 0) {
            L.i("<==>", "Publish success");
            mAnalyzeManager.addPutSuccessDps(commandStr);
            successCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
          } else {
            ReportUtil.error(String.valueOf(command) + " putDpData onError");
          }
        }
      };
      getPanel().send(commandStr,callback);
    } catch (IllegalViewOperationException e) {
      errorCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    } catch (Exception e) {
      ReportUtil.error(e.getMessage());
      errorCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    }
  }

  @ReactMethod
  @Override
  public void getPanelNetType(ReadableMap readableMap, Callback successCallback) {
    try {
      String gwId = readableMap.getString("gwId");
      DeviceBean gwDevBean = InnerDeviceCoreProxy.getDeviceBean(gwId);
      if (gwDevBean != null) {
        if (gwDevBean.getIsOnline() && gwDevBean.getIsLocalOnline()) {
          successCallback.invoke("all");
        } else if (gwDevBean.getIsLocalOnline()) {
          successCallback.invoke("local");
        } else if (gwDevBean.getIsOnline()) {
          successCallback.invoke("mqtt");
        } else {
          successCallback.invoke("none");
        }
      }else {
        successCallback.invoke("none");
      }
    } catch (IllegalViewOperationException e) {
      successCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    } catch (Exception e) {
      ReportUtil.error(e.getMessage());
      successCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    }
  }

  @ReactMethod
  @Override
  public void putMqttDpData(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
    try {
      if (getPanel() == null) {
        return;
      }
      final ReadableMap command = param.getMap("command");
      int option = param.getInt("option");
      playShakeAndVoice(option);
      final int[] count = {0};
      getPanel().sendByInternet(JSON.toJSONString(TRCTCommonUtil.parseToMap(command)), new IResultCallback() {
        @Override
        public void onError(String code, String error) {
          if (count[0]++ == 0) {
            errorCallback.invoke(TRCTCommonUtil.toErrorResult(error));
          } else {
            ReportUtil.error(String.valueOf(command) + " putDpData onError");
          }
        }

        @Override
        public void onSuccess() {
          if (count[0]++ == 0) {
            successCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
          } else {
            ReportUtil.error(String.valueOf(command) + " putDpData onError");
          }
        }
      });
    } catch (IllegalViewOperationException e) {
      errorCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    } catch (Exception e) {
      ReportUtil.error(e.getMessage());
      errorCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    }
  }

  @ReactMethod
  @Override
  public void putLocalDpData(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
    try {
      if (getPanel() == null) {
        return;
      }
      final ReadableMap command = param.getMap("command");
      int option = param.getInt("option");
      playShakeAndVoice(option);
      final int[] count = {0};
      getPanel().sendByIntranet(JSON.toJSONString(TRCTCommonUtil.parseToMap(command)), new IResultCallback() {
        @Override
        public void onError(String code, String error) {
          if (count[0]++ == 0) {
            errorCallback.invoke(TRCTCommonUtil.toErrorResult(error));
          }
        }

        @Override
        public void onSuccess() {
          if (count[0]++ == 0) {
            successCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
          }
        }
      });
    } catch (IllegalViewOperationException e) {
      errorCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    } catch (Exception e) {
      ReportUtil.error(e.getMessage());
      errorCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    }
  }

  @ReactMethod
  @Override
  public void calculateWhiteModeColor(ReadableMap param, Callback callback) {
    try {
      int brightness = param.getInt("brightness");
      int temperature = param.getInt("temperature");
      int color = ThingJniUtil.calculateColorByValueAndTemper(brightness, temperature);
      WritableMap writableMap = Arguments.createMap();
      writableMap.putInt("r", Color.red(color));
      writableMap.putInt("g", Color.green(color));
      writableMap.putInt("b", Color.blue(color));
      writableMap.putInt("w", brightness);
      L.d(TAG, "color:" + color + ", r:" + Color.red(color) + ", g:" + Color.green(color) + ", b:" + Color.blue(color) + ", w" + brightness);
      callback.invoke(writableMap);
    } catch (IllegalViewOperationException e) {
      callback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    } catch (Exception e) {
      ReportUtil.error(e.getMessage());
      callback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    }
  }

  @ReactMethod
  @Override
  public void getDevInfo(ReadableMap array, Callback callback) {
    try {
      if (getPanel() == null) {
        return;
      }
      L.d(TAG, "getDevInformation");
      WritableNativeMap writableNativeMap = (WritableNativeMap) getPanel().getDevInfo();
      hookUIKey(writableNativeMap);
      callback.invoke(writableNativeMap);
    } catch (IllegalViewOperationException e) {
      callback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    } catch (Exception e) {
      ReportUtil.error(e.getMessage());
      callback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    }
  }

  /**
   * Adds "ui" and "uiId" only when getUIInfo yields a value, which needs a current activity the
   * first time.
   */
  private void hookUIKey(WritableNativeMap writableNativeMap) {
    if (writableNativeMap != null) {
      UIInfo uiInfo = getUIInfo();
      if (uiInfo != null) {
        writableNativeMap.putString("ui", uiInfo.getUi());
        writableNativeMap.putString("uiId", uiInfo.getUIID());
      }
    }
  }

  @ReactMethod
  @Override
  public void getDevProperty(final Callback successCallback, final Callback errorCallback) {
    if (getPanel() == null) {
      return;
    }
    getPanel().getDeviceProperty(new IPropertyCallback<Map>() {
      @Override
      public void onError(String code, String error) {
        errorCallback.invoke(TRCTCommonUtil.toErrorResult(error));
      }

      @Override
      public void onSuccess(Map result) {
        successCallback.invoke(TRCTCommonUtil.parseToWritableMap(result));
      }
    });
  }


  @ReactMethod
  @Override
  public void gotoDeviceWifiNetworkMonitor() {
    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
      Bundle bundle = new Bundle();
      bundle.putString("devId", getDeviceID());
      UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "dev_network_check", bundle));
    }
  }

  @ReactMethod
  @Override
  public void deleteDeviceInfo(final Callback successCallback, final Callback errorCallback) {
    final String deviceId = getDeviceID();
    DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(deviceId);
    if (deviceBean != null && deviceBean.isBleMesh()) {
      MeshServiceManager
              .unBindMeshSubDevice(deviceBean.getMeshId(), deviceId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                  errorCallback.invoke(TRCTCommonUtil.toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                  successCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                }
              });
    } else {
      InnerDeviceCoreProxy.newDeviceInstance(deviceId).removeDevice(new IResultCallback() {
        @Override
        public void onError(String code, String error) {
          errorCallback.invoke(TRCTCommonUtil.toErrorResult(error));
        }

        @Override
        public void onSuccess() {
          successCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
        }
      });
    }
  }

  @ReactMethod
  @Override
  public void getDpDataFromMeshDevice(ReadableMap param, final Callback errorCallback) {
    String deviceId = getDeviceID();
    ArrayList<Object> list = TRCTCommonUtil.parseToList(param.getArray("dpIds"));
    MeshServiceManager.queryMeshDeviceInfo(InnerDeviceCoreProxy.getDeviceBean(deviceId).getMeshId(), deviceId, list, new IResultCallback() {
      @Override
      public void onError(String code, String error) {
        errorCallback.invoke(TRCTCommonUtil.toErrorResult(error));
      }

      @Override
      public void onSuccess() {
      }
    });
  }

  @ReactMethod
  @Override
  public void getMeshDeviceInfoByNodeId(ReadableMap param, Callback successCallback, Callback errorCallback) {
    ArrayList<Object> list = TRCTCommonUtil.parseToList(param.getArray("nodeIds"));
    Map result = new HashMap<>();
    for (final Object i : list) {
      int nodeId = ((Double) i).intValue();
      String hexStringNodeId = String.format("%02x", nodeId);
      DeviceBean meshDeviceBean = InnerDeviceCoreProxy.getDeviceBean(getDeviceID());
      String meshId = meshDeviceBean != null ? meshDeviceBean.getMeshId() : "";
      // If the panel's own device is unknown, the mesh id is "" and the lookup runs against that.
      DeviceBean subDevBean = InnerDeviceCoreProxy.newBlueMeshDeviceInstance(meshId).getMeshSubDevBeanByNodeId(hexStringNodeId);
      if (subDevBean != null) {
        Map<String, Object> deviceInfoMap = new HashMap<>();
        deviceInfoMap.put("name", subDevBean.getName());
        result.put(nodeId, deviceInfoMap);
      } else {
        errorCallback.invoke(TRCTCommonUtil.toErrorResult(i + " device not exist"));
        return;
      }
    }
    successCallback.invoke(TRCTCommonUtil.parseToWritableMap(result));
  }


  @ReactMethod
  @Override
  public void gotoBlePermissions() {
    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
      CheckPermissionUtils mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && !mPermissionUtils.hasPermission(android.Manifest.permission.BLUETOOTH_CONNECT)) {
        return;
      }
      Intent openIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
      getCurrentActivity().startActivity(openIntent);
    }
  }

  @ReactMethod
  @Override
  public void getBleManagerState(Callback callback) {
    Map<String, Object> result = new HashMap<>();
    if (getCurrentActivity() != null && !BluetoothUtils.isBleSupported()) {
      result.put("state", false);
    } else {
      result.put("state", BluetoothUtils.isBluetoothEnabled());
    }
    WritableMap writableMap = TRCTCommonUtil.parseToWritableMap(result);
    callback.invoke(writableMap);
  }

  @Override
  public void initialize() {
    getReactApplicationContext().addLifecycleEventListener(this);
    getReactApplicationContext().addActivityEventListener(this);
  }

  @ReactMethod
  @Override
  public void setDevProperty(String code, String value, final Callback successCallback, final Callback errorCallback) {
    if (getPanel() == null) {
      return;
    }
    getPanel().saveDeviceProperty(code, value, new IResultCallback() {
      @Override
      public void onError(String s, String s1) {
        errorCallback.invoke(TRCTCommonUtil.toErrorResult(s1));
      }

      @Override
      public void onSuccess() {
        successCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
      }
    });
  }

  @ReactMethod
  @Override
  public void apiRequest(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
    HashMap<String, Object> map = TRCTCommonUtil.parseToMap(params);
    String apiName = (String) map.get("a");
    String apiVersion = (String) map.get("v");
    if (TextUtils.isEmpty(apiName)) {
      errorCallback.invoke(TRCTCommonUtil.toErrorResult("Api is empty"));
      return;
    }

    if (TextUtils.isEmpty(apiVersion)) {
      apiVersion = "1.0";
    }
    ApiParams apiParams = new ApiParams(apiName, apiVersion);
    if (map.get("postData") != null) {
      // postData is serialized and parsed again to get a JSONObject, whatever map type the bridge
      // produced.
      String postStr = JSON.toJSONString(map.get("postData"));
      JSONObject postData = JSONObject.parseObject(postStr);
      if (postData != null && postData.keySet() != null) {
        for (String key : postData.keySet()) {
          Object value = postData.get(key);
          if (value != null) {
            apiParams.putPostData(key, value);
          }
        }
      }
    }

    apiParams.setIsN4H5Request(true);
    apiParams.setSessionRequire(true);
    String deviceID = getDeviceID();
    apiParams.putPostData("gwId", deviceID);
    apiParams.putPostData("devId", deviceID);
    // bizType is 1 for group panels and 0 otherwise, using -1 as the "no group" marker from
    // getGroupID.
    if (getGroupID() != -1) {
      apiParams.putPostData("bizType", 1);
    } else {
      apiParams.putPostData("bizType", 0);
    }
    long mgwId = PanelUtil.getHomeId(getCurrentActivity());
    apiParams.setGid(mgwId);

    apiParams.setApiChannel("RN");

    PanelUtil.addPanelParams(getReactApplicationContext(), apiParams,getDeviceID());
    getPanelBusiness().asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, String s, String s1) {
        errorCallback.invoke(TRCTCommonUtil.toErrorResult(s1));
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
        successCallback.invoke(s);
      }
    });
  }

  @ReactMethod
  @Override
  public void getSubDeviceList(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
    try {
      String meshId = params.getString("devId");
      boolean isShareDev = InnerDeviceCoreProxy.getDeviceBean(meshId).getIsShare();
      long gid = PanelUtil.getHomeId(getCurrentActivity());
      if (gid != 0) {
        boolean isExsit = InnerDeviceCoreProxy.hasHomeBean(gid);
        if (isExsit == false) {
          errorCallback.invoke(TRCTCommonUtil.toErrorResult("homebean not exit"));
          return;
        }
        WritableArray array = Arguments.createArray();

        // The shared list is fetched before the share check, so it is read even when the cached
        // path is used.
        List<DeviceBean> deviceBeanList = InnerDeviceCoreProxy.getShareDeviceListByGid(gid);
        // Returns without a callback when no presenter can be built, because device info is
        // rendered through it.
        if (getPanel() == null) {
          return;
        }
        if (!isShareDev) {
          IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
          if (plugin != null && plugin.getDevListCacheManager() != null) {
            List<DeviceBean> subDevBeanList = plugin.getDevListCacheManager().getSubDevList(meshId);
            for (DeviceBean deviceBean : subDevBeanList) {
              if (deviceBean != null && (TextUtils.equals(deviceBean.getMeshId(), meshId) || TextUtils.equals(deviceBean.getParentId(), meshId))) {
                array.pushMap(getPanel().getDevInfo(deviceBean));
              }
            }
          }
        } else {
          for (DeviceBean deviceBean : deviceBeanList) {
            if (deviceBean != null && (TextUtils.equals(deviceBean.getMeshId(), meshId) || TextUtils.equals(deviceBean.getParentId(), meshId))) {
              array.pushMap(getPanel().getDevInfo(deviceBean));
            }
          }
        }
        if (successCallback != null && getPanel() != null) {
          successCallback.invoke(array);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (errorCallback != null) {
        errorCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
      }
    }
  }

  @ReactMethod
  @Override
  public void getRoomsInCurrentHome(Callback successCallback, Callback failCallback) {
    WritableArray array = Arguments.createArray();

    if (InnerDeviceCoreProxy.proxy() == null) {
      failCallback.invoke(TRCTCommonUtil.toErrorResult("do not impl ITRCTPanelManagerInject"));
      return;
    }

    long gid = PanelUtil.getHomeId(getCurrentActivity());
    List<SubSpaceBean> subSpaceBeans = InnerDeviceCoreProxy.proxy().getSubSpacesByGid(gid);
    if (subSpaceBeans != null && !subSpaceBeans.isEmpty()) {
      for (SubSpaceBean deviceBean : subSpaceBeans) {
        WritableMap map = Arguments.createMap();
        map.putString("roomId", "" + deviceBean.getSpaceId());
        map.putString("name", deviceBean.getSpaceName());
        array.pushMap(map);
      }
      successCallback.invoke(array);
    } else {
      failCallback.invoke(TRCTCommonUtil.toErrorResult("can not get room data"));
    }
  }

  @ReactMethod
  @Override
  public void addDeviceToRoom(String roomId, String devId, final Callback successCallback, final Callback failCallback) {
    try {
      long spaceId = Long.valueOf(roomId);
      InnerDeviceCoreProxy.proxy().addDeviceInSubSpace(spaceId, devId, new IResultCallback() {
        @Override
        public void onError(String code, String error) {
          failCallback.invoke(TRCTCommonUtil.toErrorResult(error));
        }

        @Override
        public void onSuccess() {
          successCallback.invoke();
          PanelUtil.addDeviceToRoom(getReactApplicationContext());
        }
      });
    } catch (Exception e) {
      failCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    }
  }


  @ReactMethod
  @Override
  public void removeSubDevice(ReadableMap params, final Callback sucCallback, final Callback failCallback) {
    try {
      String devId = params.getString("devId");
      InnerDeviceCoreProxy.newDeviceInstance(devId).removeDevice(new IResultCallback() {
        @Override
        public void onError(String code, String error) {
          if (failCallback != null) {
            failCallback.invoke(TRCTCommonUtil.toErrorResult(error));
          }
        }

        @Override
        public void onSuccess() {
          if (sucCallback != null) {
            sucCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      if (failCallback != null) {
        failCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
      }
    }
  }


  @ReactMethod
  @Override
  public void renameSubDeviceName(ReadableMap params, final Callback sucCallback, final Callback failCallback) {
    try {
      String devId = params.getString("devId");
      String name = params.getString("name");
      InnerDeviceCoreProxy.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
        @Override
        public void onError(String code, String error) {
          if (failCallback != null) {
            failCallback.invoke(TRCTCommonUtil.toErrorResult(error));
          }
        }

        @Override
        public void onSuccess() {
          if (sucCallback != null) {
            sucCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      if (failCallback != null) {
        failCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
      }
    }
  }

  @ReactMethod
  @Override
  public void apiRNRequest(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
    HashMap<String, Object> map = TRCTCommonUtil.parseToMap(params);
    String apiName = (String) map.get("a");
    String apiVersion = (String) map.get("v");
    if (TextUtils.isEmpty(apiName)) {
      errorCallback.invoke(TRCTCommonUtil.toErrorResult("Api is empty"));
      return;
    }

    if (TextUtils.isEmpty(apiVersion)) {
      apiVersion = "1.0";
    }
    ApiParams apiParams = new ApiParams(apiName, apiVersion);

    Object gwId = map.get("gwId");
    if (gwId != null && !TextUtils.isEmpty((String) gwId)) {
      apiParams.putPostData("gwId", gwId);
    } else {
      apiParams.putPostData("gwId", getDeviceID());
    }

    Object devId = map.get("devId");
    if (devId != null && !TextUtils.isEmpty((String) devId)) {
      apiParams.putPostData("devId", devId);
    } else {
      apiParams.putPostData("devId", getDeviceID());
    }

    if (map.get("postData") != null) {
      String postStr = JSON.toJSONString(map.get("postData"));
      JSONObject postData = JSONObject.parseObject(postStr);
      if (postData != null && postData.keySet() != null) {
        for (String key : postData.keySet()) {
          Object value = postData.get(key);
          if (value != null) {
            apiParams.putPostData(key, value);
          }
        }
      }
    }
    long mgwId = PanelUtil.getHomeId(getCurrentActivity());
    apiParams.setGid(mgwId);
    PanelUtil.addPanelParams(getReactApplicationContext(), apiParams,getDeviceID());
    apiParams.setApiChannel("RN");
    apiParams.setSessionRequire(true);
    getPanelBusiness().asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
      @Override
      public void onFailure(BusinessResponse businessResponse, String s, String s1) {
        errorCallback.invoke(JSON.toJSONString(businessResponse));
      }

      @Override
      public void onSuccess(BusinessResponse businessResponse, String s, String s1) {
        successCallback.invoke(s);
      }
    });
  }


  @ReactMethod
  @Override
  public void showDeviceMenu() {

    if (getPanel() == null) {
      return;
    }
    getPanel().gotoMoreActivity();
  }

  @ReactMethod
  @Override
  public void goToAlarmListActivity(ReadableArray dps) {
    if (dps == null) {
      return;
    }

    if (getPanel() == null) {
      return;
    }

    String dpIds = JSONObject.toJSONString(TRCTCommonUtil.parseToList(dps));
    getPanel().gotoAlarmActivity(dpIds);
  }

  @ReactMethod
  @Override
  public void gotoDpAlarm(ReadableMap param) {
    if (param == null) {
      return;
    }

    if (getPanel() == null) {
      return;
    }
    String dpCodes = param.hasKey("category") ? param.getString("category") : "";
    if (TextUtils.isEmpty(dpCodes)) {
      return;
    }
    int alarmType = 0;
    if (param.hasKey("repeat")) {
      alarmType = param.getInt("repeat");
    }
    int color = 0;
    if (param.hasKey("timerConfig")) {
      ReadableMap timerConfig = param.getMap("timerConfig");
      if (timerConfig.hasKey("background")) {
        String colorStr = timerConfig.getString("background");
        try {
          // Color.parseColor gives a packed ARGB int, for example "#FF0000" becomes 0xFFFF0000. An
          // unparsable string leaves color at 0.
          color = Color.parseColor(colorStr);
        } catch (IllegalArgumentException e) {
          L.e(TAG, "gotoDpAlarm background color not parsed: " + colorStr);
        }
      }
    }
    ReadableArray array = Arguments.createArray();
    if (param.hasKey("data")) {
      array = param.getArray("data");
    }
    boolean enableFilter = false;
    if (param.hasKey("enableFilter")) {
      enableFilter = param.getBoolean("enableFilter");
    }
    String dpIds = JSONObject.toJSONString(TRCTCommonUtil.parseToList(array));
    RNPanelPresenter panel = getPanel();
    if (panel == null) {
      return;
    }

    DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(getDeviceID());
    boolean isBleDevice = false;
    if (deviceBean != null && deviceBean.getDeviceBizPropBean() != null) {
      DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
      // capability bit 5: timers handled over BLE
      isBleDevice = ThingBleUtil.parseBleDeviceCapability(deviceBizPropBean.getBluetoothCapability(), 5);
    }
    // Presenters that implement IGotoAlarm get the filter-aware variants; others get the older
    // calls, which ignore enableFilter.
    if (isBleDevice) {
      if (panel instanceof IGotoAlarm) {
        ((IGotoAlarm) panel).gotoBleAlarmActivityWithFilter(dpIds, dpCodes, alarmType, enableFilter, color);
      } else {
        getPanel().gotoBleAlarmActivity(dpIds, dpCodes, alarmType, color);
      }
    } else {
      if (panel instanceof IGotoAlarm) {
        ((IGotoAlarm) panel).gotoDpAlarmActivityWithFilter(dpIds, dpCodes, alarmType, enableFilter, color);
      } else {
        getPanel().gotoDpAlarmActivity(dpIds, dpCodes, alarmType, color);
      }
    }
  }

  @ReactMethod
  @Override
  public void evilTransform(ReadableArray list, final Callback callback) {
    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
      int length = list.size();
      final ArrayList<ThingLatLonPoint> mThingLatLonPointList = new ArrayList<>();
      for (int i = 0; i < length; i++) {
        ReadableMap param = list.getMap(i);
        double lat = param.getDouble("latitude");
        double lon = param.getDouble("longitude");
        boolean isWgs84 = param.hasKey("isWgs84") && param.getBoolean("isWgs84");
        ThingLatLonPoint point = new ThingLatLonPoint();
        point.latitude = lat;
        point.longitude = lon;
        point.isWgs84 = isWgs84;
        mThingLatLonPointList.add(point);
      }

      ThingGeocodeSearch thingGeocodeSearch = new ThingGeocodeSearch();
      thingGeocodeSearch.getThingLocationAddress(getCurrentActivity(), mThingLatLonPointList, new OnThingGeocodeSearchListener() {

        @Override
        public void onThingRegeocodeSearched(List<ThingLatLonAddress> addressList) {
          try {
            WritableArray writableArray = Arguments.createArray();
            for (ThingLatLonAddress address : addressList) {
              WritableMap writableMap = Arguments.createMap();
              writableMap.putString("address", address.address);
              writableMap.putDouble("latitude", address.latitude);
              writableMap.putDouble("longitude", address.longitude);
              writableMap.putString("subAddress", address.subAddress);
              writableArray.pushMap(writableMap);
            }
            callback.invoke(writableArray);
          } catch (Exception e) {
            ReportUtil.error(e.getMessage());
            callback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
          }
        }

        @Override
        public void onThingRegeocodeError() {

        }
      });

    }
  }

  @ReactMethod
  @Override
  public void calculationDistance(ReadableMap param, Callback callback) {
    try {
      ReadableMap oldLocation = param.getMap("oldLocation");
      double oldLatitude = oldLocation.getDouble("latitude");
      double oldLongitude = oldLocation.getDouble("longitude");

      ReadableMap newLocation = param.getMap("newLocation");

      double newLatitude = newLocation.getDouble("latitude");
      double newLongitude = newLocation.getDouble("longitude");

      float[] results = new float[1];
      Location.distanceBetween(oldLatitude, oldLongitude, newLatitude, newLongitude, results);
      callback.invoke(results[0]);
    } catch (Exception e) {
      e.printStackTrace();
      ReportUtil.error(e.getMessage());
      callback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    }
  }

  @ReactMethod
  @Override
  public void updateLocation(ReadableMap params, final Callback callback) {
    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
      try {
        LocationService locationService = (LocationService) MicroContext
                .getServiceManager()
                .findServiceByInterface(LocationService.class.getName());

        if (locationService != null) {
          final ThingLatLonPoint point = new ThingLatLonPoint();

          point.isWgs84 = params.hasKey("isWgs84") && params.getBoolean("isWgs84");
          boolean isImmediate = params.hasKey("isImmediate") && params.getBoolean("isImmediate");
          if (isImmediate) {
            locationService.getLocationImmediate(new LocationImmediateListener() {
              @Override
              public void getLocationResult(double lon, double lat) {
                point.latitude = LocationComplianceBean.preciseDecimalPoints(lat);
                point.longitude = LocationComplianceBean.preciseDecimalPoints(lon);
                L.i(TAG, "updateLocation success immediately, lat: " + point.latitude + ", lon: " + point.longitude);
                requestLocationAddress(false, callback, null, point);
              }
            });
          } else {
            LocationBean location = locationService.getLocation();
            point.latitude = location.getLat();
            point.longitude = location.getLon();
            L.i(TAG, "updateLocation success, lat: " + point.latitude + ", lon: " + point.longitude);
            // No error callback is passed, so a geocoding error gives JS no answer; see
            // requestLocationAddress.
            requestLocationAddress(false, callback, null, point);
          }
        }
      } catch (IllegalViewOperationException e) {
        e.printStackTrace();
        callback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
      } catch (Exception e) {
        ReportUtil.error(e.getMessage());
        callback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
      }
    }
  }

  /**
   * Set while a precise-location request is in progress. It receives forwarded permission results
   * and activity results and is cleared when a location result arrives.
   */
  private IPermissionAwareListener permissionAwareListener;

  @ReactMethod
  @Override
  public void requirePreciseLocation(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
      try {
        if (permissionAwareListener != null
                && permissionAwareListener.isHightAccuracyLocationGrantRequiring()) {
          if (errorCallback != null) {
            errorCallback.invoke(toErrorResultCompat("20030"));
          }
          return;
        }

        LocationRequireService locationRequireService = (LocationRequireService) MicroContext
                .getServiceManager()
                .findServiceByInterface(LocationRequireService.class.getName());

        if (locationRequireService != null) {
          final ThingLatLonPoint point = new ThingLatLonPoint();
          point.isWgs84 = params.hasKey("isWgs84") && params.getBoolean("isWgs84");

          Map<String, Object> paramsMap = new HashMap<>();
          paramsMap.put("dev_id", getDeviceID());
          paramsMap.put("subject", InnerDeviceCoreProxy.getDeviceBean(getDeviceID()).getName());
          // JS params are merged last, so a caller's "dev_id" or "subject" replaces the values set
          // here.
          paramsMap.putAll(params.toHashMap());
          permissionAwareListener = locationRequireService.requirePreciseLocationImmediate(getCurrentActivity(), paramsMap, new IPermissionRequireBridge() {
            @Override
            public void onPermissionRequired(Activity activity, String[] strings, int i) {
              // Permission prompts are raised only through a PermissionAwareActivity; results go
              // to the held listener, or are reported as handled when it has already been cleared.
              if (activity instanceof PermissionAwareActivity) {
                ((PermissionAwareActivity) activity).requestPermissions(strings, i, new PermissionListener() {
                  @Override
                  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    L.d(TRCTPanelManager.TAG, "reqCode: " + requestCode + ", permissions: " + Arrays.toString(permissions) + ", grantResults: " + Arrays.toString(grantResults));
                    if (permissionAwareListener != null) {
                      return permissionAwareListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                    return true;
                  }
                });
              }
            }
          }, new LocationImmediateListener() {
            @Override
            public void getLocationResult(double lon, double lat) {
              // The request is over once a result arrives, so the listener is released, which
              // allows the next requirePreciseLocation call.
              if (permissionAwareListener != null) {
                permissionAwareListener.onSubjectiveDestroy();
                permissionAwareListener = null;
              }

              // compareTo ignores scale, so 0.0 equals the 13-digit zero. Both coordinates must be
              // zero to fail; lat 0.0 with lon 12.5 still goes on.
              if (BigDecimal.valueOf(lon).compareTo(new BigDecimal("0.0000000000000")) == 0
                      && BigDecimal.valueOf(lat).compareTo(new BigDecimal("0.0000000000000")) == 0) {
                L.e(TAG, "No lat and no lon, either 0.0d.");
                errorCallback.invoke(toErrorResultCompat("20000"));
                return;
              }
              point.latitude = lat;
              point.longitude = lon;

              L.i(TAG, "requirePreciseLocation success, lat: " + point.latitude + ", lon: " + point.longitude);
              requestLocationAddress(true, successCallback, errorCallback, point);
            }
          });
        }
      } catch (IllegalViewOperationException e) {
        L.e(TAG, e.getMessage(), e);
        errorCallback.invoke(toErrorResultCompat("20020"));
      } catch (Exception e) {
        ReportUtil.error(e.getMessage());
        errorCallback.invoke(toErrorResultCompat("20020"));
      }
    }
  }

  /**
   * Same as toErrorResult, plus a "code" field holding the same string, so JS can read the code as
   * well as the message.
   */
  public static WritableMap toErrorResultCompat(String errCode) {
    WritableMap errorResult = TRCTCommonUtil.toErrorResult(errCode);
    errorResult.putString("code", errCode);
    return errorResult;
  }

  /**
   * Reverse-geocodes a single point and answers with the first address found. With no address,
   * non-precise callers get an error map "null" on the success callback, and a non-null error
   * callback gets the compat error "null". A geocoding error reaches only the error callback, with
   * "20010".
   */
  private void requestLocationAddress(final boolean isPreciseLocation, final Callback sucCallback, final Callback errCallback, ThingLatLonPoint thingLatLonPoint) {
    ThingGeocodeSearch thingGeocodeSearch = new ThingGeocodeSearch();
    ArrayList<ThingLatLonPoint> thingLatLonPoints = new ArrayList<>();
    thingLatLonPoints.add(thingLatLonPoint);
    thingGeocodeSearch.getThingLocationAddress(getCurrentActivity(), thingLatLonPoints, new OnThingGeocodeSearchListener() {
      @Override
      public void onThingRegeocodeSearched(List<ThingLatLonAddress> thingLatLonAddressList) {
        WritableMap result = Arguments.createMap();
        if (thingLatLonAddressList != null && !thingLatLonAddressList.isEmpty()) {
          ThingLatLonAddress thingLatLonAddress = thingLatLonAddressList.get(0);
          result.putDouble("latitude", thingLatLonAddress.getLatitude());
          result.putDouble("longitude", thingLatLonAddress.getLongitude());
          result.putString("address", thingLatLonAddress.getAddress());

          if (sucCallback != null) {
            sucCallback.invoke(result);
          }
        } else {
          if (!isPreciseLocation) {
            if (sucCallback != null) {
              sucCallback.invoke(TRCTCommonUtil.toErrorResult("null"));
            }
          }
          if (errCallback != null) {
            errCallback.invoke(toErrorResultCompat("null"));
          }
        }
      }

      @Override
      public void onThingRegeocodeError() {
        if (errCallback != null) {
          errCallback.invoke(toErrorResultCompat("20010"));
        }
      }
    });
  }

  @ReactMethod
  @Override
  public void gcj02ToWgs84Location(ReadableMap param, Callback callback) {
    try {
      double lat = param.getDouble("latitude");
      double lon = param.getDouble("longitude");
      PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(lat, lon);

      WritableMap locationMap = Arguments.createMap();

      locationMap.putDouble("latitude", gps.getWgLat());
      locationMap.putDouble("longitude", gps.getWgLon());
      callback.invoke(locationMap);
    } catch (Exception e) {
      e.printStackTrace();
      callback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    }
  }

  @ReactMethod
  @Override
  public void startListening() {
    if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
      mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
      if (mPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
        gotoRecorder();
      } else if (getCurrentActivity() instanceof PermissionAwareActivity) {
        PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MUSIC_RECORD_AUDIO, this);
      }
    }
  }

  /**
   * Recorder failures are printed and swallowed, so JS gets no signal from here.
   */
  private void gotoRecorder() {
    try {
      if (mRecorder == null) {
        mRecorder = new Recorder();
      }
      mRecorder.startListening(getReactApplicationContext());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  @Override
  public void stopListening() {
    try {
      if (mRecorder != null) {
        mRecorder.stopListening();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @ReactMethod
  @Override
  public void getBleRssi(final Callback callback) {

    if (!TextUtils.isEmpty(getDeviceID())) {
      InnerDeviceCoreProxy.getBleManager().readBleRssi(getDeviceID(), new BleRssiListener() {
        @Override
        public void onResult(boolean state, int rssi) {
          if (state) {
            WritableArray array = Arguments.createArray();
            array.pushInt(rssi);
            callback.invoke(array);
          }
        }
      });
    } else {
      L.e(TAG, "getBleRssi is not BLE device.");
    }
  }

  @ReactMethod
  @Override
  public void getDeviceList(Callback successCallback, Callback errCallback) {
    long gid = PanelUtil.getHomeId(getCurrentActivity());
    if (gid != 0) {
      boolean isExsit = InnerDeviceCoreProxy.hasHomeBean(gid);
      if (isExsit == false) {
        errCallback.invoke(TRCTCommonUtil.toErrorResult("homebean not exit"));
        return;
      }
      List<DeviceBean> devList = InnerDeviceCoreProxy.getDeviceListByGid(gid);
      WritableArray array = Arguments.createArray();

      for (DeviceBean deviceBean : devList) {
        WritableMap map = Arguments.createMap();
        map.putString("devId", deviceBean.getDevId());
        map.putString("name", deviceBean.getName());
        map.putString("pcc", deviceBean.getCategory());
        map.putString("iconUrl", deviceBean.getIconUrl());
        map.putString("nodeId", deviceBean.getNodeId());
        map.putBoolean("isOnline", deviceBean.getIsOnline());
        map.putInt("capability", deviceBean.getProductBean().getCapability());
        map.putString("category", deviceBean.getProductBean().getCategory());
        map.putString("meshId", deviceBean.getParentId());
        map.putString("productId", deviceBean.getProductId());
        map.putString("uuid", deviceBean.getUuid());
        // The room id is sent as a double because the bridge map has no long type.
        map.putDouble("roomId", PanelUtil.getRoomId(deviceBean.getDevId()));
        map.putInt("switchDp", deviceBean.getSwitchDp());
        map.putString("mac", deviceBean.getMac());
        map.putMap("meta", TypesUtil.mapToNativeMap(deviceBean.getMeta()));
        map.putString("parentDevId", deviceBean.getParentDevId());
        map.putBoolean("isVDevice", deviceBean.isVirtual());
        map.putMap("dps", TypesUtil.mapToNativeMap(deviceBean.getDps()));
        map.putMap("meta", TypesUtil.mapToNativeMap(deviceBean.getMeta()));
        array.pushMap(map);
      }

      successCallback.invoke(array);
    } else {
      errCallback.invoke(TRCTCommonUtil.toErrorResult("home not exit"));
    }
  }

  @ReactMethod
  @Override
  public void aes128EncryptedStringWithPassword(String pwd, Callback sucCallback) {
    String devId = getDeviceID();
    DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
    if (deviceBean != null) {
      DeviceBean rootParentBean = null;
      if (deviceBean.getParentId() != null && deviceBean.getParentId().length() > 0) {
        rootParentBean = InnerDeviceCoreProxy.getDeviceBean(deviceBean.getParentId());
      }
      if (rootParentBean != null) {
        sucCallback.invoke(AES.encryptString(pwd, rootParentBean.getLocalKey()));
      } else {
        sucCallback.invoke(AES.encryptString(pwd, deviceBean.getLocalKey()));
      }
    }
  }

  @ReactMethod
  @Override
  public void aes128DecryptedStringWithPassword(String pwd, Callback sucCallback) {
    String devId = getDeviceID();
    DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(devId);
    if (deviceBean != null) {
      DeviceBean rootParentBean = null;
      if (deviceBean.getParentId() != null && deviceBean.getParentId().length() > 0) {
        rootParentBean = InnerDeviceCoreProxy.getDeviceBean(deviceBean.getParentId());
      }
      if (rootParentBean != null) {
        sucCallback.invoke(AES.decryptString(pwd, rootParentBean.getLocalKey()));
      } else {
        sucCallback.invoke(AES.decryptString(pwd, deviceBean.getLocalKey()));
      }
    }
  }

  @ReactMethod
  @Override
  public void postBleChannelCommand(String map, final Callback sucCallback, final Callback failCallback) {
    L.d(TAG, "postBleChannelCommand() called with: command = [" + map);

    InnerDeviceCoreProxy.getBleManager().postDataChannel(getDeviceID(), map, new DataChannelListener() {
      @Override
      public void onSuccess(String json) {
        L.d(TAG, "onSuccess() called with: json = [" + json + "]");
        sucCallback.invoke(json);
      }

      @Override
      public void onFail(int code, String error) {
        L.d(TAG, "onFail() called with: code = [" + code + "], msg = [" + error + "]");
        failCallback.invoke(TRCTCommonUtil.toErrorResult(error));
      }
    });
  }


  @ReactMethod
  @Override
  public void activeSubDeviceWithGwId(String gwId, Callback success, Callback fail) {

    if (!TextUtils.isEmpty(gwId)) {
      if (mActivatorMap.get(gwId) != null) {
        mActivatorMap.get(gwId).onDestroy();
        mActivatorMap.remove(gwId);
      }

      ThingGwSubDevActivatorBuilder builder = new ThingGwSubDevActivatorBuilder()
              .setDevId(gwId)
              .setTimeOut(120)
              .setListener(new IThingSmartActivatorListener() {
                @Override
                public void onStep(String step, Object data) {

                }

                @Override
                public void onActiveSuccess(DeviceBean deviceBean) {

                  WritableMap writableMap = Arguments.createMap();
                  if (getPanel() != null && deviceBean != null) {
                    writableMap = getPanel().getDevInfo(deviceBean);
                  }
                  TRCTCommonUtil.sendEvent(getReactApplicationContext(), "activatorDidReceiveDevice", writableMap);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                }
              });
      IThingActivator activator = InnerDeviceCoreProxy.getActivatorInstance().newThingGwActivator().newSubDevActivator(builder);
      activator.start();
      mActivatorMap.put(gwId, activator);
    } else {
      if (fail != null) {
        fail.invoke();
      }
    }
  }

  @ReactMethod
  @Override
  public void stopActiveSubDeviceWithGwId(String gwId) {
    if (mActivatorMap.get(gwId) != null) {
      mActivatorMap.get(gwId).stop();
    } else {
      ThingGwSubDevActivatorBuilder builder = new ThingGwSubDevActivatorBuilder()
              .setDevId(gwId)
              .setTimeOut(120);
      IThingActivator activator = InnerDeviceCoreProxy.getActivatorInstance().newThingGwActivator().newSubDevActivator(builder);
      activator.stop();
      mActivatorMap.put(gwId, activator);
    }

  }

  @ReactMethod
  @Override
  public void pushToNextPageWithDeviceId(String deviceId) {

    if (TextUtils.isEmpty(deviceId)) {
      return;
    }
    DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(deviceId);
    PanelUtil.gotoNextPanel(getCurrentActivity(),deviceBean);
  }

  /**
   * Empty spec method; the event of this name is emitted through TRCTCommonUtil.sendEvent in
   * activeSubDeviceWithGwId.
   */
  @Override
  public void activatorDidReceiveDevice(ReadableMap body) {

  }

  @ReactMethod
  @Override
  public void getPlayStatus(ReadableMap map, final Callback success, final Callback fail) {
    InnerDeviceCoreProxy.getMqttChannelInstance().sendDeviceMqttMessage(getDeviceID(), map.toHashMap(), 501, new IResultCallback() {

      @Override
      public void onError(String s, String s2) {
        fail.invoke(TRCTCommonUtil.toErrorResult(s2));
      }

      @Override
      public void onSuccess() {
        success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
      }
    });
  }

  /**
   * Empty spec method; the event of this name is emitted by the listener built in
   * startConnectMqtt.
   */
  @Override
  public void speakerMqttEventData(ReadableMap body) {

  }

  @ReactMethod
  @Override
  public void startConnectMqtt() {
    if (mqttListener != null) {
      InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
    }
    mqttListener = new IThingMqttRetainChannelListener() {
      @Override
      public void onMessageReceived(MqttMessageBean messageBean) {
        if (messageBean.getProtocol() == 501 && messageBean.getData() != null) {
          WritableMap writableMap = TRCTCommonUtil.parseToWritableMap(messageBean.getData().getJSONObject("data"));
          TRCTCommonUtil.sendEvent(getReactApplicationContext(), "speakerMqttEventData", writableMap);
        }
      }
    };
    InnerDeviceCoreProxy.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
  }

  @ReactMethod
  @Override
  public void stopConnectMqtt() {
    if (mqttListener != null) {
      InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
      mqttListener = null;
    }
  }

  /**
   * Empty spec method, like the other event-named methods that follow.
   */
  @Override
  public void subDevAddOrRemove(ReadableMap body) {

  }

  @Override
  public void subDevDpDataChange(ReadableMap body) {

  }

  @Override
  public void subDevInfoUpdate(ReadableMap body) {

  }

  @Override
  public void wifiSubDevDpDataChange(ReadableMap body) {

  }

  @Override
  public void dpsWithTimeChange(ReadableMap body) {

  }

  @Override
  public void deviceChanged(ReadableMap body) {

  }

  @Override
  public void deviceLocalStateChange(ReadableMap body) {

  }

  @Override
  public void deviceStateChange(ReadableMap body) {

  }

  @Override
  public void dpDataChange(ReadableMap body) {

  }

  @Override
  public void bluetoothChange(ReadableMap body) {

  }

  @Override
  public void linkageTimeUpdate(ReadableMap body) {

  }

  @Override
  public String getName() {
    // JS looks the module up by this string, which differs from the class name.
    return "TYRCTPanelManager";
  }

  @ReactMethod
  @Override
  public void registerGateWay(String gwId) {
    if(getPanel() != null){
      getPanel().registerGateWay(gwId);
    }
  }

  @Override
  public void onHostResume() {
    if (getPanel() != null) {
      mPanel.onResume();
      mHomeId = PanelUtil.getHomeId(getCurrentActivity());
    }
  }

  @Override
  public void onHostPause() {
    if (getPanel() != null) {
      mPanel.onPause();
    }
  }

  @Override
  public void onHostDestroy() {
    if (mRecorder != null) {
      mRecorder.stopListening();
    }

    if (mPanelBusiness != null) {
      mPanelBusiness.onDestroy();
    }

    if (mPanel != null) {
      mPanel.onDestroy();
      mPanel = null;
    }

    if(mShakeAndVoiceHolder != null){
      mShakeAndVoiceHolder.destroy();
    }
    if (mAnalyzeManager != null && mHomeId != 0L) {
      mAnalyzeManager.googleComment(mHomeId);
    }

    if (mqttListener != null) {
      InnerDeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
    }

    for (Map.Entry<String, IThingActivator> entry : mActivatorMap.entrySet()) {
      entry.getValue().onDestroy();
    }
    getReactApplicationContext().removeActivityEventListener(this);
  }

  @Override
  public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == MUSIC_RECORD_AUDIO) {
      if (mPermissionUtils != null && mPermissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
        gotoRecorder();
      } else {
        String result = CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.record_failure), MicroContext.getLauncherApplicationAgent().getAppName());
        DialogUtil.simpleSmartDialog(getCurrentActivity(), result, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {

          }
        });
      }
    }
    return true;
  }

  /**
   * Uses a creation time of 0.
   */
  public TRCTPanelManager(ReactApplicationContext reactContext) {
    this(reactContext, 0);
  }

  /**
   * The analyzer exists from construction, so presenter and send callbacks can use it without a
   * null check.
   */
  public TRCTPanelManager(ReactApplicationContext reactContext, long createTime) {
    super(reactContext);
    this.createTime = createTime;
    mAnalyzeManager = new AnalyzeManager();
  }

  @ReactMethod
  @Override
  public void putCustomOrderDpData(ReadableMap param, final Callback successCallback, final Callback errorCallback) {
    try {
      if (getPanel() == null) {
        return;
      }
      final ReadableMap command = param.getMap("command");
      int option = param.getInt("option");
      final ReadableArray orders = param.getArray("orders");
      playShakeAndVoice(option);
      final int[] count = {0};
      final String commandStr = JSON.toJSONString(TRCTCommonUtil.parseToMap(command),SerializerFeature.WriteMapNullValue);
      final String ordersStr = JSON.toJSONString(TRCTCommonUtil.parseToList(orders));
      IResultCallback callback = new IResultCallback() {
        @Override
        public void onError(String s, String s1) {
          if (count[0]++ == 0) {
            L.i("<==>", "Publish error：" + s + "|" + s1);
            errorCallback.invoke(TRCTCommonUtil.toErrorResult(s1));
          } else {
            ReportUtil.error(String.valueOf(command) + " putCustomOrderDpData onError");
          }
        }

        @Override
        public void onSuccess() {
          if (count[0]++ == 0) {
            L.i("<==>", "Publish success");
            mAnalyzeManager.addPutSuccessDps(commandStr);
            successCallback.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
          } else {
            ReportUtil.error(String.valueOf(command) + " putCustomOrderDpData onError");
          }
        }
      };
      getPanel().sendCustomOrderDpData(commandStr, ordersStr, callback);
    } catch (IllegalViewOperationException e) {
      errorCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    } catch (Exception e) {
      ReportUtil.error(e.getMessage());
      errorCallback.invoke(TRCTCommonUtil.toErrorResult(e.getMessage()));
    }
  }

  @ReactMethod
  @Override
  public void bluetoothCapabilityIsSupport(int capability, Callback callback) {
    DeviceBean deviceBean = InnerDeviceCoreProxy.getDeviceBean(getDeviceID());
    boolean isSupport = false;
    if (deviceBean != null) {
      DeviceBizPropBean deviceBizPropBean = deviceBean.getDeviceBizPropBean();
      if (deviceBizPropBean != null) {
        isSupport = ThingBleUtil.parseBleDeviceCapability(deviceBizPropBean.getBluetoothCapability(), capability);
      }
    }
    callback.invoke(isSupport);
  }

  @Override
  public void onActivityResult(Activity activity, int reqCode, int resultCode, Intent data) {
    L.d(TAG, "onActivityResult, reqCode: " + reqCode + ", resultCode: " + resultCode + ", data: " + (data != null ? data.getData() : "null"));
    if (permissionAwareListener != null) {
      permissionAwareListener.onActivityResult(activity, reqCode, resultCode, data);
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    L.d(TAG, "onNewIntent");
  }
}

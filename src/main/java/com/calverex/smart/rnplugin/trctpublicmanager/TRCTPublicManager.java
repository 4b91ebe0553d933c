/*
 * Bridges a React Native JavaScript panel to native Android features: device and app info, loading
 * and dialog UI, navigation and in-app web pages, sharing, Wi-Fi SSID, permission status, system
 * settings pages and red-dot visibility for products. JavaScript calls the @ReactMethod entry
 * points, which answer through Callback objects, while getConstants hands over a one-time info
 * snapshot. Battery, receiver and screen work goes to a TRCTPublicPresenter that getPresenter
 * creates lazily against the current activity and onHostDestroy disposes. After initialize,
 * red-dot changes arriving on the SDK event bus are re-emitted to JavaScript as
 * onRedPointRefreshEvent device events. Web links pass through the same domain check before they
 * are routed or the user is prompted.
 */
package com.calverex.smart.rnplugin.trctpublicmanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReactModuleWithSpec;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.database.StorageHelper;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.common.utils.NetworkUtil;
import com.calverex.smart.android.common.utils.ThingUtil;
import com.calverex.smart.android.common.utils.WiFiUtil;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.network.audit.api.AbsCheckDomainService;
import com.calverex.smart.android.network.util.TimeStampManager;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.H5Service;
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.location.util.ThingLocationManager;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.panel.constants.PreferenceConstants;
import com.calverex.smart.panel.event.DotChangeEvent;
import com.calverex.smart.panel.model.DevPanelMoreDotEventModel;
import com.calverex.smart.panel.utils.RedDotVisibleHelper;
import com.calverex.smart.rnplugin.rnpluginapi.RNAPIUtil;
import com.calverex.smart.rnplugin.trctpublicmanager.adapter.SimpleListAdapter;
import com.calverex.smart.rnplugin.trctpublicmanager.bean.RecommendGoodsBean;
import com.calverex.smart.rnplugin.trctpublicmanager.model.RecommendGoodsModel;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils;
import com.calverex.smart.utils.ApplicationUtil;
import com.calverex.smart.utils.CommonUtil;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.smart.utils.ProgressUtil;
import com.calverex.smart.utils.TemperatureUtils;
import com.calverex.smart.utils.ThingCommonUtil;
import com.calverex.smart.widget.common.dialog.ThingCommonDialog;
import com.calverex.smart.widget.common.dialog.api.IThingCommonDialog;
import com.calverex.stencil.app.GlobalConfig;
import com.calverex.stencil.bean.location.LocationBean;
import com.calverex.stencil.utils.CheckPermissionUtils;
import com.calverex.stencil.utils.PadUtil;
import com.calverex.stencil.utils.PreferencesGlobalUtil;
import com.calverex.stencil.utils.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class TRCTPublicManager extends ReactContextBaseJavaModule implements ITRCTPublicManagerSpec, LifecycleEventListener, ReactModuleWithSpec, DotChangeEvent {

  /**
   * Compared with String.equals against Uri.getScheme(), which returns the scheme exactly as
   * written in the parsed string.
   */
  private static final String URL_HTTP = "http";
  private static final String URL_HTTPS = "https";
  /**
   * Only openH5 accepts this scheme, letting local file pages open in the H5 service; jumpTo only
   * tests for http and https.
   */
  private static final String URL_FILES = "file";

  /**
   * Built lazily by getPresenter and cleared in onHostDestroy; it stays null while no activity or
   * active catalyst instance is available, so each presenter-backed method checks it first.
   */
  private TRCTPublicPresenter mPresenter;


  /**
   * Construction does no work; event-bus and lifecycle registration waits for initialize.
   */
  public TRCTPublicManager(ReactApplicationContext reactContext) {
    super(reactContext);

  }

  /**
   * Shared by every getRedPointVisibleForProduct call to ask whether recommended goods are offered
   * for a product.
   */
  private RecommendGoodsModel recommendGoodsModel = new RecommendGoodsModel();

  @Override
  public Map<String, Object> getConstants() {
    // Values are gathered when the bridge reads the constants, so the timestamp, location and app
    // icon here are a snapshot; getMobileInfo rebuilds the same map on demand. navigationBarHeight
    // is 0 if no activity is attached at that moment.
    final Map<String, Object> constants = new HashMap<>();
    constants.put("mobileInfo", getMobileInfoInner());
    constants.put("navigationBarHeight",generateNavigationBarHeight(getCurrentActivity()));
    constants.put("isDebug",GlobalConfig.DEBUG);
    return constants;
  }

  private User getUser() {
    // Resolves the signed-in user through the plugin service chain and returns null if either the
    // plugin or its core manager is missing; every caller treats null as no user.
    IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);
    if (null != plugin) {
      IUser userCoreManager = plugin.getUserCoreManager();
      if (null != userCoreManager) {
        return userCoreManager.getUser();
      }
    }
    return null;
  }


  /**
   * Base info (location, version, ttid, temperature unit, icon font map) is filled first, then
   * app, OS and locale fields are added. phoneCode appears only when a user is signed in, so
   * JavaScript must allow it to be absent.
   */
  private Map<String, Object> getMobileInfoInner() {
    final Map<String, Object> map = new HashMap<>();
    getMobileBaseInfo(map);
    map.put("appName", getAppName(getCurrentActivity()));
    map.put("appIcon", bitmapToBase64(getAppIcon(getCurrentActivity())));
    map.put("os", "Android");
    map.put("osSystem", Build.VERSION.RELEASE);
    map.put("lang", getLang());
    map.put("ele", "");
    map.put("platform", Build.MODEL);
    map.put("brand",Build.BRAND);//添加brand
    map.put("countryCode",ThingCommonUtil.getCountryCode(MicroContext.getApplication(),""));
    User user = getUser();
    if(null != user){
      //添加phoneCode
      map.put("phoneCode",user.getPhoneCode());
    }
    map.put("service", ThingSmartNetWork.getRegion());
    map.put("appRnVersion", RNAPIUtil.getAPPRNVersion());
    map.put("googleMap", ThingSdk.isForeginAccount());
    // The timestamp comes from TimeStampManager rather than the device clock.
    map.put("t", TimeStampManager.instance().getCurrentTimeStamp());
    /**
     * 同时传 TimeZone 给 js 端,设备的时区信息
     */
    TimeZone defaultTimeZone = TimeZone.getDefault();
    if (null != defaultTimeZone) {
      map.put("timezoneId", defaultTimeZone.getID());
    }
    return map;
  }

  private String getLang() {
    // When the stored flag "debug_key_is_open" is true, an empty language is returned before any
    // lookup.
    if (StorageHelper.getBooleanValue("debug_key_is_open", false))//Debug模式下返回空语言
      return "";
    String lang = ThingUtil.getLang(MicroContext.getApplication());
    // Simplified Chinese variants are normalised: "zh_Hans", "zh_CN" or "zh-cn" all become "zh",
    // as does an empty lookup; other values such as "en" or "zh_TW" pass through unchanged.
    if (TextUtils.isEmpty(lang) || lang.toLowerCase().contains("hans") || "zh_cn".equalsIgnoreCase(lang) || "zh-cn".equalsIgnoreCase(lang)) {
      lang = "zh";
    }
    return lang;
  }

  /**
   * Returns null for a null bitmap or a stream error; otherwise the bitmap is compressed as WEBP
   * at quality 90 and encoded with Base64.DEFAULT, which inserts line breaks, so the consumer must
   * tolerate newlines.
   */
  private String bitmapToBase64(Bitmap bitmap) {
    String result = null;
    ByteArrayOutputStream baos = null;
    try {
      if (bitmap != null) {
        baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.WEBP, 90, baos);

        // ByteArrayOutputStream.close has no effect, so toByteArray still returns the data and the
        // second close in the finally block does nothing either.
        baos.flush();
        baos.close();

        byte[] bitmapBytes = baos.toByteArray();
        result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (baos != null) {
          baos.flush();
          baos.close();
        }
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Adaptive icons (API 26+) are not BitmapDrawables, so they are drawn onto a new ARGB_8888
   * bitmap at the drawable's intrinsic size; any other drawable is cast to BitmapDrawable. A null
   * context, a missing package or a drawable of another type lands in the catch and yields null,
   * which bitmapToBase64 turns into a null appIcon.
   */
  private synchronized Bitmap getAppIcon(Context context) {
    try {
      Context appContext = context.getApplicationContext();
      PackageManager packageManager = appContext.getPackageManager();
      Drawable appDrawable = packageManager.getApplicationIcon(packageManager.getApplicationInfo(context.getPackageName(), 0));
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appDrawable instanceof AdaptiveIconDrawable) {
        Bitmap appBitmap = Bitmap.createBitmap(appDrawable.getIntrinsicWidth(), appDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(appBitmap);
        // Bounds must be set before draw; a drawable's default bounds are empty, so without this
        // the bitmap would stay blank.
        appDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        appDrawable.draw(canvas);
        return appBitmap;
      } else {
        return ((BitmapDrawable) appDrawable).getBitmap();
      }
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Reads the label string resource; if the label is a literal rather than a resource, labelRes is
   * 0, getString throws, and the method logs and returns "".
   */
  private synchronized String getAppName(Context context) {
    if (context == null) {
      return "";
    }
    String appName = "";
    try {
      int resID = context.getApplicationInfo().labelRes;
      appName = context.getString(resID);
    } catch (Exception e) {
      L.e("AppName", "getAppName fail");
      e.printStackTrace();
    }
    return appName;
  }

  @ReactMethod
  @Override
  public void registerReceiver(String actionName) {
    // Does nothing when no presenter can be made (no activity or no active catalyst instance);
    // JavaScript gets no error.
    if (getPresenter() == null) {
      return;
    }
    getPresenter().registerReceiver(actionName);
  }

  @ReactMethod
  @Override
  public void unregisterReceiver(String actionName) {
    if (getPresenter() == null) {
      return;
    }
    getPresenter().unregisterReceiver(actionName);
  }

  /**
   * Registers the "receiver_battery" receiver and answers at once with the percent the presenter
   * currently holds. With no presenter the callback is never invoked, so the JavaScript side
   * receives no answer.
   */
  @ReactMethod
  @Override
  public void battery(Callback callback) {
    if (getPresenter() == null) {
      return;
    }
    getPresenter().registerReceiver("receiver_battery");
    callback.invoke(getPresenter().getInfo().getPercent());
  }

  @ReactMethod
  @Override
  public void screenAlwaysOn(boolean alwaysOn) {
    if (getPresenter() == null) {
      return;
    }
    getPresenter().cpuAlwaysOn(alwaysOn);
  }

  /**
   * Same flow as battery, but answers with the presenter's charging flag.
   */
  @ReactMethod
  @Override
  public void deviceIsCharging(Callback callback) {
    if (getPresenter() == null) {
      return;
    }
    getPresenter().registerReceiver("receiver_battery");
    callback.invoke(getPresenter().getInfo().isCharge());
  }

  @ReactMethod
  @Override
  public void getNetworkType(Callback callback) {
    WritableMap writableMap = Arguments.createMap();
    // The connection type from NetworkUtil is upper-cased before it is returned under "type".
    writableMap.putString("type", NetworkUtil.getNetConnType(MicroContext.getApplication()).toUpperCase());
    callback.invoke(writableMap);
  }

  @ReactMethod
  @Override
  public void showLoading(final ReadableMap data) {
    // The activity is captured on the bridge thread and checked again inside the UI runnable,
    // because it may start finishing in between.
    final Activity activity = getCurrentActivity();
    getReactApplicationContext().runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        if (activity != null && !activity.isFinishing()) {
          if (data.hasKey("title")) {
            ProgressUtil.showLoading(getCurrentActivity(), data.getString("title"));
          } else {
            ProgressUtil.showLoading(getCurrentActivity(), "");
          }
          // Missing keys fall back to dimAmount 0.3 and alpha 0.6; the values arrive as JavaScript
          // doubles and are narrowed to float.
          ProgressUtil.setAlpha(data.hasKey("dimAmount") ? (float) data.getDouble("dimAmount") : 0.3f,
                  data.hasKey("alpha") ? (float) data.getDouble("alpha") : 0.6f);
        }
      }
    });

  }

  @ReactMethod
  @Override
  public void hideLoading() {

    // Runs on the UI queue without any activity check, so a loader shown earlier is dismissed
    // whatever state the activity is in.
    getReactApplicationContext().runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        ProgressUtil.hideLoading();
      }
    });

  }

  @ReactMethod
  @Override
  public void back() {
    // The finishing check runs before posting; the runnable then finishes the activity and sets
    // its exit transition.
    if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
      return;
    }
    getReactApplicationContext().runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        getCurrentActivity().finish();
        //加入动画
        if (PadUtil.isPad()) {
          getCurrentActivity().overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        } else {
          getCurrentActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
      }
    });

  }

  @ReactMethod
  @Override
  public void jumpTo(String uri) {
    if ((getCurrentActivity() == null) || getCurrentActivity().isFinishing()) {
      return;
    }

    Uri mUri = Uri.parse(uri);
    String scheme = mUri.getScheme();
    if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme)) {
      routerWebUrl(uri, mUri);
    } else if ("thingweb".equals(mUri.getHost())) {
      String weburl = mUri.getQueryParameter("Uri");
      if (TextUtils.isEmpty(weburl)) {
        UrlRouter.execute(getCurrentActivity(), uri);
      } else {
        mUri = Uri.parse(weburl);
        routerWebUrl(uri, mUri);
      }
    } else {
      UrlRouter.execute(getCurrentActivity(), uri);
    }
  }

  @ReactMethod
  @Override
  public void openInnerH5(final String url, ReadableMap params) {
    if ((getCurrentActivity() == null) || getCurrentActivity().isFinishing()) {
      return;
    }

    // bundle stays null when params is null; with params it always carries "Title", set to null if
    // the key is missing.
    Bundle bundle = null;
    if (params != null) {
      bundle = new Bundle();
      bundle.putString("Title", params.hasKey("Title") ? params.getString("Title") : null);
    }
    Uri mUri = Uri.parse(url);
    String weburl = "";
    String scheme = mUri.getScheme();
    // Unlike jumpTo, a url that is neither http/https nor a thingweb uri with a non-empty "Uri"
    // parameter is dropped with no action.
    if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme)) {
      openH5(url, mUri, bundle);
    } else if ("thingweb".equals(mUri.getHost())) {
      weburl = mUri.getQueryParameter("Uri");
      if (!TextUtils.isEmpty(weburl)) {
        mUri = Uri.parse(weburl);
        openH5(url, mUri, bundle);
      }
    }
  }

  /**
   * A checkDomain status of 1 shows a dialog offering to open the original url in an external app
   * through ACTION_VIEW; cancelling does nothing. Any other status, or no domain-check service,
   * routes the url in-app through UrlRouter. With status 1 and no current activity, nothing
   * happens.
   */
  public void routerWebUrl(final String url, Uri mUri) {
    //域名检测，校验是否和统一访问网址一致，
    AbsCheckDomainService checkDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());

    if (checkDomainService != null) {
      int domainCheckStatus = checkDomainService.checkDomain(mUri.getHost());
      if (domainCheckStatus == 1) {
        //域名校验提示
        Activity activity = getCurrentActivity();
        if (activity != null) {
          Resources resources = activity.getResources();
          new ThingCommonDialog
                  .Builder(activity)
                  .setTitle(resources.getString(R.string.thing_open_in_the_default_browser_title))
                  .setMessage(resources.getString(R.string.thing_open_in_the_default_browser_tips))
                  .setNegativeButton(resources.getString(R.string.cancel))
                  .setPositiveButton(resources.getString(R.string.thing_alert_confirm), new IThingCommonDialog.OnClickListener() {
                    @Override
                    public void onClick(IThingCommonDialog ityCommonDialog, int id) {
                      // The intent carries the original url string, not the parsed inner uri, so a
                      // thingweb wrapper is handed over intact.
                      Intent intent = new Intent(Intent.ACTION_VIEW);
                      intent.setData(Uri.parse(url));
                      activity.startActivity(intent);
                    }
                  }).create().show();

        }
      } else {
        UrlRouter.execute(getCurrentActivity(), url);
      }
    } else {
      UrlRouter.execute(getCurrentActivity(), url);
    }
  }

  /**
   * Follows routerWebUrl's domain handling but opens allowed pages in the in-app H5 service
   * instead of UrlRouter. The scheme test uses the parsed, possibly inner, uri while the service
   * receives the original url and the Title bundle. If the H5 service is not registered, the call
   * does nothing.
   */
  private void openH5(final String url, Uri mUri, Bundle bundle) {
    String scheme = mUri.getScheme();
    //域名检测，校验是否和统一访问网址一致，
    AbsCheckDomainService checkDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
    if (null != checkDomainService) {
      int domainCheckStatus = checkDomainService.checkDomain(mUri.getHost());

      if (domainCheckStatus == 1) {
        //域名校验提示
        Activity activity = getCurrentActivity();
        if (activity != null) {
          Resources resources = activity.getResources();
          new ThingCommonDialog
                  .Builder(activity)
                  .setTitle(resources.getString(R.string.thing_open_in_the_default_browser_title))
                  .setMessage(resources.getString(R.string.thing_open_in_the_default_browser_tips))
                  .setNegativeButton(resources.getString(R.string.cancel))
                  .setPositiveButton(resources.getString(R.string.thing_alert_confirm), new IThingCommonDialog.OnClickListener() {
                    @Override
                    public void onClick(IThingCommonDialog ityCommonDialog, int id) {
                      Intent intent = new Intent(Intent.ACTION_VIEW);
                      intent.setData(Uri.parse(url));
                      activity.startActivity(intent);
                    }
                  }).create().show();

        }
      } else {
        // 内置H5页面路由
        if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme) || URL_FILES.equals(scheme)) {
          H5Service h5Service = (H5Service) MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
          if (h5Service != null) {
            h5Service.execute(getCurrentActivity(), url, bundle);
          }
        }
      }
    } else if (URL_HTTP.equals(scheme) || URL_HTTPS.equals(scheme) || URL_FILES.equals(scheme)) {
      H5Service h5Service = (H5Service) MicroContext.getServiceManager().findServiceByInterface(H5Service.class.getName());
      if (h5Service != null) {
        h5Service.execute(getCurrentActivity(), url, bundle);
      }
    }
  }

  @ReactMethod
  @Override
  public void setSystemBarColor(final String color) {
    if ((getCurrentActivity() == null) || getCurrentActivity().isFinishing()) {
      return;
    }
    // The color string from JavaScript is applied on the UI thread, since window changes must
    // happen there.
    getReactApplicationContext().runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        CommonUtil.initSystemBarColor(getCurrentActivity(), color, false);
      }
    });
  }


  @ReactMethod
  @Override
  public void getMobileInfo(Callback callback) {
    // Rebuilds the info map on every call, so t, lat/lon and timezoneId reflect the moment of the
    // call rather than the startup constants.
    callback.invoke(Arguments.makeNativeMap(getMobileInfoInner()));
  }

  @ReactMethod
  @Override
  public void showPromptDialog(String title, String placeholder, String defaultText, final Callback confirmCallBack, final Callback cancel) {
    if ((getCurrentActivity() == null) || getCurrentActivity().isFinishing()) {
      return;
    }
    // The positive button dismisses the dialog and passes the entered text to confirmCallBack; the
    // negative button dismisses it and invokes cancel with no arguments.
    DialogUtil.simpleInputDialog(getCurrentActivity(), title, placeholder, defaultText, false,
            new DialogUtil.SimpleInputDialogInterface() {
              @Override
              public void onPositive(DialogInterface dialog, String inputText) {
                dialog.dismiss();
                confirmCallBack.invoke(inputText);
              }

              @Override
              public void onNegative(DialogInterface dialog) {
                dialog.dismiss();
                cancel.invoke();

              }

            });
  }

  @ReactMethod
  @Override
  public void bottomListDialog(ReadableArray data, String cancelText, final Callback callback) {
    if ((getCurrentActivity() == null) || getCurrentActivity().isFinishing()) {
      return;
    }
    //底部弹出框
    LayoutInflater inflater = (LayoutInflater) getReactApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The layout is inflated without a parent; the dialog itself is built on the current activity
    // so it can be shown over it.
    ViewGroup mView = (ViewGroup) inflater.inflate(R.layout.dialog_bottom_list, null, false);
    final Dialog dialog = new Dialog(getCurrentActivity(), R.style.Theme_CustomDialog_Fullscreen_Animation);
    ListView lv = mView.findViewById(R.id.list_view);
    final SimpleListAdapter adapter = new SimpleListAdapter(getCurrentActivity());
    // parseToList turns the ReadableArray into the adapter's list, with cancelText handed over
    // alongside it.
    adapter.setData(TRCTCommonUtil.parseToList(data), cancelText);
    lv.setAdapter(adapter);
    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        // Only String items reach the callback; picking any other item type just closes the
        // dialog. The cancel view closes the dialog without calling back, so JavaScript hears
        // nothing on cancel.
        Object msg = adapter.getItem(position);
        if (msg instanceof String) {
          String menu = (String) msg;
          if (callback != null) {
            callback.invoke(menu);
          }
        }

      }
    });

    View tVTip = mView.findViewById(R.id.cancel);
    tVTip.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    com.calverex.stencil.utils.DialogUtil.customBottomDialog(dialog, mView, getCurrentActivity());

  }

  @ReactMethod
  @Override
  public void is24Hour(Callback callback) {
    callback.invoke(TimeUtil.is24Hour(MicroContext.getApplication()));
  }

  @ReactMethod
  @Override
  public void showEditDialog(final String message, final String rightText, final Callback success, final Callback cancel) {
    if ((getCurrentActivity() == null) || getCurrentActivity().isFinishing()) {
      return;
    }
    // Uses the activity's own runOnUiThread rather than the React UI queue; both run on the main
    // thread.
    getCurrentActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        FamilyDialogUtils.showInputNotEmptyDialog(getCurrentActivity(), message, "",
                "", rightText, getCurrentActivity().getString(R.string.save), getCurrentActivity().getString(R.string.cancel), new FamilyDialogUtils.SaveListener() {
                  @Override
                  public boolean onConfirm(String title) {
                    // success receives the text the user entered.
                    success.invoke(title);
                    return true;
                  }

                  @Override
                  public void onCancel() {

                  }
                });
      }
    });
  }

  @ReactMethod
  @Override
  public void shareMsg(ReadableMap param) {
    Intent shareIntent = new Intent();
    shareIntent.setAction(Intent.ACTION_SEND);
    String url = param.hasKey("imagePath") ? param.getString("imagePath") : "";
    if (url == null || url.equals("")) {
      shareIntent.setType("text/plain");
    } else {
      String path = url.replace("file://", "");
      File uri = new File(path);
      if (uri.exists() && uri.isFile()) {
        shareIntent.setType("image/jpg");
        Uri uri1 = ThingCommonUtil.fromFile(MicroContext.getApplication(), uri);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri1); // 添加图片
      } else {
        shareIntent.setType("text/plain");
      }
    }
    if (param.hasKey("text")) {
      shareIntent.putExtra(Intent.EXTRA_TEXT, param.getString("text")); // 添加分享的描述信息
    }
    // text and url both write EXTRA_TEXT, so when both keys are present the url replaces the text.
    if (param.hasKey("url")) {
      shareIntent.putExtra(Intent.EXTRA_TEXT, param.getString("url")); // 添加分享的链接
    }
    try {
      // FLAG_ACTIVITY_NEW_TASK is required because the chooser is started from the application
      // context, not an activity; any failure to start is swallowed and JavaScript gets no signal.
      shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      getReactApplicationContext().startActivity(Intent.createChooser(shareIntent, ""));
    } catch (Exception e) {
    }
  }

  @ReactMethod
  @Override
  public void simpleConfirmDialog(final String title, final String msg, final Callback confirm, final Callback cancel) {
    if ((getCurrentActivity() == null) || getCurrentActivity().isFinishing()) {
      return;
    }
    // The confirm button invokes confirm and the cancel button invokes cancel, each with no
    // arguments.
    getReactApplicationContext().runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(), title, msg,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                  @Override
                  public void onConfirmClick() {
                    confirm.invoke();
                  }

                  @Override
                  public void onCancelClick() {
                    cancel.invoke();
                  }
                });
      }
    });
  }

  @ReactMethod
  @Override
  public void simpleTipDialog(final String msg, final Callback callback) {
    if ((getCurrentActivity() == null) || getCurrentActivity().isFinishing()) {
      return;
    }
    getReactApplicationContext().runOnUiQueueThread(new Runnable() {
      @Override
      public void run() {
        // Only a confirm listener is supplied, under a fixed localized title; callback fires when
        // the user confirms.
        FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(), getCurrentActivity().getString(R.string.thing_simple_confirm_title), msg,
                new FamilyDialogUtils.ConfirmListener() {

                  @Override
                  public void onConfirmClick() {
                    callback.invoke();
                  }
                });
      }
    });
  }

  @Override
  @ReactMethod
  public void getWiFiSsid(final Callback callback) {
    // The result always holds WIFI_SSID, defaulting to "", so JavaScript never has to test for the
    // key.
    WritableMap resultMap = Arguments.createMap();
    resultMap.putString("WIFI_SSID", "");
    // Marks that the answer has been handed to the permission listener; a React Native callback
    // may be invoked only once, so the synchronous invoke at the end is then skipped.
    boolean isNativeReady = false;
    final Activity activity = getCurrentActivity();
    if (activity != null) {
      CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
      // The request runs only on Android 8.0+ when neither fine nor coarse location is granted and
      // the activity can request permissions; holding either one, or an older release, reads the
      // SSID directly. If permission is missing but the activity is not a PermissionAwareActivity,
      // the empty result is returned.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !checkPermissionUtils.hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)
              && !checkPermissionUtils.hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
        if (activity instanceof PermissionAwareActivity) {
          ((PermissionAwareActivity) activity).requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION},
                  11376,
                  new PermissionListener() {
                    @Override
                    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                      // 11376 is this module's own request code; results for other codes are
                      // ignored but still return true.
                      if (requestCode == 11376) {
                        WritableMap resultMap = Arguments.createMap();
                        resultMap.putString("WIFI_SSID", "");
                        boolean hasFine = false;
                        boolean hasCoarse = false;

                        for (int i = 0; i < permissions.length; i++) {
                          if (android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                              hasFine = true;
                            }
                          }

                          if (android.Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])) {
                            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                              hasCoarse = true;
                            }
                          }
                        }

                        // The SSID is read only when both permissions were granted in this result;
                        // otherwise the empty default is sent. Example: granting only coarse
                        // location yields WIFI_SSID "".
                        if (hasFine && hasCoarse) {
                          getSsId(resultMap, activity);
                        }
                        callback.invoke(resultMap);
                      }
                      return true;
                    }
                  });

          isNativeReady = true;
        }
      } else {
        getSsId(resultMap, activity);
      }
    }

    if (!isNativeReady) {
      callback.invoke(resultMap);
    }
  }

  /**
   * The SSID is written only when Wi-Fi is on and the value is neither empty nor the platform's
   * "<unknown ssid>" placeholder, matched after lower-casing; otherwise resultMap keeps its
   * previous value.
   */
  private void getSsId(WritableMap resultMap, Activity activity) {
    String ssId = WiFiUtil.getCurrentSSID(activity);
    WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

    if (!TextUtils.isEmpty(ssId) && WiFiUtil.isWifiOpen(wifiManager)) {
      String finalString = ssId.toLowerCase();
      if (!finalString.equals("<unknown ssid>")) {
        resultMap.putString("WIFI_SSID", ssId);
      }
    }
  }

  @Override
  public String getName() {
    // JavaScript looks the module up by this string, which differs from the class name.
    return "TYRCTPublicManager";
  }


  @Override
  public void initialize() {
    // The lifecycle listener gives onHostResume, onHostPause and onHostDestroy; the bus
    // registration delivers DevPanelMoreDotEventModel to onEvent until onHostDestroy unregisters
    // it.
    getReactApplicationContext().addLifecycleEventListener(this);
    ThingSmartSdk.getEventBus().register(this);
  }

  /**
   * Creates the presenter only when an activity exists and the bridge has an active catalyst
   * instance; otherwise returns the earlier presenter or null. Once made, it stays bound to the
   * activity it was built with until onHostDestroy clears it.
   */
  public TRCTPublicPresenter getPresenter() {
    if (mPresenter == null && getCurrentActivity() != null
            && getReactApplicationContext().hasActiveCatalystInstance()) {
      mPresenter = new TRCTPublicPresenter(getCurrentActivity());
    }
    return mPresenter;
  }

  @Override
  public void onHostResume() {
  }

  @Override
  public void onHostPause() {

  }



  /**
   * Looks for a decor-view child whose resource entry name is "navigationBarBackground"; if found,
   * returns the system "navigation_bar_height" dimension in pixels, else 0. The result reflects
   * the window at the time of the call only.
   */
  public static int generateNavigationBarHeight(Activity activity) {
    if (activity == null) {
      return 0;
    }
    ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
    if (decorView == null) {
      return 0;
    }
    for (int i = 0; i < decorView.getChildCount(); i++) {
      // NO_ID children are skipped before getResourceEntryName, which needs a real resource id.
      if (decorView.getChildAt(i).getId() != View.NO_ID &&
              "navigationBarBackground".equals(activity.getResources().getResourceEntryName(decorView.getChildAt(i).getId()))) {
        Resources resources = activity.getResources();
        int resourcesId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourcesId > 0) {

          return resources.getDimensionPixelSize(resourcesId);
        }
        return 0;
      }
    }
    return 0;
  }

  @Override
  public void onHostDestroy() {
    // The presenter is destroyed and nulled so a later host can get a fresh one bound to its new
    // activity through getPresenter.
    ThingSmartSdk.getEventBus().unregister(this);
    if (mPresenter != null) {
      mPresenter.onDestroy();
      mPresenter = null;
    }
  }

  /**
   * Protected, so subclasses can override it. lat and lon come from the location held by the
   * location manager.
   */
  protected void getMobileBaseInfo(Map<String, Object> map) {
    LocationBean locationBean = ThingLocationManager.getInstance(MicroContext.getApplication()).getLocation();
    map.put("lat", locationBean.getLat());
    map.put("lon", locationBean.getLon());
    map.put("appVersion", ApplicationUtil.getAppVersionName(MicroContext.getApplication()));
    map.put("ttid", ThingSmartNetWork.getTtid());
    // TemperatureUtils decides celsius; any Throwable falls back to the user's stored unit, and
    // with no user the "celsius" key is left out of the map.
    try {
      map.put("celsius", !TemperatureUtils.isFahrenheit());
    } catch (Throwable e) {
      User user = this.getUser();
      if (null != user) {
        // 温度单位 2 为华氏度
        map.put("celsius", user.getTempUnit() != 2);
      }
    }

    AbsIconFontService service = (AbsIconFontService) MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName());
    // The icon font map comes from the service when one is registered, else from the
    // "fonts_icon_name" global preference.
    map.put("iconfontNameMap", service != null ? service.getIconFontMap() : PreferencesGlobalUtil.getString("fonts_icon_name"));
  }

  @Override
  public void onRedPointRefreshEvent(ReadableMap data) {
    // Emits the map to JavaScript listeners of "onRedPointRefreshEvent".
    if (getReactApplicationContext() != null) {
      getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onRedPointRefreshEvent", data);
    }
  }

  @ReactMethod
  @Override
  public void getRedPointVisibleForProduct(final String shareId, String groupId, final Callback completion) {
    // A groupId that is non-null, non-empty and not "0" answers false at once; only null, "" or
    // "0" go on to the network query. Example: "12" gives false, "0" queries.
    if (!(groupId == null || groupId.equals("") || groupId.equals("0"))) {
      completion.invoke(false);
    } else {
      User user = getUser();
      if (null == user) {
        completion.invoke(false);
        return;
      }
      String areaCode = user.getPhoneCode();
      // The user's phone code is the area code and shareId identifies the product. With access,
      // the stored red-dot flag keyed by the red-dot preference key, the user's uid and shareId
      // decides; a denial or an error answers false.
      recommendGoodsModel.querySupportRecommendGoods(areaCode, shareId, new IThingResultCallback<RecommendGoodsBean>() {
        @Override
        public void onSuccess(RecommendGoodsBean bean) {
          if (bean.getAccess()) {
            Boolean status = readData(user.getUid(), shareId, PreferenceConstants.Companion.getRedDotShow());
            completion.invoke(status);
          } else {
            completion.invoke(false);
          }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
          completion.invoke(false);
        }
      });
    }
  }

  //获取有某项权限
  @ReactMethod
  @Override
  public void getAuthorizationStatus(String permission, Callback callback) {
    // Maps the permission name to a branch: notification, location, bluetooth and
    // ignore.battery.optimization answer 1 or 0; location.service returns isOpenLocationSwitch's
    // integer as is; any other name, such as "camera", answers 0. An exception during the checks
    // also answers 0.
    int retRes=0;//未知
    try {
      int address=-1;
      switch (permission){
        case "location.service":
          address=0;
          break;
        case "location":
          address=1;
          break;
        case "notification":
          address=2;
          break;
        case "bluetooth":
          address=3;
          break;
        case "ignore.battery.optimization":
          address=4;//忽略电池优化
          break;
      }
      if(address==2){
        retRes=OpenPageUtils.notificationsEnabled(getCurrentActivity())?1:0;
      }else if(address==1){
        retRes=OpenPageUtils.locationEnabled(getCurrentActivity())?1:0;
      }else if(address==3){
        retRes=OpenPageUtils.bluetoothEnabled()?1:0;
      }else if(address==4){
        retRes=OpenPageUtils.isIgnoreBatteryOptimization(getCurrentActivity())?1:0;
      }else if(address==0){
        retRes= OpenPageUtils.isOpenLocationSwitch(getCurrentActivity());
      }else{
        retRes=0;//未知
      }
      callback.invoke(retRes);
    }catch (Exception e){
      e.printStackTrace();
      callback.invoke(0);
    }
  }


  //打开系统设置页面对应的权限操作
  @ReactMethod
  @Override
  public void openSystemSettingsPage(String permission) {
    if(getCurrentActivity()==null){
      return;
    }
    // Each scope maps to a settings action, and unknown scopes open this app's details page.
    // "scope.app.notification" is handled by OpenPageUtils and returns early. If building the
    // intent throws, the generic settings page is used instead. Results come back under request
    // code 12123.
    Intent targetIntent = new Intent();
    try {
      switch (permission) {
        case "scope.location":
          // 跳转到定位服务页面
          targetIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
          break;
        case "scope.wifi":
          // 跳转到Wi-Fi设置页面
          targetIntent.setAction(Settings.ACTION_WIFI_SETTINGS);
          break;
        case "scope.bluetooth":
          targetIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
          // 跳转到蓝牙设置页面
          break;
        case "scope.wireless":
          targetIntent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
          // 跳转到无线(蓝牙wifi)设置页面
          break;
        case "scope.ignore.battery.optimization":
          //打开忽略电池优化
          targetIntent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
          break;
        case "scope.app.ignore.battery.optimization":
          //请求设置忽略电池优化
          targetIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
          // The package uri tells the system which app the battery-optimization prompt is for.
          targetIntent.setData(Uri.parse("package:" + getCurrentActivity().getPackageName()));
          break;
        case "scope.app.notification":
          //跳转应用通知页面
          OpenPageUtils.openAppNotificationSetting(getCurrentActivity(),12123);
          return;
        case "scope.default":
          targetIntent.setAction(Settings.ACTION_SETTINGS);
          // 跳转到系统设置页面
          break;
        default:
          targetIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
          // 跳转到App设置页面
          targetIntent.setData(Uri.parse("package:" + getCurrentActivity().getPackageName()));
          break;
      }
    }catch (Exception e){
      e.printStackTrace();
      targetIntent.setAction(Settings.ACTION_SETTINGS);
    }
    getCurrentActivity().startActivityForResult(targetIntent, 12123);
  }


  @ReactMethod
  @Override
  public void checkWebHost(String url, Callback callback) {
    // Unlike routerWebUrl and openH5, the whole url string rather than its host is passed to
    // checkDomain; -1 tells JavaScript no domain-check service is registered.
    AbsCheckDomainService checkDomainService = (AbsCheckDomainService) MicroContext.getServiceManager().findServiceByInterface(AbsCheckDomainService.class.getName());
    if (null != checkDomainService) {
      int status = checkDomainService.checkDomain(url);
      callback.invoke(status);
    } else {
      callback.invoke(-1);
    }

  }

  /**
   * devId receives the shareId passed in by getRedPointVisibleForProduct.
   */
  private Boolean readData(String uid, String devId, String key) {
    return RedDotVisibleHelper.getCurrentPidRedDotStatus(key, uid, devId);
  }

  /**
   * Shapes the red-dot event payload as a map with pid and visible.
   */
  private WritableMap getResult(String pid, boolean visible) {
    WritableMap result = Arguments.createMap();
    result.putString("pid", pid);
    result.putBoolean("visible", visible);
    return result;
  }

  @Override
  public void onEvent(DevPanelMoreDotEventModel model) {
    // Reached through the event-bus registration made in initialize; forwards the model's pid and
    // visibility to JavaScript.
    onRedPointRefreshEvent(getResult(model.getPid(), model.isVisible()));
  }

  /**
   * These event hooks have empty bodies, so this module emits nothing for them.
   */
  @Override
  public void networkStateChange(ReadableMap readableMap) {
  }

  @Override
  public void audioRecorderChange(ReadableMap readableMap) {
  }

  @Override
  public void enterBackgroundEvent(ReadableMap readableMap) {
  }

  @Override
  public void enterForegroundEvent(ReadableMap readableMap) {
  }

  @Override
  public void scanResult(ReadableMap readableMap) {
  }

  @Override
  public void addMember(ReadableMap readableMap) {
  }

  @Override
  public void linkMember(ReadableMap readableMap) {
  }
}

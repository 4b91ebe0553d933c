/*
 * Sets up the app's SDK layers at startup: logging and toast hooks, the network environment, API
 * domains, the session-expiry handler and the business pipeline. init is the full path. It runs
 * initCoreUtils first, then Wgine.init, initSdk, GlobalConfig.init and the router scheme, and adds
 * lifecycle observers and Fresco only in the main process. initForPushProcess runs the same core
 * sequence without the main-process extras. getEnv runs initFramework and reads the environment
 * from a debug config service, falling back to ONLINE, and its result is the kind of ApiConfig
 * that init takes.
 */
package com.calverex.smart.initializer;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.android.base.provider.ApiUrlProvider;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.ThingSmartNetWork;
import com.calverex.smart.android.user.api.INeedLoginWithTypeListener;
import com.calverex.smart.android.user.bean.Domain;
import com.calverex.smart.android.user.bean.LoginOutBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.SmartInitializer;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.asynclib.AsyncLog;
import com.calverex.smart.asynclib.schedulers.ThreadEnv;
import com.calverex.smart.commonbiz.api.login.AbsLoginEventService;
import com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType;
import com.calverex.smart.rnplugin.rnpluginapi.RNAPIUtil;
import com.calverex.smart.sdk.ThingSdk;
import com.calverex.smart.thingtangramapi.TangramApiService;
import com.calverex.smart.utils.ActivityStackUtil;
import com.calverex.smart.utils.FrescoManager;
import com.calverex.smart.utils.ToastUtil;
import com.calverex.stencil.app.ApiConfig;
import com.calverex.stencil.app.CrossActivityLifecycleObserver;
import com.calverex.stencil.app.GlobalConfig;
import com.calverex.stencil.app.ThingActivityLifecycleObserver;
import com.calverex.stencil.app.Wgine;
import com.calverex.stencil.debug.AbstractDebugConfigService;
import com.calverex.utilscore.config.ThingApiConfig;
import com.calverex.utilscore.core.ThingUtilsCore;
import com.calverex.utilscore.logger.ILogger;
import com.calverex.utilscore.ui.IToast;

public class AppInitializer {

    private static final Object mLOCK = new Object();

    private static final String TAG = "SmartApplication";

    private static final String KEY_REGION_INTERNATIONAL = "international";

    /**
     * Every step is wrapped in one catch that logs the error. A failure in one step skips all the
     * steps after it, but it does not crash startup.
     */
    public static void init(final Application application, String appKey, String appSecret, ApiConfig config, String scheme, String channel,
                            final boolean isDebugMode) {
        try {
            initCoreUtils(application, channel, isDebugMode, config);
            if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
                initMain(channel, isDebugMode);
                // Fresco starts on an IO thread so it does not hold up startup. The check near the
                // end sets it up synchronously if FrescoManager.hasInitialized() still reports
                // false at that point.
                ThreadEnv.io().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FrescoManager.initFresco(application);
                        } catch (Exception e) {
                            L.e(TAG, "=fresco init exception ==");
                        }
                    }
                });
            }

            // In SDK mode the channel is replaced by "sdk_" + flavor + "@" + appKey; for example,
            // flavor "x" and key "k" give "sdk_x@k".
            String utmJsonArray = channel;
            if (ThingSmartNetWork.mSdk) {
                utmJsonArray = "sdk_" + GlobalConfig.getFlavor() + "@" + appKey;
            }
            // Wgine and initSdk receive the derived string, while GlobalConfig.init below still
            // gets the original channel.
            Wgine.init(application, appKey, appSecret,utmJsonArray ,config);
            initSdk(appKey, appSecret, utmJsonArray, RNAPIUtil.getAPPRNVersion(), isDebugMode);

            GlobalConfig.init(MicroContext.getApplication(), channel, isDebugMode);

            L.setLogSwitcher(isDebugMode);

            UrlRouter.setScheme(scheme);

            initTangram();

            /**
             * 启动业务初始化
             */
            SmartInitializer.startPipeLine();

            // Runs after the business pipeline has been started.
            UserAgreeScenarioType.init();

            // This is a fallback for the background Fresco task: if that task has not set Fresco
            // up yet, it is done here on the calling thread.
            if (!FrescoManager.hasInitialized()) {
                FrescoManager.initFresco(application);
            }

        } catch (Exception e) {
            L.e(TAG, " Appinitializer init exception ", e);
        }

    }

    /**
     * Returns true only when the user plugin exists, its user manager exists, and the manager
     * reports a login. A missing plugin or manager counts as logged out.
     */
    private static boolean isLogin() {
        boolean isLogin = false;
        IThingUserAggregationPlugin plugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (null != plugin) {
            IUser userCoreManager = plugin.getUserCoreManager();
            if (null != userCoreManager) {
                isLogin = userCoreManager.isLogin();
            }
        }

        return isLogin;
    }

    /**
     * Follows the same order as init but leaves out the lifecycle observers, Fresco, the log
     * switch, the pipeline and the agreement scenarios. It has no catch, so any exception reaches
     * the caller.
     */
    public static void initForPushProcess(final Application application, String appKey, String appSecret, ApiConfig config, String scheme, String channel, final boolean isDebugMode) {
        initCoreUtils(application, channel, isDebugMode, config);
        String utmJsonArray = channel;
        if (ThingSmartNetWork.mSdk) {
            utmJsonArray = "sdk_" + GlobalConfig.getFlavor() + "@" + appKey;
        }
        Wgine.init(application, appKey, appSecret,utmJsonArray,config);
        initSdk(appKey, appSecret, utmJsonArray, RNAPIUtil.getAPPRNVersion(), isDebugMode);
        GlobalConfig.init(MicroContext.getApplication(), channel, isDebugMode);
        UrlRouter.setScheme(scheme);
    }

    private static void initTangram() {
        TangramApiService service = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
    }

    /**
     * Maps the ApiConfig environment onto ThingApiConfig; any value without its own case stays
     * ONLINE. It then routes the async library's logs and ThingUtilsCore's logs and toasts through
     * L and ToastUtil.
     */
    private static void initCoreUtils(Application application, String channel, boolean isDebugMode, ApiConfig config) {
        ThingApiConfig.EnvConfig envConfig = ThingApiConfig.EnvConfig.ONLINE;
        switch (config.getEnv()) {
            case DAILY:
                envConfig = ThingApiConfig.EnvConfig.DAILY;
                break;
            case PREVIEW:
                envConfig = ThingApiConfig.EnvConfig.PREVIEW;
                break;
            case ONLINE:
                envConfig = ThingApiConfig.EnvConfig.ONLINE;
                break;
        }
        ThingApiConfig thingApiConfig = new ThingApiConfig(envConfig);

        AsyncLog.asyncLog.setAsyncLog(new AsyncLog.L() {
            @Override
            public void e(String tag, String message) {
                L.e(tag, message);
            }

            @Override
            public void d(String tag, String message) {
                L.d(tag, message);
            }
        });

        ThingUtilsCore.init(application, channel, isDebugMode, new ILogger() {
            @Override
            public boolean isDebug() {
                // Reports the isDebugMode value captured when this logger was created; it does not
                // change later.
                return isDebugMode;
            }

            @Override
            public void v(String TAG, String msg) {
                L.v(TAG,msg);
            }

            @Override
            public void i(String TAG, String msg) {
                L.i(TAG, msg);
            }

            @Override
            public void d(String TAG, String msg) {
                L.d(TAG, msg);
            }

            @Override
            public void w(String TAG, String msg) {
                L.w(TAG, msg);
            }

            @Override
            public void e(String TAG, String msg) {
                L.e(TAG, msg);
            }

            @Override
            public void w(String TAG, String msg, Throwable tr) {
                L.w(TAG, msg, tr);
            }

            @Override
            public void e(String TAG, String msg, Throwable tr) {
                L.e(TAG, msg, tr);
            }
        }, new IToast() {
            @Override
            public void show(Context context, String msg) {
                ToastUtil.showToast(context, msg);
            }

            @Override
            public void show(Context context, String msg, int duration) {
                // Toasts with an explicit duration are shown centered, with no offset.
                ToastUtil.makeToast(context, msg, duration, Gravity.CENTER, 0, 0);
            }
        }, thingApiConfig);
     }

    /**
     * Runs initFramework before looking up the debug config service. It then builds the config
     * from that service's environment, or uses ONLINE when no service is registered.
     */
    public static ApiConfig getEnv(boolean isDebugMode, Application application) {
        initFramework(isDebugMode, application);
        AbstractDebugConfigService service = MicroContext.findServiceByInterface(AbstractDebugConfigService.class.getName());
        if (null != service) {
            return new ApiConfig(service.getEnv());
        } else {
            L.d("SmartApplication", "envName:" + ApiConfig.EnvConfig.ONLINE.name());
            return new ApiConfig(ApiConfig.EnvConfig.ONLINE);
        }
    }

    public static void initFramework(boolean isDebugMode, Application application) {
        SmartInitializer.setDebug(isDebugMode);
        SmartInitializer.init(application, new SmartLogger(), ThreadEnv.computationExecutor());
    }

    private static void initStencil(Application application, String appKey, String appSecret, ApiConfig config, String scheme, String channel, boolean isDebugMode) {
        initSdk(appKey, appSecret, channel, RNAPIUtil.getAPPRNVersion(), isDebugMode);
    }

    /**
     * Picks the API URL provider in two stages. In debug mode it takes the debug service's
     * provider. Whenever domain config is found in assets, a ProprietaryCloudApiUrlProvider
     * replaces it. If neither applies, provider stays null. ThingSdk.init receives whichever
     * provider is left.
     */
    private static void initSdk(String appKey, String appSecret, String channel, String apprnMetaVersion, boolean isDebugMode) {

        // The need-login listener is installed before ThingSdk.init, so it is already in place
        // when the SDK starts.
        setNeedLoginIntercepter();

        ApiUrlProvider provider = null;
        if (isDebugMode) {
            //配置sdk中的域名在debug环境
            AbstractDebugConfigService service = MicroContext.getServiceManager().findServiceByInterface(AbstractDebugConfigService.class.getName());
            if (null != service) {
                provider = service.getApiUrlProvider(MicroContext.getApplication());
                String envTag = service.getEnvTag();
                boolean isOpenCapture = service.isPacketCaptureEnabled();
                // An empty env tag leaves ThingSmartNetWork.envTag unchanged, but the
                // packet-capture flag is always overwritten from the service.
                if (!TextUtils.isEmpty(envTag)) {
                    ThingSmartNetWork.envTag = envTag;

                }
                ThingSmartNetWork.mPacketCaptureEnabled = isOpenCapture;
            }
        }

        Domain domain = ProprietaryCloudApiUrlProvider.getApiUrlFromAssets(MicroContext.getApplication());
        // Domain config from assets takes priority over the debug provider chosen above, even in
        // debug mode.
        if (domain != null) {
            provider = new ProprietaryCloudApiUrlProvider(MicroContext.getApplication(),domain);
            Log.d(TAG, " provider.getRegion() :" + provider.getRegion());
        } else {
            Log.d(TAG, " ProprietaryCloudApiUrlProvider fail");
        }

        String countryCode = ProprietaryCloudApiUrlProvider.getCountryCodesConfigFromAssets(MicroContext.getApplication());
        // An empty or missing country code leaves the network layer's country code as it was.
        if (!TextUtils.isEmpty(countryCode)) {
            L.d(TAG, " setConfigContryCode  " + countryCode);
            ThingSmartNetWork.setConfigContryCode(countryCode);

        } else {
            L.d(TAG, " setConfigContryCode fail");
        }

        //在主进程才需要配置信息
        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            // Only the main process receives the home SDK config.
            ThingSmartNetWork.setHomeSdkConfig(new HomeSdkConfig());
        }

        ThingSdk.init(MicroContext.getApplication(), appKey, appSecret, channel, apprnMetaVersion, provider);

    }

    private static void setNeedLoginIntercepter() {
        // Called when the SDK reports a lost session. With no foreground activity, the login
        // service is told about the logout and the app exits. Otherwise the relogin flow starts
        // and a toast explains the reason.
        ThingSdk.setOnNeedLoginWithTypeListener(new INeedLoginWithTypeListener() {
            @Override
            public void onNeedLogin(LoginOutBean loginOutBean) {
                if (ActivityStackUtil.getForeActivity() == null) {
                    AbsLoginEventService loginService =
                            MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
                    if (loginService != null) {
                        loginService.onLogout(MicroContext.getApplication());
                    }
                    ActivityStackUtil.exitApplication();
                } else {
                    //有前台页面时才弹重新登录框
                    reLogin(MicroContext.getApplication(), false);

                    //默认登录过期提示
                    String errorTip = MicroContext.getApplication().getString(R.string.login_session_expired);
                    // The toast text depends on loginOutBean.getFrom(). A null bean, an empty
                    // value or an unknown value keeps the default session-expired text, and
                    // "modifyPwd" picks that same text explicitly.
                    if (loginOutBean != null && !TextUtils.isEmpty(loginOutBean.getFrom())) {
                        switch (loginOutBean.getFrom()) {
                            case "accountChange":
                                errorTip = MicroContext.getApplication().getString(R.string.initializer_multi_devices_relogin_tip);
                                break;

                            case "modifyPwd":
                                errorTip = MicroContext.getApplication().getString(R.string.login_session_expired);
                                break;

                            case "applyLogout":
                                errorTip =  MicroContext.getApplication().getString(R.string.initializer_apply_logout_tip);

                                break;
                            case "denyLoginWithMultipleDevice":
                                errorTip = MicroContext.getApplication().getString(R.string.initializer_multi_devices_apply_login_tip);

                                break;
                            default:
                                break;
                        }
                    }

                    ToastUtil.showToast(MicroContext.getApplication(), errorTip);
                }
            }
        });
    }

    /**
     * Logs a session_invalid event with {"location":"wgine"} both to the server and locally, then
     * hands off to the login service. When no login service is registered, only a local log entry
     * is written.
     */
    private static void reLogin(Context cxt, boolean manualLogout) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("location", "wgine");
        L.logServer("session_invalid", jsonObject.toJSONString());
        L.i("reloginTag", jsonObject.toJSONString());
        AbsLoginEventService loginService = MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (loginService != null) {
            loginService.reLogin(cxt, manualLogout);
        } else {
            L.logInLocal("SmartApplication", "No login event service found");
        }
    }

    private static void initMain(String channel, boolean isDebugMode) {
        // Observers are added on each call, so running init more than once in the same process
        // registers them again.
        MicroContext.getLauncherApplicationAgent().registerCrossActivityLifecycleCallback(new CrossActivityLifecycleObserver());
        MicroContext.getApplication().registerActivityLifecycleCallbacks(new ThingActivityLifecycleObserver());
    }

}

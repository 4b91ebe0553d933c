// Stand-in for the platform app framework's service registry (com.calverex.smart.api.service.MicroServiceManager).
// The table below (service interface -> its implementation in the app) was missing; the implementations
// are named as strings and made by reflection, one instance each, on first look-up.
package com.calverex.smart.api.service;

import java.util.HashMap;
import java.util.Map;

public class MicroServiceManager {
    private static final String[][] TABLE = {
            {"com.ps.app.main.lib.api2.BizBundleFamilyServiceImpl", "com.ps.app.main.lib.api2.BizBundleFamilyServiceImpl"},
            {"com.tuya.smart.sociallogin_api.GoogleFlipService", "com.tuya.smart.sociallogin_api.GoogleFlipService"},
            {"com.calverex.smart.panelcaller.api.AbsPanelCallerService", "com.calverex.smart.panelcaller.PanelCallerServiceImpl"},
            {"com.calverex.smart.commonbiz.relation.api.AbsRelationService", "com.calverex.smart.commonbiz.relation.RelationService"},
            {"com.calverex.smart.call.module.api.ThingCallModuleService", "com.calverex.smart.call.module.ThingCallModuleServiceImpl"},
            {"com.calverex.smart.dp.extended.AbsExtendedDpService", "com.calverex.smart.dp.extended.ExtendedDpServiceImpl"},
            {"com.calverex.thingsmart.rn_share_api.RNLocalShareService", "com.calverex.smart.sharemanager.LocalShareServiceImpl"},
            {"com.calverex.smart.ota.api.BleOtaService", "com.calverex.smart.bleota.BleOtaServiceImpl"},
            {"com.calverex.smart.avs.api.AvsLoginService", "com.calverex.smart.avs.login.AvsLoginServiceImpl"},
            {"com.calverex.smart.thingmall.api.ThingMallService", "com.calverex.smart.thingmall.ThingMallServiceImpl"},
            {"com.calverex.smart.sim.api.AbsIotCardFlowService", "com.calverex.smart.sim.IotCardFlowService"},
            {"com.calverex.smart.commonbiz.shortcut.api.AbsShortcutService", "com.calverex.smart.commonbiz.shortcut.ShortcutServiceImpl"},
            {"com.calverex.smart.panelcaller.family.api.AbsFamilyPanelCallerService", "com.calverex.smart.panelcaller.family.api.StandInFamilyPanelCaller"},
            {"com.calverex.smart.bluet.api.BlueCommonService", "com.calverex.smart.bluet.BlueCommonServiceImpl"},
            {"com.calverex.smart.singleble.gw.api.BleGatewayService", "com.calverex.smart.bluet.gw.BleGatewayServiceImpl"},
            {"com.calverex.smart.social.auth.manager.api.google.GoogleFlipService", "com.calverex.smart.google_flip.GoogleFlipServiceImpl"},
            {"com.calverex.smart.social.auth.manager.api.alexa.AmazonLinkService", "com.calverex.social.amazon.AmazonLinkServiceImpl"},
            {"com.calverex.smart.outdoor.outdoor.plugin.values.add.api.ValuesAddService", "com.calverex.smart.outdoor.ValuesAddServiceImpl"},
            {"com.calverex.smart.personalcenter.api.PersonalService", "com.calverex.smart.personal.PersonalServiceImpl"},
            {"com.calverex.smart.personal.logout.api.AbsLogoutService", "com.calverex.smart.personal.logout.LogoutServiceImpl"},
            {"com.calverex.smart.clearcache.api.ClearCacheService", "com.calverex.smart.personal.clearcache.ClearCacheServiceImpl"},
            {"com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService", "com.calverex.smart.device.net.usecase.service.DeviceNetSettingService"},
            {"com.calverex.smart.device.offlinereminder.usecase.api.service.AbsDevOfflineReminderService", "com.calverex.smart.device.offlinereminder.usecase.service.DeviceOfflineReminderService"},
            {"com.calverex.smart.api.PushCenterService", "com.calverex.smart.pushcenter.PushCenterManagerService"},
            {"com.calverex.smart.pushcenter.track.AbsTrackStatService", "com.calverex.smart.pushcenter.stat.TrackStatImpl"},
            {"com.calverex.smart.pushcenter.error.AbsErrorStatService", "com.calverex.smart.pushcenter.stat.StatExceptionImpl"},
            {"com.calverex.smart.panel.ota.service.AbsOtaCallerService", "com.calverex.smart.panel.newota.OtaCallerService"},
            {"com.calverex.smart.panel.ota.service.AbsOTACheckService", "com.calverex.smart.panel.newota.OTACheckService"},
            {"com.calverex.smart.ota.api.BleOtaService", "com.calverex.smart.bleota.BleOtaServiceImpl"},
            {"com.calverex.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService", "com.calverex.smart.panel.usecase.panelmore.service.PanelMoreUseCaseService"},
            {"com.calverex.smart.nearunlockapi.NearUnlockService", "com.calverex.smart.nearunlock.NearUnlockServiceImpl"},
            {"com.calverex.smart.social.auth.manager.api.AbsSocialAuthManager", "com.calverex.smart.social.auth.manager.SocialAuthManagerService"},
            {"com.calverex.smart.thingtangramapi.TangramApiService", "com.calverex.smart.thingtangramapi.TangramApiService"},
            {"com.calverex.smart.panel.ota.AbsOtaUseCaseService", "com.calverex.smart.home.sdk.StandInOta"},
            {"com.calverex.smart.commonbiz.api.login.AbsLoginEventService", "com.app.robot.LoginEventService"},
            {"com.calverex.smart.statapi.StatService", "stub.stat.StandInStat"},
            {"com.calverex.smart.iap.google.api.AbsGoogleIapService", "stub.billing.StandInGoogleIap"},
            {"com.calverex.smart.api.loginapi.LoginUserService", "com.calverex.smart.home.sdk.StandInLoginUser"},
            // the mini-app container is not built: its stand-in's services
            {"com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService", "stub.miniapp.MiniAppServices$BasePlugin"},
            {"com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService", "stub.miniapp.MiniAppServices$Widget"},
            {"com.calverex.smart.sharemanager.api.AbsShareManager", "com.calverex.smart.sharemanager.ShareManager"},
            {"com.calverex.smart.panelapi.AbsPanelLifecycleService", "com.calverex.smart.panel.PanelLifecycleService"},
            {"com.calverex.smart.fileselectormanager.api.AbsFilePathService", "com.calverex.smart.fileselectormanager.StandInFilePathService"},
            {"com.calverex.smart.avs.api.AvsLoginService", "com.calverex.smart.avs.login.AvsLoginServiceImpl"},
            {"com.calverex.smart.sharedevice.api.AbsDeviceShareService", "com.calverex.smart.sharedevice.DeviceShareServiceImpl"},
            {"com.calverex.smart.nearunlockapi.NearUnlockExecutorService", "com.calverex.smart.home.sdk.StandInNearUnlock"},
            {"com.calverex.smart.file.download.FileDownService", "com.calverex.smart.file.download.StandInFileDownService"},
            {"com.calverex.smart.scene.business.service.SceneRNRouterService", "com.calverex.smart.home.sdk.StandInScenes$RnRouter"},
            {"com.calverex.smart.multimedia.qrcode.api.ScanQRCodeService", "stub.scan.ScanService"},
            {"com.calverex.smart.audiospectrum.api.AbsAudioSpectrumService", "com.calverex.smart.audiospectrum.StandInAudioSpectrumService"},
            // the mini-app AI assistant: the current home (the app's family service) and the web-socket channel
            {"com.calverex.smart.commonbiz.api.family.AbsFamilyService", "com.ps.app.main.lib.api2.BizBundleFamilyServiceImpl"},
            {"com.calverex.smart.ws.channel.api.WSChannelService", "stub.wschannel.StandInWSChannelService"},
    };
    private static final MicroServiceManager INSTANCE = new MicroServiceManager();
    private final Map<String, MicroService> services = new HashMap<>();

    public static MicroServiceManager getInstance() {
        return INSTANCE;
    }

    /** The implementation of the named service interface, or null when the app has none (or it is not built). */
    @SuppressWarnings("unchecked")
    public synchronized <T extends MicroService> T findServiceByInterface(String name) {
        MicroService service = services.get(name);
        if (service == null) {
            for (String[] row : TABLE) {
                if (row[0].equals(name)) {
                    // an implementation that serves two interfaces is one service
                    for (MicroService made : services.values()) {
                        if (made.getClass().getName().equals(row[1])) service = made;
                    }
                    if (service != null) {
                        services.put(name, service);
                        continue;
                    }
                    try {
                        service = (MicroService) Class.forName(row[1]).getDeclaredConstructor().newInstance();
                        services.put(name, service);
                        service.onCreate();
                    } catch (ReflectiveOperationException | LinkageError e) {
                        return null;
                    }
                }
            }
        }
        return (T) service;
    }

    /** Ends every service made so far (each is told onDestroy) and forgets it, as when the app's process ends. */
    public synchronized void clear() {
        for (MicroService service : services.values()) {
            service.onDestroy();
        }
        services.clear();
    }
}

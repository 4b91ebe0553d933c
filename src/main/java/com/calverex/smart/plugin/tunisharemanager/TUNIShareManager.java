/*
 * Validates a share request, turns it into a ShareData suited to its content kind, and hands it to
 * a share service found by interface through MicroServiceManager. "WeChat" goes to the China
 * service; "Email", "Message" and every other type go to the local service, the others under
 * "More". The service's ShareCallback is mapped onto the caller's callbacks, and a cancel is
 * reported as an error. Channel listing probes the same two services for installed apps. Every
 * failure path reports through the error callback and returns at once.
 */
package com.calverex.smart.plugin.tunisharemanager;

import android.app.Activity;
import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunisharemanager.bean.MiniProgramInfo;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareChannelResponse;
import com.calverex.smart.plugin.tunisharemanager.bean.ShareInformationBean;
import com.calverex.thingsmart.rn_share_api.MiniProgramData;
import com.calverex.thingsmart.rn_share_api.RNChinaShareService;
import com.calverex.thingsmart.rn_share_api.RNLocalShareService;
import com.calverex.thingsmart.rn_share_api.ShareCallback;
import com.calverex.thingsmart.rn_share_api.ShareData;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class TUNIShareManager extends ThingBaseUniPlugin implements ITUNIShareManagerSpec {

    public TUNIShareManager(TUNIContext pTUNIContext) {
        super(pTUNIContext);
    }

    @Override
    public void share(ShareInformationBean options, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // A null or empty type fails before any content is checked, so no service is looked up.
        if (TextUtils.isEmpty(options.type)) {
            TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED,"Share type is empty");
            return;
        }
        ShareData shareData = new ShareData();
        // With no contentType the share is plain text, carrying only the title and message set
        // further down.
        if (TextUtils.isEmpty(options.contentType)) {
            shareData.contentType = "text";
        } else {
            switch (options.contentType) {
                case "image" :
                    String imagePath = options.imagePath;
                    if (!TextUtils.isEmpty(imagePath)) {
                        // Accept either a file URI or a plain path; unknown files are resolved against the assets dir
                        File file;
                        try{
                            URI uri = new URI(imagePath);
                            file = new File(uri);
                        }catch (Exception e){
                            file = new File(imagePath);
                        }
                        if (file.exists()) {
                            // The original string is stored, not the resolved File, so a "file:"
                            // URI reaches the service still in URI form.
                            shareData.imagePath = options.imagePath;
                        } else {
                            // The assets directory and the path are joined by plain string
                            // concatenation with no separator added, and the joined path is not
                            // checked for existence.
                            shareData.imagePath = getUniContext().getExtraEnv().getAssetsDir() + options.imagePath;
                        }
                    } else {
                        TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED,"imagePath is necessary for image contentType, please check imagePath parameter");
                        return;
                    }
                    shareData.contentType = "image";
                    break;
                case "web" :
                    if (!TextUtils.isEmpty(options.webPageUrl)) {
                        shareData.webPageUrl = options.webPageUrl;
                    } else {
                        TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED,"webPageUrl is necessary for web contentType, please check webPageUrl parameter");
                        return;
                    }
                    shareData.contentType = "web";
                    break;
                case "file" :
                    // File paths are resolved exactly like image paths: as a file URI or a plain
                    // path first, then against the assets directory.
                    if (!TextUtils.isEmpty(options.filePath)) {
                        File file;
                        try{
                            URI uri = new URI(options.filePath);
                            file = new File(uri);
                        }catch (Exception e){
                            file = new File(options.filePath);
                        }
                        if (file.exists()) {
                            shareData.filePath = options.filePath;
                        } else {
                            shareData.filePath = getUniContext().getExtraEnv().getAssetsDir() + options.filePath;
                        }
                    } else {
                        TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED,"filePath is necessary for file contentType, please check filePath parameter");
                        return;
                    }
                    shareData.contentType = "file";
                    break;
                case "miniProgram" :
                    if (options.miniProgramInfo != null) {
                        MiniProgramInfo miniProgramInfo = options.miniProgramInfo;
                        // userName, hdImagePath and webPageUrl must all be non-empty;
                        // withShareTicket and miniProgramType are copied unchecked. A missing
                        // object and a missing field produce the same message.
                        if ( !TextUtils.isEmpty(miniProgramInfo.userName) && !TextUtils.isEmpty(miniProgramInfo.hdImagePath) && !TextUtils.isEmpty(miniProgramInfo.webPageUrl)) {
                            MiniProgramData miniProgramData = new MiniProgramData();
                            miniProgramData.userName = miniProgramInfo.userName;
                            miniProgramData.hdImagePath = miniProgramInfo.hdImagePath;
                            miniProgramData.webPageUrl = miniProgramInfo.webPageUrl;
                            miniProgramData.withShareTicket = miniProgramInfo.withShareTicket;
                            miniProgramData.miniProgramType = miniProgramInfo.miniProgramType;
                            shareData.miniProgramInfo = miniProgramData;
                        } else {
                            TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED,"miniProgramInfo is necessary for miniProgram contentType, please check miniProgramInfo parameter");
                            return;
                        }
                    } else {
                        TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED,"miniProgramInfo is necessary for miniProgram contentType, please check miniProgramInfo parameter");
                        return;
                    }
                    shareData.contentType = "miniProgram";
                    break;
                // An unrecognised contentType falls back to text instead of failing.
                default:
                    shareData.contentType = "text";
                    break;
            }
        }
        // Title and message are copied only when non-empty, so otherwise ShareData keeps its own
        // field values.
        if (!TextUtils.isEmpty(options.title)) {
            shareData.title = options.title;
        }
        if (!TextUtils.isEmpty(options.message)) {
            shareData.message = options.message;
        }
        // Recipients are used only for the "Email" type and ignored for every other channel.
        if ("Email".equals(options.type) && options.recipients != null) {
            shareData.recipients = options.recipients;
        }
        // The activity is checked after the content, so a content error is reported even when no
        // activity is available.
        Activity activity = getActivity();
        if (activity == null) {
            TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        // Either service may be missing; a null one only fails the request if the chosen channel
        // needs it.
        RNChinaShareService chinaShareService = MicroServiceManager.getInstance().findServiceByInterface(RNChinaShareService.class.getName());
        RNLocalShareService localShareService = MicroServiceManager.getInstance().findServiceByInterface(RNLocalShareService.class.getName());
        // The service calls these methods, possibly after share has returned; onError forwards the
        // service's own type and message.
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }

            @Override
            public void onError(String type, String errorMsg) {
                TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED, type, errorMsg);
            }

            @Override
            public void onCancel() {
                TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED, "Share cancel");
            }
        };

        // An exception thrown while dispatching is reported with the same "Share service is
        // invalid" message as a missing service, so the two cases look alike to the caller.
        try {
            // Matching is case-sensitive: "wechat" is not "WeChat" and falls through to the local
            // service as "More".
            switch (options.type) {
                case "WeChat":
                    if (chinaShareService != null) {
                        chinaShareService.share(activity, "WeChat", shareData, callback);
                    } else {
                        TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED, "Share service is invalid");
                    }
                    break;
                case "Email":
                    if (localShareService != null) {
                        localShareService.share(activity, "Email", shareData, callback);
                    } else {
                        TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED, "Share service is invalid");
                    }
                    break;
                case "Message":
                    if (localShareService != null) {
                        localShareService.share(activity, "Message", shareData, callback);
                    } else {
                        TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED, "Share service is invalid");
                    }
                    break;
                // Any other type, including "More" itself, opens the local service's "More"
                // channel.
                default:
                    if (localShareService != null) {
                        localShareService.share(activity, "More", shareData, callback);
                    } else {
                        TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED, "Share service is invalid");
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            TUNIResultUtil.error(error, TUNIPluginError.ThingKIT_SHARE_FAILED, "Share service is invalid");
        }
    }

    @Override
    public void getShareChannelList(ITUNIChannelCallback<ThingPluginResult<ShareChannelResponse>> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // The activity is checked once here, but each later installation probe fetches it again.
        if (getActivity() == null) {
            TUNIResultUtil.error(error, TUNIPluginError.ACTIVITY_IS_INVALID);
            return;
        }
        List<String> shareChannelList = new ArrayList<>();
        RNChinaShareService chinaShareService = MicroServiceManager.getInstance().findServiceByInterface(RNChinaShareService.class.getName());
        // WeChat is listed only when the China service exists and reports the app installed.
        if (chinaShareService != null && chinaShareService.hasInstalled("WeChat")) {
            shareChannelList.add("WeChat");
        }
        RNLocalShareService localShareService = MicroServiceManager.getInstance().findServiceByInterface(RNLocalShareService.class.getName());
        // The local service needs the activity to probe Email and Message; without that service
        // neither is listed.
        if (localShareService != null && localShareService.hasInstalled(getActivity(), "Email")) {
            shareChannelList.add("Email");
        }
        if (localShareService != null && localShareService.hasInstalled(getActivity(), "Message")) {
            shareChannelList.add("Message");
        }
        // "More" is always appended last, so the list is never empty; with only email available
        // the result is ["Email", "More"].
        shareChannelList.add("More");
        ShareChannelResponse response = new ShareChannelResponse();
        response.shareChannelList = shareChannelList;
        TUNIResultUtil.success(success, response);
    }
}

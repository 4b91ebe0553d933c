/*
 * Serves the React Native local share API through Android intents and the app's share manager.
 * hasInstalled checks whether any app can take a mailto: or smsto: SENDTO intent. share sends the
 * "Email", "Message" and "More" share types to the AbsShareManager found in the service manager.
 * For "More" it then picks an action from data.contentType. A null activity or an unknown share
 * type reports "EUNSUPPORTED" through the callback.
 */
package com.calverex.smart.sharemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.sharemanager.api.AbsShareManager;
import com.calverex.thingsmart.rn_share_api.RNLocalShareService;
import com.calverex.thingsmart.rn_share_api.ShareCallback;
import com.calverex.thingsmart.rn_share_api.ShareData;

public class LocalShareServiceImpl extends RNLocalShareService {
    private static final String TAG = "LocalShareServiceImpl";

    @Override
    public boolean hasInstalled(Activity activity, String shareType) {
        boolean isInstall = false;
        Intent shareIntent = null;
        if (activity == null)
            return false;
        L.d(TAG, "type in-->" + shareType);
        L.d(TAG, "type in-->" + "Email");
        L.d(TAG, "type in-->" + "Message");
        // Only "Email" and "Message" build a probe intent; any other type leaves shareIntent null
        // and the method returns false.
        if ("Email".equals(shareType)) {
            L.d(TAG, "email-->" + "Email" + "," + shareType);
            shareIntent = new Intent(Intent.ACTION_SENDTO);
            shareIntent.setData(Uri.parse("mailto:"));
        } else if ("Message".equals(shareType)) {
            L.d(TAG, "message-->" + "Email" + "," + shareType);
            shareIntent = new Intent(Intent.ACTION_SENDTO);
            shareIntent.setData(Uri.parse("smsto:"));
        }
        if (shareIntent != null) {
            shareIntent.resolveActivity(activity.getPackageManager());
            // resolveActivity returns null when no installed activity handles the SENDTO scheme,
            // so a device with no mail or SMS app gets false.
            isInstall = shareIntent.resolveActivity(activity.getPackageManager()) != null;
        }
        return isInstall;
    }

    @Override
    public void share(Activity activity, String shareType, ShareData data, ShareCallback callback) {
        if (activity == null) {
            callback.onError("EUNSUPPORTED", "shared fail");
            return;
        }

        AbsShareManager shareManager = (AbsShareManager) MicroContext.getServiceManager().
                findServiceByInterface(AbsShareManager.class.getName());
        // With no share manager registered, the method returns without calling the callback.
        if (shareManager == null) {
            return;
        }
        if ("Email".equals(shareType)) {
            // Recipients are joined with a trailing separator, e.g. ["a", "b"] becomes "a;b;"; a
            // null or empty list gives an empty string.
            StringBuilder emails = new StringBuilder();
            if (data.recipients != null && data.recipients.size() > 0) {
                for (String email : data.recipients) {
                    emails.append(email).append(";");
                }
            }
            shareManager.doShareByEmail(activity, data.title, data.message, emails.toString());
        } else if ("Message".equals(shareType)) {
            shareManager.doShareBySms(activity, getShareContent(data));
        } else if ("More".equals(shareType)) {
            // Each content type needs its own non-empty path or URL, and a "web" page is shared as
            // the plain text of its URL. An unmatched type or an empty path does nothing and calls
            // no callback.
            if ("image".equals(data.contentType)
                    && !TextUtils.isEmpty(data.imagePath)) {
                shareManager.doShareByImage(activity, data.imagePath);
            } else if ("text".equals(data.contentType)) {
                shareManager.doShareByText(activity, getShareContent(data));
            } else if ("file".equals(data.contentType)
                    && !TextUtils.isEmpty(data.filePath)) {
                shareManager.doShareByFile(activity, data.filePath);
            } else if ("web".equals(data.contentType)
                    && !TextUtils.isEmpty(data.webPageUrl)) {
                shareManager.doShareByText(activity, data.webPageUrl);
            }
        } else {
            callback.onError("EUNSUPPORTED", "shared fail");
        }
    }

    private String getShareContent(ShareData data) {
        // Falls back to the title when the message is null or empty, so SMS and text shares use
        // the message whenever one is present.
        return TextUtils.isEmpty(data.message) ? data.title : data.message;
    }
}

/*
 * Routes each share type to an Android intent or the clipboard. SMS and mail use ACTION_SENDTO
 * with smsto: or mailto:. Text and the default route open the system chooser, and images and files
 * pass through shareFile. Every intent starts through start, which adds FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity. The WeChat members do nothing or report empty results. The
 * mail-app checks resolve a bare mailto: intent against the package manager.
 */
package com.calverex.smart.sharemanager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.sharemanager.api.AbsShareManager
import com.calverex.smart.sharemanager.constant.ShareType

/**
 * Shares through the phone's own apps: mail, messages, the system share sheet and the clipboard.
 * WeChat's SDK is not part of the app, so WeChat counts as not installed.
 */
class ShareManager : AbsShareManager() {
    private companion object {
        /**
         * Tag for the warning shareFile logs.
         */
        const val TAG = "ShareManager"
    }

    /**
     * The app id is ignored, and getWxAppId answers "" whatever was passed here.
     */
    override fun initWxShare(appId: String?) {
    }

    override fun getWxAppId(): String = ""

    override fun isWxInstalled(): Boolean = false

    override fun launchSharePlatform(context: Activity, selectType: ShareType, shareContent: String) {
        // Any type without its own branch is shared as text through the chooser. TYPE_WX reaches
        // doShareByWeChat, which does nothing.
        when (selectType) {
            ShareType.TYPE_SMS -> doShareBySms(context, shareContent)
            ShareType.TYPE_EMAIL -> doShareByEmail(context, shareContent)
            ShareType.TYPE_COPY -> doShareByCopy(shareContent)
            ShareType.TYPE_IMAGE -> doShareByImage(context, shareContent)
            ShareType.TYPE_FILE -> doShareByFile(context, shareContent)
            ShareType.TYPE_WX -> doShareByWeChat(shareContent)
            else -> doShareByText(context, shareContent)
        }
    }

    override fun doShareByEmail(context: Context, shareContent: String) {
        // A bare "mailto:" limits the handlers to mail apps and leaves the recipient open. start
        // does not check for a handler, so checkEmailApkExist can be asked first.
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).putExtra(Intent.EXTRA_TEXT, shareContent))
    }

    override fun doShareByEmail(context: Activity, shareTitle: String, shareContent: String, emailUrl: String) {
        // emailUrl is joined to "mailto:" as is, so it must already be a valid recipient part.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailUrl"))
            .putExtra(Intent.EXTRA_SUBJECT, shareTitle)
            .putExtra(Intent.EXTRA_TEXT, shareContent)
        start(context, intent)
    }

    /** The mail app that takes "mailto:", or "" when there is none. */
    override fun getEmailPackage(): String {
        val app = MicroContext.getApplication()
        // resolveActivity gives null when no app takes mailto:, and the elvis turns that into "".
        return Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).resolveActivity(app.packageManager)?.packageName ?: ""
    }

    override fun doShareByWeChat(shareContent: String) {
    }

    override fun checkEmailApkExist(emailPackageName: String?): Boolean {
        val found = getEmailPackage()
        // If the found package is "p", null or "p" gives true and any other name gives false. With
        // no mail app at all the answer is false.
        return found.isNotEmpty() && (emailPackageName == null || emailPackageName == found)
    }

    override fun doShareBySystemDefault(context: Context, shareContent: String) {
        // A chooser with a null title always shows the picker instead of using a default app.
        start(context, Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareContent), null))
    }

    override fun doShareBySms(context: Context, shareContent: String) {
        // "sms_body" is the extra that messaging apps read for prefilled text.
        start(context, Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", shareContent))
    }

    override fun doShareByText(context: Activity, shareContent: String) {
        doShareBySystemDefault(context, shareContent)
    }

    override fun doShareByImage(context: Activity, imagePath: String) {
        // Images are sent with a wildcard image type; the path must be a content uri.
        shareFile(context, imagePath, "image/*")
    }

    override fun doShareByFile(context: Activity, filePath: String) {
        // Files use the widest type, so any receiving app may appear in the chooser.
        shareFile(context, filePath, "*/*")
    }

    override fun doShareByCopy(shareContent: String) {
        val app = MicroContext.getApplication()
        // The application context is used, so copying needs no Activity.
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, shareContent))
    }

    /**
     * A file handed in as a content uri goes to the share sheet; a plain file path would need a file
     * provider, which the app does not declare, so it is not shared.
     */
    private fun shareFile(context: Activity, path: String, type: String) {
        // Uri.parse keeps a plain path such as "/data/x.jpg" without a scheme. Such a path fails
        // the check below, is logged and is not shared.
        val uri = Uri.parse(path)
        if (uri.scheme != "content") {
            L.w(TAG, "not shared, no content uri: $path")
            return
        }
        val intent = Intent(Intent.ACTION_SEND).setType(type).putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        start(context, Intent.createChooser(intent, null))
    }

    private fun start(context: Context, intent: Intent) {
        // Starting from a non-Activity context without this flag makes startActivity throw.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/*
 * Declares the sharing service contract as an abstract MicroService. Implementations set up WeChat
 * sharing, report whether WeChat or an email app is installed, and send text, images, files or
 * clipboard content through email, SMS, WeChat or the system share sheet.
 */
package com.calverex.smart.sharemanager.api

import android.app.Activity
import android.content.Context

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.sharemanager.constant.ShareType

abstract class AbsShareManager : MicroService() {

    abstract fun initWxShare(appId: String? = null)

    abstract fun getWxAppId(): String

    abstract fun isWxInstalled(): Boolean

    /**
     * The selectType value picks one of the ShareType targets for the given content.
     */
    abstract fun launchSharePlatform(context: Activity, selectType: ShareType, shareContent: String)

    abstract fun doShareByEmail(context: Context, shareContent: String)

    abstract fun getEmailPackage(): String

    abstract fun doShareByWeChat(shareContent: String)

    abstract fun checkEmailApkExist(emailPackageName: String? = null): Boolean

    abstract fun doShareBySystemDefault(context: Context, shareContent: String)

    abstract fun doShareBySms(context: Context, shareContent: String)

    abstract fun doShareByText(context: Activity, shareContent: String)

    abstract fun doShareByImage(context: Activity, imagePath: String)

    abstract fun doShareByFile(context: Activity, filePath: String)

    abstract fun doShareByCopy(shareContent: String)


    /**
     * This overload adds a title and an email URL and needs an Activity, while the other overload
     * accepts any Context.
     */
    abstract fun doShareByEmail(context: Activity, shareTitle: String, shareContent: String, emailUrl: String)
}

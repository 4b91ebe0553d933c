/*
 * Resolves an incoming number to a contact display name when READ_CONTACTS is granted, and
 * otherwise falls back to the number itself.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.calverex.smart.api.MicroContext

/**
 * @desc 来电工具类
 */
object PhoneUtils {
    /**
     * 是否支持电话服务
     * @return true 支持
     */
    fun isTelephonySupport(): Boolean? {
        return if (PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)) {
            true
        } else {
            true
        }
    }

    /**
     * A number saved as a contact returns that contact's name. With READ_CONTACTS denied or no
     * name found, the number comes back unchanged, and null stays null. The lookup runs a second
     * time when a name is found.
     */
    fun getPhoneName(phoneNumber: String?): String? {
        return if (isPermissionCheckContract() == PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(
                getContactNameFromPhoneBook(phoneNumber)
            )
        ) {
            getContactNameFromPhoneBook(phoneNumber)
        } else {
            phoneNumber
        }
    }


    /**
     * 获取联系人姓名
     * @param phoneNum
     * @return
     */
    private fun getContactNameFromPhoneBook(phoneNum: String?): String? {
        // Null or empty input returns null, which makes getPhoneName fall back to the raw number.
        if (TextUtils.isEmpty(phoneNum)) return null
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.NUMBER)
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum))

        val cursor = MicroContext.getApplication().applicationContext?.contentResolver?.query(uri, projection, null, null, null)
        if (cursor!!.moveToFirst()) {
            val contactNameIndex = cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME)
            val contactName = cursor.getString(contactNameIndex)
            cursor.close()
            return contactName
        }
        cursor.close()

        // With no matching row the number itself is returned, so a non-empty result does not
        // always mean a name was found.
        return phoneNum
    }

    /**
     * Yields the granted or denied code for READ_CONTACTS, checked against the application
     * context.
     */
    fun isPermissionCheckContract(): Int {
        return ContextCompat.checkSelfPermission(MicroContext.getApplication().applicationContext, Manifest.permission.READ_CONTACTS)
    }


}

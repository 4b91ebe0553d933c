/*
 * Stores and reads the call phone number through PreferencesUtil and resolves a number to a
 * contact display name. getPhoneName only runs the contacts lookup when READ_CONTACTS is granted.
 * The lookup queries the PhoneLookup filter URI through the application's content resolver, and
 * the number itself is returned when no name is found.
 */
package com.calverex.smart.messagepush.utils

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.api.MicroContext

object PhoneUtils {
    /**
     * check read_phone_state permission
     *
     * @return always true
     */
    fun isTelephonySupport(): Boolean? {
        return if (PermissionsUtils.isPermissionExist(Manifest.permission.READ_PHONE_STATE)) {
            true
        } else true
    }

    /**
     * get telephone num
     */
    fun getTelePhone(): String {
        // Returns an empty string when nothing has been saved.
        return PreferencesUtil.getString(Constant.CALL_PHONE_NUMBER, "")
    }

    /**
     * save telephone num
     *
     * @param phoneNumber
     */
    fun saveTelePhone(phoneNumber: String?) {
        // Overwrites any number saved earlier under the same key.
        PreferencesUtil.set(Constant.CALL_PHONE_NUMBER, phoneNumber)
    }

    /**
     * get phone name by phone num, if find failed, return phoneNum
     */
    fun getPhoneName(phoneNumber: String?): String? {
        // getContactNameFromPhoneBook is called once for the emptiness test and again for the
        // returned value. A denied permission, or a null or empty number, returns the input
        // unchanged.
        return if (isPermissionCheckContract() == PackageManager.PERMISSION_GRANTED
            && !TextUtils.isEmpty(getContactNameFromPhoneBook(phoneNumber))
        ) getContactNameFromPhoneBook(
            phoneNumber
        ) else phoneNumber
    }

    /**
     * get phone name by num
     */
    private fun getContactNameFromPhoneBook(phoneNum: String?): String? {
        // Empty input returns null, so getPhoneName falls back to phoneNumber.
        if (TextUtils.isEmpty(phoneNum)) {
            return null
        }
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME,
            ContactsContract.PhoneLookup.NUMBER)
        // Uri.encode escapes characters such as '+' so that the number forms a single path segment
        // of the filter URI.
        val uri = Uri.withAppendedPath(
            ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
            Uri.encode(phoneNum)
        )
        val contentResolver = MicroContext.getApplication().applicationContext?.contentResolver
        val cursor = contentResolver?.query(uri, projection, null, null, null)!!
        // Only the first matching contact's name is used; with no match the number itself is
        // returned. The cursor is closed on both paths.
        val name = if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup.DISPLAY_NAME))
                .also { cursor.close() }
        } else {
            cursor.close()
            phoneNum
        }
        return name
    }

    /**
     * get permission read_Contract result
     */
    fun isPermissionCheckContract(): Int {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED rather than a Boolean;
        // getPhoneName compares the result with GRANTED.
        val permission =
            ContextCompat.checkSelfPermission(
                MicroContext.getApplication().applicationContext,
                Manifest.permission.READ_CONTACTS
            )
        return permission
    }

}

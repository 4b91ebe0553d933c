/*
 * Listens for phone call-state changes and passes incoming-call events to a single registered
 * ResultListener. startService registers the shared phoneStateListener with TelephonyManager, and
 * stopService removes it. Each state change goes through callbackResult, which uses PhoneUtils to
 * look up a caller name.
 */
package com.calverex.smart.outdoor.map.ui.outdoor.util

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.calverex.smart.android.common.utils.L

import java.util.concurrent.atomic.AtomicBoolean

/**
 * @desc 接听电话服务
 */
object OdPhoneService : IService {
    private const val TAG = "OdPhoneService"
    private val isRegisterListenerSuccess = AtomicBoolean(false)
    private var resultListener: ResultListener? = null
    private var telephonyManager: TelephonyManager? = null
    private var isRingIng = false
    override fun startService(context: Context) {
        L.i(TAG, "PhoneService startService")
        // compareAndSet turns repeated starts into no-ops while a listener is registered.
        if (isRegisterListenerSuccess.compareAndSet(
                false,
                true
            )
        ) {
            try {
                telephonyManager =
                    context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                L.i(TAG, "PhoneService listen")
                telephonyManager?.listen(
                    phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE
                )
            } catch (e: Exception) {
                L.e(TAG, "PhoneService listen fail e: " + e.message)
                e.printStackTrace()
                // Resetting the flag lets a later startService try the registration again;
                // stopService clears it for the same reason.
                isRegisterListenerSuccess.set(false)
            }
        }
    }

    override fun stopService(context: Context) {
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        isRegisterListenerSuccess.set(false)
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }

    private val phoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            super.onCallStateChanged(state, phoneNumber)
            callbackResult(state, phoneNumber)
        }
    }

    /**
     * Only calls that began ringing are reported. RINGING (1) sets isRingIng, and every state
     * after that is forwarded as its number string along with the contact name or raw number. IDLE
     * (0) or OFFHOOK (2) clears the flag after forwarding. So the sequence RINGING, OFFHOOK, IDLE
     * reports "1" and "2" only, and an outgoing call never reaches the listener.
     */
    private fun callbackResult(state: Int, phoneNumber: String?) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            isRingIng = true
        }
        L.i(
            TAG,
            "isRingIng： $isRingIng, permissionCheck: ${PhoneUtils.isPermissionCheckContract()} , phoneNumber: $phoneNumber"
        )
        if (isRingIng ) {
            val phoneContract = PhoneUtils.getPhoneName(phoneNumber)
            L.i(TAG, "phoneContract： ${phoneContract?.length}")
            resultListener?.onResult(state.toString(), phoneContract ?: "")
            if (state == TelephonyManager.CALL_STATE_IDLE || state == TelephonyManager.CALL_STATE_OFFHOOK) {
                isRingIng = false
            }
        }
    }
}

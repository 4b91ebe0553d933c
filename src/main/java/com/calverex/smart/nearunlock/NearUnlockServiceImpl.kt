/*
 * Implements the near-unlock service. It runs precondition checks in a fixed order and reports the
 * first failure to the status callback as a code and a reason. It opens the app settings screen
 * and a map picker through the router. It forwards geofence add, delete, status and limit requests
 * to the operator from NearGeoFenceOperateManager; when no operator is found, those calls do
 * nothing. openMapView stores its callback in geoFenceInfoCallBack, and onActivityResult hands the
 * picked location to that callback once, so a map must be opened before a result can reach any
 * caller.
 */
package com.calverex.smart.nearunlock

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings

import androidx.core.app.ActivityCompat

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.map.utils.ThingMapUtils
import com.calverex.smart.nearunlock.manager.NearGeoFenceOperateManager
import com.calverex.smart.nearunlock.util.BLEUtil
import com.calverex.smart.nearunlock.util.GpsUtil
import com.calverex.smart.nearunlock.util.PermissionUtil
import com.calverex.smart.nearunlockapi.NearUnlockService
import com.calverex.smart.nearunlockapi.bean.GeoFenceBean
import com.calverex.smart.nearunlockapi.bean.MapLocationBean
import com.calverex.smart.nearunlockapi.callback.GeoFenceEventCallBack
import com.calverex.smart.nearunlockapi.callback.GeoFenceInfoCallBack
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack
import com.calverex.smart.privatecloud.plug.api.AbsPlugPrivateCloudService
import com.calverex.stencil.utils.CheckPermissionUtils

class NearUnlockServiceImpl : NearUnlockService(), ActivityCompat.OnRequestPermissionsResultCallback {

    private val TAG = "NearUnlockServiceImpl"

    /**
     * Set by openMapView and cleared on the first map result. A second openMapView before a result
     * replaces the earlier callback, and the earlier one is never called.
     */
    private var geoFenceInfoCallBack: GeoFenceInfoCallBack? = null


    /**
     * Checks run in order and the first failure returns: private cloud support, then map
     * availability (Huawei map key, or the NG switch plus Google Maps), then location permission,
     * the location switch and Bluetooth. Only when all pass does the callback get onSuc(true).
     */
    override fun checkSystemServices(activity: Activity?, callBack: NearUnlockStatusCallBack?) {
        // 1、私有云是否支持近场开锁
        val plugPrivateCloudService = MicroContext.findServiceByInterface(AbsPlugPrivateCloudService::class.java.name) as? AbsPlugPrivateCloudService
        val supportNearUnlock = plugPrivateCloudService?.supportNearUnlock()
        // A missing private cloud service yields null, which counts as supported. Only an explicit
        // false rejects, so with no service the checks go on to the map step.
        if (supportNearUnlock != null && !supportNearUnlock) {
            callBack ?. onFail(1001, "APP_UNSUPPORT")
            return
        }

        // 华为手机
        if (PermissionUtil.isHwPkg()) {
            // 2、地图 map key
            if (!ThingMapUtils.checkIfHasMap()) {
                callBack!!.onFail(1006, "HUAWEI_MAP_KEY_NOT_EXIST")
                return
            }
        } else {
            // 2、NG 开关
            if (!PermissionUtil.checkGeofenceSupportNgSwitch()) {
                callBack!!.onFail(1001, "APP_UNSUPPORT")
                return
            }
            // 3. Google 地图
            if (!PermissionUtil.isGoogleMapsInstalled()) {
                callBack!!.onFail(1006, "GOOGLE_MAP_KEY_NOT_EXIST")
                return
            }
        }

        // 4. 定位权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!PermissionUtil.checkBackgroundLocationPermission(activity)) {
                callBack!!.onFail(1003, "LOCATION_PERMISSION_ERROR")
                return
            }
        } else {
            if (!CheckPermissionUtils(activity).hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                callBack!!.onFail(1003, "LOCATION_PERMISSION_ERROR")
                return
            }
        }

        // 5. 检查定位开关
        if (!GpsUtil.isOPen(activity)) {
            callBack!!.onFail(1003, "LOCATION_PERMISSION_ERROR")
            return
        }

        // 6. 检查蓝牙开关
        if(!BLEUtil.checkBLEEnabled()){
            callBack!!.onFail(1002, "BLE_CLOSE")
            return
        }

        callBack!!.onSuc(true)
    }

    /**
     * Opens this app's details page in system settings; activity must not be null.
     */
    override fun openSystemSetting(activity: Activity?) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", activity!!.packageName, null)
        activity.startActivity(intent)
    }

    /**
     * The bundle comes from locationBean's center, title and radius when given; otherwise it is
     * the cached home location from the geofence operator.
     */
    override fun openMapView(activity: Activity?, locationBean: MapLocationBean?, callBack: GeoFenceInfoCallBack?) {
        geoFenceInfoCallBack = callBack
        var bundle:Bundle ?= Bundle()

        if (locationBean != null) {
            bundle?.putDouble("lat", locationBean.center.latitude)
            bundle?.putDouble("lng", locationBean.center.longitude)
            bundle?.putString("address", locationBean.geotitle)
            bundle?.putInt("radius", locationBean.radius?.toInt()!!)
        } else {
            // 获取围栏缓存中家的位置
            val nearOperate = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
            bundle = nearOperate?.getCurHomeLocation()
        }
        // With no bundle or an empty one, for example when no home is cached, nothing opens, yet
        // the callback stays stored.
        if (bundle != null && bundle.size() != 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Without background permission, it routes to the permission page with
                // PERMISSION_REQUEST_CORE and returns. The map is not opened, so the caller must
                // call again after the grant.
                if (!PermissionUtil.checkBackgroundLocationPermission(activity)) {
                    val requestPermissionBundle = Bundle()
                    val builder = UrlRouter.makeBuilder(activity, "request_permission_activity", requestPermissionBundle, PERMISSION_REQUEST_CORE)
                    UrlRouter.execute(builder)
                    return
                }
            }
            // open google ngmap or huawei map
            UrlRouter.execute(UrlRouter.makeBuilder(activity, "map_geofence", bundle, GEO_MAP_REQUEST_CORE))
        }
    }

    /**
     * Uses the same private cloud test as checkSystemServices, then only the NG switch. It does
     * not check map, permission, location or Bluetooth.
     */
    override fun checkBLELockSupported(callBack: NearUnlockStatusCallBack?) {
        val plugPrivateCloudService = MicroContext.findServiceByInterface(AbsPlugPrivateCloudService::class.java.name) as? AbsPlugPrivateCloudService
        val supportNearUnlock = plugPrivateCloudService?.supportNearUnlock()
        if (supportNearUnlock != null && !supportNearUnlock) {
            callBack?.onFail(1001, "APP_UNSUPPORT")
            return
        }
        // ng 相关开关
        val checkGeofenceSupportNgSwitch = PermissionUtil.checkGeofenceSupportNgSwitch()
        if (checkGeofenceSupportNgSwitch) {
            callBack!!.onSuc(true)
        } else {
            callBack!!.onFail(1001, "APP_UNSUPPORT")
        }
    }

    override fun isReachedGeofenceRegistrationsLimit(callBack: NearUnlockStatusCallBack?) {
        val nearOperate = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        // With no operator, the limit counts as not reached, so the callback gets onSuc(false).
        val isReached = nearOperate?.isReachedGeofenceRegistrationsLimit()?:false
        if (isReached) {
            callBack!!.onFail(1004, "GEOFENCE_REACH_LIMIT")
        } else {
            callBack!!.onSuc(false)
        }
    }

    override fun getGeofenceRegistrationsSize(): Int {
        val nearOperate = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        // Returns 0 when no operator is found.
        return nearOperate?.getGeofenceRegistrationsSize()?:0
    }

    override fun addGeofenceForBLELock(activity: Activity?, geoFenceBean: GeoFenceBean?, callBack: NearUnlockStatusCallBack?) {
        L.e(TAG, "addGeofenceForBLELock")
        val nearOperate = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        // With no operator, nothing happens and the callback is never called; the same holds for
        // the delete below.
        nearOperate?.addGeoFenceInfo(activity, geoFenceBean, callBack)
    }

    override fun deleteGeofenceForBLELock(activity: Activity?, entityId: String?, callBack: NearUnlockStatusCallBack?) {
        L.e(TAG, "deleteGeofenceForBLELock")
        val nearOperate = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        nearOperate?.deleteGeoFenceByEntityId(entityId, callBack)
    }

    override fun changeGeofenceStatus(activity: Activity?, entityId: String?, status: Boolean, callBack: NearUnlockStatusCallBack?) {
        val nearOperate = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        // This overload passes an empty string as devId; the overload below passes the caller's
        // devId.
        nearOperate?.changeGeofenceStatus("", entityId, status, callBack)
    }

    override fun changeGeofenceStatus(
        activity: Activity?,
        devId: String?,
        entityId: String?,
        status: Boolean,
        callBack: NearUnlockStatusCallBack?,
    ) {
        val nearOperate = NearGeoFenceOperateManager.getGeoFenceOperateInstance()
        nearOperate?.changeGeofenceStatus(devId, entityId, status, callBack)
    }

    /**
     * These request codes must match the ones passed to UrlRouter in openMapView, or
     * onActivityResult will ignore the results.
     */
    val GEO_MAP_REQUEST_CORE = 1003
    val PERMISSION_REQUEST_CORE = 10001

    override fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == GEO_MAP_REQUEST_CORE) {
            geoFenceInfoCallBack?.let {
                // Cleared before handling, so each stored callback gets at most one result,
                // success or failure.
                geoFenceInfoCallBack = null
                // Only result code 56789 with non-null data counts as success. Missing extras fall
                // back to 0.0 for lat/lng and 0 for radius. Any other result, such as a cancel,
                // gives onFail(1005).
                if (resultCode == 56789 && data != null) {
                    val mapLocationBean = MapLocationBean()
                    mapLocationBean.geotitle = data.getStringExtra("address")
                    val centerBean = MapLocationBean.CenterBean()
                    centerBean.latitude = data.getDoubleExtra("lat", 0.0)
                    centerBean.longitude = data.getDoubleExtra("lng", 0.0)
                    mapLocationBean.radius = data.getIntExtra("radius", 0)
                    mapLocationBean.center = centerBean
                    it.onSuc(mapLocationBean)
                } else {
                    it.onFail(1005, "INVALID_PARAM")
                }
            }
        } else if (requestCode == PERMISSION_REQUEST_CORE && resultCode == 4097) {
            // 后台定位权限通过
            L.i(TAG, "Permission ACCESS_BACKGROUND_PERMISSION granted.")
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    }

    override fun addGeoFenceEventCallBack(callBack: GeoFenceEventCallBack?) {
    }

}

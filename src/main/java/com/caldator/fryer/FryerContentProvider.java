/*
 * Registers the fryer module with the host when the provider is created. It maps device variant
 * keys to CheckDevice instances through DeviceOpenUtil and records this library's build details
 * with ModuleInfoManager. The three T3 keys share one instance that opens T21HomeActivity and
 * overrides the replacement hooks. Those hooks add a local skin suffix and swap in T21 versions of
 * five cookbook screens. The U0 T1 and U0 T2 keys get plain instances that open FryerHomeActivity.
 */
package com.caldator.fryer;

import com.caldator.fryer.activity.FryerCookbookDetailsActivity;
import com.caldator.fryer.activity.FryerCookingNotesActivity;
import com.caldator.fryer.activity.FryerCreateCookbookActivity;
import com.caldator.fryer.activity.FryerHomeActivity;
import com.caldator.fryer.activity.FryerMyCookbookActivity;
import com.caldator.fryer.activity.FryerMyCookbookDetailsActivity;
import com.caldator.fryer.t21.T21CookbookDetailsActivity;
import com.caldator.fryer.t21.T21CookingNotesActivity;
import com.caldator.fryer.t21.T21CreateCookbookActivity;
import com.caldator.fryer.t21.T21HomeActivity;
import com.caldator.fryer.t21.T21MyCookbookActivity;
import com.caldator.fryer.t21.T21MyCookbookDetailsActivity;
import com.ps.app.main.lib.base.BaseContentProvider;
import com.ps.app.main.lib.utils.ActivityReplaceManager;
import com.ps.app.main.lib.utils.DeviceOpenUtil;

import skin.support.utils.LocalSkinManager;
import skin.support.utils.ModuleInfoBean;
import skin.support.utils.ModuleInfoManager;

/**
 * @Description: 主app初始化通过provider获取
 */
public class FryerContentProvider extends BaseContentProvider {
    @Override
    public boolean onCreate() {
        // One instance serves all three T3 keys below, so the same replacement hooks apply
        // whichever of them is opened.
        CheckDevice t21 = new CheckDevice(T21HomeActivity.class) {
            @Override
            public void initReplace() {
                /** 局部皮肤add */
                LocalSkinManager.addLocalSkinName("_t21", "fryer");
                // 替换activity
                ActivityReplaceManager.put(FryerMyCookbookActivity.class, T21MyCookbookActivity.class);
                ActivityReplaceManager.put(FryerCookbookDetailsActivity.class, T21CookbookDetailsActivity.class);
                ActivityReplaceManager.put(FryerCookingNotesActivity.class, T21CookingNotesActivity.class);
                ActivityReplaceManager.put(FryerMyCookbookDetailsActivity.class, T21MyCookbookDetailsActivity.class);
                ActivityReplaceManager.put(FryerCreateCookbookActivity.class, T21CreateCookbookActivity.class);
            }

            // Undoes initReplace by removing the same skin suffix and the same five keys, so any
            // substitution added above must also be removed here or it stays in
            // ActivityReplaceManager.
            @Override
            public void recycleReplace() {
                /** 局部皮肤remove */
                LocalSkinManager.removeLocalSkinName("_t21");
                // 回收替换activity
                ActivityReplaceManager.remove(FryerMyCookbookActivity.class);
                ActivityReplaceManager.remove(FryerCookbookDetailsActivity.class);
                ActivityReplaceManager.remove(FryerCookingNotesActivity.class);
                ActivityReplaceManager.remove(FryerMyCookbookDetailsActivity.class);
                ActivityReplaceManager.remove(FryerCreateCookbookActivity.class);
            }
        };
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_FRYER_U0_T3, t21);
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_FRYER_U1_T3, t21);
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_FRYER_U2_T3, t21);

        // Each of these keys gets its own plain instance that overrides no replacement hooks and
        // opens FryerHomeActivity.
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_FRYER_U0_T1, new CheckDevice(FryerHomeActivity.class));
        DeviceOpenUtil.addCheckDeviceInterface(CheckDevice.LIB_FRYER_U0_T2, new CheckDevice(FryerHomeActivity.class));


        // The module record is filled from the generated BuildConfig constants, so a version or
        // SDK change there is what ModuleInfoManager receives.
        ModuleInfoBean moduleInfoBean = new ModuleInfoBean();
        moduleInfoBean.mName = BuildConfig.lib_name;
        moduleInfoBean.mVersion = BuildConfig.lib_version;
        moduleInfoBean.mBuildTime = BuildConfig.lib_build_time;
        moduleInfoBean.mBuildToolsVersion = BuildConfig.lib_buildToolsVersion;
        moduleInfoBean.mMinSdkVersion = BuildConfig.lib_minSdkVersion;
        moduleInfoBean.mTargetSdkVersion = BuildConfig.lib_targetSdkVersion;
        ModuleInfoManager.registerModule(moduleInfoBean);

        return false;
    }
}

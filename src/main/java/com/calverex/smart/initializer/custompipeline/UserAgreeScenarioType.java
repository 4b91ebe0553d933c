/*
 * Starts the application scenario pipeline registered under this class's fully qualified name. It
 * can start it unconditionally, or only when the user aggregation plugin reports a logged-in user.
 */
package com.calverex.smart.initializer.custompipeline;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.sdk.user.model.IUser;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.api.start.PipeLineManager;
import com.calverex.smart.framework.pipeline.AbsScenarioType;

public class UserAgreeScenarioType  extends AbsScenarioType {
    public static final String NAME = "com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType";

    private static final String TAG = "UserAgreeScenarioType";

    /**
     * Starts the pipeline only when a user is logged in; otherwise the start waits for a later
     * startUserAgreeTask call, such as the one made from UserAgreePiplineTask.invokeEvent.
     */
    public static void init() {
        if(isUserAgreed()) {
            startUserAgreeTask();
        }
    }

    public static void startUserAgreeTask(){
        LogUtil.i(TAG, "startUserAgree Task");
        PipeLineManager.startApplicationScenarioPipeLine(NAME);
    }
    /**
     * Agreement is read as login status. A missing plugin or missing user manager yields false
     * rather than an exception.
     */
    public static boolean isUserAgreed() {
        IThingUserAggregationPlugin userAggregationPlugin = PluginManager.service(IThingUserAggregationPlugin.class);
        if (userAggregationPlugin!=null){
            IUser userCoreManager = userAggregationPlugin.getUserCoreManager();
            if(userCoreManager!=null) {
                return userCoreManager.isLogin();
            }else {
                return false;
            }
        }else {
            return false;
        }
    }
}

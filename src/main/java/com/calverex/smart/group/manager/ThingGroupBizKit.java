/*
 * Creates a new ThingGroupBizManager on each call from a home id and settings.
 */
package com.calverex.smart.group.manager;

public class ThingGroupBizKit {

    public static ThingGroupBizManager getGroupBizManager(long homeId, GroupInitBuilder builder) {
        return new ThingGroupBizManager(homeId, builder);
    }
}

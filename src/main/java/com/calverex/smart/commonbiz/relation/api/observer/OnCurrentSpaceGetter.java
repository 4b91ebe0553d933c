/*
 * Result of a current-relation request: gid and name, or an error with the related bean.
 */
package com.calverex.smart.commonbiz.relation.api.observer;

import com.calverex.smart.commonbiz.relation.api.bean.RelationBean;

public interface OnCurrentSpaceGetter {
    void onCurrentFamilyInfoGet(long gid, String homeName);

    void onError(String errorCode, String errorMsg, RelationBean bean);
}

/*
 * Step callback that adds delivery of the V2TokenBean obtained during binding to the plain next
 * callback.
 */
package com.caldator.v2.view;

import com.caldator.bind.fragment.NextCallback;
import com.caldator.v2.bean.V2TokenBean;

public interface TokenCallback extends NextCallback {

    void tokenSuccess(V2TokenBean bean);
}

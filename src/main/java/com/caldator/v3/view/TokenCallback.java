/*
 * Extends NextCallback with a hook that receives the fetched V3TokenBean.
 */
package com.caldator.v3.view;

import com.caldator.bind.fragment.NextCallback;
import com.caldator.v3.bean.V3TokenBean;

public interface TokenCallback extends NextCallback{
    public void tokenSuccess(V3TokenBean v3TokenBean);
}

// Stand-in for the platform MVP kit's bean marker (com.calverex.smart.android.mvp.bean.IBean).
package com.calverex.smart.android.mvp.bean;

public interface IBean {
}

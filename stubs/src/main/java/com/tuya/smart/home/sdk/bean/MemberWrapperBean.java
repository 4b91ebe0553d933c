// Stand-in for the old-name SDK member invitation (com.tuya.smart.home.sdk.bean.MemberWrapperBean): the
// new-name MemberWrapperBean.
package com.tuya.smart.home.sdk.bean;

public class MemberWrapperBean extends com.calverex.smart.home.sdk.bean.MemberWrapperBean {
}

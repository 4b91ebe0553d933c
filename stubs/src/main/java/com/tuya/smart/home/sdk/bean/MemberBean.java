// Stand-in for the old-name SDK home member (com.tuya.smart.home.sdk.bean.MemberBean): the new-name MemberBean.
package com.tuya.smart.home.sdk.bean;

public class MemberBean extends com.calverex.smart.home.sdk.bean.MemberBean {
}

// Stand-in for the platform SDK's sig mesh network bean (com.calverex.smart.sdk.bean.SigMeshBean); the stand-in home has none.
package com.calverex.smart.sdk.bean;

public class SigMeshBean {
}

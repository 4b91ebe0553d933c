// Stand-in for the platform's stencil border style of a menu icon (com.calverex.stencil.bean.BorderBean).
package com.calverex.stencil.bean;

public class BorderBean {
}

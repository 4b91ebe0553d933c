package com.calverex.smart.personal.core.bean;

/**
 * A cloud answer of the personal centre's businesses; the built code only hands it on, reading none of its fields.
 */
public class CloudProjectBean {
}

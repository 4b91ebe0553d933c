/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.caldator.bind.bean;

public class BindRetryBean {
}

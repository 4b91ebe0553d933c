/*
 * Empty class; it carries no data or behavior.
 */
package com.ps.lib_lds_sweeper.a900.bean;

public class ResetMapBean {
}

/*
 * Holds the answer of iapType as one string, in its type field.
 */
package com.calverex.smart.plugin.tuniiapmanager.bean;

public class TypeResponse {
    public String type;
}

/*
 * Holds a nullable Float time together with the context id it belongs to.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class TimeUpdateResponse {
   public Float time;

   public String contextId;
}

/*
 * Names one audio context by its contextId.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class InnerAudioContext {
    public String contextId;
}

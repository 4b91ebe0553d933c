/*
 * A seek position in one audio context, held as a boxed Double that may be null.
 */
package com.calverex.smart.plugin.tuniaudiomanager.bean;

public class InnerAudioSeekBean {
    public String contextId;
    public Double position;
}

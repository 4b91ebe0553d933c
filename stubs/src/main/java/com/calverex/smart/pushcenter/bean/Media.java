// Stand-in for the platform's push media settings (com.calverex.smart.pushcenter.bean.Media): shake, sound code,
// wake the screen.
package com.calverex.smart.pushcenter.bean;

import java.io.Serializable;

public class Media implements Serializable {
    private boolean shake, wakeup;
    private String sound;

    public boolean isShake() { return shake; }
    public void setShake(boolean shake) { this.shake = shake; }
    public boolean isWakeup() { return wakeup; }
    public void setWakeup(boolean wakeup) { this.wakeup = wakeup; }
    public String getSound() { return sound; }
    public void setSound(String sound) { this.sound = sound; }
}

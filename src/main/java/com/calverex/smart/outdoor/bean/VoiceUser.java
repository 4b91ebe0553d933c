package com.calverex.smart.outdoor.bean;

/**
 * One user of a scene's phone or SMS notices, as the notice configuration queries list them (nothing reads their
 * fields yet).
 */
public class VoiceUser {
}

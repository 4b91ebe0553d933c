package com.calverex.smart.speech.skill.auth.manager.bean;

/**
 * A voice-assistant platform as the cloud describes it under m.voice.app.third.party.info.
 */
public class ThirdPartyInfoBean {
}

// Stand-in for the platform's speech service API (com.calverex.smart.speech.api.AbsSpeechProtocolService): the
// members the mini-app AI assistant calls. The speech service itself is not in the tree, so none is registered.
package com.calverex.smart.speech.api;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsSpeechProtocolService extends MicroService {
    /** How the assistant is shown. */
    public interface DisplayType {
        String getType();
    }

    public abstract DisplayType currentSpeechDisplayTypeFromCache();

    public abstract void enableAIAssistant();

    public abstract void disableAIAssistant();

    public abstract boolean isSupportOldSpeech();
}

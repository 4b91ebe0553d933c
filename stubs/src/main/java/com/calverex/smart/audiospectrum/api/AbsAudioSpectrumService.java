// Stand-in for the platform's audio spectrum service API (com.calverex.smart.audiospectrum.api.AbsAudioSpectrumService);
// StandInAudioSpectrumService serves it.
package com.calverex.smart.audiospectrum.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

public abstract class AbsAudioSpectrumService extends MicroService {
    /** A player of the audio file at the path that reports its spectrum while it plays. */
    public abstract IAudioSpectrumInstance create(Context context, String path);
}

package com.calverex.smart.camera.ffmpeg;

public final class R {

    private R() {

    }
}

/*
 * Maps the strings a camera flip setting is stored as to enum constants. Each constant keeps its
 * string in dpValue, and parse turns a string back into a constant, falling back to CLOSE.
 */
package com.calverex.smart.camera.devicecontrol.mode;

public enum CameraFlipMode {
    CLOSE("flip_none"),
    HORIZONTAL("flip_horizontal_mirror"),
    VERTICAL("flip_vertical_mirror"),
    ROTATE90("flip_rotate_90"),
    ROTATE180("flip_rotate_180"),
    ROTATE270("flip_rotate_270");

    public String dpValue;

    CameraFlipMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public static CameraFlipMode parse(String mode) {
        //默认值
        CameraFlipMode cameraFlipMode = CLOSE;
        // The match is exact and case-sensitive and is called on the constant's string, so a null
        // or unknown mode, such as "flip_Rotate_90", matches no branch and returns CLOSE.
        if (HORIZONTAL.getDpValue().equals(mode)) {
            cameraFlipMode = HORIZONTAL;
        } else if (VERTICAL.getDpValue().equals(mode)) {
            cameraFlipMode = VERTICAL;
        } else if (ROTATE90.getDpValue().equals(mode)) {
            cameraFlipMode = ROTATE90;
        } else if (ROTATE180.getDpValue().equals(mode)) {
            cameraFlipMode = ROTATE180;
        } else if (ROTATE270.getDpValue().equals(mode)) {
            cameraFlipMode = ROTATE270;
        }
        return cameraFlipMode;
    }

    public String getDpValue() {
        return dpValue;
    }
}

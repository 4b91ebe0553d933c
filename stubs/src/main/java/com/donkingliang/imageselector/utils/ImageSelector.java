// Stand-in for com.donkingliang.imageselector.utils.ImageSelector (ImageSelector library, not on
// Maven Central): the builder that opens the picker; the chosen paths come back under
// "select_result" in onActivityResult. This stand-in has no picker screen and starts nothing.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Context;

public class ImageSelector {

    public static final String SELECT_RESULT = "select_result";

    public static void preload(Context context) {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setCrop(boolean crop) {
            return this;
        }

        public Builder setCropRatio(float ratio) {
            return this;
        }

        public Builder onlyTakePhoto(boolean only) {
            return this;
        }

        public Builder useCamera(boolean use) {
            return this;
        }

        public Builder setSingle(boolean single) {
            return this;
        }

        public Builder canPreview(boolean preview) {
            return this;
        }

        public void start(Activity activity, int requestCode) {
        }
    }
}

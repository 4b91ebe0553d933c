/*
 * A single callback that receives a GifDrawable once it has been loaded.
 */
package com.caldator.fryer.view;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public interface T31GlideView {

    void onSuccess(GifDrawable resource);

}

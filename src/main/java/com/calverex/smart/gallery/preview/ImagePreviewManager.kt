/*
 * Opens the gallery preview screen by putting the photo list, start index and viewer options from
 * a PreviewConfigBean into a Bundle and sending it to UrlRouter as the "gallery_preview" route.
 * Action items do not go in the bundle. They are stored on the shared PreviewAction singleton,
 * where invokeItemClick looks them up.
 */
package com.calverex.smart.gallery.preview

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.bean.PreviewConfigBean

class ImagePreviewManager {

    companion object {
        val instance: ImagePreviewManager by lazy { ImagePreviewManager() }
    }

    fun loadPhotoWithUri(
        context: Context,
        index: Int,
        configBean: PreviewConfigBean,
        photoInfos: ArrayList<PhotoInfo>
    ) {
        val bundle = Bundle()
        bundle.putParcelableArrayList("picture_content", photoInfos)
        // When the config has no action items, the singleton keeps the list it already held.
        if (configBean.actionItems != null) {
            PreviewAction.instance.actionItems = configBean.actionItems
        }
        bundle.putInt("position", index)
        bundle.putBoolean("isDragClose", configBean.panToDismiss)
        bundle.putFloat("maxZoomScale", configBean.maxZoomScale)
        bundle.putBoolean(
            "isShowIndicator",
            configBean.showIndexIndicator
        )
        bundle.putBoolean(
            "isDisplayTitle",
            configBean.displayActionTitle
        )
        bundle.putBoolean(
            "isContainAction",
            configBean.containActionItem
        )
        // Navigation happens only for an Activity context; any other Context returns without
        // showing anything.
        if (context is Activity) {
            UrlRouter.execute(
                UrlRouter.makeBuilder(
                    context, "gallery_preview", bundle
                )
            )
        }
    }
}

/*
 * Keeps the preview action items in one lazily created shared instance and runs the click listener
 * of the item at a given index.
 */
package com.calverex.smart.gallery.preview

import android.app.Activity
import com.calverex.smart.gallery.preview.impl.DownloadPreviewItemClickListener
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.bean.PreviewActionItem

class PreviewAction {
    var actionItems: ArrayList<PreviewActionItem>? = null

    companion object {
        val instance: PreviewAction by lazy { PreviewAction() }
    }

    /**
     * Invoke item click
     *
     * @param context
     * @param itemIndex
     * @param photoPosition
     * @param photoInfo
     */
    fun invokeItemClick(
        context: Activity,
        itemIndex: Int,
        photoPosition: Int,
        photoInfo: PhotoInfo
    ) {
        // No list, or an index at or beyond the list size, does nothing; for example, with 3 items
        // an itemIndex of 3 is ignored.
        if (actionItems != null && itemIndex < actionItems!!.size) {
            //Default download
            if (actionItems!![itemIndex].clickListener is DownloadPreviewItemClickListener) {
                // For a download item, a new DownloadPreviewItemClickListener does the work
                // instead of the stored instance; other listeners are called directly, and a null
                // listener is skipped.
                DownloadPreviewItemClickListener().onActionItemClick(
                    context, photoPosition, photoInfo
                )
            } else {
                actionItems!![itemIndex].clickListener?.onActionItemClick(
                    context, photoPosition, photoInfo
                )
            }
        }
    }

}

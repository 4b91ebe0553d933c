/*
 * Shows the album's rows in a RecyclerView, where each row's getItemType picks a header or a media
 * layout. Headers show their date; media cells show a sampled thumbnail, a video length and a
 * check mark. The status field decides what a tap does: outside browsing, a tap flips the file's
 * isSelect and redraws that cell before the listener hears it. Choices live on the MediaBean
 * objects themselves, so whoever holds the list passed to updateFiles sees the same selections.
 */
package com.calverex.smart.album.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.album.R
import com.calverex.smart.album.bean.AlbumDateBean
import com.calverex.smart.album.bean.IMediaBean
import com.calverex.smart.album.bean.MediaBean
import com.calverex.smart.album.extend.parseDuration
import com.calverex.smart.album.extend.visibleOrGone

/**
 * The album grid: day headers (type 0) and files (type 1). Status 101 browses; 100 selects (a tap toggles a
 * file), 102 is the same with every file chosen.
 */
class AlbumAdapter(private val context: Context, private val listener: OnItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onClick(v: View)
        fun onLongClick(v: View): Boolean
    }

    /**
     * The whole list is replaced by updateFiles, and its order is the grid's order.
     */
    private val rows = ArrayList<IMediaBean>()
    private var status = STATUS_BROWSE

    /**
     * This is filtered again on each read, so headers never take part in selection.
     */
    val allMediaBean: List<MediaBean>
        get() = rows.filterIsInstance<MediaBean>()

    fun updateFiles(mediaBeans: List<IMediaBean>) {
        rows.clear()
        rows.addAll(mediaBeans)
        notifyDataSetChanged()
    }

    /** The menu's tap: browsing starts selecting; selecting chooses all; all chosen clears the choice. */
    fun transformStatus(): Int {
        // The cycle runs 101 → 100 → 102 → 100. Any status other than browse or select counts as
        // "all chosen" and clears the choice.
        status = when (status) {
            STATUS_BROWSE -> STATUS_SELECT
            STATUS_SELECT -> {
                allMediaBean.forEach { it.isSelect = true }
                STATUS_SELECT_ALL
            }
            else -> {
                allMediaBean.forEach { it.isSelect = false }
                STATUS_SELECT
            }
        }
        notifyDataSetChanged()
        return status
    }

    /**
     * An album with no files gives false, even though none is left unchosen.
     */
    fun checkSelectAll(): Boolean = allMediaBean.isNotEmpty() && allMediaBean.all { it.isSelect }

    /**
     * Unlike cancel, this leaves each file's selection as it was.
     */
    fun setStatus(status: Int) {
        this.status = status
        notifyDataSetChanged()
    }

    fun selectNone() {
        allMediaBean.forEach { it.isSelect = false }
        notifyDataSetChanged()
    }

    /** Leaves selecting: nothing chosen, back to browsing. */
    fun cancel() {
        status = STATUS_BROWSE
        selectNone()
    }

    override fun getItemViewType(position: Int): Int = rows[position].getItemType()

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0 gets the media layout.
        val layout = if (viewType == 0) R.layout.album_item_header else R.layout.album_item_media
        return object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val item = holder.itemView
        if (row is AlbumDateBean) {
            item.findViewById<TextView>(R.id.album_item_date).text = row.date
            return
        }
        // Every row that is not a header must be a MediaBean, or this cast throws.
        val media = row as MediaBean
        // The tag hands the file to the listener's onClick and onLongClick.
        item.tag = media
        val image = item.findViewById<ImageView>(R.id.album_item_image)
        val thumbnail = if (media.isImage) media.mediaUri?.path?.let { thumbnail(it) } else null
        if (thumbnail != null) image.setImageBitmap(thumbnail) else image.setImageResource(R.drawable.ipc_shape_square)
        item.findViewById<TextView>(R.id.album_item_duration).apply {
            visibleOrGone(media.isVideo)
            text = media.duration.parseDuration()
        }
        // While browsing, the mark stays hidden even for files still marked selected.
        item.findViewById<View>(R.id.album_item_check).visibleOrGone(status != STATUS_BROWSE && media.isSelect)
        item.setOnClickListener {
            if (status != STATUS_BROWSE) {
                media.isSelect = !media.isSelect
                // This uses the position at tap time, not the bound one, because rows may have
                // moved since binding.
                notifyItemChanged(holder.adapterPosition)
            }
            // The listener runs in both modes, after the toggle, so it sees the new choice.
            listener.onClick(it)
        }
        item.setOnLongClickListener { listener.onLongClick(it) }
    }

    /** The picture scaled down by a power of two to about a cell's size. */
    private fun thumbnail(path: String): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Halves while both sides stay at least 240 after halving. For a 1000×800 image, sample
        // becomes 2 and the next halving (250×200) stops, giving 500×400. An unreadable file
        // leaves sizes at -1, so sample stays 1.
        while (bounds.outWidth / (sample * 2) >= THUMBNAIL_SIZE && bounds.outHeight / (sample * 2) >= THUMBNAIL_SIZE) sample *= 2
        // Returns null if the file can't be decoded, and the caller then shows the placeholder.
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    companion object {
        private const val THUMBNAIL_SIZE = 240
        const val STATUS_SELECT = 100
        const val STATUS_BROWSE = 101
        const val STATUS_SELECT_ALL = 102
    }
}

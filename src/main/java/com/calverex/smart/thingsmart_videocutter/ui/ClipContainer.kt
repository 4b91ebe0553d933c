/*
 * A FrameLayout that holds a horizontal RecyclerView of thumbnails. dispatchDraw paints over it
 * the shade outside the kept range, a frame around that range and the progress line. Time maps
 * linearly to x across the whole view width (xOf and timeOf), so the handles line up with the
 * thumbnails only when the thumbnails fill that width. A down near a handle is taken from the
 * list; moves then clamp that handle and report previews, and the release reports the final
 * selection. Touches do nothing until updateInfo gives a duration.
 */
package com.calverex.smart.thingsmart_videocutter.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The cutter's strip: the video's thumbnails across the width, the part kept between two handles that a finger
 * drags (at most [ClipManager.MAX_CLIP_MILLIS] apart, at least [MIN_CLIP_MILLIS]), and a line where it plays.
 */
class ClipContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Callback {
        /** The kept part changed (a handle let go). */
        fun onSelectionChang(startMillSec: Long, endMillSec: Long, resume: Boolean)

        /** A handle is being dragged over this time. */
        fun onPreviewChang(curMillSec: Long, resume: Boolean)
    }

    /**
     * Holds one slot per thumbnail, null until its frame arrives, so frames that arrive in any
     * order fill their own place.
     */
    private val thumbs = ArrayList<Bitmap?>()
    private val list = RecyclerView(context)
    private val shade = Paint().apply { color = Color.argb(150, 0, 0, 0) }
    private val frame = Paint().apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 4f }
    /**
     * The touch tolerance is 24 dp in pixels, for example 72 px at density 3.
     */
    private val slop = 24 * resources.displayMetrics.density
    private var callback: Callback? = null
    private var duration = 0L
    private var start = 0L
    private var end = 0L
    private var progress = 0L
    /**
     * Records which handle the current gesture moves: NONE, START or END.
     */
    private var dragging = NONE

    init {
        setWillNotDraw(false)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /** Room for [count] thumbnails, each an equal share of the width. */
    fun initRecyclerList(count: Int) {
        thumbs.clear()
        repeat(count) { thumbs.add(null) }
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val image = ImageView(parent.context)
                image.scaleType = ImageView.ScaleType.CENTER_CROP
                // Each item gets an equal share of the parent's width, for example 1080 / 10 = 108
                // px. maxOf guards against a count of 0 and a parent width of 0.
                image.layoutParams = RecyclerView.LayoutParams(maxOf(1, parent.width / maxOf(1, thumbs.size)), LayoutParams.MATCH_PARENT)
                return object : RecyclerView.ViewHolder(image) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as ImageView).setImageBitmap(thumbs[position])
            }

            override fun getItemCount() = thumbs.size
        }
    }

    fun addThumbnail(index: Int, bitmap: Bitmap) {
        // An index outside the slots made by initRecyclerList is ignored, for example a frame that
        // arrives after a shorter list has been set.
        if (index !in thumbs.indices) return
        thumbs[index] = bitmap
        list.adapter?.notifyItemChanged(index)
    }

    /** The video's length: the kept part starts as its beginning, as long as a clip may be. */
    fun updateInfo(duration: Long, count: Int) {
        this.duration = duration
        start = 0
        // For example, a 40 s video starts with 0..15000 kept, and an 8 s video starts with
        // 0..8000 kept.
        end = minOf(duration, ClipManager.MAX_CLIP_MILLIS)
        invalidate()
    }

    fun setProgress(millSec: Long) {
        progress = millSec
        invalidate()
    }

    /**
     * For example, with a width of 1000 px and a duration of 20000 ms, 5000 ms maps to x = 250.
     */
    private fun xOf(millSec: Long) = if (duration <= 0) 0f else millSec * width.toFloat() / duration

    /**
     * This is the inverse of xOf, clamped so that touches past either edge give 0 or the duration.
     * maxOf(1, width) avoids dividing by zero before layout.
     */
    private fun timeOf(x: Float) = (x * duration / maxOf(1, width)).toLong().coerceIn(0, duration)

    /**
     * Only a down within slop of a handle is taken from the RecyclerView. Any other down is left
     * to the list, so it scrolls normally.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = ev.actionMasked == MotionEvent.ACTION_DOWN && handleAt(ev.x) != NONE

    private fun handleAt(x: Float): Int {
        val toStart = Math.abs(x - xOf(start))
        val toEnd = Math.abs(x - xOf(end))
        return when {
            // No handle is picked when there is no duration or both handles are farther than slop.
            // Otherwise the nearer handle wins, and a tie, such as both handles at the same x,
            // goes to END.
            duration <= 0 || minOf(toStart, toEnd) > slop -> NONE
            toStart < toEnd -> START
            else -> END
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // A down away from both handles sets NONE, so the moves that follow change nothing.
            MotionEvent.ACTION_DOWN -> dragging = handleAt(event.x)
            MotionEvent.ACTION_MOVE -> drag(timeOf(event.x))
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging != NONE) {
                drag(timeOf(event.x))
                dragging = NONE
                // Only the release reports the selection, with resume true. The previews sent
                // while dragging pass false.
                callback?.onSelectionChang(start, end, true)
            }
        }
        // Returning true keeps the rest of the gesture while a handle is held. An UP is consumed
        // even when no handle was held.
        return dragging != NONE || event.actionMasked == MotionEvent.ACTION_UP
    }

    private fun drag(millSec: Long) {
        // The shortest clip is 1 s, or the whole video when the video is shorter, for example 600
        // ms for a 600 ms video.
        val min = minOf(MIN_CLIP_MILLIS, duration)
        if (dragging == START) {
            // Start stays between end − 15 s and end − min. For example, end 20000 allows a start
            // of 5000..19000.
            start = millSec.coerceIn(maxOf(0, end - ClipManager.MAX_CLIP_MILLIS), end - min)
            callback?.onPreviewChang(start, false)
        } else if (dragging == END) {
            // End stays between start + min and the smaller of the duration and start + 15 s. For
            // example, start 5000 with a 12000 ms duration allows 6000..12000.
            end = millSec.coerceIn(start + min, minOf(duration, start + ClipManager.MAX_CLIP_MILLIS))
            callback?.onPreviewChang(end, false)
        }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val left = xOf(start)
        val right = xOf(end)
        // The parts outside the kept range are darkened over the thumbnails.
        canvas.drawRect(0f, 0f, left, height.toFloat(), shade)
        canvas.drawRect(right, 0f, width.toFloat(), height.toFloat(), shade)
        canvas.drawRect(left, 0f, right, height.toFloat(), frame)
        // The progress line uses the same time-to-x mapping as the handles.
        canvas.drawLine(xOf(progress), 0f, xOf(progress), height.toFloat(), frame)
    }

    private companion object {
        const val NONE = 0
        const val START = 1
        const val END = 2
        const val MIN_CLIP_MILLIS = 1_000L
    }
}

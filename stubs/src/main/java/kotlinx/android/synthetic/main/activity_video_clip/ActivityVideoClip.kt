// Stand-in for the Kotlin Android Extensions synthetic views of the layout activity_video_clip
// (kotlinx.android.synthetic.main.activity_video_clip), which today's Kotlin no longer generates: the view the
// video cutter uses, found by its id.
package kotlinx.android.synthetic.main.activity_video_clip

import android.app.Activity
import com.app.robot.R
import com.calverex.smart.thingsmart_videocutter.ui.ClipContainer

val Activity.clipContainer: ClipContainer get() = findViewById(R.id.clipContainer)

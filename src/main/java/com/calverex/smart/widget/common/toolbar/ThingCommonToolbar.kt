/*
 * Custom toolbar view that inflates a fixed layout holding a Toolbar, a centred title, a bottom
 * line, and left and right action rows. Construction reads the title, background colour and action
 * colour from XML attributes. After that, the setters chain by returning this. Actions are kept as
 * ToolbarBean lists per side and drawn by addActionView into the matching LinearLayout, as icons
 * or as text. The lists mirror the rows, which lets the left row be rebuilt when a back button is
 * put first. The getters look up action views by child index.
 */
package com.calverex.smart.widget.common.toolbar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.calverex.smart.theme.dynamic.resource.ThingThemeViewHelper
import com.calverex.smart.uicommoncomponents.R
import com.calverex.smart.widget.ThingImageView
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.common.toolbar.bean.TextType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarActionType
import com.calverex.smart.widget.common.toolbar.bean.ToolbarBean

class ThingCommonToolbar : FrameLayout, IThingCommonToolbar {

    /**
     * Beans per side, in display order. addBackAction redraws the left row from this list, so it
     * must stay in step with the children of mLlLeft.
     */
    private val leftToolbarBeans = ArrayList<ToolbarBean>()
    private val rightToolbarBeans = ArrayList<ToolbarBean>()

    private var mView: FrameLayout? = null
    private var mLlLeft: LinearLayout? = null
    private var mLlRight: LinearLayout? = null
    private var mToolbar: Toolbar? = null
    private var mTvToolbarTitle: TextView? = null
    private var mVTitleDownLine: View? = null

    /**
     * Side codes passed to addActionView; any other value adds no view.
     */
    private val DIRECTION_RIGHT: Int = 1
    private var DIRECTION_LEFT: Int = 0

    private var mCenterTitle: String? = null
    private var mToolbarBgColor: Int = 0
    /**
     * A value of 0 means icon actions get no tint (see applyActionColor).
     */
    private var mToolbarActionColor: Int = 0

    /**
     * Every constructor ends here. The shorter ones pass null attrs and style 0, so each attribute
     * read falls back to its default.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs, defStyleAttr)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Inflates with this view as the attached parent, so the findViewById calls below search
        // the inflated children. An id that is not found leaves its field null, and the calls that
        // use that field then do nothing.
        LayoutInflater.from(context).inflate(R.layout.thing_common_toolbar_view, this)
        mView = findViewById(R.id.main_content)
        mToolbar = findViewById(R.id.toolbar_top_view)
        mLlLeft = findViewById(R.id.ll_left)
        mLlRight = findViewById(R.id.ll_right)
        mTvToolbarTitle = findViewById(R.id.toolbar_title)
        mVTitleDownLine = findViewById(R.id.v_title_down_line)

        val typedArr =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.ThingCommonToolbar,
                defStyleAttr,
                0
            )
        // set title
        mCenterTitle =
            typedArr.getString(R.styleable.ThingCommonToolbar_thing_common_toolbar_centerTitle)

        // set bg color
        mToolbarBgColor =
            ThingThemeViewHelper.getColor(
                typedArr,
                R.styleable.ThingCommonToolbar_thing_common_toolbar_background,
                context.resources.getColor(R.color.thing_theme_color_b2)
            )
        // Read before any action exists. Icons added later take this colour through
        // applyActionColor.
        mToolbarActionColor =
            ThingThemeViewHelper.getColor(
                typedArr,
                R.styleable.ThingCommonToolbar_thing_common_toolbar_action_color,
                context.resources.getColor(R.color.thing_theme_color_b2_n2)
            )

        // Recycled after the last read, so the typed array must not be touched past this point.
        typedArr.recycle()

        // An absent or empty attribute keeps whatever text the layout gives the title view.
        if (mCenterTitle?.isNotEmpty() == true) {
            mTvToolbarTitle?.text = mCenterTitle
        }

        setToolbarBackgroundColor(mToolbarBgColor)
    }

    /**
     * The colour goes on the main_content container, not on the Toolbar itself.
     */
    override fun setToolbarBackgroundColor(color: Int): ThingCommonToolbar {
        mView?.setBackgroundColor(color)
        return this
    }

    override fun getToolbar(): Toolbar? {
        return mToolbar
    }

    override fun hideTitleBarLine(): ThingCommonToolbar {
        mVTitleDownLine?.visibility = GONE
        return this
    }

    override fun setTitle(title: String): ThingCommonToolbar {
        mTvToolbarTitle?.text = title
        return this
    }

    override fun setTitle(title: Int): ThingCommonToolbar {
        mTvToolbarTitle?.setText(title)
        return this
    }

    /**
     * The back icon goes in at position 0 of the left list. The whole left row is then cleared and
     * rebuilt from the list, so the back icon shows leftmost. Each call adds another back icon.
     */
    override fun addBackAction(listener: View.OnClickListener): ThingCommonToolbar {
        val toolbarBean =
            ToolbarBean(
                ToolbarActionType.Icon,
                R.drawable.thing_common_ic_navbar_arrow_left_ic3_n1,
                listener
            )
        leftToolbarBeans.add(0, toolbarBean)
        mLlLeft?.removeAllViews()
        leftToolbarBeans.forEach { bean ->
            addActionView(DIRECTION_LEFT, bean)
        }
        return this
    }

    override fun removeAllLeftActions(): ThingCommonToolbar {
        leftToolbarBeans.clear()
        mLlLeft?.removeAllViews()
        return this
    }

    /**
     * Appends to the end of both the list and the row, with no rebuild.
     */
    override fun addLeftAction(action: ToolbarBean): ThingCommonToolbar {
        leftToolbarBeans.add(action)
        addActionView(DIRECTION_LEFT, action)
        return this
    }

    override fun removeAllRightActions(): ThingCommonToolbar {
        rightToolbarBeans.clear()
        mLlRight?.removeAllViews()
        return this
    }

    override fun addRightAction(action: ToolbarBean): ThingCommonToolbar {
        rightToolbarBeans.add(action)
        addActionView(DIRECTION_RIGHT, action)
        return this
    }

    /**
     * The index counts every child of the row, text actions included. For example, with a back
     * icon and one text action on the left, index 1 is the text view and index 2 gives null.
     */
    override fun getLeftAction(index: Int): View? {
        return if ((mLlLeft?.childCount ?: 0) <= index) {
            null
        } else {
            mLlLeft?.getChildAt(index)
        }
    }

    override fun getRightAction(index: Int): View? {
        return if ((mLlRight?.childCount ?: 0) <= index) {
            null
        } else {
            mLlRight?.getChildAt(index)
        }
    }

    /**
     * Stores the colour for actions added later and retints the current ones. Only ImageView
     * children take the filter, so text actions are left as they are.
     */
    fun setActionColor(color: Int) {
        mToolbarActionColor = color

        mLlLeft?.run {
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val actionView = getChildAt(i)
                    applyActionColor(actionView)
                }
            }
        }

        mLlRight?.run {
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val actionView = getChildAt(i)
                    applyActionColor(actionView)
                }
            }
        }
    }

    /**
     * A colour of 0 skips tinting. Passing 0 to setActionColor therefore leaves existing filters
     * in place rather than clearing them.
     */
    private fun applyActionColor(actionView: View) {
        if (mToolbarActionColor != 0 && actionView is ImageView) actionView.setColorFilter(
            mToolbarActionColor
        )
    }

    /**
     * Inflates one view for the bean and appends it to the chosen side's row. A bean that is
     * neither Icon nor Text, or a direction other than the two side codes, adds nothing.
     */
    fun addActionView(direction: Int, action: ToolbarBean) {
        if (ToolbarActionType.Icon == action.actionType) {
            if (direction == DIRECTION_LEFT) {
                // Inflated with the row as parent but not attached, so the layout's params suit
                // the row before addView.
                val inflate =
                    LayoutInflater.from(context)
                        .inflate(R.layout.thing_common_toolbar_icon, mLlLeft, false)
                val imgView = inflate as ThingImageView
                applyActionColor(imgView)
                // A null resId keeps the image set by the layout.
                action.resId?.run { imgView.setImageResource(this) }
                imgView.setOnClickListener(action.clickListener)

                mLlLeft?.addView(inflate)
            } else if (direction == DIRECTION_RIGHT) {
                val inflate =
                    LayoutInflater.from(context)
                        .inflate(R.layout.thing_common_toolbar_icon, mLlRight, false)
                val imgView = inflate as ThingImageView
                applyActionColor(imgView)
                action.resId?.run { imgView.setImageResource(this) }

                imgView.setOnClickListener(action.clickListener)
                // These params replace the inflated ones and give every right icon, the first
                // included, a left margin of thing_theme_dimen_p3.
                val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                layoutParams.leftMargin =
                    context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p3)
                imgView.layoutParams = layoutParams
                mLlRight?.addView(inflate)
            }
        } else if (ToolbarActionType.Text == action.actionType) {
            // Inflated with no parent, so the row gives it default layout params on addView.
            val textView =
                LayoutInflater.from(context).inflate(R.layout.thing_common_toolbar_text, null)
                    as ThingTextView
            // Normal and Bold set both colour and typeface; any other text type keeps the layout's
            // styling.
            when (action.textType) {
                TextType.Normal -> {
                    textView.setTextColor(context.resources.getColor(R.color.thing_theme_color_b2_n5))
                    textView.typeface = Typeface.DEFAULT
                }

                TextType.Bold -> {
                    textView.setTextColor(context.resources.getColor(R.color.thing_theme_color_m1))
                    textView.typeface = Typeface.DEFAULT_BOLD
                }

                else -> {}
            }
            // prefer the text; fall back to the string resource
            if (action.text?.isNotEmpty() == true) {
                textView.text = action.text
            } else {
                // Reached only when text is null or empty. If resId is also null, the view keeps
                // the layout's text.
                action.resId?.run {
                    textView.setText(this)
                }
            }

            textView.setOnClickListener(action.clickListener)

            // Left text is padded on its right side and right text on its left side, which leaves
            // a gap toward the centre.
            if (direction == DIRECTION_LEFT) {
                textView.setPadding(
                    0,
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p1),
                    0
                )

                mLlLeft?.addView(textView)
            } else if (direction == DIRECTION_RIGHT) {
                textView.setPadding(
                    context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_p3),
                    0,
                    0,
                    0
                )
                mLlRight?.addView(textView)
            }
        }
    }
}

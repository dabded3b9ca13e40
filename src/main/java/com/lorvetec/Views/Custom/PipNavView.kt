/*
 * A LinearLayout that inflates view_pip into itself and exposes the direction icon and the
 * distance, unit and direction texts for callers to fill. toggleAdjustViewBounds flips a flag,
 * switches between no background and a black one, and requests a new layout. onMeasure then sets
 * the logo area to 50 dp before the normal measure pass. The helper methods convert between dp, sp
 * and pixels using the current display metrics.
 */
package com.lorvetec.Views.Custom

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.lorvetec.R
import kotlin.math.roundToInt

class PipNavView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val mDirectionIcon: ImageView
    val mDistanceText: TextView
    val mDistanceUnit: TextView
    val mDirectionText: TextView
    private val mLogoLayout: RelativeLayout
    /**
     * Writing this directly changes no background. Only toggleAdjustViewBounds switches it.
     */
    var mAdjustViewBounds: Boolean = false
    private val mContextLayout: LinearLayout
    private var prevResolution = 1

    init {
        View.inflate(context, R.layout.view_pip, this)
        mContextLayout = findViewById(R.id.pip_layout)
        mLogoLayout = findViewById(R.id.logo_layout)
        mDirectionIcon = findViewById(R.id.pip_img)
        mDistanceText = findViewById(R.id.pip_distance)
        mDistanceUnit = findViewById(R.id.pip_mil)
        mDirectionText = findViewById(R.id.pip_direction)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var contextHeight = mContextLayout.height

        if (mAdjustViewBounds) {
            mLogoLayout.layoutParams!!.height = dp2Px(50f).roundToInt()
        } else {
            mLogoLayout.layoutParams!!.height = dp2Px(50f).roundToInt()
        }
        // The logo height is set before super.onMeasure so that this same measure pass already
        // uses it.
        this.mLogoLayout.requestLayout()

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun dp2Px(dp: Float): Float {
        // The scale is densityDpi divided by 160. Example: at 480 dpi the factor is 3, so 50 dp
        // gives 150 px.
        return dp * (context.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun sp2Px(
        sp: Float
    ): Float {
        // scaledDensity includes the user's font scale. Example: density 3 with font scale 1.15
        // turns 16 sp into about 55.2 px, and px2sp divides by the same factor.
        return sp * context.resources.displayMetrics.scaledDensity
    }

    fun px2sp(
        px: Float
    ): Float {
        return px / context.resources.displayMetrics.scaledDensity
    }

    fun toggleAdjustViewBounds() {
        // The flag and the background change together only here; true gives a transparent
        // background, false gives black.
        this.mAdjustViewBounds = !this.mAdjustViewBounds

        if (this.mAdjustViewBounds) {
            this.setBackground(null)
        } else {
            this.setBackgroundColor(Color.BLACK)
        }

        this.requestLayout()
    }
}

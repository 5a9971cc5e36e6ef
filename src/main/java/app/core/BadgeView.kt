/*
 * Builds a badge image at runtime: a launch icon tinted white, with a rounded count pill drawn
 * onto its top-right corner. The image is drawn into a new bitmap on each setItemCount call. The
 * constructor loads the tinted icon and the dimension resources and adds two ImageView children.
 * setItemCount stores the label text, draws the icon into a fresh bitmap, and hands the bitmap to
 * drawBadge. drawBadge paints the pill and label only for positive counts and hides child 0
 * otherwise. Both children end up showing drawables that wrap that same bitmap.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.text.TextPaint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dradatro.android.me.lite.R

class BadgeView(context: Context) : FrameLayout(context) {

    private val badgeIcon: Bitmap?
    private val badgeSize: Float
    /**
     * Child positions come from the order of the addView calls in init, and every getChildAt
     * lookup in this class depends on that order.
     */
    private var countViewIndex = 0
    private val badgeViewIndex = 1
    private val textSize: Int
    private val maxCount = 20
    private val wideTextLength = 3
    private val oneDigitLength = 1
    /**
     * The three geometry getters below read this, so it must be set before they run; setItemCount
     * assigns it before calling drawBadge, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var text: String
    private var textPaint = TextPaint()
    private val backgroundPaint: Paint
    private val cornerRadius: Float

    /**
     * Distance of the pill's left edge from the bitmap's right edge; with badgeSize 20 a
     * three-character label starts at width - 36, any other length at width - 28.
     */
    private val badgeOffsetX: Float
        get() = if (text.length == wideTextLength) badgeSize * 1.8f else badgeSize * 1.4f

    /**
     * Gap kept between the pill and the right edge; with badgeSize 20 a one-character label ends
     * at width - 7.7, longer ones at width - 4, so the pill is about 20 px wide for "5" and 24 px
     * for "12".
     */
    private val badgeInset: Float
        get() = if (text.length == oneDigitLength) badgeSize / 2.6f else badgeSize / 5f

    /**
     * Dividing the measured text width by this instead of 2 shifts the label slightly left of
     * exact centre for one or three characters and slightly right for two.
     */
    private val textCenterFactor: Float
        get() = if (text.length == oneDigitLength || text.length == wideTextLength) 2.1f else 1.9f

    init {

        backgroundPaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
            textAlign = Paint.Align.CENTER
            color = ContextCompat.getColor(context, R.color.colorAccent)
        }

        badgeIcon = loadIconBitmap(R.drawable.launch_icon)
        badgeSize = context.resources.getDimensionPixelOffset(R.dimen.dimen_padding).toFloat()
        textSize = context.resources.getDimensionPixelSize(R.dimen.dimen_medium)
        cornerRadius = context.resources.getDimensionPixelSize(R.dimen.dimen_x_large).toFloat()
        // Index 0 is added before index 1, so the FrameLayout draws the child at index 1 on top.
        addView(ImageView(context), countViewIndex)
        addView(ImageView(context), badgeViewIndex)
    }

    @SuppressLint("DefaultLocale")
    fun setItemCount(count: Int) {
        // Counts above 20 become the formatted overflow string; if that string is neither one nor
        // three characters long, the geometry getters take their two-character branch.
        text = if (count > maxCount) String.format(context
                .getString(R.string.content_max_badge_count), maxCount) else count.toString()
        val bitmapW = context.resources.getDimensionPixelSize(R.dimen.dimen_small)
        val bitmapH = context.resources.getDimensionPixelSize(R.dimen.dimen_large)

        val bitmap = Bitmap.createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The icon is pushed down by badgeSize / 4 (10 px gives 2.5) so the pill drawn later can
        // overlap its top edge.
        canvas.drawBitmap(badgeIcon!!, 0f, badgeSize.toInt() / 4f, Paint())
        drawBadge(count, canvas, bitmap)
        val iconView = getChildAt(badgeViewIndex) as ImageView
        iconView.setImageDrawable(BitmapDrawable(context.resources, bitmap))
    }

    private fun loadIconBitmap(resourceId: Int): Bitmap? {
        // mutate gives this drawable its own state, so the white SRC_ATOP filter, which turns
        // every opaque pixel white and keeps alpha, does not tint other users of the same
        // resource.
        val drawable = ContextCompat.getDrawable(context, resourceId)?.mutate()
        drawable?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        val bitmap = if (drawable != null) Bitmap.createBitmap(drawable.intrinsicWidth,
                drawable.intrinsicHeight, Bitmap.Config.ARGB_8888) else null
        val canvas = Canvas(bitmap!!)
        drawable?.setBounds(0, 0, canvas.width, canvas.height)
        drawable?.draw(canvas)
        return bitmap
    }

    private fun drawBadge(count: Int, canvas: Canvas, bitmap: Bitmap) {
        val badgeView = getChildAt(countViewIndex) as ImageView

        // Zero and negative counts hide child 0 and return before any pill is drawn, so the bitmap
        // holds only the icon.
        if (count <= 0) {
            badgeView.visibility = View.GONE
            return
        } else {
            badgeView.visibility = View.VISIBLE
        }

        val badgeStartX = bitmap.width - badgeOffsetX
        val badgeEndX = bitmap.width - badgeInset
        val badgeRect = RectF(badgeStartX, 0f, badgeEndX, badgeSize)

        textPaint = TextPaint().apply {
            isAntiAlias = true
            this.color = Color.WHITE
            this.textSize = this@BadgeView.textSize.toFloat()
        }

        canvas.drawRoundRect(badgeRect, cornerRadius, cornerRadius, backgroundPaint)
        // The baseline is centerY minus half of (ascent + descent); ascent is negative, so this
        // places the glyphs' vertical middle on the pill's centre.
        canvas.drawText(text, badgeRect.centerX() - textPaint.measureText(text) / textCenterFactor,
                badgeRect.centerY() - 0.5f * (textPaint.ascent() + textPaint.descent()), textPaint)
        badgeView.setImageDrawable(BitmapDrawable(context.resources, bitmap))
    }
}

package com.wellarix.a4do.modules.infiniteAutoScrollRecyclerView

import android.content.Context
import android.graphics.Rect
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

const val DEFAULT_ITEM_MARGIN = 12
/**
 * Kept as a Float so it can enter float arithmetic without conversion.
 */
const val DEFAULT_SCROLL_SPEED = 35000f

/**
 * A horizontal list that keeps scrolling by itself while it is on screen (pair it with
 * InfiniteAutoScrollAdapter, whose positions wrap around, so it never reaches an end). Its items are spaced
 * DEFAULT_ITEM_MARGIN apart, and it travels one screen width in DEFAULT_SCROLL_SPEED milliseconds.
 */
class InfiniteAutoScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var lastFrame = 0L
    private var carry = 0f

    private val step = object : Runnable {
        override fun run() {
            val now = SystemClock.uptimeMillis()
            if (lastFrame != 0L) {
                carry += width * (now - lastFrame) / DEFAULT_SCROLL_SPEED
                val px = carry.toInt()
                carry -= px
                if (px > 0) scrollBy(px, 0)
            }
            lastFrame = now
            postOnAnimation(this)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        val margin = (DEFAULT_ITEM_MARGIN * resources.displayMetrics.density).toInt()
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                outRect.set(margin / 2, 0, margin / 2, 0)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lastFrame = 0L
        postOnAnimation(step)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(step)
        super.onDetachedFromWindow()
    }
}

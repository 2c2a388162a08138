package com.wellarix.a4do.viewModifications

import android.util.TypedValue
import android.widget.TextView
import com.wellarix.a4do.util.Prefs
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

/**
 * TextUpdatingInterceptor allows for dynamic font scaling
 **/

class TextUpdatingInterceptor : Interceptor {

    /**
     * Overrides the intercept method to allow for editing text fonts through SharedPreferences
     * rather than the OS.
     **/

    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val response = chain.proceed(chain.request())
        val view = response.view
        if (view is TextView) {
            // textSize is in pixels, so dividing by scaledDensity gives sp before Prefs.textSize
            // is applied, e.g. 32px / 2.0 = 16sp, × 1.2 = 19.2sp.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, view.textSize /
                    response.context.resources.displayMetrics.scaledDensity * Prefs.textSize)
        }
        return response
    }
}

/*
 * Lists language choices as cards and labels each one with a localized language name taken from
 * Ratings.resourses. Each card is coloured from the LetsDo.colorsArray entry at the same position.
 * The card whose tag matches the current per-app locale in AppCompatDelegate is marked checked. A
 * tap clears the per-app locale for "system" or sets it from the row's tag, then rebinds every row
 * so the checked mark moves. setContrastingColors turns the row's theme colour into a text colour
 * and a card colour for light mode and another pair for dark mode, then applies the pair that
 * LetsDo.lightMode selects.
 */
package com.wellarix.a4do.db.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.wellarix.a4do.R
import com.wellarix.a4do.methods.AlphaUtil
import com.wellarix.a4do.methods.LetsDo
import com.wellarix.a4do.startup.Ratings
import com.google.android.material.card.MaterialCardView
import dev.jorgecastillo.androidcolorx.library.asArgb
import dev.jorgecastillo.androidcolorx.library.asColorInt
import dev.jorgecastillo.androidcolorx.library.asHex
import dev.jorgecastillo.androidcolorx.library.asRgb
import dev.jorgecastillo.androidcolorx.library.darken
import dev.jorgecastillo.androidcolorx.library.lighten
import kotlin.math.roundToInt

/**
 * dataSet holds language tags or the literal "system"; LetsDo.colorsArray must have at least as
 * many entries as dataSet, because it is indexed by the same position.
 */
class LanguageAdapter(private val dataSet: Array<String>, private val context: Context) :
        RecyclerView.Adapter<LanguageAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val language: TextView = view.findViewById(R.id.language)
        val cardView: MaterialCardView = view.findViewById<MaterialCardView>(R.id.card_view)
        val root: RelativeLayout = view.findViewById<RelativeLayout>(R.id.root)

    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // Resolves the colour resource at this position with the theme-less getColor overload.
        val color = context.resources.getColor(LetsDo.colorsArray[position])
        when {
            // English matches only the exact tags "en-US" or "en". The other branches use a
            // case-insensitive contains, so "zh-CN" gets the Chinese label. Any tag that matches
            // nothing, "system" included, is labelled system_default.
            dataSet[position] == "en-US" || dataSet[position] == "en" -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.english)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("de-DE", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.german)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("fr-FR", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.french)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("es-ES", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.spanish)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("it-IT", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.italian)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("ar-SA", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.arabic)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("ru-RU", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.russian)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("hi-IN", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.hindi)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("zh-CN", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.chinese)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("pt-BR", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.brazilian_portuguese)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("ja-JP", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.japanese)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            dataSet[position].contains("ko-KR", true) -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.korean)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
            else -> {
                viewHolder.language.text = Ratings.resourses.getString(R.string.system_default)
                setContrastingColors(viewHolder.language, viewHolder.cardView, color)
            }
        }
            // LocaleListCompat.get returns null for an empty list, so a null first locale means no
            // per-app locale is set and only the "system" card is checked.
            if (AppCompatDelegate.getApplicationLocales()[0] == null) {
                if (dataSet[position] == "system") {
                    TransitionManager.beginDelayedTransition(viewHolder.root)
                    viewHolder.cardView.isChecked = true
                } else {
                    TransitionManager.beginDelayedTransition(viewHolder.root)
                    viewHolder.cardView.isChecked = false
                }
            } else if (dataSet[position] == "system") {
                TransitionManager.beginDelayedTransition(viewHolder.root)
                viewHolder.cardView.isChecked = false
            } else {
                // Checks the card when the current locale's tag contains the row's tag. For
                // example, a current tag of "en-US" contains both "en-US" and "en".
                if (AppCompatDelegate.getApplicationLocales()[0]?.toLanguageTag()!!.contains(dataSet[position])) {
                    TransitionManager.beginDelayedTransition(viewHolder.root)
                    viewHolder.cardView.isChecked = true
                } else {
                    TransitionManager.beginDelayedTransition(viewHolder.root)
                    viewHolder.cardView.isChecked = false
                }
            }

        // Like the label and checked state, the listener reads dataSet[position] using the
        // position captured at bind time.
        viewHolder.cardView.setOnClickListener {
            if (dataSet[position] == "system") {
                // An empty locale list removes the per-app override, so the app follows the system
                // language again.
                val locale = LocaleListCompat.getEmptyLocaleList()
                AppCompatDelegate.setApplicationLocales(locale)
            } else {
                val locale = LocaleListCompat.forLanguageTags(dataSet[position])
                AppCompatDelegate.setApplicationLocales(locale)
            }
            // Every row is rebound, because a tap can uncheck any other card as well as check this
            // one.
            notifyDataSetChanged()
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.list_layout_language, viewGroup, false)

        return ViewHolder(view)
    }

    override fun getItemCount() = dataSet.size

    /**
     * Builds two colour pairs from themeColor, each widened step by step until ColorUtils reports
     * a contrast ratio of at least 5.5. Light mode uses targetDarkColor text on a targetLightColor
     * card. Dark mode uses a lightened foreground on a darkened background that starts from a dark
     * blend of the theme colour.
     */
    private fun setContrastingColors(
        language: TextView,
        cardView: MaterialCardView,
        themeColor: Int
    ) {
        // Spread a dark and a light variant of the theme colour until they contrast enough for light mode
        var targetDarkColor = themeColor
        var targetLightColor = themeColor
        // Each pass darkens by 0.01 and lightens by 0.015, so the light variant moves faster. As a
        // do-while, the loop takes at least one step even when the theme colour already contrasts
        // with itself enough.
        do {
            targetDarkColor = targetDarkColor.darken(0.01F)
            targetLightColor = targetLightColor.lighten(0.015F)
        } while (ColorUtils.calculateContrast(targetDarkColor, targetLightColor) < 5.5)
        // Each channel's factor is how far the light variant lies from white compared with the
        // theme colour. For example, a theme red of 155 and a light red of 235 give
        // (255-235)/(255-155) = 0.2.
        val tintFactor1 = (255 - targetLightColor.asRgb().red) / ((255 - themeColor.asRgb().red).toDouble())
        val tintFactor2 = (255 - targetLightColor.asRgb().green) / ((255 - themeColor.asRgb().green).toDouble())
        val tintFactor3 = (255 - targetLightColor.asRgb().blue) / ((255 - themeColor.asRgb().blue).toDouble())
        // A channel already at 255 in both colours gives 0/0.0, which is NaN; that case falls back
        // to 0.01 so the average stays a number.
        val tintFactor = if (tintFactor1.isNaN()) {
            0.01
        } else {
            tintFactor1
        }
        val tintFactor4 = if (tintFactor2.isNaN()) {
            0.01
        } else {
            tintFactor2
        }
        val tintFactor5 = if (tintFactor3.isNaN()) {
            0.01
        } else {
            tintFactor3
        }
        // The mean of the three channel factors, for example (0.2 + 0.3 + 0.1) / 3 = 0.2, is used
        // both as the alpha passed to adjustAlpha and as the blend weight below.
        val factor = listOf(tintFactor, tintFactor4, tintFactor5).average().toFloat()
        val themeAdjusted = LetsDo.adjustAlpha(themeColor, factor)
        // Blend the adjusted theme colour towards the dark surface colour (29, 27, 31)
        val r = 29 - (29 - themeAdjusted.asArgb().red) * factor
        // For example, with factor 0.2 and an adjusted green of 127, g = 27 - (27 - 127) * 0.2 =
        // 47.
        val g = 27 - (27 - themeAdjusted.asArgb().green) * factor
        val b = 31 - (31 - themeAdjusted.asArgb().blue) * factor
        // Rounds each blended channel and builds an opaque colour that serves as the dark-mode
        // starting background.
        val factoredTarget = Color.argb(255, r.roundToInt(), g.roundToInt(), b.roundToInt()).asRgb().asColorInt()
        var foreground = themeColor
        var background = factoredTarget
        // Each pass lightens the foreground by 1 and darkens the background by 1 until the pair
        // reaches a contrast of 5.5.
        do {
            foreground = foreground.lighten(1)
            // Removes the characters at indices 1 and 2 of the hex text before Color.parseColor
            // reads it back, so the colour is rebuilt without those two digits.
            background = Color.parseColor(background.darken(1).asHex().toString().removeRange(1..2))
        } while (ColorUtils.calculateContrast(foreground, background) < 5.5)
        // LetsDo.lightMode is asked separately for the text colour and the card colour; both calls
        // pick from the same pair of branches.
        language.setTextColor(if (LetsDo.lightMode(this.context)) AlphaUtil.colorState(targetDarkColor) else AlphaUtil.colorState(foreground))
        cardView.setCardBackgroundColor(if (LetsDo.lightMode(this.context)) AlphaUtil.colorState(targetLightColor) else AlphaUtil.colorState(background) )
    }
}

/*
 * Turns a float into its decimal text plus a percent sign, so 50.0 gives "50.0%", for
 * WidgetConfigureInotU's slider.
 */
package com.wellarix.a4do.widgets;

import com.github.florent37.androidslidr.Slidr;

final class InotUPercentFormatter implements Slidr.p {

    public static final InotUPercentFormatter INSTANCE = new InotUPercentFormatter();

    InotUPercentFormatter() {
    }

    @Override
    public final String a(float value) {
        return String.valueOf(value) + "%";
    }
}

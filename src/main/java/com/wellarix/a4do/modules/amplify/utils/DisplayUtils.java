/*
 * Static helper converting a dp size into whole pixels for the current display density.
 */
package com.wellarix.a4do.modules.amplify.utils;

import android.content.Context;
import android.util.DisplayMetrics;

final public class DisplayUtils {

    private DisplayUtils()  {
        //No instances.
    }

    public static int dpToPx(Context context, int dimension)  {
        if (dimension < 0) {
            throw new IllegalStateException("Dimension must be > 0.");
        }

        if (dimension == 0) {
            return 0;
        }

        float density = context.getResources().getDisplayMetrics().densityDpi;

        float scaleFactor = density/DisplayMetrics.DENSITY_DEFAULT;

        // Scale is densityDpi over 160, so 10 dp at 480 dpi gives 30 px; any positive input yields
        // at least 1 px, e.g. 1 dp at 60 dpi rounds to 0 and becomes 1.
        return Math.round(dimension * scaleFactor) >= 1 ?
                Math.round(dimension * scaleFactor) : 1;
    }
}

/*
 * A LinearLayoutManager whose only change is returning false from
 * supportsPredictiveItemAnimations; the category list uses it.
 */
package com.wellarix.a4do.Modded_Views;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Disable predictive animations.
 */
public class NPALinearLayoutManager extends LinearLayoutManager {

    public NPALinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}

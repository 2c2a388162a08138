/*
 * Wraps any content set on this bottom-sheet dialog in a BottomDrawer, adds the builder's handle
 * over it, and opens the sheet fully with the collapsed state skipped. The Builder carries a
 * context themed by setTheme. Views meant for the drawer should be created from that context,
 * after setTheme and before build.
 */
package com.wellarix.a4do.modules.bottomDrawer.bottomdrawer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/** A bottom sheet whose content sits in a BottomDrawer, under the handle view at its top. */
public class BottomDrawerDialog extends BottomSheetDialog {
    private final View handleView;

    private BottomDrawerDialog(@NonNull Context context, int theme, View handleView) {
        super(context, theme);
        this.handleView = handleView;
    }

    @Override
    public void setContentView(@NonNull View view) {
        BottomDrawer drawer = new BottomDrawer(getContext());
        // A view can have only one parent, so it is detached first; addView would throw otherwise.
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        drawer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Added after the content, so FrameLayout draws the handle above it.
        if (handleView != null) drawer.addView(handleView);
        super.setContentView(drawer);
        // With collapsing skipped, hiding goes straight from expanded to hidden instead of
        // stopping at the collapsed height.
        getBehavior().setSkipCollapsed(true);
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    public void expandWithBehavior() {
        getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /** Slides the sheet away; it is dismissed once hidden. */
    public void dismissWithBehavior() {
        getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public static class Builder {
        private Context context;
        private int theme;
        private View handleView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            // The wrapper applies the theme to views created from getContext and to the dialog
            // built from it.
            this.context = new ContextThemeWrapper(context, theme);
            return this;
        }

        /** The context with the drawer's theme, for views made for it. */
        public Context getContext() {
            return context;
        }

        public Builder setHandleView(View handleView) {
            this.handleView = handleView;
            return this;
        }

        public BottomDrawerDialog build() {
            return new BottomDrawerDialog(context, theme, handleView);
        }
    }
}

package com.wellarix.a4do.modules.bottomDrawer.bottomdrawer;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/** A dialog fragment shown as the bottom drawer that configureBottomDrawer builds. */
public abstract class BottomDrawerFragment extends DialogFragment {

    public abstract BottomDrawerDialog configureBottomDrawer();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return configureBottomDrawer();
    }

    /** Closes the drawer by sliding it down, then dismisses the fragment. */
    public void dismissWithBehavior() {
        if (getDialog() instanceof BottomDrawerDialog) ((BottomDrawerDialog) getDialog()).dismissWithBehavior();
        else dismiss();
    }
}

/*
 * A shared stateless callback whose a method casts its argument to c_2, runs the empty invoke, and
 * returns s.a.
 */
package com.wellarix.a4do.Settings;

import e.a.a.c_2;

import i.s;
import i.y.c.b_2;
import i.y.d.k_2;

final class DarkNoOpCallback extends k_2 implements b_2 {
    public static final DarkNoOpCallback INSTANCE = new DarkNoOpCallback();

    DarkNoOpCallback() {
        super(1);
    }

    @Override
    public Object a(Object dialog) {
        // A non-null argument that is not a c_2 throws ClassCastException here, while null passes
        // through harmlessly.
        invoke((c_2) dialog);
        return s.a;
    }

    // Nothing happens when the dark color dialog is dismissed.
    public final void invoke(c_2 dialog) {
    }
}

/*
 * Single shared function object that takes a c_2 and does nothing, returning Unit; Theme registers
 * it on the dark picker through e.a.b.o.a.a.
 */
package com.wellarix.a4do.settings;

import e.a.b.c_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DarkDialogNoOp extends Lambda implements Function1<c_2, Unit> {
    public static final DarkDialogNoOp instance = new DarkDialogNoOp();

    DarkDialogNoOp() {
        super(1);
    }

    @Override
    public Unit invoke(c_2 dialog) {
        return Unit.INSTANCE;
    }
}

package com.wellarix.a4do;

import android.preference.PreferenceManager;

import com.wellarix.a4do.util.Prefs;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Robolectric gives each test a new application, but the app's Kotlin objects live on between tests:
 * this points Prefs at the new application's settings, as a new process would.
 */
public final class AppState {
    private AppState() {
    }

    public static void reset() throws Exception {
        // the field is static final (a Kotlin object's val), so it is written through Unsafe
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
        Field f = Prefs.class.getDeclaredField("sharedPreferences");
        unsafe.putObject(unsafe.staticFieldBase(f), unsafe.staticFieldOffset(f),
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
    }
}

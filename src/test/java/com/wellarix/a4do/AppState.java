package com.wellarix.a4do;

import android.preference.PreferenceManager;

import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PeriodType;
import com.revenuecat.purchases.Purchases;
import com.wellarix.a4do.util.Prefs;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric gives each test a new application, but the app's Kotlin objects live on between tests:
 * this points Prefs at the new application's settings, as a new process would (the pom keeps the JIT from
 * folding the old value into compiled code).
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

    /** A new process for a user who has been through the intro already. */
    public static void returningUser() throws Exception {
        reset();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("first_start", false).commit();
    }

    /** The store's answer for a buyer of the given entitlement ("pro" or "ad_free"): tests alone set it. */
    @SuppressWarnings("unchecked")
    public static void grant(String entitlement) throws Exception {
        Field f = Purchases.class.getDeclaredField("entitlements");
        f.setAccessible(true);
        ((Map<String, EntitlementInfo>) f.get(Purchases.getSharedInstance()))
                .put(entitlement, new EntitlementInfo(true, entitlement, PeriodType.NORMAL, null, null));
    }
}

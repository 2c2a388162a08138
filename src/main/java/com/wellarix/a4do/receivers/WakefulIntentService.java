/*
 * Keeps the CPU awake while intents pass to the worker thread: callers acquire the shared static
 * lock before starting the service, onStart swaps it for a per-instance lock, and onHandleIntent
 * releases that one.
 */
package com.wellarix.a4do.receivers;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public class WakefulIntentService extends IntentService {
    private static final String LOCK_NAME_STATIC = "4.Do:Static";
    private static final String LOCK_NAME_LOCAL = "4.Do:Local";
    private PowerManager.WakeLock lockLocal = null;
    private static PowerManager.WakeLock lockStatic = null;

    public static void acquireStaticLock(Context context) {
        getLock(context).acquire();
    }

    /**
     * Synchronized so concurrent first calls create only one partial wake lock; reference counting
     * requires one release per acquire.
     */
    synchronized private static PowerManager.WakeLock getLock(Context context) {
        if (lockStatic == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            lockStatic = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_STATIC);
            lockStatic.setReferenceCounted(true);
        }
        return (lockStatic);
    }

    public WakefulIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager mgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
        lockLocal = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME_LOCAL);
        lockLocal.setReferenceCounted(true);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Acquired before queuing so the CPU stays awake until onHandleIntent releases it.
        lockLocal.acquire();
        super.onStart(intent, startId);
        getLock(this).release();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Subclasses overriding this must call super, or each intent leaves one count held.
        lockLocal.release();
    }
}

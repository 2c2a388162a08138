package com.wellarix.a4do.modules.amplify.utils.time;

/**
 * Provides the current timestamp from the device.
 */
final public class RealSystemTimeProvider implements ISystemTimeProvider {

    /**
     * Wall-clock time, which can jump backwards if the device clock changes.
     */
    @Override public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

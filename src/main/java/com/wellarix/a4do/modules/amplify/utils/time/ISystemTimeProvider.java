package com.wellarix.a4do.modules.amplify.utils.time;

/**
 * Decouples the use of {@link System#currentTimeMillis()} from the application.
 */
public interface ISystemTimeProvider {

    /**
     * Milliseconds since the Unix epoch, as System.currentTimeMillis() returns.
     */
    long currentTimeMillis();
}

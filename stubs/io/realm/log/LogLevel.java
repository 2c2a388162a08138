// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm.log;

public final class LogLevel {
    public static final int ALL = 1;

    private LogLevel() {
    }
}

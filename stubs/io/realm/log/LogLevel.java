// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm.log;

public final class LogLevel {
    public static final int ALL = 1;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int OFF = 8;

    private LogLevel() {
    }
}

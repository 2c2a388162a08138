// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm.log;

/** Keeps the level; the stand-in has no native core to log from. */
public final class RealmLog {
    private static int level = LogLevel.WARN;

    private RealmLog() {
    }

    public static void setLevel(int level) {
        RealmLog.level = level;
    }

    public static int getLevel() {
        return level;
    }
}

// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm.log;

/** The stand-in has no native core that logs, so the level changes nothing. */
public final class RealmLog {
    private RealmLog() {
    }

    public static void setLevel(int level) {
    }
}

// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb.sync;

import java.util.HashMap;
import java.util.Map;

/** The sync sessions of the app's synced realms, one a file. */
public class Sync {
    private final Map<String, SyncSession> sessions = new HashMap<>();

    public synchronized SyncSession getSession(SyncConfiguration configuration) {
        return sessions.computeIfAbsent(configuration.getPath(), p -> new SyncSession());
    }
}

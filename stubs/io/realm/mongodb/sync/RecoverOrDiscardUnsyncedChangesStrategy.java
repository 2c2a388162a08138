// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb.sync;

import io.realm.Realm;

/** What to do when the server asks for a client reset; with no server, it never does. */
public interface RecoverOrDiscardUnsyncedChangesStrategy {
    void onBeforeReset(Realm before);

    void onAfterRecovery(Realm before, Realm after);

    void onAfterDiscard(Realm before, Realm after);

    void onManualResetFallback(SyncSession session, ClientResetRequiredError error);
}

// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb.sync;

import io.realm.mongodb.AppException;

public class ClientResetRequiredError extends AppException {
    public ClientResetRequiredError(String message) {
        super(message);
    }

    /** Nothing to reset: a synced realm is only its local file, with no server copy to fetch again. */
    public void executeClientReset() {
    }
}

// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb.sync;

import io.realm.mongodb.AppException;

/**
 * The sync of one synced realm. The realm is a local file and there is no server to exchange changes with,
 * so nothing is ever waiting: downloads and uploads finish at once and every upload is complete.
 */
public class SyncSession {
    public interface ErrorHandler {
        void onError(SyncSession session, AppException error);
    }

    SyncSession() {
    }

    /** Always running: there is no connection to open. */
    public void start() {
    }

    public boolean downloadAllServerChanges() {
        return true;
    }

    public boolean uploadAllLocalChanges() {
        return true;
    }

    public void addUploadProgressListener(ProgressMode mode, ProgressListener listener) {
        listener.onChange(new Progress(true));
    }

    /** Nothing to remove: a listener is told at once that the upload is complete and is not kept. */
    public void removeProgressListener(ProgressListener listener) {
    }
}

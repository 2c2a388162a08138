// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb.sync;

public enum ProgressMode {
    CURRENT_CHANGES, INDEFINITELY
}

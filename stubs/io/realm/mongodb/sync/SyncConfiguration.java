// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb.sync;

import java.io.File;

import io.realm.RealmConfiguration;
import io.realm.mongodb.User;

/** A synced realm: here a local realm in the user's folder, one file a partition. */
public class SyncConfiguration extends RealmConfiguration {
    private final User user;

    private SyncConfiguration(File directory, String name, User user) {
        super(directory, name, 0, null);
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    public static class Builder {
        private final User user;
        private final String partition;

        public Builder(User user, String partitionValue) {
            this.user = user;
            this.partition = partitionValue;
        }

        /** Writes and queries are allowed on every thread here. */
        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        public Builder modules(Object module, Object... more) {
            return this;
        }

        public SyncConfiguration build() {
            String name = partition.replaceAll("[^A-Za-z0-9._-]", "_") + ".realm";
            return new SyncConfiguration(user.getApp().userFolder(user.getId()), name, user);
        }
    }
}

// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb;

import io.realm.mongodb.sync.RecoverOrDiscardUnsyncedChangesStrategy;
import io.realm.mongodb.sync.SyncSession;

public class AppConfiguration {
    final String appId;
    final SyncSession.ErrorHandler errorHandler;
    final RecoverOrDiscardUnsyncedChangesStrategy clientResetStrategy;

    private AppConfiguration(String appId, SyncSession.ErrorHandler errorHandler, RecoverOrDiscardUnsyncedChangesStrategy strategy) {
        this.appId = appId;
        this.errorHandler = errorHandler;
        this.clientResetStrategy = strategy;
    }

    public static class Builder {
        private final String appId;
        private SyncSession.ErrorHandler errorHandler;
        private RecoverOrDiscardUnsyncedChangesStrategy strategy;

        /** The app's id (the native key): the stand-in takes a null one, since it reaches no server. */
        public Builder(String appId) {
            this.appId = appId == null ? "local" : appId;
        }

        public Builder defaultSyncErrorHandler(SyncSession.ErrorHandler handler) {
            this.errorHandler = handler;
            return this;
        }

        public Builder defaultSyncClientResetStrategy(RecoverOrDiscardUnsyncedChangesStrategy strategy) {
            this.strategy = strategy;
            return this;
        }

        public AppConfiguration build() {
            return new AppConfiguration(appId, errorHandler, strategy);
        }
    }
}

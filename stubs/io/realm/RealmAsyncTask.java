// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

public interface RealmAsyncTask {
    void cancel();
}

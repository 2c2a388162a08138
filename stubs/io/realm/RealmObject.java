// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

/** Base of the model classes; an object is managed once a Realm keeps it. */
public abstract class RealmObject implements RealmModel {
    transient Store store;

    public final void deleteFromRealm() {
        if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        store.delete(this);
    }
}

// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

/** Base of the model classes; an object is managed once a Realm keeps it. */
public abstract class RealmObject implements RealmModel {
    transient Store store;

    public final boolean isManaged() {
        return store != null;
    }

    public final boolean isValid() {
        return store == null || store.contains(this);
    }

    public final void deleteFromRealm() {
        deleteFromRealm(this);
    }

    public static void deleteFromRealm(RealmModel object) {
        Store s = object instanceof RealmObject ? ((RealmObject) object).store : null;
        if (s == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        s.checkWrite();
        s.delete(object);
    }

    public static boolean isManaged(RealmModel object) {
        return object instanceof RealmObject && ((RealmObject) object).isManaged();
    }

    public static boolean isValid(RealmModel object) {
        return !(object instanceof RealmObject) || ((RealmObject) object).isValid();
    }
}

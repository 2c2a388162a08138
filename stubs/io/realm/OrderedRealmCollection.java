// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    boolean isValid();

    boolean isManaged();

    boolean deleteAllFromRealm();

    RealmQuery<E> where();
}

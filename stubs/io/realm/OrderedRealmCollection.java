// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import java.util.List;

public interface OrderedRealmCollection<E> extends List<E> {
    boolean deleteAllFromRealm();

    RealmQuery<E> where();
}

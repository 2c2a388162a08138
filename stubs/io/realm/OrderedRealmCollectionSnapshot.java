// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** The rows of a collection as they were when the snapshot was taken; later commits do not change it. */
public class OrderedRealmCollectionSnapshot<E> extends ArrayList<E> {
    OrderedRealmCollectionSnapshot(Collection<E> rows) {
        super(rows);
    }
}

// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list field of a model. Once its owner is managed, changing it needs a transaction, and objects added
 * to it are copied into the Realm (embedded ones become part of the owner).
 */
public class RealmList<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    transient Store store;
    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... items) {
        this.items.addAll(Arrays.asList(items));
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    private E adopt(E e) {
        if (store == null) return e;
        store.checkWrite();
        if (e instanceof RealmModel && !(e instanceof RealmObject && ((RealmObject) e).store == store)) {
            if (Store.isEmbedded(e.getClass())) {
                store.manage(e);
                return e;
            }
            return store.copyIn(e, true);
        }
        return e;
    }

    @Override
    public void add(int index, E element) {
        items.add(index, adopt(element));
    }

    @Override
    public E set(int index, E element) {
        return items.set(index, adopt(element));
    }

    @Override
    public E remove(int index) {
        if (store != null) store.checkWrite();
        return items.remove(index);
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(store, null, () -> items);
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmResults<E> sort(String field, Sort order) {
        return where().sort(field, order).findAll();
    }

    /** Deletes the objects of the list from the Realm (an embedded object goes with the list) and empties it. */
    public boolean deleteAllFromRealm() {
        if (store == null) throw new IllegalStateException("This method is only available in managed mode.");
        store.checkWrite();
        boolean any = !items.isEmpty();
        for (E e : new ArrayList<>(items)) if (!Store.isEmbedded(e.getClass())) store.delete(e);
        items.clear();
        return any;
    }
}

// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The live answer to a query: it shows every later commit, and its change listeners are called on the
 * looper they were added on after each commit that changed its rows or their values.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {
    private final RealmQuery<E> query;
    private List<E> rows;
    private long rowsVersion = -1;
    private final List<Object> listeners = new ArrayList<>();
    private Store.Registration registration;
    private List<E> seenRows = new ArrayList<>();
    private List<String> seenValues = new ArrayList<>();

    RealmResults(RealmQuery<E> query, boolean async) {
        this.query = query;
        if (async) {
            // an async query reports itself loaded once, on the next turn of the looper, with an empty
            // change set (Realm's initial state): its rows were readable from the start
            new Store.Registration(() -> fire(rows(), new int[0], new int[0], new int[0])).deliver();
        }
    }

    private List<E> rows() {
        long v = query.store == null ? -2 : query.store.version;
        if (rows == null || v != rowsVersion || v == -2) {
            rows = query.evaluate();
            rowsVersion = v;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public OrderedRealmCollectionSnapshot<E> createSnapshot() {
        return new OrderedRealmCollectionSnapshot<>(rows());
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query.store, query.clazz, this::rows);
    }

    public boolean deleteAllFromRealm() {
        List<E> all = new ArrayList<>(rows());
        for (E e : all) query.store.delete(e);
        return !all.isEmpty();
    }

    public void setString(String field, String value) {
        setValue(field, value);
    }

    public void setBoolean(String field, boolean value) {
        setValue(field, value);
    }

    private void setValue(String field, Object value) {
        query.store.checkWrite();
        for (E e : new ArrayList<>(rows())) Store.set(e, field, value);
    }

    // ---- listeners

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        addListener(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        addListener(listener);
    }

    private void addListener(Object listener) {
        if (listeners.isEmpty()) remember(rows());
        listeners.add(listener);
        if (registration == null) registration = query.store.register(this::onCommit);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        removeListener(listener);
    }

    public void removeChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        removeListener(listener);
    }

    private void removeListener(Object listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) removeAllChangeListeners();
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        if (registration != null) query.store.unregister(registration);
        registration = null;
    }

    private void remember(List<E> now) {
        seenRows = new ArrayList<>(now);
        seenValues = new ArrayList<>();
        for (E e : now) seenValues.add(query.store.toJson(e).toString());
    }

    private void onCommit() {
        if (listeners.isEmpty()) return;
        List<E> now = new ArrayList<>(rows());
        List<Integer> deletions = new ArrayList<>();
        List<Integer> insertions = new ArrayList<>();
        List<Integer> changes = new ArrayList<>();
        for (int i = 0; i < seenRows.size(); i++) if (indexOf(now, seenRows.get(i)) < 0) deletions.add(i);
        List<Integer> kept = new ArrayList<>(), keptOld = new ArrayList<>();
        for (int i = 0; i < now.size(); i++) {
            int old = indexOf(seenRows, now.get(i));
            if (old < 0) insertions.add(i);
            else {
                kept.add(i);
                keptOld.add(old);
            }
        }
        // as Realm does: a row that moved is a deletion at its old index and an insertion at its new one;
        // the rows that keep their order (the longest run whose old indices rise) stay, with their changes
        boolean[] stays = longestRise(keptOld);
        for (int k = 0; k < kept.size(); k++) {
            int i = kept.get(k), old = keptOld.get(k);
            if (!stays[k]) {
                deletions.add(old);
                insertions.add(i);
            } else if (!seenValues.get(old).equals(query.store.toJson(now.get(i)).toString())) changes.add(i);
        }
        java.util.Collections.sort(deletions);
        java.util.Collections.sort(insertions);
        remember(now);
        if (deletions.isEmpty() && insertions.isEmpty() && changes.isEmpty()) return;
        fire(now, toArray(deletions), toArray(insertions), toArray(changes));
    }

    @SuppressWarnings("unchecked")
    private void fire(List<E> now, int[] deletions, int[] insertions, int[] changes) {
        OrderedCollectionChangeSet set = new OrderedCollectionChangeSet(deletions, insertions, changes);
        for (Object l : new ArrayList<>(listeners)) {
            if (l instanceof RealmChangeListener) ((RealmChangeListener<RealmResults<E>>) l).onChange(this);
            else ((OrderedRealmCollectionChangeListener<RealmResults<E>>) l).onChange(this, set);
        }
    }

    private static int indexOf(List<?> list, Object o) {
        for (int i = 0; i < list.size(); i++) if (list.get(i) == o) return i;
        return -1;
    }

    /** Which entries belong to one longest rising run of the values (a longest increasing subsequence). */
    private static boolean[] longestRise(List<Integer> values) {
        int n = values.size();
        int[] length = new int[n], previous = new int[n];
        int end = -1;
        for (int i = 0; i < n; i++) {
            length[i] = 1;
            previous[i] = -1;
            for (int j = 0; j < i; j++) {
                if (values.get(j) < values.get(i) && length[j] + 1 > length[i]) {
                    length[i] = length[j] + 1;
                    previous[i] = j;
                }
            }
            if (end < 0 || length[i] > length[end]) end = i;
        }
        boolean[] in = new boolean[n];
        for (int i = end; i >= 0; i = previous[i]) in[i] = true;
        return in;
    }

    private static int[] toArray(List<Integer> list) {
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = list.get(i);
        return out;
    }
}

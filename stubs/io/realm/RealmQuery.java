// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions over the objects of one class (or of one list), AND binding tighter than OR as in Realm:
 * a.and().b.or().c means (a and b) or c.
 */
public class RealmQuery<E> {
    final Store store;
    final Class<E> clazz;
    private final Supplier<List<E>> source;
    private final List<List<Predicate<Object>>> groups = new ArrayList<>();
    private final List<String> sortFields = new ArrayList<>();
    private final List<Sort> sortOrders = new ArrayList<>();
    private String distinctField;

    RealmQuery(Store store, Class<E> clazz, Supplier<List<E>> source) {
        this.store = store;
        this.clazz = clazz;
        this.source = source;
        groups.add(new ArrayList<>());
    }

    private RealmQuery<E> add(String field, Predicate<Object> test) {
        groups.get(groups.size() - 1).add(o -> test.test(Store.get(o, field)));
        return this;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        return equalTo(field, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String field, String value, Case casing) {
        return equalTo(field, (Object) value, casing);
    }

    private RealmQuery<E> equalTo(String field, Object value, Case casing) {
        return add(field, v -> Values.equal(v, value, casing));
    }

    public RealmQuery<E> notEqualTo(String field, Object value) {
        return add(field, v -> !Values.equal(v, value, Case.SENSITIVE));
    }

    public RealmQuery<E> notEqualTo(String field, String value, Case casing) {
        return add(field, v -> !Values.equal(v, value, casing));
    }

    public RealmQuery<E> in(String field, Object[] values) {
        return add(field, v -> {
            for (Object value : values) if (Values.equal(v, value, Case.SENSITIVE)) return true;
            return false;
        });
    }

    public RealmQuery<E> greaterThan(String field, Object value) {
        return add(field, v -> v != null && Values.compare(v, value) > 0);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Object value) {
        return add(field, v -> v != null && Values.compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThan(String field, Object value) {
        return add(field, v -> v != null && Values.compare(v, value) < 0);
    }

    public RealmQuery<E> isNull(String field) {
        return add(field, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String field) {
        return add(field, Objects::nonNull);
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> or() {
        groups.add(new ArrayList<>());
        return this;
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort order) {
        sortFields.add(field);
        sortOrders.add(order);
        return this;
    }

    public RealmQuery<E> sort(String[] fields, Sort[] orders) {
        // Each field takes the order at the same index, so fewer orders than fields throws
        // ArrayIndexOutOfBoundsException and extra orders are ignored, where Realm rejects arrays
        // of unequal length with IllegalArgumentException.
        for (int i = 0; i < fields.length; i++) sort(fields[i], orders[i]);
        return this;
    }

    public RealmQuery<E> distinct(String field) {
        distinctField = field;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, false);
    }

    public RealmResults<E> findAllAsync() {
        return new RealmResults<>(this, true);
    }

    /** The latest non-null date in the field over the matches, or null when there is none. */
    public Date maximumDate(String field) {
        Date max = null;
        for (E row : evaluate()) {
            Date v = (Date) Store.get(row, field);
            if (v != null && (max == null || v.after(max))) max = v;
        }
        return max;
    }

    public E findFirst() {
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        List<E> rows;
        if (source != null) {
            rows = new ArrayList<>(source.get());
        } else {
            synchronized (store) {
                rows = new ArrayList<>((List<E>) store.table(clazz));
            }
        }
        List<List<Predicate<Object>>> used = new ArrayList<>();
        for (List<Predicate<Object>> g : groups) if (!g.isEmpty()) used.add(g);
        List<E> out = new ArrayList<>();
        for (E row : rows) {
            boolean match = used.isEmpty();
            for (List<Predicate<Object>> g : used) {
                boolean all = true;
                for (Predicate<Object> p : g) if (!p.test(row)) { all = false; break; }
                if (all) { match = true; break; }
            }
            if (match) out.add(row);
        }
        if (distinctField != null) {
            List<E> unique = new ArrayList<>();
            List<Object> seen = new ArrayList<>();
            for (E row : out) {
                Object v = Store.get(row, distinctField);
                boolean dup = false;
                for (Object s : seen) if (Values.equal(s, v, Case.SENSITIVE)) { dup = true; break; }
                if (!dup) { seen.add(v); unique.add(row); }
            }
            out = unique;
        }
        Comparator<E> order = null;
        for (int i = 0; i < sortFields.size(); i++) {
            String f = sortFields.get(i);
            Comparator<E> c = (a, b) -> Values.compare(Store.get(a, f), Store.get(b, f));
            if (sortOrders.get(i) == Sort.DESCENDING) c = c.reversed();
            order = order == null ? c : order.thenComparing(c);
        }
        if (order != null) out.sort(order);
        return out;
    }
}

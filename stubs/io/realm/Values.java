// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import java.util.Date;

/** How queries compare field values: numbers by value, strings with or without case, nulls first. */
final class Values {
    private Values() {
    }

    static boolean equal(Object a, Object b, Case casing) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number) return compare(a, b) == 0;
        // equalsIgnoreCase folds case across all of Unicode, while Realm's Case.INSENSITIVE folds
        // only Latin-1 letters.
        if (a instanceof String && b instanceof String && casing == Case.INSENSITIVE) return ((String) a).equalsIgnoreCase((String) b);
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Date && b instanceof Date) return ((Date) a).compareTo((Date) b);
        return ((Comparable) a).compareTo(b);
    }

    static Object coerce(Object v, Class<?> type) {
        if (!(v instanceof Number)) return v;
        Number n = (Number) v;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        return v;
    }
}

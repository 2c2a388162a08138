// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.bson.types.ObjectId;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

/**
 * The data of one Realm file, shared by every Realm opened on it in this process: one list of objects a
 * class, written to the file as plain JSON at each commit ({"schemaVersion":…, "classes":{Name:[{field:…}]}})
 * and read back when the file is first opened. Links to objects of other classes are written as their
 * primary keys, embedded objects inline.
 */
final class Store {
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    final RealmConfiguration config;
    final ReentrantLock writeLock = new ReentrantLock();
    private final File file;
    private final Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private JSONObject raw = new JSONObject();
    private String committed;
    volatile long version;
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    /** A change listener and the looper it is called on (none: at once). */
    static final class Registration {
        final Handler handler;
        final Runnable onCommit;

        Registration(Runnable onCommit) {
            // With no looper on the registering thread the listener runs at once on the committing
            // thread, whereas Realm throws IllegalStateException when a change listener is added
            // on a thread without a looper.
            Looper looper = Looper.myLooper();
            this.handler = looper == null ? null : new Handler(looper);
            this.onCommit = onCommit;
        }

        void deliver() {
            if (handler == null) onCommit.run();
            else handler.post(onCommit);
        }
    }

    private Store(RealmConfiguration config) {
        this.config = config;
        this.file = new File(config.getPath());
        try {
            if (file.exists()) load(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
            committed = serialize();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Could not open the Realm file " + file, e);
        }
    }

    static synchronized Store of(RealmConfiguration config) {
        // A later configuration with the same path gets the store built for the first one, unlike
        // Realm, which throws IllegalArgumentException when two different configurations open one
        // file.
        Store s = STORES.get(config.getPath());
        if (s == null) {
            s = new Store(config);
            STORES.put(config.getPath(), s);
        }
        return s;
    }

    private void load(JSONObject root) throws JSONException {
        long fileVersion = root.optLong("schemaVersion", 0);
        raw = root.optJSONObject("classes") == null ? new JSONObject() : root.getJSONObject("classes");
        // The migration runs only when the file's version is lower and a migration is set; nothing
        // checks that the stored classes match the model, and a file with a higher version than
        // the configuration opens, where Realm throws IllegalArgumentException.
        if (fileVersion < config.getSchemaVersion() && config.getMigration() != null) {
            config.getMigration().migrate(new DynamicRealm(raw), fileVersion, config.getSchemaVersion());
        }
    }

    // ---- tables

    @SuppressWarnings("unchecked")
    synchronized List<RealmModel> table(Class<?> clazz) {
        List<RealmModel> t = tables.get(clazz);
        if (t != null) return t;
        t = new ArrayList<>();
        tables.put(clazz, t);
        JSONArray rows = raw.optJSONArray(clazz.getSimpleName());
        if (rows != null) {
            raw.remove(clazz.getSimpleName());
            for (int i = 0; i < rows.length(); i++) {
                RealmModel o = (RealmModel) fromJson(rows.optJSONObject(i), (Class<Object>) clazz);
                if (o != null) t.add(o);
            }
        }
        return t;
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    synchronized RealmModel findByKey(Class<?> clazz, Object key) {
        Field pk = primaryKey(clazz);
        if (pk == null) return null;
        for (RealmModel m : table(clazz)) if (Values.equal(get(m, pk), key, Case.SENSITIVE)) return m;
        return null;
    }

    /** Copies an object (and the objects its lists link to) into the Realm; returns the managed object. */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E object, boolean update) {
        checkWrite();
        if (object instanceof RealmObject && ((RealmObject) object).store == this) return object;
        Class<?> clazz = object.getClass();
        if (isEmbedded(clazz)) throw new IllegalArgumentException("Embedded objects cannot be added on their own: " + clazz.getSimpleName());
        Field pk = primaryKey(clazz);
        RealmModel existing = pk == null ? null : findByKey(clazz, get(object, pk));
        if (existing != null && !update) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + get(object, pk));
        }
        RealmModel target = existing != null ? existing : (RealmModel) newInstance(clazz);
        for (Field f : fields(clazz)) set(target, f, copyValue(get(object, f), true));
        if (existing == null) table(clazz).add(target);
        manage(target);
        return (E) target;
    }

    /** An unmanaged deep copy. */
    @SuppressWarnings("unchecked")
    <E> E copyOut(E object) {
        Object copy = newInstance(object.getClass());
        for (Field f : fields(object.getClass())) set(copy, f, copyValue(get(object, f), false));
        return (E) copy;
    }

    private Object copyValue(Object v, boolean managed) {
        if (v instanceof Date) return new Date(((Date) v).getTime());
        if (v instanceof RealmModel) return managed && !isEmbedded(v.getClass()) ? copyIn(v, true) : managedCopy(v, managed);
        if (v instanceof RealmList) {
            RealmList<Object> out = new RealmList<>();
            for (Object e : (RealmList<?>) v) out.add(copyValue(e, managed));
            if (managed) out.store = this;
            return out;
        }
        return v;
    }

    private Object managedCopy(Object embedded, boolean managed) {
        Object copy = copyOut(embedded);
        if (managed) manage(copy);
        return copy;
    }

    /** Binds an object to this store; as in Realm, a managed object's list is never null. */
    void manage(Object o) {
        if (o instanceof RealmObject) ((RealmObject) o).store = this;
        for (Field f : fields(o.getClass())) {
            Object v = get(o, f);
            if (v == null && f.getType() == RealmList.class) set(o, f, v = new RealmList<>());
            if (v instanceof RealmList) ((RealmList<?>) v).store = this;
        }
    }

    synchronized <E> E create(Class<E> clazz, Object key) {
        checkWrite();
        E o = newInstance(clazz);
        Field pk = primaryKey(clazz);
        // A null key skips both the set and the duplicate check, so two objects can hold the same
        // default key, while Realm enforces uniqueness for a null primary key too.
        if (pk != null && key != null) {
            if (findByKey(clazz, key) != null) throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + key);
            set(o, pk, key);
        }
        if (!isEmbedded(clazz)) table(clazz).add((RealmModel) o);
        manage(o);
        return o;
    }

    synchronized void delete(Object o) {
        checkWrite();
        // Links and lists that point to the deleted object keep it in their fields, unlike Realm,
        // which clears them; they drop only when the store is read back from JSON, as after a
        // cancel, where findByKey no longer finds its key.
        Iterator<RealmModel> it = table(o.getClass()).iterator();
        while (it.hasNext()) if (it.next() == o) it.remove();
        if (o instanceof RealmObject) ((RealmObject) o).store = null;
    }

    synchronized void deleteAll(Class<?> clazz) {
        checkWrite();
        for (RealmModel m : table(clazz)) if (m instanceof RealmObject) ((RealmObject) m).store = null;
        table(clazz).clear();
    }

    synchronized void deleteAll() {
        checkWrite();
        for (Class<?> c : new ArrayList<>(tables.keySet())) deleteAll(c);
        raw = new JSONObject();
    }

    // ---- transactions and files

    void commit() {
        synchronized (this) {
            try {
                committed = serialize();
                File tmp = new File(file.getPath() + ".tmp");
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                Files.write(tmp.toPath(), committed.getBytes(StandardCharsets.UTF_8));
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Could not write the Realm file " + file, e);
            }
            version++;
        }
        for (Registration r : registrations) r.deliver();
    }

    synchronized void cancel() {
        // Every object of every table is detached and the tables are reread from the last commit,
        // so even objects that existed before the transaction stop being managed; in Realm only
        // the transaction's changes are rolled back and those objects stay valid.
        for (List<RealmModel> t : tables.values()) for (RealmModel m : t) if (m instanceof RealmObject) ((RealmObject) m).store = null;
        tables.clear();
        try {
            raw = new JSONObject(committed).getJSONObject("classes");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        version++;
    }

    synchronized String serialize() throws JSONException {
        JSONObject classes = new JSONObject(raw.toString());
        for (Map.Entry<Class<?>, List<RealmModel>> t : tables.entrySet()) {
            JSONArray rows = new JSONArray();
            for (RealmModel m : t.getValue()) rows.put(toJson(m));
            classes.put(t.getKey().getSimpleName(), rows);
        }
        return new JSONObject().put("schemaVersion", config.getSchemaVersion()).put("classes", classes).toString();
    }

    Registration register(Runnable onCommit) {
        Registration r = new Registration(onCommit);
        registrations.add(r);
        return r;
    }

    void unregister(Registration r) {
        registrations.remove(r);
    }

    // ---- JSON

    JSONObject toJson(Object o) {
        JSONObject j = new JSONObject();
        try {
            // Keys are always the Java field names; a @RealmField name does not rename the stored
            // field here as it does in a Realm file.
            for (Field f : fields(o.getClass())) j.put(f.getName(), encode(get(o, f)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return j;
    }

    private Object encode(Object v) throws JSONException {
        if (v == null) return JSONObject.NULL;
        if (v instanceof ObjectId) return ((ObjectId) v).toHexString();
        if (v instanceof Date) return ((Date) v).getTime();
        if (v instanceof byte[]) return Base64.encodeToString((byte[]) v, Base64.NO_WRAP);
        if (v instanceof RealmModel) {
            if (isEmbedded(v.getClass())) return toJson(v);
            return encode(get(v, primaryKey(v.getClass())));
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object e : (List<?>) v) a.put(encode(e));
            return a;
        }
        return v;
    }

    private <E> E fromJson(JSONObject j, Class<E> clazz) {
        if (j == null) return null;
        E o = newInstance(clazz);
        for (Field f : fields(clazz)) {
            if (!j.has(f.getName())) continue;
            Object v = decode(j.opt(f.getName()), f.getType(), elementType(f));
            if (v != null || !f.getType().isPrimitive()) set(o, f, v);
        }
        manage(o);
        return o;
    }

    private Object decode(Object v, Class<?> type, Class<?> element) {
        if (v == null || v == JSONObject.NULL) return null;
        if (type == ObjectId.class) return new ObjectId(v.toString());
        if (type == Date.class) return new Date(((Number) v).longValue());
        if (type == byte[].class) return Base64.decode(v.toString(), Base64.NO_WRAP);
        if (type == int.class || type == Integer.class) return ((Number) v).intValue();
        if (type == long.class || type == Long.class) return ((Number) v).longValue();
        if (type == double.class || type == Double.class) return ((Number) v).doubleValue();
        if (type == float.class || type == Float.class) return ((Number) v).floatValue();
        if (type == short.class || type == Short.class) return ((Number) v).shortValue();
        if (RealmModel.class.isAssignableFrom(type)) {
            if (v instanceof JSONObject) return fromJson((JSONObject) v, type);
            return findByKey(type, decode(v, primaryKey(type).getType(), null));
        }
        if (type == RealmList.class || type == List.class) {
            RealmList<Object> list = new RealmList<>();
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) {
                Object e = decode(a.opt(i), element, null);
                if (e != null) list.add(e);
            }
            list.store = this;
            return list;
        }
        return v;
    }

    // ---- reflection over the model classes

    static synchronized List<Field> fields(Class<?> clazz) {
        List<Field> out = FIELDS.get(clazz);
        if (out != null) return out;
        out = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().contains("$")) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        FIELDS.put(clazz, out);
        return out;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field f : fields(clazz)) if (f.getName().equals(name)) return f;
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz)) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }

    static boolean isEmbedded(Class<?> clazz) {
        RealmClass rc = clazz.getAnnotation(RealmClass.class);
        return rc != null && rc.embedded();
    }

    static Class<?> elementType(Field f) {
        if (f.getGenericType() instanceof ParameterizedType) {
            java.lang.reflect.Type t = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
            if (t instanceof Class) return (Class<?>) t;
            if (t instanceof java.lang.reflect.WildcardType) {
                java.lang.reflect.Type[] up = ((java.lang.reflect.WildcardType) t).getUpperBounds();
                if (up.length > 0 && up[0] instanceof Class) return (Class<?>) up[0];
            }
        }
        return Object.class;
    }

    static Object get(Object o, Field f) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object get(Object o, String field) {
        return get(o, field(o.getClass(), field));
    }

    static void set(Object o, Field f, Object v) {
        try {
            f.set(o, v);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object o, String field, Object v) {
        Field f = field(o.getClass(), field);
        set(o, f, Values.coerce(v, f.getType()));
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("A Realm model class needs a constructor without arguments: " + clazz.getName(), e);
        }
    }
}

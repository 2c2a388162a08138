// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One class of a DynamicRealm: its fields are changed on every row at once. */
public class RealmObjectSchema {
    public interface Function {
        void apply(DynamicRealmObject obj);
    }

    private final DynamicRealm realm;
    private final String className;
    String primaryKey;

    RealmObjectSchema(DynamicRealm realm, String className) {
        this.realm = realm;
        this.className = className;
    }

    private List<DynamicRealmObject> objects() {
        List<DynamicRealmObject> out = new ArrayList<>();
        JSONArray rows = realm.rows(className);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null) out.add(new DynamicRealmObject(realm, className, row));
        }
        return out;
    }

    public RealmObjectSchema addField(String field, Class<?> type, FieldAttribute... attributes) {
        Object initial = null;
        if (type == boolean.class) initial = false;
        else if (type.isPrimitive()) initial = 0;
        for (DynamicRealmObject o : objects()) if (!o.row.has(field)) o.set(field, initial);
        for (FieldAttribute a : attributes) if (a == FieldAttribute.PRIMARY_KEY) primaryKey = field;
        return this;
    }

    public RealmObjectSchema addRealmListField(String field, Class<?> type) {
        for (DynamicRealmObject o : objects()) if (!o.row.has(field)) o.set(field, new JSONArray());
        return this;
    }

    public RealmObjectSchema addRealmListField(String field, RealmObjectSchema schema) {
        return addRealmListField(field, Object.class);
    }

    public RealmObjectSchema removeField(String field) {
        for (DynamicRealmObject o : objects()) o.row.remove(field);
        if (field.equals(primaryKey)) primaryKey = null;
        return this;
    }

    /**
     * Nullability is not recorded here, so this returns with no row or schema change, where Realm
     * changes whether the field accepts null.
     */
    public RealmObjectSchema setRequired(String field, boolean required) {
        return this;
    }

    public RealmObjectSchema setNullable(String field, boolean nullable) {
        return this;
    }

    public RealmObjectSchema addPrimaryKey(String field) {
        primaryKey = field;
        return this;
    }

    public RealmObjectSchema removePrimaryKey() {
        primaryKey = null;
        return this;
    }

    /** Embedded rows live inside their owners' lists, so the class's own rows go. */
    public RealmObjectSchema setEmbedded(boolean embedded) {
        if (embedded) realm.put(className, new JSONArray());
        return this;
    }

    public RealmObjectSchema transform(Function function) {
        for (DynamicRealmObject o : objects()) function.apply(o);
        return this;
    }
}

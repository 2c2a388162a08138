// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The untyped view of a Realm file's data that a RealmMigration works on (rows as JSON objects by class name). */
public class DynamicRealm {
    final JSONObject classes;
    private final RealmSchema schema;

    DynamicRealm(JSONObject classes) {
        this.classes = classes;
        this.schema = new RealmSchema(this);
    }

    public RealmSchema getSchema() {
        return schema;
    }

    JSONArray rows(String className) {
        JSONArray rows = classes.optJSONArray(className);
        if (rows == null) {
            rows = new JSONArray();
            put(className, rows);
        }
        return rows;
    }

    void put(String className, JSONArray rows) {
        try {
            classes.put(className, rows);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public DynamicRealmObject createObject(String className) {
        JSONObject row = new JSONObject();
        rows(className).put(row);
        return new DynamicRealmObject(this, className, row);
    }

    public DynamicRealmObject createObject(String className, Object primaryKeyValue) {
        DynamicRealmObject o = createObject(className);
        RealmObjectSchema s = schema.get(className);
        o.set(s == null || s.primaryKey == null ? "_id" : s.primaryKey, primaryKeyValue);
        return o;
    }
}

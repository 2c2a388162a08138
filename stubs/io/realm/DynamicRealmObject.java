// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import android.util.Base64;

import org.bson.types.ObjectId;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;

/** One row of a DynamicRealm, read and written by field name. */
public class DynamicRealmObject {
    private final DynamicRealm realm;
    final String className;
    final JSONObject row;

    DynamicRealmObject(DynamicRealm realm, String className, JSONObject row) {
        this.realm = realm;
        this.className = className;
        this.row = row;
    }

    void set(String field, Object value) {
        try {
            row.put(field, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A field missing from the row reads as null here, so getInt and getLong give 0 and getBoolean
     * gives false, whereas Realm throws IllegalArgumentException for a field name the class does
     * not have.
     */
    private Object value(String field) {
        Object v = row.opt(field);
        return v == JSONObject.NULL ? null : v;
    }

    public boolean isNull(String field) {
        return value(field) == null;
    }

    public String getString(String field) {
        Object v = value(field);
        return v == null ? null : v.toString();
    }

    public boolean getBoolean(String field) {
        Object v = value(field);
        return v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(String.valueOf(v));
    }

    public int getInt(String field) {
        Object v = value(field);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public long getLong(String field) {
        Object v = value(field);
        return v instanceof Number ? ((Number) v).longValue() : 0L;
    }

    public Date getDate(String field) {
        Object v = value(field);
        return v instanceof Number ? new Date(((Number) v).longValue()) : null;
    }

    public byte[] getBlob(String field) {
        Object v = value(field);
        return v == null ? null : Base64.decode(v.toString(), Base64.NO_WRAP);
    }

    /** The list field's rows; what is added to it is kept inline in this row. */
    public RealmList<DynamicRealmObject> getList(String field) {
        JSONArray a = row.optJSONArray(field);
        if (a == null) {
            a = new JSONArray();
            set(field, a);
        }
        JSONArray items = a;
        boolean[] loaded = {false};
        RealmList<DynamicRealmObject> list = new RealmList<DynamicRealmObject>() {
            @Override
            public void add(int index, DynamicRealmObject element) {
                super.add(index, element);
                if (loaded[0]) items.put(element.row);
            }
        };
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null) list.add(new DynamicRealmObject(realm, field, o));
        }
        loaded[0] = true;
        return list;
    }

    public void setString(String field, String value) {
        set(field, value);
    }

    public void setBoolean(String field, boolean value) {
        set(field, value);
    }

    public void setInt(String field, int value) {
        set(field, value);
    }

    public void setDouble(String field, double value) {
        set(field, value);
    }

    public void setDate(String field, Date value) {
        set(field, value == null ? null : value.getTime());
    }

    public void setObjectId(String field, ObjectId value) {
        set(field, value == null ? null : value.toHexString());
    }

    public void deleteFromRealm() {
        JSONArray rows = realm.rows(className);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.opt(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }
}

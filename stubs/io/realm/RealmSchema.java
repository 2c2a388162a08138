// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import java.util.HashMap;
import java.util.Map;

/** The classes of a DynamicRealm during a migration. */
public class RealmSchema {
    private final DynamicRealm realm;
    private final Map<String, RealmObjectSchema> schemas = new HashMap<>();

    RealmSchema(DynamicRealm realm) {
        this.realm = realm;
    }

    public RealmObjectSchema get(String className) {
        if (!realm.classes.has(className)) return null;
        return schemas.computeIfAbsent(className, n -> new RealmObjectSchema(realm, n));
    }

    public RealmObjectSchema create(String className) {
        realm.rows(className);
        return get(className);
    }

    public void remove(String className) {
        realm.classes.remove(className);
        schemas.remove(className);
    }
}

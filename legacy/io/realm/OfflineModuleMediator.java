/*
 * Routes each per-model-class request of a Realm database (schema description, column info, proxy
 * construction, copy, insert, JSON import, detached copy, embedded update) to the matching
 * com_wellarix_a4do_db_*RealmProxy class for one of seven model classes. Every method compares the
 * incoming class, or the superclass of a proxy instance, against User, Tasks, SubTasks,
 * Notifications, Filters, DateWrapper and Attachments in the same fixed if/else order, then
 * delegates to that proxy's static method. SubTasks and DateWrapper are handled as embedded: they
 * are rejected by the insert and JSON paths, and they are the only classes accepted by
 * updateEmbeddedObject. Shared state is the unmodifiable MODEL_CLASSES set, plus the object
 * context that newInstance fills before building a proxy and clears after. A class outside the
 * seven ends in the exception built by getMissingProxyClassException.
 */
package io.realm;

import android.util.JsonReader;

import com.wellarix.a4do.db.Attachments;
import com.wellarix.a4do.db.DateWrapper;
import com.wellarix.a4do.db.Filters;
import com.wellarix.a4do.db.Notifications;
import com.wellarix.a4do.db.SubTasks;
import com.wellarix.a4do.db.Tasks;
import com.wellarix.a4do.db.User;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is package-private, and each override answers one question its RealmProxyMediator base
 * asks about a model class. Adding a model class means extending MODEL_CLASSES, the schema map and
 * every if/else chain below in step, or the missing branch throws the missing-proxy exception.
 */
@RealmModule
class OfflineModuleMediator extends RealmProxyMediator {

    /**
     * Holds the seven supported model classes and is returned by getModelClasses. It is filled
     * once in the static block and wrapped unmodifiable, so callers can read it but cannot add or
     * remove entries.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {

        // The constructor argument is only an initial-capacity hint; the HashSet grows as needed,
        // so it never limits how many classes can be added.
        final Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(7);
        modelClasses.add(User.class);
        modelClasses.add(Tasks.class);
        modelClasses.add(SubTasks.class);
        modelClasses.add(Notifications.class);
        modelClasses.add(Filters.class);
        modelClasses.add(DateWrapper.class);
        modelClasses.add(Attachments.class);
        // Only the read-only view is published; the local HashSet is not referenced after the
        // static block ends.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a new map on each call, pairing every model class with the schema its proxy expects.
     * The keys must be the same seven classes as MODEL_CLASSES so each supported class has a
     * schema entry.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(7);
        infoMap.put(User.class, com_wellarix_a4do_db_UserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Tasks.class, com_wellarix_a4do_db_TasksRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(SubTasks.class, com_wellarix_a4do_db_SubTasksRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Notifications.class, com_wellarix_a4do_db_NotificationsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Filters.class, com_wellarix_a4do_db_FiltersRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(DateWrapper.class, com_wellarix_a4do_db_DateWrapperRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(Attachments.class, com_wellarix_a4do_db_AttachmentsRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base-class check runs before any comparison, so the chain below is only reached once
        // it has returned normally.
        checkClass(clazz);

        // Matching uses Class.equals, which is exact. A subclass of User matches none of these
        // branches and reaches the exception, unlike hasPrimaryKeyImpl, which uses
        // isAssignableFrom.
        if (clazz.equals(User.class)) {
            return com_wellarix_a4do_db_UserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Tasks.class)) {
            return com_wellarix_a4do_db_TasksRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(SubTasks.class)) {
            return com_wellarix_a4do_db_SubTasksRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Notifications.class)) {
            return com_wellarix_a4do_db_NotificationsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Filters.class)) {
            return com_wellarix_a4do_db_FiltersRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(DateWrapper.class)) {
            return com_wellarix_a4do_db_DateWrapperRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(Attachments.class)) {
            return com_wellarix_a4do_db_AttachmentsRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached for any class that passed checkClass but is not one of the seven listed.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a model class to the bare name literal used for it. The result must stay the inverse of
     * getClazzImpl: Tasks.class gives "Tasks", and "Tasks" gives back Tasks.class.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(User.class)) {
            return "User";
        } else if (clazz.equals(Tasks.class)) {
            return "Tasks";
        } else if (clazz.equals(SubTasks.class)) {
            return "SubTasks";
        } else if (clazz.equals(Notifications.class)) {
            return "Notifications";
        } else if (clazz.equals(Filters.class)) {
            return "Filters";
        } else if (clazz.equals(DateWrapper.class)) {
            return "DateWrapper";
        } else if (clazz.equals(Attachments.class)) {
            return "Attachments";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Compares with String.equals, so the lookup is case-sensitive. "user" matches no branch and
     * throws, while "User" returns User.class.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);

        if (className.equals("User")) {
            return User.class;
        } else if (className.equals("Tasks")) {
            return Tasks.class;
        } else if (className.equals("SubTasks")) {
            return SubTasks.class;
        } else if (className.equals("Notifications")) {
            return Notifications.class;
        } else if (className.equals("Filters")) {
            return Filters.class;
        } else if (className.equals("DateWrapper")) {
            return DateWrapper.class;
        } else if (className.equals("Attachments")) {
            return Attachments.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Returns true for five classes. SubTasks and DateWrapper, the two that isEmbedded reports as
     * embedded, are absent. Because isAssignableFrom is used, a proxy subclass such as
     * com_wellarix_a4do_db_UserRealmProxy also yields true. An unknown class yields false instead
     * of throwing.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        return User.class.isAssignableFrom(clazz) ||
                Tasks.class.isAssignableFrom(clazz) ||
                Notifications.class.isAssignableFrom(clazz) ||
                Filters.class.isAssignableFrom(clazz) ||
                Attachments.class.isAssignableFrom(clazz);
    }

    /**
     * Stores the realm, row, column info, default-value flag and excluded fields in the shared
     * object context, then constructs the bare proxy for the class. The try/finally ensures the
     * context is cleared whether construction succeeds or checkClass or the chain throws.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The set happens before checkClass, so even a rejected class passes through set and
            // then the clear in the finally block. A baseRealm that is not a BaseRealm fails this
            // cast before anything is stored.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);

            if (clazz.equals(User.class)) {
                // clazz.cast succeeds because the proxy type is a subtype of the requested model
                // class.
                return clazz.cast(new com_wellarix_a4do_db_UserRealmProxy());
            } else if (clazz.equals(Tasks.class)) {
                return clazz.cast(new com_wellarix_a4do_db_TasksRealmProxy());
            } else if (clazz.equals(SubTasks.class)) {
                return clazz.cast(new com_wellarix_a4do_db_SubTasksRealmProxy());
            } else if (clazz.equals(Notifications.class)) {
                return clazz.cast(new com_wellarix_a4do_db_NotificationsRealmProxy());
            } else if (clazz.equals(Filters.class)) {
                return clazz.cast(new com_wellarix_a4do_db_FiltersRealmProxy());
            } else if (clazz.equals(DateWrapper.class)) {
                return clazz.cast(new com_wellarix_a4do_db_DateWrapperRealmProxy());
            } else if (clazz.equals(Attachments.class)) {
                return clazz.cast(new com_wellarix_a4do_db_AttachmentsRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clears the context in every exit path, so values from this call do not remain in it
            // for a later call.
            objectContext.clear();
        }
    }

    /**
     * Resolves the model class and passes the object, with the realm's column info for that class
     * cast to the proxy's own ColumnInfo subtype, to the proxy's copyOrUpdate. The update flag,
     * identity cache and import flags pass through unchanged. Unlike insert, this path also routes
     * SubTasks and DateWrapper to their proxies. No checkClass runs here, so an unknown class
     * reaches only the final exception.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") final Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Worked case: obj is a com_wellarix_a4do_db_TasksRealmProxy instance, so getSuperclass
        // gives Tasks.class and the second branch runs. A plain Tasks instance gives Tasks.class
        // directly.
        if (clazz.equals(User.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_UserRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(User.class), (User) obj, update, cache, flags));
        } else if (clazz.equals(Tasks.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_TasksRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_TasksRealmProxy.TasksColumnInfo) realm.getSchema().getColumnInfo(Tasks.class), (Tasks) obj, update, cache, flags));
        } else if (clazz.equals(SubTasks.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_SubTasksRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_SubTasksRealmProxy.SubTasksColumnInfo) realm.getSchema().getColumnInfo(SubTasks.class), (SubTasks) obj, update, cache, flags));
        } else if (clazz.equals(Notifications.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_NotificationsRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_NotificationsRealmProxy.NotificationsColumnInfo) realm.getSchema().getColumnInfo(Notifications.class), (Notifications) obj, update, cache, flags));
        } else if (clazz.equals(Filters.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_FiltersRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_FiltersRealmProxy.FiltersColumnInfo) realm.getSchema().getColumnInfo(Filters.class), (Filters) obj, update, cache, flags));
        } else if (clazz.equals(DateWrapper.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_DateWrapperRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_DateWrapperRealmProxy.DateWrapperColumnInfo) realm.getSchema().getColumnInfo(DateWrapper.class), (DateWrapper) obj, update, cache, flags));
        } else if (clazz.equals(Attachments.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_AttachmentsRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_AttachmentsRealmProxy.AttachmentsColumnInfo) realm.getSchema().getColumnInfo(Attachments.class), (Attachments) obj, update, cache, flags));
        } else {
            // An unknown class surfaces here only after it has failed all seven comparisons.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object and returns the long produced by the proxy's insert. The cache map is
     * handed on unchanged so the proxy can record or reuse values per object. Embedded classes are
     * rejected before any proxy is called.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        @SuppressWarnings("unchecked") final Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(User.class)) {
            return com_wellarix_a4do_db_UserRealmProxy.insert(realm, (User) object, cache);
        } else if (clazz.equals(Tasks.class)) {
            return com_wellarix_a4do_db_TasksRealmProxy.insert(realm, (Tasks) object, cache);
        } else if (clazz.equals(SubTasks.class)) {
            // SubTasks cannot be inserted as a top-level object; the same rule holds for
            // DateWrapper below.
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(Notifications.class)) {
            return com_wellarix_a4do_db_NotificationsRealmProxy.insert(realm, (Notifications) object, cache);
        } else if (clazz.equals(Filters.class)) {
            return com_wellarix_a4do_db_FiltersRealmProxy.insert(realm, (Filters) object, cache);
        } else if (clazz.equals(DateWrapper.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(Attachments.class)) {
            return com_wellarix_a4do_db_AttachmentsRealmProxy.insert(realm, (Attachments) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a batch whose model class is decided once, from the first element. That element is
     * inserted alone, and the rest go through the same iterator to the proxy's iterator-based
     * insert. All elements are therefore handled by the proxy chosen for the first one.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        // One cache, sized to the collection, is shared by the first insert and the bulk insert so
        // the whole batch uses a single map.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // An empty collection skips everything and returns without touching the realm.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            @SuppressWarnings("unchecked") final Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(User.class)) {
                com_wellarix_a4do_db_UserRealmProxy.insert(realm, (User) object, cache);
            } else if (clazz.equals(Tasks.class)) {
                com_wellarix_a4do_db_TasksRealmProxy.insert(realm, (Tasks) object, cache);
            } else if (clazz.equals(SubTasks.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(Notifications.class)) {
                com_wellarix_a4do_db_NotificationsRealmProxy.insert(realm, (Notifications) object, cache);
            } else if (clazz.equals(Filters.class)) {
                com_wellarix_a4do_db_FiltersRealmProxy.insert(realm, (Filters) object, cache);
            } else if (clazz.equals(DateWrapper.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(Attachments.class)) {
                com_wellarix_a4do_db_AttachmentsRealmProxy.insert(realm, (Attachments) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already been advanced past the first element. A one-element
            // collection ends here, and a longer one passes only the remaining elements on.
            if (iterator.hasNext()) {
                if (clazz.equals(User.class)) {
                    com_wellarix_a4do_db_UserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Tasks.class)) {
                    com_wellarix_a4do_db_TasksRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(SubTasks.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(Notifications.class)) {
                    com_wellarix_a4do_db_NotificationsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(Filters.class)) {
                    com_wellarix_a4do_db_FiltersRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(DateWrapper.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(Attachments.class)) {
                    com_wellarix_a4do_db_AttachmentsRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same routing as the single insert, but delegates to insertOrUpdate and returns that proxy's
     * long result. Embedded classes throw here as well.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        @SuppressWarnings("unchecked") final Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(User.class)) {
            return com_wellarix_a4do_db_UserRealmProxy.insertOrUpdate(realm, (User) object, cache);
        } else if (clazz.equals(Tasks.class)) {
            return com_wellarix_a4do_db_TasksRealmProxy.insertOrUpdate(realm, (Tasks) object, cache);
        } else if (clazz.equals(SubTasks.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(Notifications.class)) {
            return com_wellarix_a4do_db_NotificationsRealmProxy.insertOrUpdate(realm, (Notifications) object, cache);
        } else if (clazz.equals(Filters.class)) {
            return com_wellarix_a4do_db_FiltersRealmProxy.insertOrUpdate(realm, (Filters) object, cache);
        } else if (clazz.equals(DateWrapper.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(Attachments.class)) {
            return com_wellarix_a4do_db_AttachmentsRealmProxy.insertOrUpdate(realm, (Attachments) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Batch form of insertOrUpdate. It has the same rules as the batch insert: the class comes
     * from the first element, the first element is written alone, the rest go via the shared
     * iterator, one cache covers the batch, and an empty collection is a no-op.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object;
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            @SuppressWarnings("unchecked") final Class<? extends RealmModel> clazz = (Class<? extends RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(User.class)) {
                com_wellarix_a4do_db_UserRealmProxy.insertOrUpdate(realm, (User) object, cache);
            } else if (clazz.equals(Tasks.class)) {
                com_wellarix_a4do_db_TasksRealmProxy.insertOrUpdate(realm, (Tasks) object, cache);
            } else if (clazz.equals(SubTasks.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(Notifications.class)) {
                com_wellarix_a4do_db_NotificationsRealmProxy.insertOrUpdate(realm, (Notifications) object, cache);
            } else if (clazz.equals(Filters.class)) {
                com_wellarix_a4do_db_FiltersRealmProxy.insertOrUpdate(realm, (Filters) object, cache);
            } else if (clazz.equals(DateWrapper.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(Attachments.class)) {
                com_wellarix_a4do_db_AttachmentsRealmProxy.insertOrUpdate(realm, (Attachments) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Reached only with at least one element left; with exactly one element the proxy's
            // iterator method is never called.
            if (iterator.hasNext()) {
                if (clazz.equals(User.class)) {
                    com_wellarix_a4do_db_UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Tasks.class)) {
                    com_wellarix_a4do_db_TasksRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(SubTasks.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(Notifications.class)) {
                    com_wellarix_a4do_db_NotificationsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(Filters.class)) {
                    com_wellarix_a4do_db_FiltersRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(DateWrapper.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(Attachments.class)) {
                    com_wellarix_a4do_db_AttachmentsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates one object from a JSONObject through the proxy for the requested class,
     * passing the update flag through. A JSONException from the proxy propagates to the caller.
     * Embedded classes are refused because they need a parent object.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(User.class)) {
            return clazz.cast(com_wellarix_a4do_db_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Tasks.class)) {
            return clazz.cast(com_wellarix_a4do_db_TasksRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(SubTasks.class)) {
            // SubTasks and DateWrapper throw here with an import-specific message, whereas the
            // insert paths use a different wording.
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        } else if (clazz.equals(Notifications.class)) {
            return clazz.cast(com_wellarix_a4do_db_NotificationsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(Filters.class)) {
            return clazz.cast(com_wellarix_a4do_db_FiltersRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(DateWrapper.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        } else if (clazz.equals(Attachments.class)) {
            return clazz.cast(com_wellarix_a4do_db_AttachmentsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Streaming counterpart of the JSONObject import: the proxy reads from the JsonReader and no
     * update flag is passed. An IOException from the reader propagates.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(User.class)) {
            return clazz.cast(com_wellarix_a4do_db_UserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Tasks.class)) {
            return clazz.cast(com_wellarix_a4do_db_TasksRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(SubTasks.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        } else if (clazz.equals(Notifications.class)) {
            return clazz.cast(com_wellarix_a4do_db_NotificationsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(Filters.class)) {
            return clazz.cast(com_wellarix_a4do_db_FiltersRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(DateWrapper.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        } else if (clazz.equals(Attachments.class)) {
            return clazz.cast(com_wellarix_a4do_db_AttachmentsRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces a copy of a realm object, limited to maxDepth levels, via the matching proxy. Each
     * proxy call starts at depth 0, and the cache map is shared so repeated references within one
     * copy can be resolved from it.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>)realmObject.getClass().getSuperclass();

        if (clazz.equals(User.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_UserRealmProxy.createDetachedCopy((User) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Tasks.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_TasksRealmProxy.createDetachedCopy((Tasks) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(SubTasks.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_SubTasksRealmProxy.createDetachedCopy((SubTasks) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Notifications.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_NotificationsRealmProxy.createDetachedCopy((Notifications) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Filters.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_FiltersRealmProxy.createDetachedCopy((Filters) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(DateWrapper.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_DateWrapperRealmProxy.createDetachedCopy((DateWrapper) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Attachments.class)) {
            //noinspection unchecked
            return (E) clazz.cast(com_wellarix_a4do_db_AttachmentsRealmProxy.createDetachedCopy((Attachments) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports embedded status for each class. Only SubTasks and DateWrapper answer true, matching
     * the insert and JSON branches that refuse them and their absence from hasPrimaryKeyImpl. An
     * unknown class throws rather than answering false.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(User.class)) {
            return false;
        } else if (clazz.equals(Tasks.class)) {
            return false;
        } else if (clazz.equals(SubTasks.class)) {
            return true;
        } else if (clazz.equals(Notifications.class)) {
            return false;
        } else if (clazz.equals(Filters.class)) {
            return false;
        } else if (clazz.equals(DateWrapper.class)) {
            return true;
        } else if (clazz.equals(Attachments.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Copies field values from an unmanaged source into an existing managed embedded object
     * through the proxy's updateEmbeddedObject. The class is read from realmObject's superclass,
     * so the managed object decides the branch.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedSrcObject, E realmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>)realmObject.getClass().getSuperclass();

        if (clazz.equals(User.class)) {
            // A non-embedded class is refused with an exception naming its fully qualified class
            // name, so only the SubTasks and DateWrapper branches do any work.
            throw getNotEmbeddedClassException("com.wellarix.a4do.db.User");
        } else if (clazz.equals(Tasks.class)) {
            throw getNotEmbeddedClassException("com.wellarix.a4do.db.Tasks");
        } else if (clazz.equals(SubTasks.class)) {
            com_wellarix_a4do_db_SubTasksRealmProxy.updateEmbeddedObject(realm, (SubTasks) unmanagedSrcObject, (SubTasks) realmObject, cache, flags);
        } else if (clazz.equals(Notifications.class)) {
            throw getNotEmbeddedClassException("com.wellarix.a4do.db.Notifications");
        } else if (clazz.equals(Filters.class)) {
            throw getNotEmbeddedClassException("com.wellarix.a4do.db.Filters");
        } else if (clazz.equals(DateWrapper.class)) {
            com_wellarix_a4do_db_DateWrapperRealmProxy.updateEmbeddedObject(realm, (DateWrapper) unmanagedSrcObject, (DateWrapper) realmObject, cache, flags);
        } else if (clazz.equals(Attachments.class)) {
            throw getNotEmbeddedClassException("com.wellarix.a4do.db.Attachments");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the same unmodifiable instance on every call; callers cannot alter the supported set
     * through it.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Answers the base class with a constant true for every call.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}

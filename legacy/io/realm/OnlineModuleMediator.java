/*
 * Maps six model classes (User, Tasks, SubTasks, Filters, DateWrapper and Attachments) to their
 * matching proxy classes for the Realm database library, so that code working only with Class
 * objects or RealmModel instances can reach type-specific schema, creation, copy, insert and JSON
 * logic. Each operation tests the class against the six model classes in the same fixed order and
 * forwards to the static method of the matching proxy; an unknown class ends in the base class's
 * missing-proxy exception. SubTasks and DateWrapper are embedded types: they are rejected by
 * standalone insert and JSON import, and only they are accepted by updateEmbeddedObject. For an
 * object, the model class is found by stepping from a proxy instance up to its superclass.
 */
package io.realm;

import android.util.JsonReader;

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
 * Marks the class as a Realm module; the set of classes it covers is exactly the six listed in
 * MODEL_CLASSES and in each dispatch chain, so adding a model means extending every chain below as
 * well as the static block.
 */
@RealmModule
class OnlineModuleMediator extends RealmProxyMediator {

    /**
     * Fixed set of model classes covered by this mediator, built once at class load and shared by
     * every call to getModelClasses.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Initial capacity 6 matches the six entries added below.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<>(6);
        modelClasses.add(com.wellarix.a4do.db.User.class);
        modelClasses.add(com.wellarix.a4do.db.Tasks.class);
        modelClasses.add(com.wellarix.a4do.db.SubTasks.class);
        modelClasses.add(com.wellarix.a4do.db.Filters.class);
        modelClasses.add(com.wellarix.a4do.db.DateWrapper.class);
        modelClasses.add(com.wellarix.a4do.db.Attachments.class);
        // Wrapping in an unmodifiable view means callers of getModelClasses cannot add or remove
        // entries through the returned set.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds a fresh map on each call, pairing each model class with the schema its proxy expects,
     * so the caller may modify the result without touching any shared state.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<>(6);
        map.put(com.wellarix.a4do.db.User.class, com_wellarix_a4do_db_UserRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.wellarix.a4do.db.Tasks.class, com_wellarix_a4do_db_TasksRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.wellarix.a4do.db.SubTasks.class, com_wellarix_a4do_db_SubTasksRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.wellarix.a4do.db.Filters.class, com_wellarix_a4do_db_FiltersRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.wellarix.a4do.db.DateWrapper.class, com_wellarix_a4do_db_DateWrapperRealmProxy.getExpectedObjectSchemaInfo());
        map.put(com.wellarix.a4do.db.Attachments.class, com_wellarix_a4do_db_AttachmentsRealmProxy.getExpectedObjectSchemaInfo());
        return map;
    }

    /**
     * Returns the column metadata object for one model class, built by its proxy from the given
     * schema info; copyOrUpdate later obtains it from the realm schema and casts it to the
     * proxy-specific ColumnInfo subtype.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The base class's checkClass validates the argument before any equals test runs against
        // it.
        checkClass(clazz);

        if (clazz.equals(com.wellarix.a4do.db.User.class)) {
            return com_wellarix_a4do_db_UserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
            return com_wellarix_a4do_db_TasksRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
            return com_wellarix_a4do_db_SubTasksRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
            return com_wellarix_a4do_db_FiltersRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
            return com_wellarix_a4do_db_DateWrapperRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
            return com_wellarix_a4do_db_AttachmentsRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // Reached only for a class that passed checkClass yet matches none of the six, leaving
            // the base class to build the exception.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Gives the schema name for a model class; the names are the inverse of those accepted by
     * getClazzImpl, so a round trip such as Tasks.class to "Tasks" and back yields the same class.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.wellarix.a4do.db.User.class)) {
            return "User";
        } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
            return "Tasks";
        } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
            return "SubTasks";
        } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
            return "Filters";
        } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
            return "DateWrapper";
        } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
            return "Attachments";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Resolves a schema name back to its model class by exact, case-sensitive String.equals
     * matching, so "tasks" would not match "Tasks" and falls through to the exception.
     */
    @Override
    @SuppressWarnings("cast")
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // The base class validates the name first, so the equals calls below are made on the value
        // it accepted.
        checkClassName(className);

        if (className.equals("User")) {
            return (Class<? extends RealmModel>) com.wellarix.a4do.db.User.class;
        } else if (className.equals("Tasks")) {
            return (Class<? extends RealmModel>) com.wellarix.a4do.db.Tasks.class;
        } else if (className.equals("SubTasks")) {
            return (Class<? extends RealmModel>) com.wellarix.a4do.db.SubTasks.class;
        } else if (className.equals("Filters")) {
            return (Class<? extends RealmModel>) com.wellarix.a4do.db.Filters.class;
        } else if (className.equals("DateWrapper")) {
            return (Class<? extends RealmModel>) com.wellarix.a4do.db.DateWrapper.class;
        } else if (className.equals("Attachments")) {
            return (Class<? extends RealmModel>) com.wellarix.a4do.db.Attachments.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Reports a primary key for User, Tasks, Filters and Attachments only; SubTasks and
     * DateWrapper, the two embedded types, return false.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // Unlike the equals tests elsewhere, isAssignableFrom also accepts subclasses, so passing
        // a proxy class such as the Tasks proxy still yields true without first stepping up to the
        // superclass.
        return com.wellarix.a4do.db.User.class.isAssignableFrom(clazz)
                || com.wellarix.a4do.db.Tasks.class.isAssignableFrom(clazz)
                || com.wellarix.a4do.db.Filters.class.isAssignableFrom(clazz)
                || com.wellarix.a4do.db.Attachments.class.isAssignableFrom(clazz);
    }

    /**
     * Creates an empty proxy object of the requested class bound to a row; the row, column info,
     * default-value flag and excluded fields are handed over through BaseRealm's shared object
     * context rather than as constructor arguments.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // Fetches the context object that the proxy is expected to read its row and column info
        // from while it is being created.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context must be filled before the proxy is constructed; creating the proxy first
            // would leave it without the row and column info it needs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // The class is checked only after the context has been set, so a rejected class still
            // passes through the finally block that clears it.
            checkClass(clazz);

            if (clazz.equals(com.wellarix.a4do.db.User.class)) {
                return (E) clazz.cast(new com_wellarix_a4do_db_UserRealmProxy());
            } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
                return (E) clazz.cast(new com_wellarix_a4do_db_TasksRealmProxy());
            } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
                return (E) clazz.cast(new com_wellarix_a4do_db_SubTasksRealmProxy());
            } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
                return (E) clazz.cast(new com_wellarix_a4do_db_FiltersRealmProxy());
            } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
                return (E) clazz.cast(new com_wellarix_a4do_db_DateWrapperRealmProxy());
            } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
                return (E) clazz.cast(new com_wellarix_a4do_db_AttachmentsRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing in finally runs on success and on every exception path, so no row or column
            // info from this call remains in the context for the next object created.
            objectContext.clear();
        }
    }

    /**
     * Copies an object into the realm, or updates an existing one when update is true, through the
     * matching proxy; unlike insert, embedded types are dispatched here as well, each with its
     * column info looked up in the realm schema.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy instance is a subclass of its model class, so its superclass is the model; a
        // plain unmanaged object is already the model class itself. For example, a managed Tasks
        // proxy resolves to Tasks.class.
        Class clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(com.wellarix.a4do.db.User.class)) {
            // The column info from realm.getSchema() is cast to the proxy's own ColumnInfo
            // subtype, which relies on createColumnInfo having produced that subtype for the same
            // class.
            return (E) clazz.cast(com_wellarix_a4do_db_UserRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(com.wellarix.a4do.db.User.class), (com.wellarix.a4do.db.User) obj, update, cache, flags));
        } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_TasksRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_TasksRealmProxy.TasksColumnInfo) realm.getSchema().getColumnInfo(com.wellarix.a4do.db.Tasks.class), (com.wellarix.a4do.db.Tasks) obj, update, cache, flags));
        } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_SubTasksRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_SubTasksRealmProxy.SubTasksColumnInfo) realm.getSchema().getColumnInfo(com.wellarix.a4do.db.SubTasks.class), (com.wellarix.a4do.db.SubTasks) obj, update, cache, flags));
        } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_FiltersRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_FiltersRealmProxy.FiltersColumnInfo) realm.getSchema().getColumnInfo(com.wellarix.a4do.db.Filters.class), (com.wellarix.a4do.db.Filters) obj, update, cache, flags));
        } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_DateWrapperRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_DateWrapperRealmProxy.DateWrapperColumnInfo) realm.getSchema().getColumnInfo(com.wellarix.a4do.db.DateWrapper.class), (com.wellarix.a4do.db.DateWrapper) obj, update, cache, flags));
        } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_AttachmentsRealmProxy.copyOrUpdate(realm, (com_wellarix_a4do_db_AttachmentsRealmProxy.AttachmentsColumnInfo) realm.getSchema().getColumnInfo(com.wellarix.a4do.db.Attachments.class), (com.wellarix.a4do.db.Attachments) obj, update, cache, flags));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts one object and returns the long produced by the proxy's insert; the cache map is
     * passed through so that repeated references within one operation can be looked up there.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Same proxy-to-model resolution as copyOrUpdate, so managed and unmanaged instances take
        // the same branch.
        Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(com.wellarix.a4do.db.User.class)) {
            return com_wellarix_a4do_db_UserRealmProxy.insert(realm, (com.wellarix.a4do.db.User) object, cache);
        } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
            return com_wellarix_a4do_db_TasksRealmProxy.insert(realm, (com.wellarix.a4do.db.Tasks) object, cache);
        } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
            // Embedded classes have no standalone rows, so inserting one without a parent object
            // is refused with an IllegalArgumentException.
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
            return com_wellarix_a4do_db_FiltersRealmProxy.insert(realm, (com.wellarix.a4do.db.Filters) object, cache);
        } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
            return com_wellarix_a4do_db_AttachmentsRealmProxy.insert(realm, (com.wellarix.a4do.db.Attachments) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk insert that chooses the proxy from the first element's class alone and hands the rest
     * of the iterator to that proxy's iterator-based insert, all sharing one cache.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache, sized to the collection, is shared by the first single insert and by the
        // iterator-based insert that follows it.
        java.util.HashMap<RealmModel,Long> cache = new java.util.HashMap<RealmModel,Long>(objects.size());
        // An empty collection skips the whole block, so nothing is inserted and no class check
        // runs.
        if (iterator.hasNext()) {
            //  First iteration does a create row and gets the object id value which is used for caching
            object = iterator.next();
            // The class of the first element decides the branch for the whole batch; later
            // elements are never classified here.
            Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(com.wellarix.a4do.db.User.class)) {
                com_wellarix_a4do_db_UserRealmProxy.insert(realm, (com.wellarix.a4do.db.User) object, cache);
            } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
                com_wellarix_a4do_db_TasksRealmProxy.insert(realm, (com.wellarix.a4do.db.Tasks) object, cache);
            } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
                com_wellarix_a4do_db_FiltersRealmProxy.insert(realm, (com.wellarix.a4do.db.Filters) object, cache);
            } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
                com_wellarix_a4do_db_AttachmentsRealmProxy.insert(realm, (com.wellarix.a4do.db.Attachments) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already moved past the first element, so for a list [a, b, c] of
            // Tasks, a goes through the single insert above and b and c reach the Tasks iterator
            // insert.
            if (iterator.hasNext()) {
                // The embedded and unknown branches below are unreachable in practice, since the
                // first element of such a class has already thrown above.
                if (clazz.equals(com.wellarix.a4do.db.User.class)) {
                    com_wellarix_a4do_db_UserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
                    com_wellarix_a4do_db_TasksRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
                    com_wellarix_a4do_db_FiltersRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
                    com_wellarix_a4do_db_AttachmentsRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Like the single insert, but dispatches to each proxy's insertOrUpdate so an existing object
     * can be updated rather than only added; embedded types are refused the same way.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(com.wellarix.a4do.db.User.class)) {
            return com_wellarix_a4do_db_UserRealmProxy.insertOrUpdate(realm, (com.wellarix.a4do.db.User) object, cache);
        } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
            return com_wellarix_a4do_db_TasksRealmProxy.insertOrUpdate(realm, (com.wellarix.a4do.db.Tasks) object, cache);
        } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
            return com_wellarix_a4do_db_FiltersRealmProxy.insertOrUpdate(realm, (com.wellarix.a4do.db.Filters) object, cache);
        } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
            return com_wellarix_a4do_db_AttachmentsRealmProxy.insertOrUpdate(realm, (com.wellarix.a4do.db.Attachments) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Bulk form of insertOrUpdate, following the same order as bulk insert: the first element is
     * handled singly and the remainder goes to the same class's iterator-based method with the
     * shared cache.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache starts empty and is filled by the proxy calls, and is sized to the collection
        // so a batch of n objects needs no rehashing for up to n entries.
        java.util.HashMap<RealmModel,Long> cache = new java.util.HashMap<RealmModel,Long>(objects.size());
        if (iterator.hasNext()) {
            //  First iteration does a create row and gets the object id value which is used for caching
            object = iterator.next();
            // Only the first element's class is resolved; for example, a collection starting with
            // a Filters object sends every remaining element to the Filters proxy.
            Class clazz = (object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass();

            if (clazz.equals(com.wellarix.a4do.db.User.class)) {
                com_wellarix_a4do_db_UserRealmProxy.insertOrUpdate(realm, (com.wellarix.a4do.db.User) object, cache);
            } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
                com_wellarix_a4do_db_TasksRealmProxy.insertOrUpdate(realm, (com.wellarix.a4do.db.Tasks) object, cache);
            } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
                com_wellarix_a4do_db_FiltersRealmProxy.insertOrUpdate(realm, (com.wellarix.a4do.db.Filters) object, cache);
            } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
                com_wellarix_a4do_db_AttachmentsRealmProxy.insertOrUpdate(realm, (com.wellarix.a4do.db.Attachments) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a single-element collection, so a one-item batch makes exactly one proxy
            // call.
            if (iterator.hasNext()) {
                if (clazz.equals(com.wellarix.a4do.db.User.class)) {
                    com_wellarix_a4do_db_UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
                    com_wellarix_a4do_db_TasksRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
                    com_wellarix_a4do_db_FiltersRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
                    com_wellarix_a4do_db_AttachmentsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Creates, or updates when update is true, an object from an already parsed JSONObject through
     * the proxy of the requested class, returning it cast to E.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The requested class, not the JSON content, selects the proxy, so the JSON must match the
        // fields of that class.
        checkClass(clazz);

        if (clazz.equals(com.wellarix.a4do.db.User.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_TasksRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
            // Embedded classes may be imported from JSON only as part of a parent object, so
            // direct import of SubTasks or DateWrapper is refused.
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_FiltersRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_AttachmentsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Streaming variant of JSON import: reads one object from the JsonReader through the requested
     * class's proxy, with the same refusal for embedded classes; there is no update flag on this
     * path.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        // The class is validated before the reader is touched, so a rejected class leaves the
        // stream position unchanged.
        checkClass(clazz);

        if (clazz.equals(com.wellarix.a4do.db.User.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_UserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_TasksRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_FiltersRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_AttachmentsRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds an unmanaged copy of a managed object through its proxy, starting at depth 0 and
     * going down to maxDepth; the cache maps already copied objects to their copies.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The superclass is taken without an instanceof test, so the argument is expected to be a
        // proxy; a plain model instance would resolve to its own parent class, match none of the
        // branches and throw.
        Class clazz = realmObject.getClass().getSuperclass();

        if (clazz.equals(com.wellarix.a4do.db.User.class)) {
            // Each proxy starts the copy at depth 0; with maxDepth 0 only the top object itself
            // would be copied, according to the depth passed here.
            return (E) clazz.cast(com_wellarix_a4do_db_UserRealmProxy.createDetachedCopy((com.wellarix.a4do.db.User) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_TasksRealmProxy.createDetachedCopy((com.wellarix.a4do.db.Tasks) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_SubTasksRealmProxy.createDetachedCopy((com.wellarix.a4do.db.SubTasks) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_FiltersRealmProxy.createDetachedCopy((com.wellarix.a4do.db.Filters) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_DateWrapperRealmProxy.createDetachedCopy((com.wellarix.a4do.db.DateWrapper) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
            return (E) clazz.cast(com_wellarix_a4do_db_AttachmentsRealmProxy.createDetachedCopy((com.wellarix.a4do.db.Attachments) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports true only for SubTasks and DateWrapper; this is what separates the classes that
     * insert and JSON import refuse from those they accept, and unknown classes throw instead of
     * returning false.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(com.wellarix.a4do.db.User.class)) {
            return false;
        } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
            return false;
        } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
            return true;
        } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
            return false;
        } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
            return true;
        } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Copies values from an unmanaged embedded object into an existing managed one; only SubTasks
     * and DateWrapper proceed, and the four top-level classes throw a not-embedded exception
     * naming the class.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The class is taken from the managed object, which as a proxy has the model class as its
        // superclass; the unmanaged object is only cast.
        Class clazz = managedObject.getClass().getSuperclass();

        if (clazz.equals(com.wellarix.a4do.db.User.class)) {
            throw getNotEmbeddedClassException("com.wellarix.a4do.db.User");
        } else if (clazz.equals(com.wellarix.a4do.db.Tasks.class)) {
            throw getNotEmbeddedClassException("com.wellarix.a4do.db.Tasks");
        } else if (clazz.equals(com.wellarix.a4do.db.SubTasks.class)) {
            // Both objects are cast to the same model type, so passing an unmanaged object of
            // another class would fail at the cast before the proxy is reached.
            com_wellarix_a4do_db_SubTasksRealmProxy.updateEmbeddedObject(realm, (com.wellarix.a4do.db.SubTasks) unmanagedObject, (com.wellarix.a4do.db.SubTasks) managedObject, cache, flags);
        } else if (clazz.equals(com.wellarix.a4do.db.Filters.class)) {
            throw getNotEmbeddedClassException("com.wellarix.a4do.db.Filters");
        } else if (clazz.equals(com.wellarix.a4do.db.DateWrapper.class)) {
            com_wellarix_a4do_db_DateWrapperRealmProxy.updateEmbeddedObject(realm, (com.wellarix.a4do.db.DateWrapper) unmanagedObject, (com.wellarix.a4do.db.DateWrapper) managedObject, cache, flags);
        } else if (clazz.equals(com.wellarix.a4do.db.Attachments.class)) {
            throw getNotEmbeddedClassException("com.wellarix.a4do.db.Attachments");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the shared unmodifiable set built in the static block rather than a copy.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Reports true unconditionally; the value is fixed and does not depend on any state of this
     * mediator.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}

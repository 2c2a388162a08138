// Stand-in for Realm Java (io.realm), which cannot run off Android: see README.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One handle on a Realm file. Writes go inside transactions; async transactions and instances are run on
 * the calling thread's looper (or at once on a thread without one), with their callbacks after them.
 */
public class Realm implements Closeable {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;

    private final Store store;
    private boolean closed;
    private boolean inTransaction;
    private final List<RealmChangeListener<Realm>> listeners = new ArrayList<>();
    private Store.Registration registration;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public abstract static class Callback {
        public abstract void onSuccess(Realm realm);

        public void onError(Throwable exception) {
        }
    }

    Realm(Store store) {
        this.store = store;
    }

    /** The app's files folder, from Realm.init (used by the stand-ins for where their files live). */
    public static File filesDir() {
        if (context == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        return context.getFilesDir();
    }

    /** Binds Realm to the application; a new application (a new process, or a test's) starts from its own files. */
    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app == context) return;
        context = app;
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration c = getDefaultConfiguration();
        if (c == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(c);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        // Every call builds a new handle on the shared store, where Realm hands back the thread's
        // cached, reference-counted instance for the same configuration.
        return new Realm(Store.of(configuration));
    }

    public static RealmAsyncTask getInstanceAsync(RealmConfiguration configuration, Callback callback) {
        return later(() -> {
            Realm realm;
            try {
                realm = getInstance(configuration);
            } catch (RuntimeException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(realm);
        });
    }

    private static RealmAsyncTask later(Runnable job) {
        boolean[] cancelled = {false};
        Runnable guarded = () -> {
            if (!cancelled[0]) job.run();
        };
        Looper looper = Looper.myLooper();
        // Without a looper the job runs at once on the calling thread, before this method returns,
        // where Realm's getInstanceAsync throws on such a thread instead.
        if (looper == null) guarded.run();
        else new Handler(looper).post(guarded);
        return new RealmAsyncTask() {
            public void cancel() {
                cancelled[0] = true;
            }
        };
    }

    // ---- the instance

    public RealmConfiguration getConfiguration() {
        return store.config;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz, null);
    }

    public void beginTransaction() {
        store.writeLock.lock();
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) throw new IllegalStateException("Not in a transaction.");
        inTransaction = false;
        try {
            store.commit();
        } finally {
            store.writeLock.unlock();
        }
    }

    public void cancelTransaction() {
        if (!inTransaction) throw new IllegalStateException("Not in a transaction.");
        inTransaction = false;
        try {
            store.cancel();
        } finally {
            store.writeLock.unlock();
        }
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (inTransaction) cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess) {
        return executeTransactionAsync(transaction, onSuccess, null);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnError onError) {
        return executeTransactionAsync(transaction, null, onError);
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        RealmConfiguration configuration = store.config;
        return later(() -> {
            // The transaction runs on the calling thread's looper against a fresh handle, where
            // Realm runs it on a background thread, so here it holds up that looper while it runs.
            Realm background = getInstance(configuration);
            try {
                background.executeTransaction(transaction);
            } catch (RuntimeException e) {
                background.close();
                if (onError == null) throw e;
                onError.onError(e);
                return;
            }
            background.close();
            // as Realm does: onSuccess after the caller's change listeners (posted at the commit) were told
            if (onSuccess != null) later(onSuccess::onSuccess);
        });
    }

    public void insert(RealmModel object) {
        store.copyIn(object, false);
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) insert(o);
    }

    public void insertOrUpdate(RealmModel object) {
        store.copyIn(object, true);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) insertOrUpdate(o);
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return store.copyIn(object, false);
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return store.copyIn(object, true);
    }

    public <E extends RealmModel> E copyFromRealm(E object) {
        return store.copyOut(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(store.copyOut(o));
        return out;
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        return store.create(clazz, null);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        return store.create(clazz, primaryKeyValue);
    }

    public void deleteAll() {
        store.deleteAll();
    }

    public void refresh() {
        // every commit is seen at once: nothing to catch up on
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        if (inTransaction) cancelTransaction();
        removeAllChangeListeners();
        // Only a flag is set, so later calls on this handle still work here, where Realm throws
        // IllegalStateException when a closed instance is used.
        closed = true;
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
        if (registration == null) {
            registration = store.register(() -> {
                for (RealmChangeListener<Realm> l : new ArrayList<>(listeners)) l.onChange(this);
            });
        }
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) removeAllChangeListeners();
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        if (registration != null) store.unregister(registration);
        registration = null;
    }
}

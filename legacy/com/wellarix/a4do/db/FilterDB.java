/*
 * Realm object for a filter, holding a name and a long id. The public getName, setName and getId
 * call the a/b accessor methods rather than reading or writing the fields, so any override of
 * those accessors decides the stored values.
 */
package com.wellarix.a4do.DB;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.n0;

public class FilterDB extends RealmObject implements n0 {
    private String name;
    private long id;

    public FilterDB() {
        // Managed Realm proxies need their object context set up on construction.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getName() {
        return a();
    }

    public final void setName(String name) {
        a(name);
    }

    public final long getId() {
        return b();
    }

    @Override
    public String a() {
        return name;
    }

    /**
     * Of the methods here, only this one writes id; no public setter wraps it, so getId is
     * read-only to callers.
     */
    @Override
    public void a(long id) {
        this.id = id;
    }

    @Override
    public void a(String name) {
        this.name = name;
    }

    @Override
    public long b() {
        return id;
    }
}

/*
 * Realm object for a subtask, holding an id, a name, the id of its parent, a nullable completion
 * flag and a nullable due date. Each field has a short-named getter and setter pair from the
 * implemented interfaces. The public getCompleted, setCompleted and setDueDate call those pairs
 * instead of the fields. Equality and hashing use only the id read through s(), so two instances
 * with the same id count as the same subtask.
 */
package com.wellarix.a4do.DB;

import com.bkromhout.rrvl.j_2;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.o0;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Subtask object for Realm database.
 */
@SuppressWarnings("WeakerAccess")
public class SubtaskDB extends RealmObject implements j_2, o0 {

    // /////////////////////////////////////////////////////////////////////////
    // Fields, properties
    // /////////////////////////////////////////////////////////////////////////
    public long id;
    public String name;
    public long parentId;
    /**
     * completed and dueDate are boxed, so both stay null until set; the primitive id and parentId
     * default to 0.
     */
    private Boolean completed;
    private Long dueDate;

    public static long counter = 0;

    static {
        new AtomicLong(0L);
    }

    // /////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////

    public SubtaskDB() {
        // Managed Realm proxies need their object context set up on construction.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // /////////////////////////////////////////////////////////////////////////
    // o0, j_2
    // /////////////////////////////////////////////////////////////////////////
    @Override
    public String F() {
        return name;
    }

    @Override
    public void d(String name) {
        this.name = name;
    }

    @Override
    public Boolean c() {
        return completed;
    }

    @Override
    public void a(Boolean completed) {
        this.completed = completed;
    }

    @Override
    public Long t() {
        return dueDate;
    }

    /**
     * a(Boolean) and a(Long) differ only by parameter type, so a bare null argument matches both
     * and does not compile; cast it to the intended type.
     */
    @Override
    public void a(Long dueDate) {
        this.dueDate = dueDate;
    }

    @Override
    public long G() {
        return parentId;
    }

    @Override
    public void b(long parentId) {
        this.parentId = parentId;
    }

    /**
     * Returns the id boxed as a Long, so an id of 7 comes back as Long 7.
     */
    @Override
    public Object J() {
        return s();
    }

    @Override
    public long s() {
        return id;
    }

    @Override
    public void c(long id) {
        this.id = id;
    }

    public Boolean getCompleted() {
        return c();
    }

    public void setCompleted(Boolean completed) {
        a(completed);
    }

    public void setDueDate(Long dueDate) {
        a(dueDate);
    }

    // /////////////////////////////////////////////////////////////////////////
    // equals(), hashCode()
    // /////////////////////////////////////////////////////////////////////////
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires exactly the same runtime class, so a subclass instance never equals a plain
        // SubtaskDB, even when both have the same id.
        if (o == null || getClass() != o.getClass()) return false;

        SubtaskDB subtodo = (SubtaskDB) o;

        return s() == subtodo.s();
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half. For example,
        // id 0x100000002 gives 1 ^ 2 = 3. Equal ids always give equal hashes, which keeps this
        // consistent with equals.
        return (int) (s() ^ (s() >>> 32));
    }
}

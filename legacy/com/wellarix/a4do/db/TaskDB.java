/*
 * Realm object for a task, holding a long id, many optional text, location, date and number
 * fields, a primitive done flag and a nullable flagged flag. Each field has a short-named getter
 * and setter from the implemented interface. Setters share names such as a, b and c and are told
 * apart only by parameter type. The constructor gives location a value before any other call. A
 * layer of public get/set wrappers calls the short accessors rather than the fields. No setter
 * checks or links fields; each stores the value it is given.
 */
package com.wellarix.a4do.DB;

import io.realm.RealmObject;
import io.realm.b0;
import io.realm.internal.RealmObjectProxy;
import io.realm.p0;

import java.util.Date;

/**
 * Todo object for Realm database.
 */
@SuppressWarnings("WeakerAccess")
public class TaskDB extends RealmObject implements p0 {

    // /////////////////////////////////////////////////////////////////////////
    // Fields, properties
    // /////////////////////////////////////////////////////////////////////////
    private long id;

    /**
     * Text fields start as null, except location, which the constructor fills in.
     */
    private String name;
    private String title;
    private String note;
    private String description;
    private String url;
    private Integer folderId;
    private b0<String> tags;
    private String category;
    private byte[] image;
    private String tag;
    private String location;
    /**
     * Coordinates and readings are boxed Doubles, so an unset value stays null rather than 0.0.
     */
    private Double latitude;
    private Double longitude;
    private Double altitude;
    private Double accuracy;

    /**
     * These are nullable Byte codes; this class gives their values no meaning and checks no range.
     */
    private Byte type;
    private Byte status;
    private Byte recurrence;

    private Date startDate;
    private Date endDate;
    private Date reminderTime;

    /**
     * done is a primitive, so it defaults to false and can never be null, unlike flagged, which
     * stays null until set.
     */
    private boolean done;
    private Boolean flagged;

    private Integer duration;
    private Integer repeatCount;
    private Integer priority;
    private Integer progress;
    private Integer sortOrder;

    // /////////////////////////////////////////////////////////////////////////
    // Constructor
    // /////////////////////////////////////////////////////////////////////////

    public TaskDB() {
        // Managed Realm proxies need their object context set up on construction.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // In this class a(String) writes location, so a new TaskDB starts with a location of one
        // space rather than null. This runs after the context injection above.
        a(" ");
    }


    // /////////////////////////////////////////////////////////////////////////
    // p0
    // /////////////////////////////////////////////////////////////////////////
    @Override
    public String w() {
        return name;
    }

    @Override
    public void c(String name) {
        this.name = name;
    }

    @Override
    public String l() {
        return title;
    }

    @Override
    public void g(String title) {
        this.title = title;
    }

    @Override
    public String m() {
        return note;
    }

    @Override
    public void b(String note) {
        this.note = note;
    }

    @Override
    public String z() {
        return description;
    }

    @Override
    public void e(String description) {
        this.description = description;
    }

    @Override
    public String i() {
        return url;
    }

    @Override
    public void h(String url) {
        this.url = url;
    }

    @Override
    public Integer h() {
        return folderId;
    }

    @Override
    public void b(Integer folderId) {
        this.folderId = folderId;
    }

    @Override
    public b0 x() {
        return tags;
    }

    @Override
    public void a(b0 tags) {
        this.tags = tags;
    }

    @Override
    public String f() {
        return category;
    }

    @Override
    public void f(String category) {
        this.category = category;
    }

    @Override
    public byte[] q() {
        return image;
    }

    @Override
    public void a(byte[] image) {
        this.image = image;
    }

    @Override
    public String C() {
        return tag;
    }

    @Override
    public void i(String tag) {
        this.tag = tag;
    }

    /**
     * The no-argument a() reads location, b() reads id and c() reads done. The short names pair
     * with fields, not letters, so check the body before reusing one.
     */
    @Override
    public String a() {
        return location;
    }

    /**
     * Each overload of a(...) writes a different field, chosen by the argument's static type.
     * a("x") sets location; a(5) widens to a(long) and sets id; a(5.0) boxes to a(Double) and sets
     * accuracy. A bare null matches several overloads and does not compile.
     */
    @Override
    public void a(String location) {
        this.location = location;
    }

    @Override
    public Double g() {
        return latitude;
    }

    @Override
    public void d(Double latitude) {
        this.latitude = latitude;
    }

    @Override
    public Double d() {
        return longitude;
    }

    @Override
    public void c(Double longitude) {
        this.longitude = longitude;
    }

    @Override
    public Double E() {
        return altitude;
    }

    @Override
    public void b(Double altitude) {
        this.altitude = altitude;
    }

    @Override
    public Double D() {
        return accuracy;
    }

    @Override
    public void a(Double accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public Byte B() {
        return recurrence;
    }

    @Override
    public void c(Byte recurrence) {
        this.recurrence = recurrence;
    }

    @Override
    public Byte u() {
        return type;
    }

    @Override
    public void a(Byte type) {
        this.type = type;
    }

    @Override
    public Byte k() {
        return status;
    }

    @Override
    public void b(Byte status) {
        this.status = status;
    }

    @Override
    public Date n() {
        return startDate;
    }

    /**
     * As with a(...), b(...) picks its field by argument type: b(5) boxes to b(Integer) and sets
     * folderId, not status.
     */
    @Override
    public void b(Date startDate) {
        this.startDate = startDate;
    }

    @Override
    public Date v() {
        return endDate;
    }

    @Override
    public void a(Date endDate) {
        this.endDate = endDate;
    }

    @Override
    public Date e() {
        return reminderTime;
    }

    @Override
    public void c(Date reminderTime) {
        this.reminderTime = reminderTime;
    }

    @Override
    public Integer r() {
        return duration;
    }

    @Override
    public void d(Integer duration) {
        this.duration = duration;
    }

    @Override
    public Integer H() {
        return repeatCount;
    }

    @Override
    public void e(Integer repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public Integer o() {
        return priority;
    }

    @Override
    public void f(Integer priority) {
        this.priority = priority;
    }

    @Override
    public Integer p() {
        return progress;
    }

    /**
     * c(5) boxes to c(Integer) and sets progress, but c((byte) 5) boxes to c(Byte) and sets
     * recurrence.
     */
    @Override
    public void c(Integer progress) {
        this.progress = progress;
    }

    @Override
    public Integer A() {
        return sortOrder;
    }

    @Override
    public void a(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Reads the primitive done flag, so it returns false for a task whose done was never set.
     */
    @Override
    public boolean c() {
        return done;
    }

    @Override
    public void a(boolean done) {
        this.done = done;
    }

    @Override
    public void b(Boolean flagged) {
        this.flagged = flagged;
    }

    @Override
    public Boolean j() {
        return flagged;
    }


    @Override
    public long b() {
        return id;
    }

    @Override
    public void a(long id) {
        this.id = id;
    }

    /**
     * The public wrappers below call the short-named accessors instead of the fields, so an
     * override of those accessors controls what they read and write. They cover only some fields:
     * tags, category, folderId, the coordinates and the Byte codes have no wrapper here.
     */
    public final long getId() {
        return b();
    }

    public final String getTitle() {
        return l();
    }

    public final void setTitle(String title) {
        g(title);
    }

    public final boolean isDone() {
        return c();
    }

    public final void setDone(boolean done) {
        a(done);
    }

    public final String getNote() {
        return m();
    }

    public final void setNote(String note) {
        b(note);
    }

    public final Date getStartDate() {
        return n();
    }

    public final void setStartDate(Date startDate) {
        b(startDate);
    }

    public final Integer getPriority() {
        return o();
    }

    public final void setPriority(Integer priority) {
        f(priority);
    }

    public final String getLocation() {
        return a();
    }

    public final void setLocation(String location) {
        // The String parameter makes this resolve to a(String), so passing null through this
        // wrapper is accepted, where a raw a(null) would not compile.
        a(location);
    }

    public final Date getEndDate() {
        return v();
    }

    public final void setEndDate(Date endDate) {
        a(endDate);
    }

    public final Integer getSortOrder() {
        return A();
    }

    public final void setSortOrder(Integer sortOrder) {
        // This must call a(Integer). If the parameter were changed to int, a(sortOrder) would
        // resolve to a(long) and overwrite id.
        a(sortOrder);
    }

    public final String getTag() {
        return C();
    }

    public final void setTag(String tag) {
        i(tag);
    }

    public final String getDescription() {
        return z();
    }

    public final void setDescription(String description) {
        e(description);
    }

    public final String getUrl() {
        return i();
    }

    public final void setUrl(String url) {
        h(url);
    }

    /**
     * progress and flagged have setters here but no wrapper getters; read them through p() and
     * j().
     */
    public final void setProgress(Integer progress) {
        c(progress);
    }

    public final void setFlagged(Boolean flagged) {
        b(flagged);
    }

    /**
     * A read-only wrapper; reminderTime is written only through c(Date).
     */
    public final Date getReminderTime() {
        return e();
    }

    public final String getName() {
        return w();
    }

    public final void setName(String name) {
        c(name);
    }

    public final byte[] getImage() {
        return q();
    }

    public final void setImage(byte[] image) {
        // Shares the name a(...) with the location setter and is told apart only by the byte[]
        // parameter.
        a(image);
    }
}

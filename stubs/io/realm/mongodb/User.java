// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb;

/** A user of the app, known on this device by the identity it logged in with. */
public class User {
    private final App app;
    private final String id;

    User(App app, String id) {
        this.app = app;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean isLoggedIn() {
        return id.equals(app.currentUserId());
    }

    public void logOutAsync(App.Callback<User> callback) {
        app.logOut(this);
        App.deliver(callback, App.Result.success(this));
    }

    public App getApp() {
        return app;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof User && ((User) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}

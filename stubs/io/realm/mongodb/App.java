// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb;

import android.os.Handler;
import android.os.Looper;

import org.bson.types.ObjectId;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.mongodb.functions.Functions;
import io.realm.mongodb.sync.Sync;

/**
 * The app's users on this device: each identity that logs in (an account's token, a Facebook token, or the
 * anonymous user) gets a user id the first time and keeps it; the logged-in user survives a restart. Its
 * synced realms are local realms under the user's own folder.
 */
public class App {
    final AppConfiguration configuration;
    private final File folder;
    private final Sync sync = new Sync();
    private JSONObject identities = new JSONObject();
    private String current;

    public interface Callback<T> {
        void onResult(Result<T> result);
    }

    public static class Result<T> {
        private final T value;
        private final AppException error;

        private Result(T value, AppException error) {
            this.value = value;
            this.error = error;
        }

        public static <T> Result<T> success(T value) {
            return new Result<>(value, null);
        }

        public static <T> Result<T> withError(AppException error) {
            return new Result<>(null, error);
        }

        public boolean isSuccess() {
            return error == null;
        }

        public T get() {
            return value;
        }

        public AppException getError() {
            return error;
        }
    }

    public App(AppConfiguration configuration) {
        this.configuration = configuration;
        this.folder = new File(new File(Realm.filesDir(), "mongodb-realm"), configuration.appId);
        File file = new File(folder, "users.json");
        try {
            if (file.exists()) {
                JSONObject saved = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                identities = saved.getJSONObject("identities");
                current = saved.isNull("current") ? null : saved.getString("current");
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Could not read the app's users", e);
        }
    }

    private void save() {
        try {
            folder.mkdirs();
            JSONObject out = new JSONObject().put("identities", identities).put("current", current == null ? JSONObject.NULL : current);
            Files.write(new File(folder, "users.json").toPath(), out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Could not write the app's users", e);
        }
    }

    static <T> void deliver(Callback<T> callback, Result<T> result) {
        // With no looper the callback runs at once on the calling thread; Realm's asynchronous App
        // calls throw IllegalStateException on a thread without a looper.
        Looper looper = Looper.myLooper();
        if (looper == null) callback.onResult(result);
        else new Handler(looper).post(() -> callback.onResult(result));
    }

    String currentUserId() {
        return current;
    }

    public User currentUser() {
        return current == null ? null : new User(this, current);
    }

    public void loginAsync(Credentials credentials, Callback<User> callback) {
        // Every login succeeds without a server: an identity seen before gets its saved id back, a
        // new one gets a fresh ObjectId in hex, and no error is ever delivered, whereas Realm's
        // App sends the credentials to App Services, which can reject them.
        String id = identities.optString(credentials.identity, null);
        try {
            if (id == null) {
                id = new ObjectId().toHexString();
                identities.put(credentials.identity, id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        current = id;
        save();
        deliver(callback, Result.success(new User(this, id)));
    }

    void logOut(User user) {
        if (user.getId().equals(current)) {
            current = null;
            save();
        }
    }

    public Functions getFunctions(User user) {
        // The user argument is ignored here; in Realm the functions are called as that user.
        return new Functions(this);
    }

    public Sync getSync() {
        return sync;
    }

    /** Where a user's synced realms live. */
    public File userFolder(String userId) {
        return new File(folder, userId);
    }

    /** Empties and removes every realm of the user, and forgets the identity it logged in with. */
    public void deleteUserData(String userId) {
        File[] files = userFolder(userId).listFiles((d, n) -> n.endsWith(".realm"));
        if (files != null) {
            for (File f : files) {
                RealmConfiguration c = new RealmConfiguration.Builder().directory(f.getParentFile()).name(f.getName()).build();
                try (Realm realm = Realm.getInstance(c)) {
                    realm.executeTransaction(Realm::deleteAll);
                }
            }
        }
        java.util.Iterator<String> keys = identities.keys();
        while (keys.hasNext()) if (userId.equals(identities.optString(keys.next()))) keys.remove();
        if (userId.equals(current)) current = null;
        save();
    }
}

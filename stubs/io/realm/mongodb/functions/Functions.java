// Stand-in for Realm's App Services client (io.realm.mongodb), a sign-in and sync service that is not rebuilt: see README.
package io.realm.mongodb.functions;

import java.util.List;

import io.realm.mongodb.App;
import io.realm.mongodb.AppException;

/** The app's server functions, run here against this device's data. */
public class Functions {
    private final App app;

    public Functions(App app) {
        this.app = app;
    }

    public <T> void callFunctionAsync(String name, List<?> args, Class<T> resultClass, App.Callback<T> callback) {
        App.Result<T> result;
        if (name.equals("deleteSingleUser") && args.size() == 1) {
            app.deleteUserData(String.valueOf(args.get(0)));
            result = App.Result.success(resultClass.cast(resultClass == String.class ? "deleted" : null));
        } else {
            result = App.Result.withError(new AppException("function not found: '" + name + "'"));
        }
        android.os.Looper looper = android.os.Looper.myLooper();
        if (looper == null) callback.onResult(result);
        else new android.os.Handler(looper).post(() -> callback.onResult(result));
    }
}

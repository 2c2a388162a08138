/*
 * Runs the screen that backs up and restores the app's Realm database. Backup asks for storage
 * permission through PermissionHelper and then opens a folder chooser. It writes a copy of the
 * activity's Realm to a temporary file in the chosen folder and renames it to "4Do.realm". Restore
 * filters the file chooser with RealmFileFilter and copies the chosen file over "default.realm" in
 * the files directory, then restarts the process. Each chooser callback sets a flag (backupWritten
 * or restoreCopied) that the matching OK action reads, so the success banner and restart depend on
 * that callback having succeeded.
 */
package com.wellarix.a4do.DB.Backup;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.LayoutMode;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.bottomsheets.BottomSheet;
import com.afollestad.materialdialogs.files.DialogFileChooserExtKt;
import com.afollestad.materialdialogs.files.DialogFolderChooserExtKt;
import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.R;
import com.wellarix.a4do.ResourceIds;
import com.wellarix.a4do.utils.PermissionHelper;
import com.wellarix.a4do.utils.theme.ThemeHelper;
import com.google.android.material.card.MaterialCardView;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.rafaelbarbosatec.archivimentview.AchievementView;

import io.realm.Realm;
import io.realm.internal.f_2;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class Backup_Restore extends AppCompatActivity
{

    /**
     * Starts as the public Downloads folder, but the folder chooser replaces it through
     * setBackupFolder before every backup, and the code only reads it after that replacement.
     */
    private File backupFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    /**
     * Name of the backup file in the chosen folder; the temporary copy adds ".tmp" to it.
     */
    private final String realmFileName = "4Do.realm";
    private Realm realm;
    /**
     * Name that the restored file is copied to inside getFilesDir().
     */
    private final String defaultRealmName = "default.realm";
    /**
     * Maps view ids to views; findViewCached creates it lazily on first use.
     */
    private HashMap viewCache;
    /**
     * True only if the temp-to-backup rename for the latest folder choice succeeded; it is reset
     * at the start of each choice.
     */
    private boolean backupWritten = false;
    /**
     * Set from the result of the latest restore copy, so a failed pick after a successful one sets
     * it back to false.
     */
    private boolean restoreCopied = false;

    /**
     * Static forwarder that the chooser lambda uses to reach the private copy method.
     */
    public static final String copyToFilesDir(Backup_Restore restore, String from, String realmName) {
        return restore.copyToFilesDir(from, realmName);
    }

    // Copies the given file into the app's files directory and returns the new path, or null on failure.
    private final String copyToFilesDir(String from, String realmName) {
        // The streams are declared outside the try so the finally block can still see them when a
        // constructor in the try throws.
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        File file = null;
        try {
            file = new File(this.getFilesDir(), realmName);
            inputStream = new FileInputStream(new File(from));
            outputStream = new FileOutputStream(file);
            // Copies in 1024-byte chunks; a 2500-byte file is read as 1024, 1024 and 452 bytes,
            // then read returns -1 and the loop ends.
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            // Both streams are closed here, before the path is returned, and again in finally; the
            // second close has no effect on a stream that is already closed.
            outputStream.close();
            inputStream.close();
            return file.getAbsolutePath();
        } catch (f_2 exception) {
            exception.printStackTrace();
        } catch (IOException exception) {
            exception.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
        }
        return null;
    }

    /**
     * A null stream means its constructor never ran or threw. A close failure is printed, not
     * thrown, so cleanup in finally cannot replace the method's result.
     */
    private static void closeQuietly(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    private final void requestWritePermission(Activity activity) {
        // A check result of 0 means granted; otherwise both storage permissions are requested
        // together with request code 1.
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Static entry points that the card click listeners in onCreate call.
     */
    public static final void startBackup(Backup_Restore restore) {
        restore.backupDatabase();
    }

    public static final void setBackupFolder(Backup_Restore restore, File folder) {
        restore.backupFolder = folder;
    }

    public static final String getRealmFileName(Backup_Restore restore) {
        return restore.realmFileName;
    }

    public static final File getBackupFolder(Backup_Restore restore) {
        return restore.backupFolder;
    }

    public static final String getDefaultRealmName(Backup_Restore restore) {
        return restore.defaultRealmName;
    }

    public static final Realm getRealm(Backup_Restore restore) {
        return restore.realm;
    }

    public static final void startRestore(Backup_Restore restore) {
        restore.restoreDatabase();
    }

    private static final String[] permissions;
    private static int requestCode;

    static {
        requestCode = 1;
        new Companion(null);
        requestCode = 1;
        // Every permission request in this class passes this same two-entry array and request code
        // 1, whichever of backup or restore triggered it.
        permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    public static final String[] getPermissions() {
        return permissions;
    }

    public static final int getRequestCode() {
        return requestCode;
    }

    private final void backupDatabase() {
        // Write permission gates backup. The request and retry callbacks both re-ask for both
        // permissions, denial offers a settings dialog, and a grant opens the folder chooser.
        PermissionHelper.checkPermission(this, this, "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionHelper.PermissionCallback() {
            @Override
            public void onRequestPermission() {
                ActivityCompat.requestPermissions(Backup_Restore.this, permissions, requestCode);
            }

            @Override
            public void onRetryRequest() {
                ActivityCompat.requestPermissions(Backup_Restore.this, permissions, requestCode);
            }

            @Override
            public void onPermissionDenied() {
                MaterialDialog settingsDialog = new MaterialDialog(
                        Backup_Restore.this, null, 2, null);
                MaterialDialog.a(settingsDialog, Integer.valueOf(R.string.permission_needed), null, 2, null);
                MaterialDialog.a(settingsDialog, Integer.valueOf(R.string.go_to_settings_for_permission), null, null, 6, null);
                MaterialDialog.c(settingsDialog, Integer.valueOf(R.string.settings), null, it -> {
                    Intent intent = new Intent();
                    // The application-details settings action with a "package:" URI for this app
                    // opens this app's own system settings page.
                    String url = "android.settings.APPLICATION_DETAILS_SETTINGS";
                    intent.setAction(url);
                    url = "package";
                    String packageName = Backup_Restore.this.getPackageName();
                    Uri uri = Uri.fromParts(url, packageName, null);
                    intent.setData(uri);
                    Backup_Restore.this.startActivity(intent);
                    return Unit.INSTANCE;
                }, 2, null);
                MaterialDialog.b(settingsDialog, Integer.valueOf(R.string.cancel), null, null, 6, null);
                settingsDialog.show();
            }

            @Override
            public void onPermissionGranted() {
                // The chooser opens in a bottom sheet; the folder callback below does all the
                // writing, before OK is pressed.
                MaterialDialog backupFolderDialog = new MaterialDialog(Backup_Restore.this, new BottomSheet(LayoutMode.WRAP_CONTENT));
                DialogFolderChooserExtKt.a(backupFolderDialog, null, null,
                        false, 0, true, null, (chooserDialog, folder) -> {
                            Backup_Restore.setBackupFolder(Backup_Restore.this, folder);
                            // Cleared first so that a failure during this choice leaves the OK
                            // action silent, rather than reporting an earlier success.
                            Backup_Restore.this.backupWritten = false;

                            try {
                                // The result of mkdirs is ignored; a folder picked in the chooser
                                // normally exists already.
                                Backup_Restore.getBackupFolder(Backup_Restore.this).mkdirs();
                                File backupFile = new File(Backup_Restore.getBackupFolder(Backup_Restore.this), Backup_Restore.getRealmFileName(Backup_Restore.this));
                                File tempFile = new File(Backup_Restore.getBackupFolder(Backup_Restore.this), Backup_Restore.getRealmFileName(Backup_Restore.this) + ".tmp");
                                // Deleting any leftover temp file from an earlier run gives
                                // writeCopyTo a fresh destination.
                                tempFile.delete();
                                Realm currentRealm = Backup_Restore.getRealm(Backup_Restore.this);
                                // The realm is closed after every folder choice, so a second
                                // backup in the same session finds it closed, reopens the default
                                // instance and stores it for the close below and for onDestroy.
                                if (currentRealm.isClosed()) {
                                    currentRealm = Realm.getDefaultInstance();
                                    Backup_Restore.this.realm = currentRealm;
                                }
                                // The copy goes to the temp name first, so 4Do.realm is only
                                // replaced once writeCopyTo has finished; if it throws, the
                                // earlier backup stays untouched.
                                currentRealm.writeCopyTo(tempFile);
                                // Any earlier "4Do.realm" in the chosen folder is removed once
                                // the new copy is written, so each backup replaces the previous
                                // one rather than sitting beside it.
                                backupFile.delete();
                                // renameTo returns false on failure, which leaves the OK action
                                // silent.
                                Backup_Restore.this.backupWritten = tempFile.renameTo(backupFile);
                            } catch (f_2 exception) {
                                exception.printStackTrace();
                            }
                            // Runs after every choice, successful or not; the next backup reopens
                            // the realm at the isClosed check above.
                            Realm openRealm = Backup_Restore.getRealm(Backup_Restore.this);
                            openRealm.close();
                            return Unit.INSTANCE;
                        }, 47, null);
                MaterialDialog.b(backupFolderDialog, Integer.valueOf(android.R.string.cancel), null, null, 6, null);
                MaterialDialog.c(backupFolderDialog, Integer.valueOf(R.string.ok), null, it -> {
                    // OK without a written backup returns without showing anything.
                    if (!Backup_Restore.this.backupWritten) {
                        return Unit.INSTANCE;
                    }
                    ((AchievementView) Backup_Restore.this.findViewById(R.id.backup_achievementView)).b(R.color.achievementView).b(Backup_Restore.this.getString(R.string.backup_successful)).setIcon(R.drawable.backup_restore).w();
                    return Unit.INSTANCE;
                }, 2, null);
                backupFolderDialog.show();
            }
        });
    }

    private final void restoreDatabase() {
        // Restore needs only read permission, but every request still asks for both permissions.
        PermissionHelper.checkPermission(this, this, "android.permission.READ_EXTERNAL_STORAGE", new PermissionHelper.PermissionCallback() {
            @Override
            public void onRequestPermission() {
                ActivityCompat.requestPermissions(Backup_Restore.this, permissions, requestCode);
            }

            @Override
            public void onRetryRequest() {
                ActivityCompat.requestPermissions(Backup_Restore.this, permissions, requestCode);
            }

            @Override
            public void onPermissionDenied() {
                MaterialDialog settingsDialog = new MaterialDialog(
                        Backup_Restore.this, null, 2, null);
                MaterialDialog.a(settingsDialog, Integer.valueOf(R.string.permission_needed), null, 2, null);
                MaterialDialog.a(settingsDialog, Integer.valueOf(R.string.go_to_settings_for_permission), null, null, 6, null);
                MaterialDialog.c(settingsDialog, Integer.valueOf(R.string.settings), null, dialog -> {
                    Intent intent = new Intent();
                    String url = "android.settings.APPLICATION_DETAILS_SETTINGS";
                    intent.setAction(url);
                    url = "package";
                    String packageName = Backup_Restore.this.getPackageName();
                    Uri uri = Uri.fromParts(url, packageName, null);
                    intent.setData(uri);
                    Backup_Restore.this.startActivity(intent);
                    return Unit.INSTANCE;
                }, 2, null);
                MaterialDialog.b(settingsDialog, Integer.valueOf(R.string.cancel), null, null, 6, null);
                settingsDialog.show();
            }

            @Override
            public void onPermissionGranted() {
                MaterialDialog restoreFolderDialog =  new MaterialDialog(Backup_Restore.this, new BottomSheet(LayoutMode.WRAP_CONTENT));
                // RealmFileFilter limits the chooser to folders and files ending in ".realm".
                DialogFileChooserExtKt.a(restoreFolderDialog, null,
                        RealmFileFilter.instance, false, 0, false, null, (chooserDialog, file) -> {
                            // Copies the chosen backup over the default Realm file
                            String restoreFilePath = file.getAbsolutePath();
                            // For example, picking Download/4Do.realm copies it to
                            // getFilesDir()/default.realm; a null path from the copy leaves
                            // restoreCopied false.
                            Backup_Restore.this.restoreCopied = Backup_Restore.copyToFilesDir(Backup_Restore.this, restoreFilePath, Backup_Restore.getDefaultRealmName(Backup_Restore.this)) != null;
                            return Unit.INSTANCE;
                        }, 61, null);
                MaterialDialog.b(restoreFolderDialog, Integer.valueOf(android.R.string.cancel), null, null, 6, null);
                MaterialDialog.c(restoreFolderDialog, Integer.valueOf(R.string.ok), null, it -> {
                    // The banner and restart only happen after a successful copy, so pressing OK
                    // after a failed pick keeps the current data and process.
                    if (!Backup_Restore.this.restoreCopied) {
                        return Unit.INSTANCE;
                    }
                    ((AchievementView) Backup_Restore.this.findViewById(R.id.restore_achievementView)).b(R.color.achievementView).b(Backup_Restore.this.getString(R.string.restore_successful)).c(Backup_Restore.this.getString(R.string.restarting)).setIcon(R.drawable.backup_restore).w();
                    // The restart is delayed, so the "restarting" banner set just before stays
                    // visible for two seconds.
                    Backup_Restore.this.restartApp();
                    return Unit.INSTANCE;
                }, 2, null);
                restoreFolderDialog.show();
            }
        });
    }

    public View findViewCached(int viewId) {
        // The map is created on the first lookup and never cleared. A null result is stored, but
        // get returns null for it too, so that id is looked up again next time.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    /**
     * Starts a fresh instance of this screen and finishes the current one; every configuration
     * change comes through here.
     */
    public final void recreateActivity() {
        Intent intent = new Intent(this, Backup_Restore.class);
        intent.addFlags(67108864);
        this.startActivity(intent);
        this.overridePendingTransition(17432576, 17432577);
        this.finish();
    }

    public void onBackPressed() {
        super.onBackPressed();
        e.b.a.a.a.b(this);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilding means a new onCreate opens its own default Realm, while the old instance
        // closes its own in onDestroy.
        this.recreateActivity();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView, so the layout inflates with it.
        ThemeHelper.applyTheme(this, this);
        this.setContentView(R.layout.backup__restore);
        // This instance is the source of every backup copy and is closed after a backup folder is
        // chosen and when the screen is destroyed.
        this.realm = Realm.getDefaultInstance();
        Toolbar toolbar = (Toolbar) this.findViewCached(ResourceIds.restore_toolbar);
        this.setSupportActionBar(toolbar);
        ActionBar actionBar = this.getSupportActionBar();

        actionBar.d(true);
        actionBar = this.getSupportActionBar();

        actionBar.f(true);
        actionBar = this.getSupportActionBar();

        actionBar.b(R.drawable.back_arrow);
        // Permission is asked as soon as the screen opens, before either card is tapped.
        this.requestWritePermission(this);
        ((MaterialCardView)this.findViewCached(ResourceIds.backup)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Backup_Restore.startBackup(Backup_Restore.this);
            }
        });
        ((MaterialCardView)this.findViewCached(ResourceIds.restore)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                Backup_Restore.startRestore(Backup_Restore.this);
            }
        });
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        // The isClosed check skips the close when a backup choice has already closed this realm.
        if (this.realm != null && !this.realm.isClosed()) {
            this.realm.close();
        }
        super.onDestroy();
    }

    public final void restartApp() {
        (new Handler()).postDelayed(new Runnable() {
            public final void run() {
                Intent startMainIntent = (new Intent(Backup_Restore.this, MainActivity.class)).addFlags(67108864);
                ProcessPhoenix.triggerRebirth(Backup_Restore.this, startMainIntent);
            }
        }, 2000L);
    }

    public static final class Companion {

        /**
         * The private constructor is only reached through the public marker constructor, which the
         * static block calls once.
         */
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}

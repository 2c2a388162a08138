/*
 * Screen for backing up and restoring the app's Realm database, the file default.realm in
 * getFilesDir(). Backup copies that file under a name typed into a dialog, shares the copy through
 * a chooser and records its path under "former Backup" so the next onCreate deletes it. Restore
 * opens a document picker and hands the returned uri to restorePicker. When the five-argument a
 * callback reports success, the file is copied over default.realm and the whole app restarts after
 * two seconds. Both flows go through PermissionUtil first and then through e.a.a.a.a with both
 * storage permissions.
 */
package com.wellarix.a4do.DB.backup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.R;
import com.wellarix.a4do.ViewIds;
import com.wellarix.a4do.utils.PermissionUtil;
import com.wellarix.a4do.utils.ThemeSettingsHelper;
import com.google.android.material.card.MaterialCardView;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.rengwuxian.materialedittext.MaterialEditText;

import e.a.a.g_2;
import e.a.b.m;
import e.h.a.c_2;
import e.h.a.d_2;

import io.realm.Realm;
import io.realm.internal.f_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public final class BackupRestore extends AppCompatActivity implements d_2 {
  /**
   * Both storage permissions, assigned in the static block and always requested together with
   * request code 1, even where only one of them was checked.
   */
  private static final String[] PERMISSIONS;
  /**
   * Name of the live database file inside getFilesDir(): backup reads it and restore overwrites
   * it. It matches the default Realm file that onCreate opens.
   */
  private final String databaseName = "default.realm";
  /**
   * Created on first use by findCachedView and null until then.
   */
  private HashMap<Integer, View> viewCache;
  private Realm realm;
  /**
   * Built at the end of onCreate with this activity as both the context and the d_2 callback.
   * onActivityResult and the five-argument a use it without a null check, so they rely on onCreate
   * having finished.
   */
  private c_2 restorePicker;
  private final int backupRequestCode;
  private final int restoreRequestCode;

  /**
   * Copies sourcePath to getFilesDir()/fileName in 1 KB chunks, replacing any existing file, and
   * returns the copy's absolute path, or null when opening, reading or writing fails. The input
   * stream opens first, so a missing source fails before the destination is truncated, and
   * try-with-resources closes both streams on every path.
   */
  private final String copyFileToFilesDir(String sourcePath, String fileName) {
    File file = new File(getFilesDir(), fileName);
    try (FileInputStream fileInputStream = new FileInputStream(new File(sourcePath));
        FileOutputStream fileOutputStream = new FileOutputStream(file)) {
      byte[] buffer = new byte[1024];
      while (true) {
        int read = fileInputStream.read(buffer);
        if (read <= 0) {
          break;
        }
        fileOutputStream.write(buffer, 0, read);
      }
      // Reached only after the whole source has been written out.
      return file.getAbsolutePath();
    } catch (f_2 failure) {
      failure.printStackTrace();
    } catch (IOException ioException) {
      ioException.printStackTrace();
    }
    return null;
  }

  /**
   * Prompts only when WRITE_EXTERNAL_STORAGE is not granted (checkSelfPermission returns 0 when
   * granted), but asks for both PERMISSIONS at once.
   */
  private final void requestWritePermission(Activity activity) {
    if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
      ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
    }
  }

  // Rethrows a checked exception from inside a callback that cannot declare it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased at runtime, so the original checked exception propagates
    // unchanged. The RuntimeException return type only lets callers write throw sneakyThrow(e) so
    // the compiler accepts the flow.
    throw (T) thrown;
  }

  /**
   * Backup entry point, started from the backup card. PermissionUtil checks READ_EXTERNAL_STORAGE;
   * on grant, showBackupNameDialog goes to e.a.a.a.a with both storage permissions. The need and
   * previously-denied cases re-request PERMISSIONS, and the disabled case gets a dialog leading to
   * the app's settings page.
   */
  private final void runBackupWithPermission() {
    PermissionUtil.checkPermission(this, this, "android.permission.READ_EXTERNAL_STORAGE", new PermissionUtil.PermissionAskListener() {
      @Override
      public void onNeedPermission() {
        ActivityCompat.requestPermissions(BackupRestore.this, BackupRestore.PERMISSIONS, 1);
      }

      @Override
      public void onPermissionGranted() {
        // Builds the name dialog from the backup_name layout, with an animated window and an OK
        // action that performs the backup. The m.POSITIVE control stays disabled while the name
        // field is empty.
        Function1<e.a.a.b_2, Unit> showBackupNameDialog = result -> {
          e.a.b.c_2 backupDialog = new e.a.b.c_2(BackupRestore.this, e.a.b.e_2.a_4);
          Window window = backupDialog.getWindow();
          window.getAttributes().windowAnimations = R.style.DialogAnimation;
          e.a.b.r.a.a(backupDialog, Integer.valueOf(R.layout.backup_name), null, false, false, true, false, 2, null);
          e.a.b.c_2.a(backupDialog, Float.valueOf(12.0f), null, 2, null);
          e.a.b.c_2.a(backupDialog, null, BackupRestore.this.getString(R.string.backup_name), 1, null);
          // Copies the database under the entered name and shares the copy.
          Function1<e.a.b.c_2, Unit> onBackupNameConfirmed = dialog -> {
            try {
              // The typed name becomes a file name with .realm appended, in the same directory as
              // the database; entering "work" gives getFilesDir()/work.realm.
              MaterialEditText materialEditText = (MaterialEditText) e.a.b.r.a.a(dialog).findViewById(R.id.backup_name);
              File filesDir = BackupRestore.this.getFilesDir();
              File file = new File(filesDir, BackupRestore.this.databaseName);
              File filesDir2 = BackupRestore.this.getFilesDir();
              File file2 = new File(filesDir2, materialEditText.getText() + ".realm");
              // Canonical paths are compared so that any name resolving to the live file, such as
              // "default" giving default.realm, shows the failure message and returns instead of
              // copying the database onto itself.
              if (file2.getCanonicalFile().equals(file.getCanonicalFile())) {
                e.c.a.e_2.b_2 builder = e.c.a.e_2.a(BackupRestore.this);
                builder.a(BackupRestore.this.getString(R.string.backup_failed));
                builder.a(true);
                builder.c(R.drawable.backup_restore);
                builder.b();
                return Unit.INSTANCE;
              }
              try {
                FileInputStream fileInputStream = new FileInputStream(file);
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                FileChannel channel = fileInputStream.getChannel();
                // Copies the database in one call, from offset 0 up to the channel size.
                channel.transferTo(0, channel.size(), fileOutputStream.getChannel());
                fileInputStream.close();
                fileOutputStream.close();
              } catch (f_2 failure) {
                e.c.a.e_2.b_2 builder = e.c.a.e_2.a(BackupRestore.this);
                builder.a(BackupRestore.this.getString(R.string.backup_failed));
                builder.a(true);
                builder.c(R.drawable.backup_restore);
                builder.b();
              }
              // Shares the copy as application/octet-stream through a chooser, so the user picks
              // where the backup goes.
              Intent intent = new Intent();
              intent.setAction("android.intent.action.SEND");
              // FileProvider.getUriForFile needs this authority to match a provider declared for
              // the app, and needs file2 to lie under one of that provider's configured paths;
              // otherwise it throws IllegalArgumentException.
              Uri uri = FileProvider.getUriForFile(BackupRestore.this, "com.wellarix.a4do.Db.backup.myprovider", file2);
              intent.putExtra("android.intent.extra.STREAM", uri);
              intent.setFlags(3);
              intent.setType("application/octet-stream");
              BackupRestore.this.startActivity(Intent.createChooser(intent, "Backup to:"));
              // Records the copy's path so the next onCreate deletes it. The copy can't be removed
              // here, because the receiving app reads it after this method returns.
              j.a.a.a.a().b("former Backup", file2.getAbsolutePath().toString());
            } catch (IOException exception) {
              // IOExceptions from resolving canonical paths or opening the streams land here and
              // are rethrown unchecked out of the Function1.
              throw sneakyThrow(exception);
            }
            return Unit.INSTANCE;
          };
          e.a.b.c_2.c(backupDialog, Integer.valueOf(R.string.ok), null, onBackupNameConfirmed, 2, null);
          View view = e.a.b.r.a.a(backupDialog).findViewById(R.id.backup_name);
          CharSequence text = ((MaterialEditText) view).getText();
          // The field starts empty, so the m.POSITIVE control is disabled before the dialog shows;
          // the text watcher added after show() keeps it in step from then on.
          if (text == null || text.length() == 0) {
            e.a.b.n.a.a(backupDialog, m.POSITIVE).setEnabled(false);
          }
          backupDialog.show();
          MaterialEditText editText = (MaterialEditText) e.a.b.r.a.a(backupDialog).findViewById(R.id.backup_name);
          editText.addTextChangedListener(new BackupNameTextWatcher(backupDialog, editText));
          return Unit.INSTANCE;
        };
        e.a.a.a.a(BackupRestore.this, new g_2[]{g_2.READ_EXTERNAL_STORAGE, g_2.WRITE_EXTERNAL_STORAGE}, 0, null, showBackupNameDialog, 6, null);
      }

      @Override
      public void onPermissionPreviouslyDenied() {
        ActivityCompat.requestPermissions(BackupRestore.this, BackupRestore.PERMISSIONS, 1);
      }

      @Override
      public void onPermissionDisabled() {
        // Dialog with a Settings action, which opens this app's details page through a package:
        // uri, and a Cancel action.
        e.a.b.c_2 dialog = new e.a.b.c_2(BackupRestore.this, null, 2, null);
        e.a.b.c_2.a(dialog, Float.valueOf(8.0f), null, 2, null);
        e.a.b.c_2.a(dialog, Integer.valueOf(R.string.permission_needed), (String) null, 2, (Object) null);
        e.a.b.c_2.a(dialog, Integer.valueOf(R.string.go_to_settings_for_permission), null, null, 6, null);
        Function1<e.a.b.c_2, Unit> openAppSettings = clickedDialog -> {
          Intent intent = new Intent();
          intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
          intent.setData(Uri.fromParts("package", BackupRestore.this.getPackageName(), null));
          BackupRestore.this.startActivity(intent);
          return Unit.INSTANCE;
        };
        e.a.b.c_2.c(dialog, Integer.valueOf(R.string.settings), null, openAppSettings, 2, null);
        e.a.b.c_2.b(dialog, Integer.valueOf(R.string.cancel), null, null, 6, null);
        dialog.show();
      }
    });
  }

  /**
   * Relaunches this activity with flag 67108864 and finishes the current instance, so views and
   * theme are rebuilt under the new configuration.
   */
  private final void restartActivity() {
    startActivity(new Intent(this, BackupRestore.class).addFlags(67108864));
    overridePendingTransition(17432576, 17432577);
    finish();
  }

  /**
   * ProcessPhoenix restarts the app process into MainActivity, so the restored default.realm is
   * opened fresh rather than through Realm instances opened before the copy.
   */
  private final void restartApp() {
    ProcessPhoenix.triggerRebirth(this, new Intent(this, MainActivity.class).addFlags(67108864));
  }

  /**
   * Restore entry point, started from the restore card. It mirrors runBackupWithPermission but
   * checks WRITE_EXTERNAL_STORAGE, and once access is granted it opens a file picker instead of a
   * dialog.
   */
  private final void runRestoreWithPermission() {
    PermissionUtil.checkPermission(this, this, "android.permission.WRITE_EXTERNAL_STORAGE", new PermissionUtil.PermissionAskListener() {
      @Override
      public void onNeedPermission() {
        ActivityCompat.requestPermissions(BackupRestore.this, BackupRestore.PERMISSIONS, 1);
      }

      @Override
      public void onPermissionGranted() {
        Function1<e.a.a.b_2, Unit> pickBackupFile = result -> {
          // OPENABLE limits results to uris that can be opened as streams, and EXTRA_MIME_TYPES
          // widens the filter to text/plain and application/octet-stream. The result comes back to
          // onActivityResult under restoreRequestCode.
          Intent intent = new Intent("android.intent.action.GET_CONTENT").addCategory("android.intent.category.OPENABLE").putExtra("android.intent.extra.MIME_TYPES", new String[]{"text/plain", "application/octet-stream"});
          intent.setType("application/octet-stream");
          BackupRestore.this.startActivityForResult(intent, BackupRestore.this.restoreRequestCode);
          return Unit.INSTANCE;
        };
        e.a.a.a.a(BackupRestore.this, new g_2[]{g_2.READ_EXTERNAL_STORAGE, g_2.WRITE_EXTERNAL_STORAGE}, 0, null, pickBackupFile, 6, null);
      }

      @Override
      public void onPermissionPreviouslyDenied() {
        ActivityCompat.requestPermissions(BackupRestore.this, BackupRestore.PERMISSIONS, 1);
      }

      @Override
      public void onPermissionDisabled() {
        e.a.b.c_2 dialog = new e.a.b.c_2(BackupRestore.this, null, 2, null);
        e.a.b.c_2.a(dialog, Float.valueOf(8.0f), null, 2, null);
        e.a.b.c_2.a(dialog, Integer.valueOf(R.string.permission_needed), (String) null, 2, (Object) null);
        e.a.b.c_2.a(dialog, Integer.valueOf(R.string.go_to_settings_for_permission), null, null, 6, null);
        Function1<e.a.b.c_2, Unit> openAppSettings = clickedDialog -> {
          Intent intent = new Intent();
          intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
          intent.setData(Uri.fromParts("package", BackupRestore.this.getPackageName(), null));
          BackupRestore.this.startActivity(intent);
          return Unit.INSTANCE;
        };
        e.a.b.c_2.c(dialog, Integer.valueOf(R.string.settings), null, openAppSettings, 2, null);
        e.a.b.c_2.b(dialog, Integer.valueOf(R.string.cancel), null, null, 6, null);
        dialog.show();
      }
    });
  }

  @Override
  public void a(int progress) {
  }

  @Override
  public void a(String path, boolean fromDrive, boolean fromUnknownProvider, boolean succeeded, String reason) {
    String restored = succeeded && path != null ? copyFileToFilesDir(path, this.databaseName) : null;
    c_2 picker = this.restorePicker;
    picker.b();
    if (restored == null) {
      Log.e("restore", "Restore failed: " + reason);
      return;
    }
    e.c.a.e_2.b_2 builder = e.c.a.e_2.a(this);
    builder.a(getString(R.string.restore_restarting));
    builder.a(true);
    builder.c(R.drawable.backup_restore);
    builder.b();
    // The 2000 ms delay leaves the message on screen before the process is replaced; new Handler()
    // posts to the looper of the calling thread.
    new Handler().postDelayed(new Runnable() {
      @Override
      public final void run() {
        restartApp();
      }
    }, 2000);
  }

  @Override
  protected void attachBaseContext(Context context) {
    h.b.a.a.g_2.a companion = h.b.a.a.g_2.c;
    super.attachBaseContext(companion.a(context));
  }

  /**
   * Returns the view for id, looking it up once and memoizing it. A missing id is stored as null,
   * but get then reads back null, so it is searched again on every call: two calls for an absent
   * id both run findViewById.
   */
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap<>();
    }
    View view = (View) this.viewCache.get(Integer.valueOf(id));
    if (view == null) {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }

  @Override
  public void f() {
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // -1 is Activity.RESULT_OK, so cancelled picks are ignored.
    if (resultCode == -1) {
      if (requestCode == this.backupRequestCode) {
        if (intent != null) {
          Uri uri = intent.getData();
          new File(String.valueOf(uri)).getParentFile();
        }
      } else if (requestCode == this.restoreRequestCode && intent != null) {
        Log.e("restore", "resultData != null");
        Uri data = intent.getData();
        c_2 picker = this.restorePicker;
        // The picked uri and the device SDK level go to restorePicker; the restore outcome is
        // handled in the five-argument a.
        picker.a(data, Build.VERSION.SDK_INT);
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    e.b.a.a.a.b(this);
  }

  @Override
  public void onConfigurationChanged(Configuration configuration) {
    // Every configuration change delivered here recreates the activity through restartActivity.
    super.onConfigurationChanged(configuration);
    restartActivity();
  }

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The theme is applied before setContentView so the inflated layout picks it up.
    ThemeSettingsHelper.INSTANCE.applyTheme(this, this);
    setContentView(R.layout.backup__restore);
    // Held open for the activity's whole life and closed in onDestroy.
    this.realm = Realm.getDefaultInstance();
    setSupportActionBar((Toolbar) findCachedView(ViewIds.restore_toolbar));
    ActionBar actionBar = getSupportActionBar();
    actionBar.d(true);
    ActionBar actionBar2 = getSupportActionBar();
    actionBar2.f(true);
    ActionBar actionBar3 = getSupportActionBar();
    actionBar3.b(R.drawable.back_arrow);
    requestWritePermission(this);
    ((MaterialCardView) findCachedView(ViewIds.backup)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        runBackupWithPermission();
      }
    });
    ((MaterialCardView) findCachedView(ViewIds.restore)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        runRestoreWithPermission();
      }
    });
    this.restorePicker = new c_2(this, this);
    // When j.a.a.a.a().b reports a stored "former Backup" path, the copy left by the last backup
    // share is removed by deleteFormerBackup, which is passed to e.a.a.a.a with both storage
    // permissions.
    if (j.a.a.a.a().b("former Backup")) {
      // Deletes the copy that was made for the last shared backup.
      Function1<e.a.a.b_2, Unit> deleteFormerBackup = result -> {
        try {
          File file = new File(j.a.a.a.a().a("former Backup", null));
          // Tries three deletions in turn: the stored path, then its canonical path, then
          // Context.deleteFile by bare name, which only reaches files directly inside
          // getFilesDir().
          if (file.exists()) {
            file.delete();
            if (file.exists()) {
              file.getCanonicalFile().delete();
              if (file.exists()) {
                getApplicationContext().deleteFile(file.getName());
              }
            }
          }
          // The key is removed even if all three attempts left the file in place, so cleanup is
          // tried only once per backup.
          j.a.a.a.a().a("former Backup");
        } catch (IOException exception) {
          throw sneakyThrow(exception);
        }
        return Unit.INSTANCE;
      };
      e.a.a.a.a(this, new g_2[]{g_2.READ_EXTERNAL_STORAGE, g_2.WRITE_EXTERNAL_STORAGE}, 0, null, deleteFormerBackup, 6, null);
    }
  }

  @Override
  protected void onDestroy() {
    // The null check covers onCreate failing before the Realm was opened.
    if (this.realm != null) {
      this.realm.close();
    }
    super.onDestroy();
  }

  @Override
  public boolean onSupportNavigateUp() {
    // The toolbar's up arrow behaves exactly like back.
    onBackPressed();
    return true;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  static {
    new Companion(null);
    PERMISSIONS = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
  }

  public BackupRestore() {
    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    // Request codes 40 and 41 separate the backup and restore branches of onActivityResult.
    this.backupRequestCode = 40;
    this.restoreRequestCode = 41;
  }
}

package com.wellarix.a4do.Backup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wellarix.a4do.R;
import com.wellarix.a4do.Ratings;
import com.wellarix.a4do.tasks.TaskHelper;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.DriveFile;
import com.google.android.gms.drive.DriveFolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResource;
import com.google.android.gms.drive.Metadata;
import com.google.android.gms.drive.MetadataBuffer;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.android.gms.drive.query.Filters;
import com.google.android.gms.drive.query.Query;
import com.google.android.gms.drive.query.SearchableField;
import com.google.android.gms.drive.query.SortOrder;
import com.google.android.gms.drive.query.SortableField;

import io.realm.Realm;

import me.a.a.e;
import me.a.a.f;
import me.a.a.g;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * This Activity manages backups using the Google Drive API
 */
public class BackupActivity extends AppCompatActivity {
    /**
     * Keeps a reference to the application's Realm database
     */
    private Realm realm;
    /**
     * Loads application defaults from a specific file
     */
    SharedPreferences appPrefs;
    /**
     * The Activity list-view keeping track of the backup files
     */
    private ExpandableHeightListView backupList;
    /**
     * The button that starts a backup
     */
    private Button backupButton;
    /**
     * The button that opens the backup folder on Google Drive
     */
    private TextView manageDriveButton;
    /**
     * Parent layout.
     */
    @BindView(R.id.parent)
    LinearLayout parent;
    /**
     * Holds the saveBackup folder card
     */
    @BindView(R.id.backup_folder_holder)
    CardView backupFolderHolder;
    /**
     * Holds the manageOnDrive card
     */
    @BindView(R.id.manage_on_drive_holder)
    CardView manageOnDriveHolder;
    /**
     * The Activity sharedPreferences
     */
    private SharedPreferences activityPrefs;
    /**
     * The Activity app preferences' editor (to store values)
     */
    SharedPreferences.Editor appPrefsEditor;
    /**
     * Helper attached to this activity
     */
    com.g.a.a.a_2 tutorialHelper;
    /**
     * TextView displaying info about the
     * currently selected backup folder.
     */
    private TextView folderNameText;
    /**
     * The layout keeping track of the backup folder
     */
    private LinearLayout folderButtonLayout;
    /**
     * The Intent sent to launch the Google drive folderPicker
     */
    private IntentSender resolveIntentSender;
    /**
     * The request code used when launching the new folder picker
     */
    private int requestPickBackupFolder = 2;
    /**
     * The request code used when launching the file picker (for restore)
     */
    private int requestRestoreFile = 3;
    /**
     * The request code used when launching the change-folder picker (for backup)
     */
    private int requestChangeFolder = 4;
    /**
     * The key for the user's application folder.
     * Represented by a google drive DriveId
     */
    private String folderId;
    /**
     * The tag logged by this activity
     */
    private String logTag = "fireShiCal_drive_backup";
    /**
     * The key under which the backup folder id is stored
     */
    private String folderPrefKey = "backup_folder";
    /**
     * The helper managing the Google Drive connection
     */
    private DriveBackupHelper driveBackupHelper;
    /**
     * The Google Drive API Client for this activity
     */
    private GoogleApiClient driveClient;


    /**
     * Asks the helper to connect. onCreate calls this before it fetches driveClient from the
     * helper.
     */
    public void initBackupHelper(){
        driveBackupHelper.connect();
    }

    /**
     * Stored in this activity's private preferences, not in "MyPref". onCreate reads it back under
     * the same key.
     */
    private void saveFolderId(String folderId){
        SharedPreferences.Editor editor = activityPrefs.edit();
        editor.putString(folderPrefKey, folderId);
        editor.apply();
    }

    /**
     * Does nothing when folderDriveId is null. Otherwise it creates new contents, copies the Realm
     * file into them on a separate thread, then creates the Drive file. The activity finishes
     * whether the file creation succeeds or fails.
     */
    private void backupToFolder(DriveId folderDriveId){
        // If prefered folder is represented by a driveId
        if (folderDriveId != null) {
            // Get drive folder
            final DriveFolder driveFolder = folderDriveId.b();
            // Create new contents for the backup file
            Drive.f.a(driveClient)
                    .a((DriveApi.DriveContentsResult createContentsResult) -> {
                        if (!createContentsResult.b().c()) {
                            Log.e(logTag, "Error while trying to create new file contents");
                            showBackupFailure();
                            return;
                        }

                        final DriveContents driveContents = createContentsResult.c();
                        new Thread() {
                            @Override
                            public void run() {
                                OutputStream outputStream = driveContents.c();
                                FileInputStream in = null;
                                try {
                                    in = new FileInputStream(new File(realm.g()));
                                } catch (FileNotFoundException e) {
                                    runOnUiThread(() -> showBackupFailure());
                                    e.printStackTrace();
                                    return;
                                }
                                // Copies in 1 KB chunks. The loop ends when read returns 0 or -1.
                                byte[] buffer = new byte[1024];
                                if (in != null) {
                                    try {
                                        int count = 0;
                                        while ((count = in.read(buffer)) > 0) {
                                            outputStream.write(buffer, 0, count);
                                        }
                                    } catch (IOException e) {
                                        runOnUiThread(() -> showBackupFailure());
                                        e.printStackTrace();
                                        return;
                                    }
                                }

                                // Create a new file and save it
                                MetadataChangeSet changeSet =
                                        new MetadataChangeSet.Builder()
                                                .b("4do.realm")
                                                .a("text/plain")
                                                .a();

                                driveFolder.a(driveClient, changeSet, driveContents)
                                        .a((DriveFolder.DriveFileResult createFileCallback) -> {
                                            // Handle failure to create file
                                            if (!createFileCallback.b().c()) {
                                                Log.d(logTag, "Error while trying to create the file");
                                                showBackupFailure();
                                                finish();
                                                return;
                                            }
                                            showBackupSuccess();
                                            finish();
                                        });
                            }

                        }.start();
                    });
        }
    }

    /**
     * Backs up to the stored folder or launches a google drive folder picker
     * The requestCode is different based on provided flag
     */
    private void launchFolderPicker(boolean choseNewFolder){
        // true means back up now and ask for a folder only when none is stored. false means always
        // show the picker to replace the stored folder.
        if (choseNewFolder) {
            // An empty string is the "no folder stored" value, which is the default onCreate reads
            // from preferences.
            if ("".equals(folderId)) {
                // User did not previously choose a folder as backup destination
                try {
                    // The picker opens only when driveClient is non-null and d() is true.
                    // Otherwise the click does nothing and no toast is shown.
                    if (driveClient != null && driveClient.d()) {
                        // Reuses a picker intent built earlier. The request-code-2 result handler
                        // clears it again.
                        if (resolveIntentSender == null)
                            resolveIntentSender = buildFolderPickerIntent();
                        startIntentSenderForResult(resolveIntentSender, requestPickBackupFolder, null, 0, 0, 0);
                    }
                } catch (IntentSender.SendIntentException e) {
                    Log.e(logTag, "Unable to send intent", e);
                    showBackupFailure();
                }
            }
            else{
                backupToFolder(DriveId.a(folderId));
            }
        }
        else{
            // User wants to change backup folder
            try {
                // Build intent to launch new Drive folder picker
                // and start-in-activity-for-result
                resolveIntentSender = null;
                // resolveIntentSender was just set to null, so a fresh picker intent is always
                // built for a folder change.
                if (driveClient != null && driveClient.d()) {
                    if (resolveIntentSender == null)
                        resolveIntentSender = buildFolderPickerIntent();
                    // Request code 4 sends the result to the change-folder case in
                    // onActivityResult.
                    startIntentSenderForResult(resolveIntentSender, requestChangeFolder, null, 0, 0, 0);
                }
            } catch (IntentSender.SendIntentException e) {
                Log.e(logTag, "Unable to send intent", e);
                showBackupFailure();
            }
        }
    }

    /**
     * Loads the metadata of the given folder and shows its title
     * @param driveId DriveId of the backup folder
     */
    private void loadFolderName(DriveId driveId){
        // Any metadata failure shows the generic backup-failure toast, and the folder name stays
        // unchanged.
        driveId.b()
                .a(driveClient)
                .a((DriveResource.MetadataResult metadataResult) -> {
                            if (!metadataResult.b().c()) {
                                showBackupFailure();
                            } else {
                                Metadata metadata = metadataResult.a();
                                folderNameText.setText(metadata.e());
                            }
                        }
                );
    }

    /**
     * Limits the picker to the Drive folder MIME type, so only folders can be chosen.
     */
    private IntentSender buildFolderPickerIntent() {
        return Drive.f.a()
                .a(new String[]{"application/vnd.google-apps.folder"})
                .a(driveClient);
    }

    private void openInDrive(DriveId driveId){
        driveId.b()
            .a(driveClient)
            .a((DriveResource.MetadataResult result) -> {
                if (!result.b().c()) {
                    showBackupFailure();
                } else {
                    String webLink = result.a().a();
                    Intent openUrl = new Intent(Intent.ACTION_VIEW);
                    openUrl.setData(Uri.parse(webLink));
                    startActivity(openUrl);
                }
            });
    }
    /**
     * Shows a toast that tells a user that a backup file
     * was created
     */
    private void showBackupSuccess() {
        // Uses the application context because the activity may finish right after this call.
        Toast.makeText(
                getApplicationContext(),
                R.string.activity_backup_drive_success,
                Toast.LENGTH_SHORT)
                .show();
    }
    /**
     * Shows a toast that alerts a user that a backup file creation
     * or overwriting failed
     */
    private void showBackupFailure() {
        Toast.makeText(
                getApplicationContext(),
                R.string.activity_backup_drive_failed,
                Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Lists the backup files found in the given folder
     * @param idSelected the backup folder
     */
    private void listBackupFiles(DriveFolder idSelected){
        // Get reference to this activity
        final BackupActivity activity=this;
        // Query for all backup files in the folder
        SortOrder sortOrder = new SortOrder.Builder()
                .a(SortableField.c)
                .a();
        // Matches only files named exactly "4do.realm", the title backupToFolder gives every
        // backup.
        Query query = new Query.Builder().a(Filters.a(SearchableField.a, "4do.realm"))
                .a(Filters.a(SearchableField.c, false))
                .a(sortOrder)
                .a();

        idSelected.a(driveClient, query)
                .a(new ResultCallback<DriveApi.MetadataBufferResult>() {
                    // Entries accumulate across the loop and a new adapter is set after each one,
                    // so the final adapter holds all entries. With no matching files no adapter is
                    // set, and the list keeps what it showed before.
                    private ArrayList<BackupFile> files = new ArrayList<>();

                    @Override
                    public void onResult(DriveApi.MetadataBufferResult metadataBufferResult) {
                        if (!metadataBufferResult.b().c()) {
                            showBackupFailure();
                            return;
                        }
                        MetadataBuffer mdb = metadataBufferResult.c();
                        int flen = mdb.b();
                        for(int i=0; i<flen;i++){
                            Metadata metadata = mdb.b(i);
                            DriveId driveId = metadata.b();
                            Date lastModDate = metadata.d();
                            long size = metadata.c();
                            files.add(new BackupFile(driveId, lastModDate, size));
                            backupList.setAdapter(new BackupListAdapter(activity, R.layout.preferences_backup, files));
                        }

                    }
                });
    }

    /**
     * Overwrites the current database file with the one
     * being restored from google drive and restarts the app.
     * @param fileDriveId Drive file being restored
     */
    public void restoreBackup(DriveFile fileDriveId) {
        // Opens the Drive file read-only and writes its bytes over the file at realm.g(). It then
        // shows a restart message and schedules a relaunch; a failed copy leaves the file as it was.
        fileDriveId.a(
                driveClient,
                DriveFile.MODE_READ_ONLY,
                null)
                .a(
                        (DriveApi.DriveContentsResult result) -> {
                            if (!result.b().c()) {
                                showBackupFailure();
                            } else {
                                InputStream inputStream = result.c()
                                        .b();

                                    try {
                                        // The copy goes to a file beside the database, which it
                                        // replaces only once it is whole.
                                        File f = new File(realm.g() + ".restore");
                                        FileOutputStream out = new FileOutputStream(f);
                                        try {
                                            try {
                                                byte[] buffer = new byte[4096];
                                                int len;
                                                // read returns -1 at end of stream. Any other count,
                                                // including 0, is written as is.
                                                while ((len = inputStream.read(buffer)) != -1) {
                                                    out.write(buffer, 0, len);
                                                }
                                                out.flush();
                                            } finally {
                                                // The output is closed even if copying throws. A
                                                // copy error shows the failure and skips the
                                                // restart below.
                                                out.close();
                                            }
                                            if (!f.renameTo(new File(realm.g()))) {
                                                throw new IOException("Restored file not moved into place");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            showBackupFailure();
                                            return;
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        showBackupFailure();
                                        return;
                                    } finally {
                                        try {
                                            // The Drive input stream is closed whatever happened
                                            // with the output file.
                                            inputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                // Show Toast with info for the user
                                Toast.makeText(
                                        getApplicationContext(),
                                        R.string.activity_backup_drive_message_restart,
                                        Toast.LENGTH_LONG)
                                        .show();

                                // The restart runs 400 ms after the toast is posted.
                                new Handler().postDelayed(
                                        () -> {
                                            // Restart the app after a while
                                            Intent mStartActivity = new Intent(getApplicationContext(), BackupActivity.class);
                                            int mPendingIntentId = 123456;
                                            // FLAG_CANCEL_CURRENT replaces any pending intent
                                            // already made with id 123456, so repeated restores
                                            // schedule only one relaunch.
                                            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                                            AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                                            // The RTC alarm fires 100 ms from now by wall-clock
                                            // time and reopens BackupActivity. System.exit(0) ends
                                            // the process so the next start reads the restored
                                            // database file.
                                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                                            System.exit(0);
                                        }, 400
                                );

                            }
                        }
                );

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes match the fields: 2 is requestPickBackupFolder, 3 is
        // requestRestoreFile and 4 is requestChangeFolder. Code 1 reconnects after sign-in.
        switch(requestCode){
            case 1:
                // If valid reponse from signing in
                if(resultCode == RESULT_OK) {
                    driveBackupHelper.connect();
                }
                break;
            case 2:
                // If result from folder picker (backup destination)
                resolveIntentSender = null;
                if (resultCode == RESULT_OK) {
                    // Get folder
                    DriveId folderDriveId = data.getParcelableExtra("response_drive_id");
                    // Save folder Id
                    saveFolderId(folderDriveId.c());
                    // Backup realm DB to folder
                    backupToFolder(folderDriveId);
                    break;
                }
                break;
            case 3:
                // Restore
                if (resultCode == RESULT_OK){
                    // Restore from the picked file
                    DriveId fileDriveId = data.getParcelableExtra("response_drive_id");
                    // restoreBackup works asynchronously, so finish() below runs before the copy
                    // completes.
                    restoreBackup(fileDriveId.a());
                }
                else{
                    showBackupFailure();
                }
                finish();
                break;
            case 4:
                // Change folder
                if (resultCode == RESULT_OK){
                    // Get selected folder
                    DriveId folderDriveId = data.getParcelableExtra("response_drive_id");
                    // Save folder Id to sharedprefs
                    saveFolderId(folderDriveId.c());
                    // Restart Activity so that new folder can be used
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply chosen theme
        TaskHelper.applyTheme(this,this);

        setContentView(R.layout.backup_drive_activity);
        ButterKnife.bind(this);

        Ratings application = (Ratings) getApplicationContext();
        // getPreferences returns a file private to this activity. It holds only the backup folder
        // id.
        activityPrefs = getPreferences(Context.MODE_PRIVATE);
        realm = Realm.m();
        // Init toolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        g().a(true);
        g().a(getResources().getString(R.string.title_activity_backup_drive));
        g().a(R.drawable.back_button);

        driveBackupHelper = application.createBackupStrategy();
        driveBackupHelper.attach(this);
        // Connection is requested before driveClient is read. Every Drive call here uses that
        // client.
        initBackupHelper();
        driveClient = driveBackupHelper.getDriveClient();
        // The backup button that shows the google drive folder picker
        backupButton = (Button) findViewById(R.id.activity_backup_drive_button_backup);
        // The manage button that opens this application's google drive folder
        manageDriveButton = (TextView) findViewById(R.id.activity_backup_drive_button_manage_drive);
        // The backup folder title
        folderNameText = (TextView) findViewById(R.id.activity_backup_drive_textview_folder);
        // The folder button that will launch the google Drive folder picker
        folderButtonLayout = (LinearLayout) findViewById(R.id.activity_backup_drive_button_folder);
        // The listView containing info on application backups
        backupList = (ExpandableHeightListView) findViewById(R.id.activity_backup_drive_listview_restore);
        // Lets the list grow to show all its rows instead of scrolling on its own.
        backupList.setExpanded(true);

        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchFolderPicker(true);
            }
        });

        folderButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only once a folder is stored. folderId is read at click time, after
                // onCreate has loaded it.
                if(!"".equals(folderId)){
                    launchFolderPicker(false);
                }
            }
        });

        manageDriveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open file in drive
                openInDrive(DriveId.a(folderId));
            }
        });

        // Check for a storred folder
        folderId = activityPrefs.getString(folderPrefKey, "");
        // If one is set the user will be allowed to manage the folder
        // using the Google Drive app
        if (!"".equals(folderId)){
            loadFolderName(DriveId.a(folderId));
            manageDriveButton.setVisibility(View.VISIBLE);
        }
        // If the user already has a folder selected
        // reload backup files inside the folder, even
        // the one the user can restore from
        if (!"".equals(folderId)) {
            listBackupFiles(DriveId.a(folderId).b());
        }
        tutorialHelper = new com.g.a.a.a_2() {};
        tutorialHelper.a(this);
        showTutorial();
    }

    /**
     * Runs once per install. SplashActivity sets run_backup_tutorial to false on first start, and
     * this sets it to true before the showcases are built, so they don't repeat.
     */
    public void showTutorial(){
        appPrefs = getSharedPreferences("MyPref", 0);
        appPrefsEditor = appPrefs.edit();

        if (!appPrefs.getBoolean("run_backup_tutorial", false)) {
            appPrefsEditor.putBoolean("run_backup_tutorial", true);
            appPrefsEditor.apply();

            f backupFolderShowcase = new f.a_2(this)
                    .a(getString(R.string.backupFolder_inst))
                    .a(backupFolderHolder)
                    .a(R.style.MyTitleStyle, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                    .a(g.ROUNDED_RECTANGLE)
                    .a(90)
                    .a();

            new f.a_2(this)
                    .a(manageOnDriveHolder)
                    .a(getString(R.string.manageFolder_inst))
                    .a(R.style.MyTitleStyle, Gravity.TOP)
                    .a(g.ROUNDED_RECTANGLE)
                    .a(90)
                    .a();

            f cantRestoreShowcase = new f.a_2(this)
                    .a(R.style.MyTitleStyle, Gravity.CENTER)
                    .a(getString(R.string.cantRestore_inst))
                    .a(); // render

            // Shows the backup-folder showcase first, then the restore showcase.
            e mysequence = new e();
            mysequence.a(backupFolderShowcase)
                    .a(cantRestoreShowcase)
                    .a();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the toolbar back button, just closes the activity.
        finish();
        return true;
    }

}

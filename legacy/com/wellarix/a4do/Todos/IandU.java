/*
 * Shows the to-do list and the deleted-task list in two RecyclerViews. Their adapters are filled
 * from TaskHelper queries on Realm, and a floating menu offers four buttons, each starting a new
 * task in one of four categories. onCreate binds the views, builds both lists and the buttons, and
 * registers a Realm change listener that refreshes the deleted section, the four home-screen
 * widgets and the task views. onResume and onPause attach and detach the row touch handlers,
 * resync titles and task state, and push widget updates. Row actions look up a task id by position
 * in a fresh query, so adapter rows must keep the query's order. EventBus "updateAdapter" events
 * and the toolbar due-only toggle both reload the adapters through a 400 ms delayed refresh.
 */
package com.wellarix.a4do.Todos;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wellarix.a4do.DB.DeletedTaskAdapter;
import com.wellarix.a4do.DB.Task;
import com.wellarix.a4do.DB.TaskAdapter;
import com.wellarix.a4do.R;
import com.wellarix.a4do.Settings.ContactUs;
import com.wellarix.a4do.Settings.Settings_Main;
import com.wellarix.a4do.receivers.SnackbarEvent;
import com.wellarix.a4do.tasks.TaskActions;
import com.wellarix.a4do.tasks.TaskHelper;
import com.wellarix.a4do.widgets.WidgetProvider_iandu;
import com.wellarix.a4do.widgets.WidgetProvider_inotu;
import com.wellarix.a4do.widgets.WidgetProvider_notunori;
import com.wellarix.a4do.widgets.WidgetProvider_unoti;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.github.zagum.expandicon.ExpandIconView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import io.github.evlevo.prem.e;
import io.github.evlevo.prem.f;
import io.github.evlevo.prem.h;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lifecycle order matters here: onCreate must create the adapters, both swipe helper fields and
 * premiumChecker before onStart, onResume and onPause use them, or those calls would hit null
 * fields.
 */
public class IandU extends AppCompatActivity {
    @BindView(R.id.arrow_two)
    ExpandIconView arrowTwo;
    @BindView(R.id.arrow_one)
    ExpandIconView arrowOne;
    /**
     * Editor on the same "MyPref" file that prefs reads. Values put through it are not seen by
     * prefs until apply runs, and every write in this class ends with apply.
     */
    SharedPreferences.Editor prefsEditor;
    TaskAdapter toDoAdapter;
    DeletedTaskAdapter deletedAdapter;
    @BindView(R.id.toDoRecyclerview)
    RecyclerView toDoRecyclerview;
    @BindView(R.id.deletedToDoRecylerview)
    RecyclerView deletedToDoRecylerview;

    /**
     * Default Realm instance opened in onCreate. It is closed either by closeTaskMenuOrFinish on
     * back or in onDestroy, whose isClosed check keeps it from being closed twice.
     */
    Realm realm;
    SharedPreferences prefs;
    /**
     * Held so onOptionsItemSelected can swap item 0's icon. It stays null until
     * onCreateOptionsMenu has run.
     */
    private Menu optionsMenu;

    h premiumAdsListener;
    private e premiumChecker;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.expanded_card)
    CardView expandedCard;

    @BindView(R.id.empty_view)
    ConstraintLayout emptyView;

    @BindView(R.id.titleBackground)
    FrameLayout titleBackground;

    @BindView(R.id.mainFabBackSmall)
    FrameLayout mainFabBackSmall;

    @BindView(R.id.taskFabBack)
    FrameLayout taskFabBack;

    @BindView(R.id.taskPageContainer)
    CoordinatorLayout taskPageContainer;

    @BindView(R.id.delete_deleted)
    ImageView deleteDeleted;

    @BindView(R.id.IandUFab)
    FloatingActionButton IandUFab;
    @BindView(R.id.InotUFab)
    FloatingActionButton InotUFab;
    @BindView(R.id.UnotIFab)
    FloatingActionButton UnotIFab;
    @BindView(R.id.notInorUFab)
    FloatingActionButton notInorUFab;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.show_deleted_header)
    in.workarounds.typography.TextView showDeletedHeader;

    @BindView(R.id.show_deleted_row)
    CardView showDeletedRow;

    @BindView(R.id.taskMainFab)
    FloatingActionsMenu taskMainFab;

    @BindView(R.id.tAdCard)
    CardView tAdCard;
    @BindView(R.id.tAdView)
    AdView tAdView;

    /**
     * Kept as a field so onDestroy can remove the exact listener instance that onCreate added.
     */
    RealmChangeListener realmChangeListener;
    /**
     * Both helpers are created in the setup methods but attached to their RecyclerViews only in
     * onResume and removed in onPause, so each is registered at most once while the page is in the
     * foreground.
     */
    com.i.a.b toDoSwipeHelper;
    com.i.a.b deletedSwipeHelper;

    // Collapse the FAB menu if it's open, otherwise close Realm and leave the page
    private void closeTaskMenuOrFinish() {
        // Runs 205 ms after a back press. If the menu is open, only the menu collapses and the
        // backdrop's touch handler is dropped, so a second back press is needed to leave.
        // Otherwise Realm is closed before the finishing transition starts.
        if (taskMainFab.isExpanded()) {
            taskMainFab.collapse();
            taskFabBack.setVisibility(View.GONE);
            taskFabBack.setOnTouchListener(null);
        } else {
            realm.close();
            finishAfterTransition();
        }
    }
    //Setup FABs

    public void setupFabs() {
        // Titles come from the "MyPref" file that prefs also uses. When a key is missing, the
        // built-in string for that category is returned.
        String map_iandU_title = getSharedPreferences("MyPref", MODE_PRIVATE).getString("iandutitle", getString(R.string.important_and_urgent));
        String map_inotU_title = getSharedPreferences("MyPref", MODE_PRIVATE).getString("inotutitle", getString(R.string.important_not_urgent));
        String map_unoti_title = getSharedPreferences("MyPref", MODE_PRIVATE).getString("unotititle", getString(R.string.urgent_not_important));
        String map_notUnorI_title = getSharedPreferences("MyPref", MODE_PRIVATE).getString("notunorititle", getString(R.string.not_important_nor_urgent));

        // A stored value of "null" in any letter case, for example "NULL", counts as unset and
        // also falls back to the built-in string.
        if (map_iandU_title.equalsIgnoreCase("null")) {
            map_iandU_title = getString(R.string.important_and_urgent);
        }
        if (map_inotU_title.equalsIgnoreCase("null")) {
            map_inotU_title = getString(R.string.important_not_urgent);
        }
        if (map_unoti_title.equalsIgnoreCase("null")) {
            map_unoti_title = getString(R.string.urgent_not_important);
        }
        if (map_notUnorI_title.equalsIgnoreCase("null")) {
            map_notUnorI_title = getString(R.string.not_important_nor_urgent);
        }
        IandUFab.setTitle(map_iandU_title);
        IandUFab.setSize(1);
        // Colors come from the default preferences, a different store from the titles. Normal and
        // pressed use the same value, so the button keeps its color when pressed; red, green,
        // amber and blue grey are the defaults.
        IandUFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("IandU_color", ContextCompat.getColor(this, R.color.red)));
        IandUFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("IandU_color", ContextCompat.getColor(this, R.color.red)));
        IandUFab.setIcon(R.drawable.one);
        IandUFab.setStrokeVisible(true);
        // Each button passes its own category key to addTask: "IandU", "InotU", "UnotI" or
        // "notUnorI".
        IandUFab.setOnClickListener(view -> {
            TaskActions.addTask(IandU.this, IandU.this, "IandU");
        });

        InotUFab.setTitle(map_inotU_title);
        InotUFab.setSize(1);
        InotUFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("InotU_color", ContextCompat.getColor(this, R.color.green)));
        InotUFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("InotU_color", ContextCompat.getColor(this, R.color.green)));
        InotUFab.setIcon(R.drawable.two);
        InotUFab.setStrokeVisible(true);
        InotUFab.setOnClickListener(view -> {
            TaskActions.addTask(IandU.this, IandU.this, "InotU");
        });

        UnotIFab.setTitle(map_unoti_title);
        UnotIFab.setSize(1);
        UnotIFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("UnotI_color", ContextCompat.getColor(this, R.color.amber)));
        UnotIFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("UnotI_color", ContextCompat.getColor(this, R.color.amber)));
        UnotIFab.setIcon(R.drawable.three);
        UnotIFab.setStrokeVisible(true);
        UnotIFab.setOnClickListener(view -> {
            TaskActions.addTask(IandU.this, IandU.this, "UnotI");
        });

        notInorUFab.setTitle(map_notUnorI_title);
        notInorUFab.setSize(1);
        notInorUFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("notUnorI_color", ContextCompat.getColor(this, R.color.blue_grey)));
        notInorUFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("notUnorI_color", ContextCompat.getColor(this, R.color.blue_grey)));
        notInorUFab.setIcon(R.drawable.four);
        notInorUFab.setStrokeVisible(true);
        notInorUFab.setOnClickListener(view -> {
            TaskActions.addTask(IandU.this, IandU.this, "notUnorI");
        });
    }

    public void setupToDoList() {
        // The adapter starts with the current getTasks result. Later refreshes hand it new results
        // through refreshAdapters instead of creating another adapter.
        toDoAdapter = new TaskAdapter(this, TaskHelper.getTasks(this, this));
        toDoRecyclerview.setAdapter(toDoAdapter);
        toDoRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        toDoRecyclerview.setHasFixedSize(false);
        toDoRecyclerview.setNestedScrollingEnabled(false);

        // Only created here; onResume attaches it to the RecyclerView.
        toDoSwipeHelper = new com.i.a.b(this, toDoRecyclerview);
        toDoSwipeHelper
                .a(R.id.checkBox)
                .a(new com.i.a.b.b_2() {
                    @Override
                    public void a(int position) {
                        // A fresh query runs on each callback and is indexed by the reported
                        // position. For example, position 2 edits the third task in getTasks
                        // order. Edits from this list always pass the "IandU" key.
                        RealmResults<Task> TaskResults = TaskHelper.getTasks(getBaseContext(), IandU.this);
                        TaskActions.editTask(IandU.this, IandU.this, "IandU",
                                TaskResults.get(position).getId());
                    }

                    @Override
                    public void a(int from, int to) {
                        // The query and lookup run inside the 550 ms delayed task, so the to index
                        // is resolved against the results as they stand after the delay, not at
                        // callback time.
                        new Handler().postDelayed(() -> {
                            RealmResults<Task> realmResults = TaskHelper.getTasks(getBaseContext(), IandU.this);
                            TaskHelper.completeTask(IandU.this,
                                    IandU.this,
                                    realmResults.get(to).getId());
                        }, 550);

                    }
                })
                .b(R.id.move,
                        R.id.done,
                        R.id.delete)
                .a(R.id.rowFG,
                        R.id.rowBG,
                        (i, position) -> {
                            // The tapped view id picks the action: move, done or delete. Any other
                            // id does nothing.
                            if (i == R.id.move) {
                                RealmResults<Task> taskListResults = TaskHelper.getTasks(getBaseContext(), IandU.this);
                                TaskHelper.moveTask(IandU.this, taskPageContainer,
                                        taskListResults.get(position).getId());
                            } else if (i == R.id.done) {
                                RealmResults<Task> taskListResults = TaskHelper.getTasks(getBaseContext(), IandU.this);
                                TaskHelper.completeTask(IandU.this, IandU.this,
                                        taskListResults.get(position).getId());
                            } else if (i == R.id.delete) {
                                RealmResults<Task> taskListResults = TaskHelper.getTasks(getBaseContext(), IandU.this);
                                // The delete is logged with the important-and-urgent label and the
                                // current time before deleteTask is called. Both calls read the id
                                // from the same results at the same position.
                                TaskHelper.logTaskEvent(getBaseContext(), new Date(),
                                        "delete", getString(R.string.important_and_urgent),
                                        taskListResults.get(position).getId());
                                TaskHelper.deleteTask(IandU.this, IandU.this,
                                        taskListResults.get(position).getId());
                            }
                        });
    }

    public void setupDeletedList() {
        // Same wiring as setupToDoList, but over getDeletedTasks, with restore and permanent
        // delete as the row actions.
        deletedAdapter = new DeletedTaskAdapter(this, TaskHelper.getDeletedTasks(this, this));
        deletedToDoRecylerview.setAdapter(deletedAdapter);
        deletedToDoRecylerview.setLayoutManager(new LinearLayoutManager(this));
        deletedToDoRecylerview.setHasFixedSize(false);
        deletedToDoRecylerview.setNestedScrollingEnabled(false);

        deletedSwipeHelper
                = new com.i.a.b(this, deletedToDoRecylerview);
        deletedSwipeHelper
                .a(R.id.checkBox)
                .a(new com.i.a.b.b_2() {
                    @Override
                    public void a(int position) {
                        RealmResults<Task> taskListResults = TaskHelper.getDeletedTasks(getBaseContext(), IandU.this);
                        // Editing a row of the deleted list also passes the "IandU" key.
                        TaskActions.editTask(IandU.this, IandU.this, "IandU",
                                taskListResults.get(position).getId());
                    }

                    @Override
                    public void a(int from, int to) {
                        // As in the to-do list, the lookup waits 550 ms and uses the to index.
                        // Here the task is restored, with taskPageContainer passed along.
                        new Handler().postDelayed(() -> {
                            RealmResults<Task> realmResults = TaskHelper.getDeletedTasks(getBaseContext(), IandU.this);
                            TaskHelper.restoreTask(IandU.this,
                                    realmResults.get(to).getId(), taskPageContainer);
                        }, 550);
                    }
                })
                .b(R.id.restore,
                        R.id.delete)
                .a(R.id.del_rowFG,
                        R.id.del_rowBG,
                        (i, position) -> {
                            // Restore and delete are the only ids handled. Delete here calls
                            // deleteTaskPermanently rather than deleteTask.
                            if (i == R.id.restore) {
                                RealmResults<Task> taskListResults = TaskHelper.getDeletedTasks(getBaseContext(), IandU.this);
                                TaskHelper.restoreTask(IandU.this,
                                        taskListResults.get(position).getId(),
                                        taskPageContainer);
                            } else if (i == R.id.delete) {
                                RealmResults<Task> taskListResults = TaskHelper.getDeletedTasks(getBaseContext(), IandU.this);
                                TaskHelper.deleteTaskPermanently(IandU.this, IandU.this,
                                        taskListResults.get(position).getId(), taskPageContainer);

                            }
                        });
    }

    //Check if deleted Tasks list is empty to show/hide the deleted tasks row
    public void updateDeletedRowVisibility() {
        // Called from onCreate, from onResume and after every Realm change, so the row's
        // visibility follows the deleted list whenever data is written.
        if (TaskHelper.isDeletedListEmpty(IandU.this)) {
            showDeletedRow.setVisibility(View.GONE);
        } else {
            showDeletedRow.setVisibility(View.VISIBLE);
        }
    }

    public void sendWidgetUpdates() {
        // One explicit broadcast per widget provider, each with the standard widget update action.
        // It is sent from onPause and after every Realm change.
        Intent openIandU = new Intent(this, WidgetProvider_iandu.class);
        openIandU.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(openIandU);

        Intent openInotU = new Intent(this, WidgetProvider_inotu.class);
        openInotU.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(openInotU);

        Intent openUnotI = new Intent(this, WidgetProvider_unoti.class);
        openUnotI.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(openUnotI);

        Intent openNotUnorI = new Intent(this, WidgetProvider_notunori.class);
        openNotUnorI.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(openNotUnorI);
    }

    @Override
    public void onBackPressed() {
        // Make sure all the rows are closed on back press
        int todoSize = toDoAdapter.getItemCount();
        for (int i = 0; i < todoSize; i++) {
            toDoAdapter.notifyItemChanged(i, 1);
        }
        // The clear button and both arrows fade out over 400 ms only when the clear button is
        // showing, and the header text goes back to the plain deleted label.
        if (deleteDeleted.getVisibility() == View.VISIBLE) {
            com.f.a.a.b.FADE_OUT.b().a(400L).b(0L).a(deleteDeleted);
            com.f.a.a.b.FADE_OUT.b().a(400L).b(0L).a(arrowOne);
            com.f.a.a.b.FADE_OUT.b().a(400L).b(0L).a(arrowTwo);
            showDeletedHeader.setText(getString(R.string.deleted));
        }

        // closeTaskMenuOrFinish runs 205 ms later, so the menu check uses the menu's state at that
        // moment, not at the press.
        new Handler().postDelayed(() -> {
            closeTaskMenuOrFinish();
        }, 205);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same "MyPref" file that setupFabs reads titles from. The editor is kept for all later
        // writes.
        prefs = getApplicationContext().getSharedPreferences("MyPref", 0); // 0 - for private mode
        prefsEditor = prefs.edit();
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView because an activity's theme must be in place
        // before its layout is inflated.
        TaskHelper.applyTheme(this, this);
        setContentView(R.layout.task_page);
        // Binding must follow setContentView, since every @BindView field is looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        //Realm to listen to for changes
        realm = Realm.getDefaultInstance();
        // Fires after any committed write to the default Realm. It refreshes the deleted row and
        // section, all four widgets and the task views.
        realmChangeListener = changedRealm -> {
            updateDeletedRowVisibility();
            TaskHelper.refreshDeletedSection(IandU.this, IandU.this);
            sendWidgetUpdates();
            TaskHelper.updateTaskViews(this);
        };

        realm.addChangeListener(realmChangeListener);

        //assign Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        // This local toolbar shadows the bound field but uses the same view id. Its title color
        // comes from main_color, which defaults to blue.
        toolbar.setTitleTextColor(PreferenceManager.getDefaultSharedPreferences(IandU.this).getInt("main_color", Color.BLUE));
        setSupportActionBar(toolbar);

        TaskHelper.setupActionBar(this);
        //hide FABs initially
        IandUFab.setVisibility(View.GONE);
        InotUFab.setVisibility(View.GONE);
        UnotIFab.setVisibility(View.GONE);
        notInorUFab.setVisibility(View.GONE);

        //Animate  hiding/revealing of shows FABs when the Menu FAB is opened/closed
        taskMainFab.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                //Show fabs menu and animate background
                IandUFab.setVisibility(View.VISIBLE);
                InotUFab.setVisibility(View.VISIBLE);
                UnotIFab.setVisibility(View.VISIBLE);
                notInorUFab.setVisibility(View.VISIBLE);
                taskFabBack.setVisibility(View.VISIBLE);
                // Backdrop alpha 240 of 255 makes it nearly opaque. While the menu is expanded,
                // any touch on it collapses the menu and is consumed by returning true.
                taskFabBack.getBackground().setAlpha(240);
                mainFabBackSmall.setAlpha(1.0f);
                com.e.a.b.a(taskFabBack).a(mainFabBackSmall).a().b();

                //set no task FAB click listener to close the menu if it's open
                taskFabBack.setOnTouchListener((view, motionEvent) -> {
                    taskMainFab.collapse();
                    return true;
                });
            }

            @Override
            public void onMenuCollapsed() {
                // Remove click listener for no task FAB when menu is closed
                taskFabBack.setOnTouchListener(null);

                //Animate FABs and background
                new Handler().postDelayed(() -> {
                    //Hide Fabs menu
                    IandUFab.setVisibility(View.GONE);
                    InotUFab.setVisibility(View.GONE);
                    UnotIFab.setVisibility(View.GONE);
                    notInorUFab.setVisibility(View.GONE);
                }, 400);
                // The touch handler is removed at once and the four buttons are hidden 400 ms
                // later, while the backdrop chain below starts immediately. mainFabBackSmall is
                // made transparent in the lambda passed to a.
                com.e.a.b.b(taskFabBack).a(mainFabBackSmall).a().a(1)
                        .a(() -> {
                            mainFabBackSmall.setAlpha(0.0f);
                        })
                        .b();
            }

        });

        //Set Titles
        if (!String.valueOf(prefs.getString("iandutitle", "null")).equalsIgnoreCase("null")) {
            // Reached only when iandutitle is stored and is not "null" in any case. The else
            // branch uses important_and_urgent_title, a different resource from the button
            // fallback in setupFabs; onResume repeats the same check.
            title.setText((String.valueOf(prefs.getString("iandutitle", getString(R.string.important_and_urgent)))));
        } else {
            title.setText(getString(R.string.important_and_urgent_title));
        }

        //Set Lists
        setupToDoList();
        // The deleted list is built right after the to-do list. Only then is the deleted row's
        // visibility set, the buttons set up and the task views updated.
        setupDeletedList();
        updateDeletedRowVisibility();
        setupFabs();
        TaskHelper.updateTaskViews(this);

        // Anonymous subclass whose overrides a and b switch the ad card. Both record the outcome
        // in showAds, which onPause, onResume and onDestroy read before touching tAdView.
        premiumAdsListener = new io.github.evlevo.prem.o() {
            @Override
            public void a() {
                super.a();

                if ("regular".equals("adless")) {
                    if (tAdView != null) {
                        tAdView.destroy();
                        tAdView.setVisibility(View.GONE);
                    }
                    tAdCard.setVisibility(View.GONE);
                    prefsEditor.putBoolean("showAds", false);
                    prefsEditor.apply();
                } else {
                    // update ads again

                    tAdCard.setVisibility(View.VISIBLE);
                    // MobileAds is initialized before the request is built and loaded into
                    // tAdView. showAds is then stored as true, so later lifecycle calls pause,
                    // resume and destroy the ad view.
                    MobileAds.initialize(getApplicationContext(), "YOUR_ADMOB_APP_ID");

                    tAdView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    tAdView.loadAd(adRequest);

                    prefsEditor.putBoolean("showAds", true);
                    prefsEditor.apply();
                }
            }

            @Override
            public void b() {
                // Destroys and hides the ad view and card, and stores showAds false. onDestroy
                // then skips destroying tAdView a second time.
                super.b();

                if (tAdView != null) {
                    tAdView.destroy();
                    tAdView.setVisibility(View.GONE);
                }
                tAdCard.setVisibility(View.GONE);
                prefsEditor.putBoolean("showAds", false);
                prefsEditor.apply();
            }

        };

        // Built with the "remove_ads" key and the listener above. onStart calls its a method and
        // onStop its b method, so it must exist before the first onStart.
        premiumChecker
                = f.a(this)
                .a("remove_ads")
                .a(premiumAdsListener)
                .a();

        // Runs after ButterKnife.bind, so deleteDeleted is already bound.
        setupDeleteDeletedButton();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Saved for onOptionsItemSelected, which replaces item 0's icon.
        optionsMenu = menu;
        // hide toggle theme icon
        menu.findItem(R.id.toggle_theme).setVisible(false);
        // setup options menu dueOnly/all visibility icon
        if (prefs.getBoolean("DueOnly", true)) {
            // Item 0 is treated as the due-only toggle. It gets visibility_off when DueOnly is
            // true, which is also the value when the key is missing.
            menu.getItem(0).setIcon(ContextCompat.getDrawable(IandU.this, R.drawable.visibility_off));
        } else {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(IandU.this, R.drawable.visibility));
        }
        // tag options menu icons for color change
        for (int i = 0; i < menu.size(); i += 1) {
            // Every item that has an icon is tinted with main_color using SRC_ATOP, and the
            // overflow icon is tinted with MULTIPLY. mutate gives each drawable its own state, so
            // the filter does not reach other users of the same resource.
            Drawable menuIcon = menu.getItem(i).getIcon();
            if (menuIcon != null) {
                if (prefs.getBoolean("DarkMode", true)) {
                    // Apply color filter.
                    Toolbar toolbar = findViewById(R.id.toolbar);
                    Drawable overflowIcon = toolbar.getOverflowIcon();
                    if (overflowIcon != null) {
                        overflowIcon = overflowIcon.mutate();
                        overflowIcon.setColorFilter(
                                PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.MULTIPLY);
                        toolbar.setOverflowIcon(overflowIcon);
                    }
                    menuIcon.mutate();
                    menuIcon.setColorFilter(
                            PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);
                } else {
                    // Apply color filter.
                    Toolbar toolbar = findViewById(R.id.toolbar);
                    Drawable overflowIcon = toolbar.getOverflowIcon();
                    if (overflowIcon != null) {
                        overflowIcon = overflowIcon.mutate();
                        overflowIcon.setColorFilter(
                                PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.MULTIPLY);
                        toolbar.setOverflowIcon(overflowIcon);
                    }
                    menuIcon.mutate();
                    menuIcon.setColorFilter(
                            PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);

                }
            }
        }
        // Returning true makes the inflated menu show.
        return true;
    }


    @Override
    protected void onDestroy() {
        // The ad view is destroyed only while showAds is true, which is the default when unset.
        // After b has stored false, it is not destroyed again here.
        if (prefs.getBoolean("showAds", true)) {
            tAdView.destroy();
        }
        // The null and isClosed checks cover the case where closeTaskMenuOrFinish already closed
        // Realm on back. The listener is removed while the instance is still open.
        if (realm != null && !realm.isClosed()) {
            realm.removeChangeListener(realmChangeListener);
            realm.close();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(SnackbarEvent event) {
        // Only the "updateAdapter" message triggers a refresh; any other message is ignored.
        if (event.getMessage().equals("updateAdapter")) {
            refreshAdapters();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar menu_cat items
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.show_due_only:
                // Flips DueOnly, which defaults to true. The icon becomes visibility when due-only
                // turns off and visibility_off when it turns on. Each new drawable is tinted again
                // because it replaces the tinted one.
                if (prefs.getBoolean("DueOnly", true)) {
                    prefsEditor.putBoolean("DueOnly", false);

                    optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(IandU.this, R.drawable.visibility));
                    optionsMenu.getItem(0).getIcon().setColorFilter(
                            PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);
                    // refreshAdapters waits 400 ms before querying, so its queries run after the
                    // apply below has stored the new DueOnly value.
                    refreshAdapters();
                } else {
                    prefsEditor.putBoolean("DueOnly", true);
                    optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(IandU.this, R.drawable.visibility_off));
                    optionsMenu.getItem(0).getIcon().setColorFilter(
                            PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);
                    refreshAdapters();

                }
                // visibilityChanged is set true on every toggle, and one apply stores it together
                // with the new DueOnly value.
                prefsEditor.putBoolean("visibilityChanged", true);
                prefsEditor.apply();
                TaskHelper.updateTaskViews(this);
                break;

            case R.id.categorize:
                TaskHelper.showCategorizeDialog(this,
                        this);
                break;
            case R.id.sort:
                TaskHelper.showSortDialog(this,
                        this);
                break;
            case R.id.delete_all:
                TaskHelper.deleteAllTasks(IandU.this, taskPageContainer);
                break;
            case R.id.settings_button:
                startActivity(new Intent(IandU.this, Settings_Main.class));
                break;
            case R.id.help:
                startActivity(new Intent(IandU.this, ContactUs.class));
                break;
            // The toolbar home button behaves like back, including the 205 ms delayed close.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                // Items not handled above report false, while every handled item returns true.
                return false;
        }
        return true;
    }

    @Override
    protected void onPause() {

        // Rows get the same payload as on back. The touch handlers are removed so that onResume
        // can add them again without registering them twice.
        int todoSize = toDoAdapter.getItemCount();
        for (int i = 0; i < todoSize; i++) {
            toDoAdapter.notifyItemChanged(i, 1);
        }
        toDoRecyclerview.removeOnItemTouchListener(toDoSwipeHelper);
        deletedToDoRecylerview.removeOnItemTouchListener(deletedSwipeHelper);


        // Task state is refreshed, and the ad view is paused only while showAds is true. Widgets
        // are updated before the page leaves the foreground.
        TaskHelper.refreshTaskState(getBaseContext());
        if (prefs.getBoolean("showAds", true)) {
            tAdView.pause();
        }
        sendWidgetUpdates();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Update title if changed
        if (!String.valueOf(prefs.getString("iandutitle", "null")).equalsIgnoreCase("null")) {
            // Rechecked on every resume, so a title changed while the page was paused shows on
            // return, with the same "null" fallback as in onCreate.
            title.setText((String.valueOf(prefs.getString("iandutitle", getString(R.string.important_and_urgent)))));
        } else {
            title.setText(getString(R.string.important_and_urgent_title));
        }
        if (prefs.getBoolean("showAds", true)) {
            tAdView.resume();
        }

        //Add swipe helper when the page resumes
        toDoRecyclerview.addOnItemTouchListener(toDoSwipeHelper);
        // Re-adds the handlers that onPause removed. The first resume is where they are attached
        // at all.
        deletedToDoRecylerview.addOnItemTouchListener(deletedSwipeHelper);
        updateDeletedRowVisibility();

        //in case there is any change
        TaskHelper.refreshDeletedSection(this, this);

        // Task state is refreshed on resume as well as on pause.
        TaskHelper.refreshTaskState(getBaseContext());


        TaskHelper.updateTaskViews(this);
        if (prefs.getBoolean("showAds", true)) {
            tAdView.resume();
        }

        titleBackground.setAlpha(1);
        // iandu color flag: it defaults to true when missing. It is written false before recreate,
        // so the recreated page reads false and does not loop. For example, on a fresh install the
        // first resume recreates once and later resumes do not.
        if (prefs.getBoolean("IandU_color_changed", true)) {
            prefsEditor.putBoolean("IandU_color_changed", false);
            prefsEditor.apply();
            recreate();
        }
        // filter_edited defaults to true when missing and is not cleared here. refreshAdapters
        // therefore runs on each resume until something writes false.
        if (prefs.getBoolean("filter_edited", true)) {
            refreshAdapters();
        }
        // Runs last, after the adapters are current, because the tutorial depends on the to-do
        // item count.
        showIntroTutorial();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // premiumChecker is created in onCreate, which always runs before onStart, so it is
        // non-null here.
        premiumChecker.a();
        // The isRegistered check avoids a second register call, which EventBus rejects for a
        // subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Mirrors onStart: the checker's b method is called, then EventBus is unregistered so
        // onEvent is not delivered while stopped.
        premiumChecker.b();
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.show_deleted_header, R.id.delete_deleted, R.id.arrow_one, R.id.arrow_two})
    public void onViewClicked(View view) {
        // The header and both arrows all toggle the deleted list and refresh its section. The
        // clear icon empties the deleted list.
        switch (view.getId()) {
            case R.id.show_deleted_header:
                TaskHelper.toggleDeletedList(IandU.this, IandU.this);
                TaskHelper.refreshDeletedSection(IandU.this, IandU.this);
                break;
            case R.id.arrow_one:
                TaskHelper.toggleDeletedList(IandU.this, IandU.this);
                TaskHelper.refreshDeletedSection(IandU.this, IandU.this);
                break;
            case R.id.arrow_two:
                TaskHelper.toggleDeletedList(IandU.this, IandU.this);
                TaskHelper.refreshDeletedSection(IandU.this, IandU.this);
                break;
            case R.id.delete_deleted:
                TaskHelper.clearDeletedTasks(this);
                break;
        }
    }

    public void setupDeleteDeletedButton() {
        // Called from onCreate after binding, once per created activity.
        com.b.a.a_2.a(deleteDeleted).a(true).a(0.1f).a(R.color.white).b(true).a();
    }

    public void refreshAdapters() {
        // After 400 ms, each adapter receives new query results through its a method and is
        // redrawn in full. Preference writes applied right after the call, as in
        // onOptionsItemSelected, are already stored when the queries run.
        new Handler().postDelayed(() -> {
            toDoAdapter.a(TaskHelper.getTasks(IandU.this, IandU.this));
            toDoAdapter.notifyDataSetChanged();
            deletedAdapter.a(TaskHelper.getDeletedTasks(IandU.this, IandU.this));
            deletedAdapter.notifyDataSetChanged();
        }, 400);
    }

    public void showIntroTutorial() {
        // Shown at most once. show_task_intro is false until set and is written true before the
        // tutorial opens, but only when the list has at least one task; with an empty list the
        // check repeats on the next resume. Any open floating menu is collapsed first.
        if (!prefs.getBoolean("show_task_intro", false)) {
            if (toDoAdapter.getItemCount() > 0) {
                prefsEditor.putBoolean("show_task_intro", true);
                prefsEditor.apply();
                taskMainFab.collapse();
                me.a.a.f.a_2 introB = new me.a.a.f.a_2(IandU.this)
                        .a(R.layout.task_slide_move_tutorial, new me.a.a.i() {
                            @Override
                            public void a(View view) {
                                // the tutorial layout needs no setup
                            }
                        });

                introB.a(true).a().a();
            }
        }

    }

}

/*
 * Shows one task category's live task list, a collapsible list of deleted tasks, a floating menu
 * for creating tasks in any of four categories, and an ad banner. onCreate binds the views, opens
 * a Realm and registers a change listener that refreshes the deleted-row visibility, the deleted
 * section, the home-screen widgets and the task state after each Realm change. The swipe helpers
 * for both lists are attached as item touch listeners in onResume and detached in onPause, so
 * these two methods must stay paired. onStart and onStop pair premiumManager.a() and b(), and
 * onStart registers for SnackbarEvent posts that trigger a delayed list reload. Titles and flags
 * live in the private "MyPref" preferences, while colors come from the default shared preferences.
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

import in.workarounds.typography.TextView;

import io.github.evlevo.prem.e;
import io.github.evlevo.prem.f;
import io.github.evlevo.prem.h;
import io.github.evlevo.prem.o;
import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Activity for the "InotU" category; the key "InotU" is passed when opening tasks and creating
 * tasks from this screen, and the category's title string is used when logging deletions.
 */
public class InotU extends AppCompatActivity {

    //Layout
    @BindView(R.id.taskFabBack) FrameLayout taskFabBack;
    /**
     * Its alpha is forced back to 1.0 on every resume.
     */
    @BindView(R.id.titleBackground) FrameLayout titleBackground;
    @BindView(R.id.taskPageContainer) CoordinatorLayout taskPageContainer;
    /**
     * Set from the "inotutitle" preference in onCreate and again in onResume, so a renamed
     * category shows up after returning from another screen.
     */
    @BindView(R.id.title) TextView title;
    @BindView(R.id.toolbar) Toolbar toolbar;

    //Sub-Fabs
    @BindView(R.id.IandUFab) FloatingActionButton IandUFab;
    @BindView(R.id.InotUFab) FloatingActionButton InotUFab;
    @BindView(R.id.UnotIFab) FloatingActionButton UnotIFab;
    @BindView(R.id.notInorUFab) FloatingActionButton notInorUFab;
    /**
     * Parent menu of the four sub-FABs; its expand and collapse callbacks show and hide them along
     * with the backdrop.
     */
    @BindView(R.id.taskMainFab) FloatingActionsMenu taskMainFab;
    /**
     * Its alpha is 1.0 while the menu is open and 0 once the collapse chain's callback has run.
     */
    @BindView(R.id.mainFab_back_small) FrameLayout mainFabBackSmall;

    //Recyclerview
    @BindView(R.id.toDoRecyclerview) RecyclerView toDoRecyclerview;
    @BindView(R.id.empty_view) ConstraintLayout emptyView;
    /**
     * Holds the deleted-task list; the row that toggles it (showDeletedRow) is hidden whenever the
     * deleted list is empty.
     */
    @BindView(R.id.deletedToDoRecylerview) RecyclerView deletedToDoRecylerview;

    //deleted List views
    @BindView(R.id.delete_deleted) ImageView deleteDeleted;
    @BindView(R.id.show_deleted_row) CardView showDeletedRow;
    @BindView(R.id.show_deleted_header) TextView showDeletedHeader;
    @BindView(R.id.expanded_card) CardView expandedCard;
    @BindView(R.id.arrow_one) ExpandIconView arrowOne;
    @BindView(R.id.arrow_two) ExpandIconView arrowTwo;

    //Ad
    @BindView(R.id.tAdView) com.google.android.gms.ads.AdView tAdView;
    @BindView(R.id.tAdCard) CardView tAdCard;

    //Variables
    RealmChangeListener<Realm> realmChangeListener;
    /**
     * Constructed with the to-do RecyclerView in setupToDoList, then added as that view's item
     * touch listener in onResume and removed in onPause.
     */
    com.i.a.b toDoSwipeHelper;
    com.i.a.b deletedSwipeHelper;
    /**
     * Opened in onCreate; it is closed either in closeFabOrActivity on the way back or in
     * onDestroy if still open.
     */
    Realm realm;
    TaskAdapter toDoAdapter;
    DeletedTaskAdapter deletedAdapter;
    /**
     * The private "MyPref" file; it holds the category titles and the flags showAds, DueOnly,
     * DarkMode, InotU_color_changed, filter_edited and show_task_intro.
     */
    SharedPreferences prefs;
    /**
     * A single editor is shared by every method; each group of writes is followed by apply().
     */
    SharedPreferences.Editor prefsEditor;
    /**
     * Anonymous subclass built in onCreate: a() shows and loads the ad and stores showAds=true,
     * while b() destroys and hides it and stores showAds=false.
     */
    h premiumListener;
    /**
     * Captured in onCreateOptionsMenu so onOptionsItemSelected can swap the icon of item 0 later.
     */
    private Menu optionsMenu;
    /**
     * Built in onCreate with the "remove_ads" SKU and premiumListener; a() is called in onStart
     * and b() in onStop.
     */
    private e premiumManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Setup preferences
        prefs = getApplicationContext().getSharedPreferences(
                "MyPref", MODE_PRIVATE);
        // The preferences are loaded before super.onCreate, so they are ready for every later step
        // in this method.
        prefsEditor = prefs.edit();

        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the layout is inflated only after the theme call.
        TaskHelper.applyTheme(this, this);
        setContentView(R.layout.task_page);
        // Must come after setContentView; until then every @BindView field is null and the later
        // setup steps would fail.
        ButterKnife.bind(this);

        realm = Realm.getDefaultInstance();

        // A Realm-level listener runs after any committed change, not only changes to this
        // category, so widgets and the deleted row stay in step with edits made on other screens.
        realmChangeListener = element -> {
            updateShowDeletedRow();
            TaskHelper.updateDeletedSection(this, this);
            sendWidgetUpdates();
            TaskHelper.refreshTaskState(this);
        };

        // Removed again in onDestroy, but only when the Realm is still open at that point.
        realm.addChangeListener(realmChangeListener);

        //Setup toolbar
        Toolbar tBar = (Toolbar) findViewById(R.id.toolbar);
        // Colors the title with "main_color" from the default preferences, falling back to
        // Color.BLUE.
        tBar.setTitleTextColor(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE));
        setSupportActionBar(tBar);

        TaskHelper.setupActionBar(this);

        //Make sure all sub fabs are hidden if menu isn't opened
        IandUFab.setVisibility(View.GONE);
        // All four sub-FABs start as GONE; only onMenuExpanded makes them visible.
        InotUFab.setVisibility(View.GONE);
        UnotIFab.setVisibility(View.GONE);
        notInorUFab.setVisibility(View.GONE);

        taskMainFab.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {

            @Override
            public void onMenuExpanded() {
                //Display the sub-fabs
                IandUFab.setVisibility(View.VISIBLE);
                InotUFab.setVisibility(View.VISIBLE);
                UnotIFab.setVisibility(View.VISIBLE);
                notInorUFab.setVisibility(View.VISIBLE);
                taskFabBack.setVisibility(View.VISIBLE);

                // An alpha of 240 out of 255 leaves the backdrop about 94% opaque.
                taskFabBack.getBackground().setAlpha(240); //trans
                mainFabBackSmall.setAlpha(1.0f); //not trans

                //Reveal the background for the main fab
                com.e.a.b.a(taskFabBack).a(mainFabBackSmall).a().b();
                //Close fab menu if background is touched (Outside of the fab menu)
                taskFabBack.setOnTouchListener((v, event) -> {
                    // Returning true consumes the touch, so a tap on the backdrop only closes the
                    // menu and never reaches the list beneath it.
                    taskMainFab.collapse();

                    return true;
                });
            }

            @Override
            public void onMenuCollapsed() {
                // Dropping the listener stops the backdrop from swallowing touches once the menu
                // is closed.
                taskFabBack.setOnTouchListener(null);
                //Check to make sure the fab is visibly collapsed before hiding the sub - fabs
                new Handler().postDelayed(() -> {
                    //Hide the sub fabs after main fab is collapsed
                    IandUFab.setVisibility(View.GONE);
                    InotUFab.setVisibility(View.GONE);
                    UnotIFab.setVisibility(View.GONE);
                    notInorUFab.setVisibility(View.GONE);
                }, 400);
                //Hide the backgrounds
                com.e.a.b.b(taskFabBack).a(mainFabBackSmall).a().a(1).a(() -> {
                    // Runs when the collapse chain finishes, hiding the small FAB backdrop again
                    // until the next expand.
                    mainFabBackSmall.setAlpha(0);
                }).b();
            }
        });

        //Set the title
        if (!prefs.getString("inotutitle", "null").equalsIgnoreCase("null")) {
            title.setText(prefs.getString("inotutitle", getString(R.string.important_and_urgent)));
        } else {
            title.setText(getString(R.string.important_not_urgent_title));
        }

        //Setup recyclerview and animations
        setupToDoList();
        setupDeletedList();

        updateShowDeletedRow();

        //Setup fabs
        setupFabs();

        TaskHelper.refreshTaskState(this);

        // The flag written here is read back in onPause, onResume and onDestroy to decide whether
        // tAdView gets paused, resumed or destroyed.
        premiumListener = new o() {
            @Override
            public void a() {
                super.a();
                //Build flavor check
                if ("regular".equals("adless")) {
                    if (tAdView != null) {
                        tAdView.destroy();
                        tAdView.setVisibility(View.GONE);
                    }
                    tAdCard.setVisibility(View.GONE);
                    prefsEditor.putBoolean("showAds", false);
                    prefsEditor.apply();
                } else {
                    // Ad path: the card is made visible, the ads SDK is initialized, a new request
                    // is loaded, and showAds=true is recorded for the lifecycle methods.
                    tAdCard.setVisibility(View.VISIBLE);
                    MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
                    tAdView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    tAdView.loadAd(adRequest);
                    prefsEditor.putBoolean("showAds", true);
                    prefsEditor.apply();
                }
            }

            // Hide the ads
            @Override
            public void b() {
                // tAdView is null-checked before use, but tAdCard is hidden unconditionally.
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

        // Create a PremiumManager.
        premiumManager = f.a(this)
                // The SKU the user can buy to remove ads.
                .a("remove_ads")
                .a(premiumListener)
                .a();
        // Called once, as the last step of onCreate.
        animateDeleteButton();
    }

    /**
     * Sets up the sub-FABs and what happens when they are clicked
     */
    public void setupFabs() {
        //Setup variables
        String iandu = getSharedPreferences("MyPref", MODE_PRIVATE).getString("iandutitle", getString(R.string.important_and_urgent));
        // All four titles are read from "MyPref", with the localized default used when the key is
        // missing.
        String inotu = getSharedPreferences("MyPref",  MODE_PRIVATE).getString("inotutitle", getString(R.string.important_not_urgent));
        String unoti = getSharedPreferences("MyPref",  MODE_PRIVATE).getString("unotititle", getString(R.string.urgent_not_important));
        String notuori = getSharedPreferences("MyPref", MODE_PRIVATE).getString("notunorititle", getString(R.string.not_important_nor_urgent));

        //Set Titles
        if (iandu.equalsIgnoreCase("null")) {
            // A stored literal "null", in any case, is treated the same as a missing title and
            // replaced by the resource string.
            iandu = getString(R.string.important_and_urgent);
        }
        if (inotu.equalsIgnoreCase("null")) {
            inotu = getString(R.string.important_not_urgent);
        }
        if (unoti.equalsIgnoreCase("null")) {
            unoti = getString(R.string.urgent_not_important);
        }
        if (notuori.equalsIgnoreCase("null")) {
            notuori = getString(R.string.not_important_nor_urgent);
        }

        String finalIandu = iandu;
        String finalInotu = inotu;
        String finalUnoti = unoti;
        String finalNotuori = notuori;

        //Setup FAB
        //UI
        IandUFab.setTitle(finalIandu);
        // Each sub-FAB is mini-sized with a stroke, and it uses the same color for normal and
        // pressed states, so a press does not change its color.
        IandUFab.setSize(FloatingActionButton.SIZE_MINI);
        // Only this color falls back to a color resolved with ContextCompat; the other three
        // sub-FABs pass their resource ids as the fallback value.
        IandUFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("IandU_color", ContextCompat.getColor(this, R.color.red)));
        IandUFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("IandU_color", ContextCompat.getColor(this, R.color.red)));
        IandUFab.setIcon(R.drawable.one);
        IandUFab.setStrokeVisible(true);

        //Click Listener
        IandUFab.setOnClickListener(view -> TaskActions.openNewTask(this, InotU.this, "IandU"));

        //UI
        InotUFab.setTitle(finalInotu);
        // Clicking a sub-FAB calls TaskActions.openNewTask with that button's category key:
        // "IandU", "InotU", "UnotI" or "notUnorI".
        InotUFab.setSize(FloatingActionButton.SIZE_MINI);
        InotUFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("InotU_color", R.color.green));
        InotUFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("InotU_color", R.color.green));
        InotUFab.setIcon(R.drawable.two);
        InotUFab.setStrokeVisible(true);

        //Click Listener
        InotUFab.setOnClickListener(view -> TaskActions.openNewTask(this, this, "InotU"));

        //UI
        UnotIFab.setTitle(finalUnoti);
        UnotIFab.setSize(FloatingActionButton.SIZE_MINI);
        UnotIFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("UnotI_color", R.color.amber));
        UnotIFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("UnotI_color", R.color.amber));
        UnotIFab.setIcon(R.drawable.three);
        UnotIFab.setStrokeVisible(true);

        //Click Listener
        UnotIFab.setOnClickListener(view -> TaskActions.openNewTask(this, this, "UnotI"));

        //UI
        notInorUFab.setTitle(finalNotuori);
        notInorUFab.setSize(FloatingActionButton.SIZE_MINI);
        notInorUFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("notUnorI_color", R.color.blue_grey));
        notInorUFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("notUnorI_color", R.color.blue_grey));
        notInorUFab.setIcon(R.drawable.four);
        notInorUFab.setStrokeVisible(true);

        //Click Listener
        notInorUFab.setOnClickListener(view -> TaskActions.openNewTask(this, this, "notUnorI"));
    }

    /**
     * Sets up the recyclerview and swipe actions
     */
    public void setupToDoList() {
        //Add adapter and setup recyclerview
        toDoAdapter = new TaskAdapter(this, TaskHelper.getTasks(this, this));
        // The adapter starts from the task results returned by TaskHelper.getTasks; refreshLists
        // later swaps in fresh results through updateData.
        toDoRecyclerview.setAdapter(toDoAdapter);
        toDoRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The list length changes with its data, so the fixed-size optimization is turned off.
        toDoRecyclerview.setHasFixedSize(false);
        // Nested scrolling is disabled so the list does not run its own nested scroll and the
        // enclosing layout handles scrolling.
        toDoRecyclerview.setNestedScrollingEnabled(false);

        //Setup swipe helper
        //Pass the recyclerview for the swipeHelper to know what to interact with
        toDoSwipeHelper = new com.i.a.b(this, toDoRecyclerview);

        //Setup click listener
        //Row click opens the task, checkbox click completes it
        toDoSwipeHelper.a(R.id.checkBox).a(new com.i.a.b.b_2() {
            @Override
            public void a(int position) {
                // The tasks are fetched again at tap time, so the position is resolved against the
                // current results rather than the ones the adapter started with.
                RealmResults<Task> tasks = TaskHelper.getTasks(getBaseContext(), InotU.this);
                TaskActions.openTask(InotU.this, InotU.this, "InotU", tasks.get(position).getId());
            }

            @Override
            public void a(int viewId, int position) {
                // The 550 ms delay comes first, and the tasks are fetched inside the delayed
                // block, so the position is looked up against the results as they stand at that
                // moment.
                new Handler().postDelayed(() -> {
                    RealmResults<Task> tasks = TaskHelper.getTasks(getBaseContext(), InotU.this);

                    //Complete the task
                    TaskHelper.completeTask(InotU.this, InotU.this, tasks.get(position).getId());
                }, 550);
            }
        }).b(R.id.move, R.id.done, R.id.delete);

        // A swipe reveals action buttons move, done and delete, and the tapped button's view id
        // selects the branch; any other id does nothing.
        toDoSwipeHelper.a(R.id.rowFG, R.id.rowBG, ((action, position) -> {
            if (action == R.id.move) {
                RealmResults<Task> tasks = TaskHelper.getTasks(getBaseContext(), InotU.this);

                //Swipe left to move listener
                TaskHelper.moveTask(InotU.this, taskPageContainer, tasks.get(position).getId());
            } else if (action == R.id.done) {
                TaskHelper.completeTask(InotU.this, this, TaskHelper.getTasks(getBaseContext(), this).get(position).getId());
            } else if (action == R.id.delete) {
                RealmResults<Task> tasks = TaskHelper.getTasks(getBaseContext(), this);
                //Delete the task (But keep in deleted category)
                TaskHelper.logTaskChange(getBaseContext(), new Date(), "delete", getString(R.string.important_not_urgent), tasks.get(position).getId());
                TaskHelper.deleteTask(this, this, tasks.get(position).getId());
            }
        }));
    }

    /**
     * Setup the recyclerview and swipe actions for deleted list
     */
    public void setupDeletedList() {
        // Mirrors setupToDoList, but reads from TaskHelper.getDeletedTasks and offers restore and
        // permanent delete instead of move, done and delete.
        deletedAdapter = new DeletedTaskAdapter(this, TaskHelper.getDeletedTasks(this, this));
        deletedToDoRecylerview.setAdapter(deletedAdapter);
        deletedToDoRecylerview.setLayoutManager(new LinearLayoutManager(this));
        deletedToDoRecylerview.setHasFixedSize(false);
        deletedToDoRecylerview.setNestedScrollingEnabled(false);

        //Setup swipe helper
        //Pass the recyclerview for the swipeHelper to know what to interact with
        deletedSwipeHelper = new com.i.a.b(this, deletedToDoRecylerview);

        //Setup click listener
        //Row click opens the task, checkbox click restores it
        deletedSwipeHelper.a(R.id.checkBox).a(new com.i.a.b.b_2() {
            @Override
            public void a(int position) {
                RealmResults<Task> tasks = TaskHelper.getDeletedTasks(getBaseContext(), InotU.this);
                // Opening a deleted task still passes the "InotU" category key.
                TaskActions.openTask(InotU.this, InotU.this, "InotU", tasks.get(position).getId());
            }

            @Override
            public void a(int viewId, int position) {
                // The checkbox restores the task after the same 550 ms delay used to complete a
                // task in the to-do list, re-querying the deleted tasks inside the delay.
                new Handler().postDelayed(() -> {
                    RealmResults<Task> tasks = TaskHelper.getDeletedTasks(getBaseContext(), InotU.this);
                    //Restore the task
                    TaskHelper.restoreTask(InotU.this, tasks.get(position).getId(), taskPageContainer);
                }, 550);
            }
        }).b(R.id.restore, R.id.delete);

        deletedSwipeHelper.a(R.id.del_rowFG, R.id.del_rowBG, ((action, position) -> {
            // Restore and permanent delete both pass taskPageContainer, which TaskHelper receives
            // as the view for this page.
            if (action == R.id.restore) {
                //Undo the delete process
                TaskHelper.restoreTask(this, TaskHelper.getDeletedTasks(getBaseContext(), this).get(position).getId(), taskPageContainer);
            } else if (action == R.id.delete) {
                //Delete the task from realm
                TaskHelper.deleteTaskPermanently(InotU.this, InotU.this, TaskHelper.getDeletedTasks(getBaseContext(), InotU.this).get(position).getId(), taskPageContainer);
            }
        }));
    }

    /**
     * Show or hide the deleted list row
     */
    public void updateShowDeletedRow() {
        // Runs from onCreate, onResume and the realm listener, so the toggle row disappears as
        // soon as the last deleted task is gone.
        if (TaskHelper.isDeletedListEmpty(this)) {
            showDeletedRow.setVisibility(View.GONE);
        } else {
            showDeletedRow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Refreshes all of the widgets so they can update
     */
    public void sendWidgetUpdates() {
        //Update I and U widget
        Intent iandUIntent = new Intent(this, WidgetProvider_iandu.class);
        // Each provider gets an explicit intent with ACTION_APPWIDGET_UPDATE; this runs after
        // every Realm change and on every pause.
        iandUIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(iandUIntent);

        Intent iNotUIntent = new Intent(this, WidgetProvider_inotu.class);
        iNotUIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(iNotUIntent);

        Intent unotIIntent = new Intent(this, WidgetProvider_unoti.class);
        unotIIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(unotIIntent);

        Intent notUnorIntent = new Intent(this, WidgetProvider_notunori.class);
        notUnorIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        sendBroadcast(notUnorIntent);
    }

    @Override
    public void onBackPressed() {
        // Each row is rebound with payload 1; the adapter decides what that payload changes.
        int size = toDoAdapter.getItemCount();
        for (int i = 0; i < size; i++) {
            toDoAdapter.notifyItemChanged(i, 1); // update every item
        }
        // A visible clear-deleted button means the deleted section is expanded, so its three
        // controls are passed to the same 400 ms chained call and the header text is reset.
        if (deleteDeleted.getVisibility() == View.VISIBLE) {
            com.f.a.a.b.FADE_OUT.b().a(400L).b(0L).a(deleteDeleted);
            com.f.a.a.b.FADE_OUT.b().a(400L).b(0L).a(arrowOne);
            com.f.a.a.b.FADE_OUT.b().a(400L).b(0L).a(arrowTwo);

            showDeletedHeader.setText(getString(R.string.deleted));
        }
        //Close the fab menu before closing activity
        new Handler().postDelayed(this::closeFabOrActivity, 305);
    }

    /**
     * Close fab menu if it's opened
     * Else close the activity
     */
    private void closeFabOrActivity() {
        // If the FAB menu is open, the first back press only closes it and leaves the activity
        // running; a later back press, with the menu closed, closes the Realm and finishes.
        if (taskMainFab.isExpanded()) {
            taskMainFab.collapse();
            taskFabBack.setVisibility(View.GONE);
            taskFabBack.setOnTouchListener(null);
        } else {
            // The Realm is closed here when going back, and in onDestroy if it is still open.
            realm.close();
            // Since the Realm is already closed here, onDestroy's isClosed() check skips its own
            // removeChangeListener and close calls.
            finishAfterTransition();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        this.optionsMenu = menu;
        // The theme toggle from the shared menu resource is hidden on this screen.
        menu.findItem(R.id.toggle_theme).setVisible(false);
        // Item 0 is treated as the due-only toggle; DueOnly defaults to true, which shows the
        // visibility_off icon.
        if(prefs.getBoolean("DueOnly", true)) {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.visibility_off));
        } else {
            menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.visibility));
        }
        // Every item that has an icon is tinted with main_color using SRC_ATOP, and the toolbar's
        // overflow icon is tinted with MULTIPLY.
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                if (prefs.getBoolean("DarkMode", true)) {
                    //Set overflow icon drawable
                    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
                    Drawable overflowIcon = toolbar.getOverflowIcon();
                    if(overflowIcon != null) {
                        // mutate() gives the overflow icon its own state, so the color filter does
                        // not spread to other users of the same drawable.
                        overflowIcon = overflowIcon.mutate();
                        overflowIcon.setColorFilter(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.MULTIPLY);
                        toolbar.setOverflowIcon(overflowIcon);
                    }
                    //Set other drawables
                    drawable.mutate();
                    drawable.setColorFilter(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);
                } else {
                    //Set overflow icon drawable
                    Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
                    Drawable overflowIcon = toolbar.getOverflowIcon();
                    if(overflowIcon != null) {
                        overflowIcon = overflowIcon.mutate();
                        overflowIcon.setColorFilter(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.MULTIPLY);
                        toolbar.setOverflowIcon(overflowIcon);
                    }
                    //Set other drawables
                    drawable.mutate();
                    drawable.setColorFilter(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        // showAds defaults to true, so the ad view is destroyed unless the premium listener
        // recorded false.
        if (prefs.getBoolean("showAds", true)) {
            tAdView.destroy();
        }
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
        if (!realm.isClosed()) {
            // The listener is removed before close while the Realm can still accept the call.
            realm.removeChangeListener(realmChangeListener);
            realm.close();
        }
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(SnackbarEvent event){
        // Only the "updateAdapter" message triggers a refresh; any other SnackbarEvent message is
        // ignored here.
        if (event.getMessage().equals("updateAdapter")) {
            refreshLists();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean result;
        switch (item.getItemId()) {
            case R.id.settings_button:
                Intent launch = new Intent(this, Settings_Main.class);
                startActivity(launch);
                result = true;
                break;
            case R.id.sort:
                TaskHelper.showSortDialog(this, this);
                result = true;
                break;
            case R.id.help:
                startActivity(new Intent(this, ContactUs.class));
                result = false;
                break;
            case R.id.show_due_only:
                // Flips DueOnly. For example, true becomes false with the "visibility" icon, and
                // false becomes true with "visibility_off". The new icon is re-tinted because a
                // freshly loaded drawable carries no color filter.
                if(prefs.getBoolean("DueOnly", true)) {
                    prefsEditor.putBoolean("DueOnly", false);
                    optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.visibility));
                    optionsMenu.getItem(0).getIcon().setColorFilter(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);
                    refreshLists();
                } else {
                    prefsEditor.putBoolean("DueOnly", true);
                    optionsMenu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.visibility_off));
                    optionsMenu.getItem(0).getIcon().setColorFilter(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);
                    refreshLists();
                }
                // visibilityChanged is recorded together with the new DueOnly value, and a single
                // apply() commits both.
                prefsEditor.putBoolean("visibilityChanged", true);
                prefsEditor.apply();
                TaskHelper.refreshTaskState(this);
                result = true;
                break;
            case R.id.categorize:
                TaskHelper.showCategorizeDialog(this, this);
                result = true;
                break;
            case R.id.delete_all:
                TaskHelper.deleteAllTasks(this, taskPageContainer);
                result = true;
                break;
            // The toolbar's up arrow goes through onBackPressed, so it also closes an open FAB
            // menu first instead of leaving.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        // Rebinds every row with payload 1, the same way onBackPressed does.
        int size = toDoAdapter.getItemCount();
        for (int i = 0; i < size; i++) {
            toDoAdapter.notifyItemChanged(i, 1); // update every item
        }

        // Detached here and re-added in onResume; RecyclerView keeps added listeners in a list, so
        // the add and remove calls must stay paired or a helper would be attached twice.
        toDoRecyclerview.removeOnItemTouchListener(toDoSwipeHelper);
        deletedToDoRecylerview.removeOnItemTouchListener(deletedSwipeHelper);

        TaskHelper.syncTasks(getBaseContext());

        // The ad view is paused only when showAds is true, matching the resume in onResume.
        if (prefs.getBoolean("showAds", true)) {
            tAdView.pause();
        }
        // Widgets are refreshed every time the activity leaves the foreground.
        sendWidgetUpdates();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Check for title changes
        if (!prefs.getString("inotutitle", "null").equalsIgnoreCase("null")) {
            title.setText(prefs.getString("inotutitle", getString(R.string.important_and_urgent)));
        } else {
            title.setText(getString(R.string.important_not_urgent_title));
        }

        //Reattach the touch listeners
        toDoRecyclerview.addOnItemTouchListener(toDoSwipeHelper);
        deletedToDoRecylerview.addOnItemTouchListener(deletedSwipeHelper);

        updateShowDeletedRow();

        TaskHelper.updateDeletedSection(this, this);

        TaskHelper.syncTasks(getBaseContext());

        TaskHelper.refreshTaskState(this);

        titleBackground.setAlpha(1.0f);

        //If the category color has changed then restart the activity
        if (prefs.getBoolean("InotU_color_changed", true)) {
            prefsEditor.putBoolean("InotU_color_changed", false);
            prefsEditor.apply();
            recreate();
        }

        if (prefs.getBoolean("showAds", true)) {
            tAdView.resume();
        }

        // filter_edited defaults to true and is not cleared here, so the lists reload on every
        // resume until something stores false.
        if (prefs.getBoolean("filter_edited", true)) {
            refreshLists();
        }

        // Runs last in onResume, after the to-do adapter is set up, because it reads the adapter's
        // item count.
        showTaskIntro();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with premiumManager.b() in onStop.
        premiumManager.a();
        // onStart runs again after every onStop, and EventBus throws if an already-registered
        // subscriber registers again, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        premiumManager.b();
        super.onStop();
    }

    /**
     * Both arrows and the header toggle the deleted list and then redraw the section; the trash
     * icon clears the deleted tasks instead.
     */
    @OnClick({R.id.arrow_one, R.id.arrow_two, R.id.delete_deleted, R.id.show_deleted_header})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.arrow_one:
                TaskHelper.toggleDeletedList(this, this);
                TaskHelper.updateDeletedSection(this, this);
                break;
            case R.id.arrow_two:
                TaskHelper.toggleDeletedList(this, this);
                TaskHelper.updateDeletedSection(this, this);
                break;
            case R.id.delete_deleted:
                TaskHelper.clearDeletedTasks(this);
                break;
            case R.id.show_deleted_header:
                TaskHelper.toggleDeletedList(this, this);
                TaskHelper.updateDeletedSection(this, this);
                break;
            default:
                break;
        }
    }

    /**
     * Applied to the clear-deleted button as the last step of onCreate.
     */
    public void animateDeleteButton() {
        com.b.a.a_2.a(deleteDeleted)
                .a(true)
                .a(0.1f)
                .a(R.color.white)
                .b(true)
                .a();
    }

    /**
     * Called from onEvent, the due-only toggle and onResume. After 400 ms it re-queries both
     * lists, hands the new results to each adapter, and then calls notifyDataSetChanged.
     */
    public void refreshLists() {
        //Refresh the lists
        new Handler().postDelayed(() -> {
            toDoAdapter.updateData(TaskHelper.getTasks(this, this));
            toDoAdapter.notifyDataSetChanged();
            deletedAdapter.updateData(TaskHelper.getDeletedTasks(this, this));
            deletedAdapter.notifyDataSetChanged();
        }, 400);
    }

    public void showTaskIntro() {
        // show_task_intro defaults to false, meaning the tutorial has not been shown yet. It is
        // shown only once the list has at least one task, and the flag is stored before showing
        // it, so it appears at most once.
        if (!prefs.getBoolean("show_task_intro", false)) {
            if (toDoAdapter.getItemCount() > 0) {
                prefsEditor.putBoolean("show_task_intro", true);
                prefsEditor.apply();
                //Collapse the fab menu
                taskMainFab.collapse();
                //Show the task intro tutorial
                me.a.a.f introView = new me.a.a.f.a_2(InotU.this)
                        //Create the view to be shown and pass in a function to setup some views
                        .a(R.layout.task_slide_move_tutorial, view -> {

                        })
                        .a(true) //Setup cancelable
                        .a(); //Build the view
                // The FAB menu is collapsed above before the tutorial view is built and shown
                // here.
                introView.a(); //Show the view
            }
        }
    }
}

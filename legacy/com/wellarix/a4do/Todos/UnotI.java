/*
 * Shows the tasks of the "UnotI" category, with a live to-do RecyclerView, a collapsible list of
 * deleted tasks, a floating action menu whose four buttons each add a task to one category key,
 * and a banner ad card. A Realm opened in onCreate drives updates: its change listener rechecks
 * whether the deleted row is shown, refreshes the deleted list, broadcasts widget updates and
 * redraws task views. Most data work goes to TaskHelper and TaskActions, which receive this
 * activity as both Context and AppCompatActivity. Settings live in the "MyPref" file, read and
 * written through the shared prefs/prefsEditor pair, while colors come from the default
 * preferences. onCreate must run first, since every later callback uses the prefs, adapters and
 * swipe listeners it creates.
 */
package com.wellarix.a4do.Todos;

import android.appwidget.AppWidgetManager;
import android.content.Context;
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
import com.wellarix.a4do.DB.TaskAdapter;
import com.wellarix.a4do.DB.Task;
import com.wellarix.a4do.R;
import com.wellarix.a4do.Settings.ContactUs;
import com.wellarix.a4do.Settings.Settings_Main;
import com.wellarix.a4do.Tasks.TaskActions;
import com.wellarix.a4do.Tasks.TaskHelper;
import com.wellarix.a4do.receivers.SnackbarEvent;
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
import io.realm.ae;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UnotI extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.IandU_fab)
    FloatingActionButton IandUFab;
    @BindView(R.id.InotU_fab)
    FloatingActionButton InotUFab;
    @BindView(R.id.notIorU_fab)
    FloatingActionButton UnotIFab;
    @BindView(R.id.notIorUorNOTnotIorU_fab)
    FloatingActionButton notInorUFab;
    @BindView(R.id.taskMainFab)
    FloatingActionsMenu taskMainFab;
    @BindView(R.id.taskfabback)
    FrameLayout taskFabBack;
    @BindView(R.id.taskBackSmall)
    FrameLayout mainFabBackSmall;
    @BindView(R.id.toDoRecyclerview)
    RecyclerView toDoRecyclerview;
    @BindView(R.id.deletedToDoRecylerview)
    RecyclerView deletedToDoRecylerview;
    @BindView(R.id.showDeletedRow)
    CardView showDeletedRow;
    @BindView(R.id.expandedCard)
    CardView expandedCard;
    @BindView(R.id.titleBackground)
    FrameLayout titleBackground;
    @BindView(R.id.delete_deleted)
    ImageView deleteDeleted;
    @BindView(R.id.show_deleted_header)
    in.workarounds.typography.TextView showDeletedHeader;
    @BindView(R.id.arrow_one)
    ExpandIconView arrowOne;
    @BindView(R.id.arrow_two)
    ExpandIconView arrowTwo;
    @BindView(R.id.title)
    android.widget.TextView title;
    @BindView(R.id.emptyView)
    ConstraintLayout emptyView;
    @BindView(R.id.tAdRow)
    CardView tAdCard;
    @BindView(R.id.tAdView)
    AdView tAdView;
    @BindView(R.id.taskPageContainer)
    CoordinatorLayout taskPageContainer;

    /**
     * Opened in onCreate; closeMenuOrActivity and onDestroy both call close on it.
     */
    Realm realm;
    /**
     * Holds the lambda registered on realm in onCreate, which runs on each Realm change.
     */
    RealmChangeListener realmChangeListener;
    /**
     * Swipe/click listener for the deleted list; attached in onResume and detached in onPause, so
     * it is only live while the activity is resumed.
     */
    com.i.a.b deletedSwipeTouchListener;
    /**
     * Same role as deletedSwipeTouchListener, for the to-do list.
     */
    com.i.a.b todoSwipeTouchListener;
    /**
     * Created in setupTodoList; refreshTasks swaps its data in place rather than creating a new
     * adapter.
     */
    TaskAdapter taskAdapter;
    DeletedTaskAdapter deletedTaskAdapter;

    /**
     * The private "MyPref" file, opened at the start of onCreate; every read of titles, flags and
     * showAds in this class goes through it.
     */
    SharedPreferences prefs;
    /**
     * One editor created in onCreate and reused; each group of puts is followed by apply.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Set in onCreateOptionsMenu, so it is null until the options menu has been created;
     * onOptionsItemSelected reads item 0 from it.
     */
    private Menu menu;

    /**
     * Built in onCreate; its two callbacks show or hide the ad card and store the matching showAds
     * flag.
     */
    h premiumListener;
    /**
     * Built in onCreate from premiumListener; onStart calls a() on it and onStop calls b().
     */
    private e premiumHelper;

    /**
     * The two arrows and the header text share one action: toggle the deleted list, then refresh
     * its contents, in that order. Only the trash icon empties the deleted tasks.
     */
    @OnClick({R.id.arrow_one, R.id.arrow_two, R.id.show_deleted_header, R.id.delete_deleted})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.arrow_one:
                TaskHelper.toggleDeletedList((AppCompatActivity) UnotI.this, (Context) UnotI.this);
                TaskHelper.updateDeletedList((AppCompatActivity) UnotI.this, (Context) UnotI.this);
                break;

            case R.id.arrow_two:
                TaskHelper.toggleDeletedList((AppCompatActivity) UnotI.this, (Context) UnotI.this);
                TaskHelper.updateDeletedList((AppCompatActivity) UnotI.this, (Context) UnotI.this);
                break;

            case R.id.show_deleted_header:
                TaskHelper.toggleDeletedList((AppCompatActivity) UnotI.this, (Context) UnotI.this);
                TaskHelper.updateDeletedList((AppCompatActivity) UnotI.this, (Context) UnotI.this);
                break;

            case R.id.delete_deleted:
                TaskHelper.emptyDeletedTasks(UnotI.this);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        this.menu = menu;
        // The theme toggle item is hidden on this screen.
        menu.findItem(R.id.toggle_theme).setVisible(false);

        //Set visibility toggle to correct icon
        if (prefs.getBoolean("DueOnly", true)) {
            // Item 0 is taken as the due-only toggle. With the default DueOnly of true, a fresh
            // install shows the visibility_off icon.
            this.menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.visibility_off));
        } else {
            this.menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.visibility));
        }

        //Set to correct icon colors
        for (int i = 0; i < menu.size(); i++) {
            // Items without an icon are skipped.
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // Whichever DarkMode value is stored, the overflow icon is tinted with main_color
                // using MULTIPLY and each item icon using SRC_ATOP; main_color defaults to
                // Color.BLUE.
                if (prefs.getBoolean("DarkMode", true)) {
                    Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
                    Drawable overflow = mToolbar.getOverflowIcon();
                    if (overflow != null) {
                        // mutate gives this drawable its own state, so the color filter does not
                        // spread to other users of the same resource.
                        overflow = overflow.mutate();
                        overflow.setColorFilter(PreferenceManager.getDefaultSharedPreferences(this)
                                .getInt("main_color", Color.BLUE), PorterDuff.Mode.MULTIPLY);
                        mToolbar.setOverflowIcon(overflow);
                    }
                    drawable.mutate();
                    drawable.setColorFilter(PreferenceManager.getDefaultSharedPreferences(this)
                            .getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);
                } else {
                    Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
                    Drawable overflow = mToolbar.getOverflowIcon();
                    if (overflow != null) {
                        overflow = overflow.mutate();
                        overflow.setColorFilter(PreferenceManager.getDefaultSharedPreferences(this)
                                .getInt("main_color", Color.BLUE), PorterDuff.Mode.MULTIPLY);
                        mToolbar.setOverflowIcon(overflow);
                    }
                    drawable.mutate();
                    drawable.setColorFilter(PreferenceManager.getDefaultSharedPreferences(this)
                            .getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The base call runs first and its result is ignored; the switch decides the return value.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.show_due_only:
                // Flips DueOnly. Example: stored true becomes false, the icon becomes visibility,
                // and refreshTasks reloads 400 ms later, after the apply below has already run.
                if (prefs.getBoolean("DueOnly", true)) {
                    prefsEditor.putBoolean("DueOnly", false);
                    this.menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.visibility));
                    // The newly set drawable has no tint yet, so main_color is applied to it
                    // straight away.
                    this.menu.getItem(0).getIcon().setColorFilter(PreferenceManager.getDefaultSharedPreferences(this)
                            .getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);

                    refreshTasks();
                } else {
                    prefsEditor.putBoolean("DueOnly", true);
                    this.menu.getItem(0).setIcon(ContextCompat.getDrawable(this, R.drawable.visibility_off));
                    this.menu.getItem(0).getIcon().setColorFilter(PreferenceManager.getDefaultSharedPreferences(this)
                            .getInt("main_color", Color.BLUE), PorterDuff.Mode.SRC_ATOP);

                    refreshTasks();
                }

                // visibilityChanged is stored together with the new DueOnly value, and both go out
                // in one apply.
                prefsEditor.putBoolean("visibilityChanged", true);
                prefsEditor.apply();
                TaskHelper.updateTaskViews((Context) UnotI.this);
                return true;

            case R.id.sort:
                TaskHelper.showSortDialog((Context) this, (AppCompatActivity) this);
                return true;

            case R.id.categorize:
                TaskHelper.showCategoryDialog(UnotI.this, this);
                return true;

            case R.id.delete_all:
                TaskHelper.deleteAllTasks(UnotI.this, taskPageContainer);
                return true;

            case R.id.settings_button:
                startActivity(new Intent(UnotI.this, Settings_Main.class));
                return true;

            case R.id.help:
                UnotI.this.startActivity(new Intent(UnotI.this, ContactUs.class));
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {

        // Rebinds every to-do row with payload 1 before leaving, as onPause also does.
        int adapterSize = taskAdapter.getItemCount();
        for (int i = 0; i < adapterSize; i++)
            taskAdapter.notifyItemChanged(i, 1);

        // A visible trash icon is the cue to fade out the icon and both arrows and to reset the
        // header to the plain deleted label.
        if (deleteDeleted.getVisibility() == View.VISIBLE) {

            com.f.a.a.b.FADE_OUT.b()
                    .a(400).b(0)
                    .a(deleteDeleted);
            com.f.a.a.b.FADE_OUT.b()
                    .a(400).b(0)
                    .a(arrowOne);
            com.f.a.a.b.FADE_OUT.b()
                    .a(400).b(0)
                    .a(arrowTwo);

            showDeletedHeader.setText(getString(R.string.deleted));
        }
        // The close step runs 305 ms later through a Handler on the main thread rather than at
        // once.
        new Handler().postDelayed(this::closeMenuOrActivity, 305);
    }

    /**
     * Either handles the fab menu or closes Realm and finishes. onDestroy also closes the Realm
     * opened in onCreate.
     */
    private void closeMenuOrActivity() {
        // When d() is true, back stays on this screen: the backdrop is hidden and its touch
        // listener cleared so it stops taking touches. Otherwise the Realm is closed and the
        // activity finishes with its exit transition.
        if (taskMainFab.d()) {
            taskMainFab.a();
            taskFabBack.setVisibility(View.GONE);
            taskFabBack.setOnTouchListener(null);
        } else {
            realm.close();
            finishAfterTransition();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with premiumHelper.b() in onStop.
        premiumHelper.a();

        //Register with EventBus
        if (!EventBus.a().b(this)) EventBus.a().a(this);
    }

    @Override
    protected void onStop() {
        premiumHelper.b();
        super.onStop();

        EventBus.a().c(this);
    }

    @Override
    protected void onDestroy() {

        // tAdView is only touched while showAds is true; premiumListener writes that flag.
        if (prefs.getBoolean("showAds", true)) {
            tAdView.c();
        }

        realm.close();

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Mode 0 is Context.MODE_PRIVATE. prefs is read before super.onCreate and before
        // applyTheme, which both come after it.
        prefs = getApplicationContext().getSharedPreferences("MyPref", 0);
        prefsEditor = prefs.edit();
        prefsEditor.apply();

        super.onCreate(savedInstanceState);

        // applyTheme runs before setContentView, because a theme set later would not affect views
        // that are already inflated.
        TaskHelper.applyTheme((Context) UnotI.this, (AppCompatActivity) UnotI.this);

        setContentView(R.layout.task_page);
        // Fills every @BindView field and wires onViewClicked; each view used below depends on
        // this call.
        ButterKnife.bind(UnotI.this);

        realm = Realm.m(); //Initialize Realm

        //Start Listener for Realm Changes
        realmChangeListener = realm -> {
            // Runs on every Realm change, in this order: deleted-row visibility, deleted list,
            // widget broadcasts, task views.
            updateDeletedRowVisibility();
            TaskHelper.updateDeletedList((AppCompatActivity) UnotI.this, (Context) UnotI.this);
            sendWidgetUpdates();
            TaskHelper.updateTaskViews((Context) UnotI.this);
        };
        realm.b(realmChangeListener);

        //SetupToolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar title uses main_color, blue when it is unset.
        mToolbar.setTitleTextColor(PreferenceManager.getDefaultSharedPreferences(this).getInt("main_color", Color.BLUE));
        setSupportActionBar(mToolbar);

        TaskHelper.setupActionBar(UnotI.this);

        //EnsureFabsAreInvisble
        IandUFab.setVisibility(View.GONE);
        InotUFab.setVisibility(View.GONE);
        UnotIFab.setVisibility(View.GONE);
        notInorUFab.setVisibility(View.GONE);

        // On expand, a() shows the four buttons and a backdrop whose background alpha is 240 of
        // 255, about 94% opaque. On collapse, b() hides the backdrop at once and the buttons 400
        // ms later.
        taskMainFab.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void a() {
                IandUFab.setVisibility(View.VISIBLE);
                InotUFab.setVisibility(View.VISIBLE);
                UnotIFab.setVisibility(View.VISIBLE);
                notInorUFab.setVisibility(View.VISIBLE);
                taskFabBack.setVisibility(View.VISIBLE);
                taskFabBack.getBackground().setAlpha(240);
                mainFabBackSmall.setAlpha(1f);
                com.e.a.b.a(taskFabBack).a(mainFabBackSmall).a().b();

                // The touch handler returns true for every event, so views beneath the backdrop
                // get no touches while it is shown, and any touch calls taskMainFab.a().
                taskFabBack.setOnTouchListener((v, event) -> {
                    taskMainFab.a();
                    return true;
                });
            }

            @Override
            public void b() {
                taskFabBack.setVisibility(View.GONE);
                // The buttons are hidden on a 400 ms delay, while the backdrop is hidden at once.
                new Handler().postDelayed(() -> {
                    IandUFab.setVisibility(View.GONE);
                    InotUFab.setVisibility(View.GONE);
                    UnotIFab.setVisibility(View.GONE);
                    notInorUFab.setVisibility(View.GONE);
                }, 400);
                com.e.a.b.b(taskFabBack).a(mainFabBackSmall).a().a(1).a(()
                        -> mainFabBackSmall.setAlpha(0f)).b();
            }
        });

        //Set custom title
        if (!prefs.getString("unotititle", "null").equalsIgnoreCase("null"))
            title.setText(prefs.getString("unotititle", getString(R.string.urgent_not_important_title)));
        else title.setText(getString(R.string.urgent_not_important_title));

        // The adapters and swipe listeners created here are needed later by onPause, onResume,
        // onBackPressed and refreshTasks.
        setupTodoList();
        setupDeletedList();
        updateDeletedRowVisibility(); // decide if deleted row is visible or not
        setupFabs();

        TaskHelper.updateTaskViews((Context) UnotI.this);

        // In a(), one branch hides the ad card and stores showAds false; the other shows the card,
        // initializes MobileAds, loads a new AdRequest into tAdView and stores showAds true. b()
        // always hides the ad and stores showAds false.
        premiumListener = new io.github.evlevo.prem.o() {
            @Override
            public void a() {
                super.a();
                if ("regular".equals("adless")) {
                    // tAdView is null-checked here, while tAdCard is used directly.
                    if (tAdView != null) {
                        tAdView.c();
                        tAdView.setVisibility(View.GONE);
                    }
                    tAdCard.setVisibility(View.GONE);
                    prefsEditor.putBoolean("showAds", false);
                    prefsEditor.apply();
                } else {
                    //Start Main AD
                    tAdCard.setVisibility(View.VISIBLE);
                    MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
                    tAdView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    tAdView.loadAd(adRequest);

                    prefsEditor.putBoolean("showAds", true);
                    prefsEditor.apply();
                }
            }

            @Override
            public void b() {
                super.b();
                if (tAdView != null) {
                    tAdView.c();
                    tAdView.setVisibility(View.GONE);
                }
                tAdCard.setVisibility(View.GONE);
                prefsEditor.putBoolean("showAds", false);
                prefsEditor.apply();
            }
        };
        // The builder gets the key "remove_ads" and premiumListener before a() completes it.
        premiumHelper = f.a(UnotI.this)
                .a("remove_ads")
                .a(premiumListener)
                .a();

        setupDeleteButton();
    }

    /**
     * Runs once, at the end of onCreate, after ButterKnife has bound deleteDeleted.
     */
    public void setupDeleteButton() {

        com.b.a.a_2.a(deleteDeleted)
                .a(true)
                .a(0.1f)
                .a(R.color.white)
                .b(true)
                .a();
    }

    //INIT FABS
    public void setupFabs() {

        //Initialize FABS
        // Setup FAB Titles //

        // Get Title Preferences //
        String IandUTitle = getSharedPreferences("MyPref", 0).getString("iandutitle", getString(R.string.important_and_urgent));
        // Each title falls back to its string resource when the key is missing. The UnotI button
        // reads the same "unotititle" key as the page title, but its fallback is the shorter
        // urgent_not_important.
        String InotUTitle = getSharedPreferences("MyPref", 0).getString("inotutitle", getString(R.string.important_not_urgent));
        String UnotITitle = getSharedPreferences("MyPref", 0).getString("unotititle", getString(R.string.urgent_not_important));
        String notIorUTitle = getSharedPreferences("MyPref", 0).getString("notunorititle", getString(R.string.not_important_nor_urgent));


        // Check For Null Title Preferences and Patch them or Set Them Up //
        if (IandUTitle.equalsIgnoreCase("null")) {
            IandUTitle = getString(R.string.important_and_urgent);

        }
        if (InotUTitle.equalsIgnoreCase("null")) {
            InotUTitle = getString(R.string.important_not_urgent);
        }
        if (UnotITitle.equalsIgnoreCase("null")) {

            UnotITitle = getString(R.string.urgent_not_important);
        }
        if (notIorUTitle.equalsIgnoreCase("null")) {

            notIorUTitle = getString(R.string.not_important_nor_urgent);
        }


        // Normal and pressed colors both come from one stored key, so a press does not change the
        // color. Each button falls back to its own color resource: red, green, amber or blue_grey.
        IandUFab.setTitle(IandUTitle);
        IandUFab.setSize(1);
        IandUFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("IandU_color", ContextCompat.getColor(this, R.color.red)));
        IandUFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("IandU_color", ContextCompat.getColor(this, R.color.red)));
        IandUFab.setIcon(R.drawable.one);
        IandUFab.setStrokeVisible(true);

        // Each button passes one category key to addTask: "IandU", "InotU", "UnotI" or "notUnorI".
        IandUFab.setOnClickListener(view -> TaskActions.addTask(UnotI.this, UnotI.this, "IandU"));


        InotUFab.setTitle(InotUTitle);
        InotUFab.setSize(1);
        InotUFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("InotU_color", ContextCompat.getColor(this, R.color.green)));
        InotUFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("InotU_color", ContextCompat.getColor(this, R.color.green)));
        InotUFab.setIcon(R.drawable.two);
        InotUFab.setStrokeVisible(true);

        InotUFab.setOnClickListener(view -> TaskActions.addTask(UnotI.this, UnotI.this, "InotU"));


        UnotIFab.setTitle(UnotITitle);
        UnotIFab.setSize(1);
        UnotIFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("UnotI_color", ContextCompat.getColor(this, R.color.amber)));
        UnotIFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("UnotI_color", ContextCompat.getColor(this, R.color.amber)));
        UnotIFab.setIcon(R.drawable.three);
        UnotIFab.setStrokeVisible(true);

        UnotIFab.setOnClickListener(view -> TaskActions.addTask(UnotI.this, UnotI.this, "UnotI"));


        notInorUFab.setTitle(notIorUTitle);
        notInorUFab.setSize(1);
        notInorUFab.setColorNormal(PreferenceManager.getDefaultSharedPreferences(this).getInt("notUnorI_color", ContextCompat.getColor(this, R.color.blue_grey)));
        notInorUFab.setColorPressed(PreferenceManager.getDefaultSharedPreferences(this).getInt("notUnorI_color", ContextCompat.getColor(this, R.color.blue_grey)));
        notInorUFab.setIcon(R.drawable.four);
        notInorUFab.setStrokeVisible(true);

        notInorUFab.setOnClickListener(view -> TaskActions.addTask(UnotI.this, UnotI.this, "notUnorI"));
    }

    //INIT TODO LIST
    public void setupTodoList() {
        // The adapter starts from the current getTasks result, which the swipe callbacks below
        // index by position.
        taskAdapter = new TaskAdapter(UnotI.this, TaskHelper.getTasks(UnotI.this, UnotI.this));
        toDoRecyclerview.setAdapter(taskAdapter);
        toDoRecyclerview.setLayoutManager(new LinearLayoutManager(UnotI.this));
        toDoRecyclerview.setHasFixedSize(false);
        toDoRecyclerview.setNestedScrollingEnabled(false);

        // Each callback fetches getTasks again and indexes it by the adapter position, so the
        // adapter order must match the query order or the wrong task is acted on.
        todoSwipeTouchListener = new com.i.a.b(UnotI.this, toDoRecyclerview);
        todoSwipeTouchListener.a(R.id.checkBox)
                .a(new com.i.a.b.b_2() {
                    @Override
                    public void a(int position) {
                        ae<Task> entries = TaskHelper.getTasks(getBaseContext(), UnotI.this);
                        // A row click opens the editor for that task under the "UnotI" category.
                        TaskActions.editTask(UnotI.this, UnotI.this, "UnotI", entries.get(position).getId());
                    }

                    @Override
                    public void a(int viewId, int position) {
                        // Completion waits 550 ms, and the list is fetched inside the delayed
                        // lambda, so the position is matched against the list as it is when the
                        // delay ends.
                        new Handler().postDelayed(() -> {
                            ae<Task> entries = TaskHelper.getTasks(getBaseContext(), UnotI.this);
                            TaskHelper.completeTask(UnotI.this, UnotI.this, entries.get(position).getId());
                        }, 550);
                    }
                }).b(R.id.move, R.id.done, R.id.delete)
                .a(R.id.rowFG, R.id.rowBG, (viewId, position) -> {

            // The swiped row's buttons move, complete or delete the task at that position.
            if (viewId == R.id.move) {
                ae<Task> entries = TaskHelper.getTasks(getBaseContext(), UnotI.this);
                TaskHelper.moveTask(UnotI.this, taskPageContainer, entries.get(position).getId());
            } else if (viewId == R.id.done) {
                TaskHelper.completeTask(UnotI.this, UnotI.this, TaskHelper
                        .getTasks(getBaseContext(), UnotI.this).get(position).getId());
            } else if (viewId == R.id.delete) {
                ae<Task> entries = TaskHelper.getTasks(getBaseContext(), UnotI.this);
                //Capture current date
                Date currentDate = new Date();
                // The delete is logged with the current time and the urgent_not_important label
                // before deleteTask runs, using the id from the same fetched list.
                TaskHelper.logTaskAction(getBaseContext(), currentDate, "delete",
                        getString(R.string.urgent_not_important), entries.get(position).getId());

                TaskHelper.deleteTask(UnotI.this, UnotI.this, entries.get(position).getId());
            }
        });
    }

    //INIT DELETED LIST
    public void setupDeletedList() {

        // Same structure as setupTodoList, but backed by getDeletedTasks and the
        // del_rowFG/del_rowBG views.
        deletedTaskAdapter = new DeletedTaskAdapter(UnotI.this, TaskHelper.getDeletedTasks(UnotI.this, UnotI.this));
        deletedToDoRecylerview.setAdapter(deletedTaskAdapter);
        deletedToDoRecylerview.setLayoutManager(new LinearLayoutManager(UnotI.this));
        deletedToDoRecylerview.setHasFixedSize(false);
        deletedToDoRecylerview.setNestedScrollingEnabled(false);

        deletedSwipeTouchListener = new com.i.a.b(UnotI.this, deletedToDoRecylerview);
        deletedSwipeTouchListener.a(R.id.checkBox).a(new com.i.a.b.b_2() {
            @Override
            public void a(int position) {

                ae<Task> entries = TaskHelper.getDeletedTasks(getBaseContext(), UnotI.this);
                // Clicking a deleted row also opens the editor under "UnotI".
                TaskActions.editTask(UnotI.this, UnotI.this, "UnotI", entries.get(position).getId());
            }

            @Override
            public void a(int viewId, int position) {
                // After the 550 ms delay, this callback restores the task rather than completing
                // it; the list is fetched again when the delay ends.
                new Handler().postDelayed(() -> {
                    ae<Task> entries = TaskHelper.getDeletedTasks(getBaseContext(), UnotI.this);
                    TaskHelper.restoreTask(UnotI.this, entries.get(position).getId(), taskPageContainer);
                }, 550);
            }
        }).b(R.id.restore, R.id.delete)
                .a(R.id.del_rowFG, R.id.del_rowBG, (viewId, position) -> {
            // The swipe buttons restore the task or delete it permanently, and both calls get
            // taskPageContainer.
            if (viewId == R.id.restore) {
                TaskHelper.restoreTask(UnotI.this, TaskHelper
                        .getDeletedTasks(getBaseContext(), UnotI.this).get(position).getId(), taskPageContainer);
            } else if (viewId == R.id.delete) {
                TaskHelper.deleteTaskPermanently(UnotI.this, UnotI.this, TaskHelper
                        .getDeletedTasks(getBaseContext(), UnotI.this).get(position).getId(), taskPageContainer);
            }
        });
    }

    public void updateDeletedRowVisibility() {
        // GONE takes the row out of the layout, leaving no empty gap. Called from onCreate, from
        // the Realm listener and from onResume.
        if (TaskHelper.hasNoDeletedTasks(UnotI.this))
            showDeletedRow.setVisibility(View.GONE);
        else showDeletedRow.setVisibility(View.VISIBLE);
    }

    public void sendWidgetUpdates() {
        //Update Widgets
        Intent intentUpdate = new Intent(UnotI.this, WidgetProvider_iandu.class);
        intentUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        UnotI.this.sendBroadcast(intentUpdate);

        Intent intentUpdate2 = new Intent(UnotI.this, WidgetProvider_inotu.class);
        intentUpdate2.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        UnotI.this.sendBroadcast(intentUpdate2);

        Intent intentUpdate3 = new Intent(UnotI.this, WidgetProvider_unoti.class);
        intentUpdate3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        UnotI.this.sendBroadcast(intentUpdate3);

        Intent intentUpdate4 = new Intent(UnotI.this, WidgetProvider_notunori.class);
        intentUpdate4.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        UnotI.this.sendBroadcast(intentUpdate4);
    }

    public void refreshTasks() {
        // Reloads both adapters 400 ms later and redraws them fully. Called by the due-only
        // toggle, by onResume when filter_edited is true, and by onEvent.
        new Handler().postDelayed(() -> {
            taskAdapter.setData(TaskHelper.getTasks(UnotI.this, UnotI.this));
            taskAdapter.notifyDataSetChanged();

            deletedTaskAdapter.setData(TaskHelper.getDeletedTasks(UnotI.this, UnotI.this));
            deletedTaskAdapter.notifyDataSetChanged();
        }, 400);

    }

    public void showTaskIntro() {
        // Shown at most once: the flag defaults to false and is set to true before the tutorial
        // opens. Example: a first resume with 0 tasks shows nothing and leaves the flag false, and
        // a later resume with 3 tasks shows the tutorial.
        if (!prefs.getBoolean("show_task_intro", false)) {
            if (taskAdapter.getItemCount() > 0) {
                prefsEditor.putBoolean("show_task_intro", true);
                prefsEditor.apply();
                taskMainFab.a();
                new me.a.a.f.a_2(this)
                        .a(R.layout.task_slide_move_tutorial, view -> {
                        })
                        .a(true)
                        .a()
                        .a();
            }
        }
    }

    @Override
    protected void onPause() {
        // Rebinds every to-do row with payload 1, as onBackPressed does.
        int adapterSize = taskAdapter.getItemCount();

        for (int i = 0; i < adapterSize; i++)
            taskAdapter.notifyItemChanged(i, 1);

        // These calls pair with the a(...) calls on the same listeners in onResume.
        toDoRecyclerview.b(todoSwipeTouchListener);
        deletedToDoRecylerview.b(deletedSwipeTouchListener);

        // Tasks are synced on both pause and resume.
        TaskHelper.syncTasks(getBaseContext());

        // Runs only when showAds is true, matching tAdView.a() in onResume.
        if (prefs.getBoolean("showAds", true)) tAdView.b();

        // Widgets are also updated on leaving, not only after Realm changes.
        sendWidgetUpdates();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        //Set Custom Title
        if (!prefs.getString("unotititle", "null").equalsIgnoreCase("null"))
            title.setText(prefs.getString("unotititle", getString(R.string.urgent_not_important_title)));
        else title.setText(getString(R.string.urgent_not_important_title));
        toDoRecyclerview.a(todoSwipeTouchListener);
        deletedToDoRecylerview.a(deletedSwipeTouchListener);
        updateDeletedRowVisibility();
        TaskHelper.updateDeletedList((AppCompatActivity) UnotI.this, (Context) UnotI.this);
        TaskHelper.syncTasks(getBaseContext());
        TaskHelper.updateTaskViews((Context) UnotI.this);
        titleBackground.setAlpha(1f);

        // The flag defaults to true, so on first run, with the key absent, it is stored as false
        // and the activity is recreated once; the next onResume reads false. The rest of this
        // method still runs before the recreate takes effect.
        if (prefs.getBoolean("IandU_color_changed", true)) {
            prefsEditor.putBoolean("IandU_color_changed", false);
            prefsEditor.apply();
            recreate();
        }

        if (prefs.getBoolean("showAds", true)) {
            tAdView.a();
        }
        // filter_edited defaults to true and is never cleared in this class.
        if (prefs.getBoolean("filter_edited", true)) {
            refreshTasks();
        }


        // Runs last, once the adapter and the menu exist.
        showTaskIntro();
    }

    @Subscribe
    public void onEvent(SnackbarEvent snackbarEvent) {
        // Only the message "updateAdapter" triggers a reload; any other message is ignored.
        if (snackbarEvent.getMessage().equals("updateAdapter")) {
            refreshTasks();
        }
    }
}

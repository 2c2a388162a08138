/*
 * Exercises the four quadrant home-screen widgets under Robolectric: the configure screen, the
 * rows a list service supplies, taps on rows and widget buttons, and redraws after app changes.
 * setUp resets AppState and opens the default Realm, which tearDown closes. It also unregisters
 * every AppWidgetProvider receiver, so a broadcast reaches a provider only through deliver(),
 * which builds the provider named by each sent intent and calls onReceive. Tasks are seeded
 * straight into the Realm with task() and widgets are placed with the shadow AppWidgetManager.
 * list() binds a RemoteViewsService as the launcher would, and tapRow() rebuilds the broadcast the
 * host sends for a row click.
 */
package com.wellarix.a4do.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.wellarix.a4do.Touch;
import com.wellarix.a4do.AppState;
import com.wellarix.a4do.MainActivity;
import com.wellarix.a4do.QuickAdd;
import com.wellarix.a4do.R;
import com.wellarix.a4do.db.Tasks;
import com.wellarix.a4do.methods.LetsDo;
import com.wellarix.a4do.util.Prefs;
import com.wellarix.a4do.util.TextColor;
import com.wellarix.a4do.widgets.configurationScreens.WidgetConfigureQ1;
import com.wellarix.a4do.widgets.services.WidgetServiceQ1;
import com.wellarix.a4do.widgets.services.WidgetServiceQ3;
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ1;
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ2;
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ3;
import com.wellarix.a4do.widgets.widgetProviders.WidgetProviderQ4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/** The four quadrant widgets, as a home screen hosts them. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the real AppWidgetManager: createWidget places a widget and returns its id, and
     * getViewFor inflates that widget's current RemoteViews.
     */
    private final ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
    private Realm realm;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        realm = LetsDo.INSTANCE.getDefaultRealm();
        // Robolectric would hand the providers' explicit broadcasts to every provider: deliver() sends each to its own
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof AppWidgetProvider) app.unregisterReceiver(w.broadcastReceiver);
        }
    }

    /** The system delivers each broadcast sent to a widget provider to that provider. */
    private void deliver() throws Exception {
        // The list is copied before clearing, so iteration is not disturbed. Broadcasts sent while
        // delivering land in a fresh list for the next deliver() call.
        List<Intent> sent = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        shadowOf(app).clearBroadcastIntents();
        for (Intent i : sent) {
            // Implicit broadcasts have no component and are skipped; only intents addressed to a
            // class are delivered.
            if (i.getComponent() == null) continue;
            // A new instance is made for each intent, as the system does for a manifest receiver.
            // A component that is not an AppWidgetProvider, such as an activity, is built but then
            // ignored.
            Object receiver = Class.forName(i.getComponent().getClassName()).getDeclaredConstructor().newInstance();
            if (receiver instanceof AppWidgetProvider) ((AppWidgetProvider) receiver).onReceive(app, i);
        }
        Touch.idle();
    }

    @After
    public void tearDown() {
        realm.close();
    }

    private Tasks task(String name, String quadrant, boolean complete) {
        Tasks t = new Tasks();
        t.setTask(name);
        t.setQuadrant(quadrant);
        t.setComplete(complete);
        // insertOrUpdate copies t into Realm and t itself stays unmanaged. Later reads of the
        // stored row must therefore query realm, as the tests do after refresh().
        realm.executeTransaction(r -> r.insertOrUpdate(t));
        return t;
    }

    /** A widget on the home screen, and the list its service hands it. */
    private RemoteViewsService.RemoteViewsFactory list(Class<? extends AppWidgetProvider> widget, int layout, Class<? extends RemoteViewsService> service) {
        // The id is passed to the service as appWidgetId, the value of
        // AppWidgetManager.EXTRA_APPWIDGET_ID, so the factory knows which widget it fills.
        int id = host.createWidget(widget, layout);
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(service).create().get()
                .onGetViewFactory(new Intent(app, service).putExtra("appWidgetId", id));
        // onCreate then onDataSetChanged mirrors the host's first bind. Tests call
        // onDataSetChanged again after a change to reload the rows.
        rows.onCreate();
        rows.onDataSetChanged();
        return rows;
    }

    /** What the home screen sends when a row's view is tapped: the list's template filled in by the row. */
    private void tapRow(RemoteViewsService.RemoteViewsFactory rows, int position, int view) throws Exception {
        Intent fillIn = null;
        // Reads the row's RemoteViews actions by reflection to find the click response set on the
        // given view id and takes its fill-in intent. If several match, the last one wins.
        for (Object action : (List<?>) ReflectionHelpers.getField(rows.getViewAt(position), "mActions")) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse") && (int) ReflectionHelpers.getField(action, "mViewId") == view) {
                fillIn = ReflectionHelpers.getField(ReflectionHelpers.getField(action, "mResponse"), "mFillIntent");
            }
        }
        // The template is an explicit broadcast to WidgetProviderQ1 with action EXTRA_ITEM. With
        // flags 0, fillIn cannot replace its action or component, so the row's intent adds only
        // what the template lacks, such as extras.
        Intent template = new Intent(app, WidgetProviderQ1.class).setAction(WidgetProviderQ1.EXTRA_ITEM);
        template.fillIn(fillIn, 0);
        app.sendBroadcast(template);
        deliver();
    }

    /** The settings screen the home screen opens for a newly placed widget. */
    private static Activity configure(int id) {
        // EXTRA_APPWIDGET_ID tells the screen which placed widget it configures; setup() takes it
        // through create, start and resume.
        return Robolectric.buildActivity(WidgetConfigureQ1.class, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
    }

    @Test
    public void theConfigureScreenSavesItsChoicesAndDrawsTheWidget() throws Exception {
        int id = host.createWidget(WidgetProviderQ1.class, R.layout.widget_q1);
        Activity screen = configure(id);
        Touch.tap(screen.findViewById(R.id.light_txt_btn));
        Touch.tap(screen.findViewById(R.id.save_button));
        // Saving is expected to broadcast an update to the provider; deliver() runs it so the
        // label below is drawn.
        deliver();
        // A RESULT_OK result plus finishing is what a home screen takes as a completed
        // configuration.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        // Choices are kept per widget, keyed by the widget id as a string.
        assertEquals(TextColor.Light, Prefs.INSTANCE.getWidgetTextColor(String.valueOf(id)));
        assertEquals(Prefs.INSTANCE.getQ1Title(), ((TextView) host.getViewFor(id).findViewById(R.id.wgt_label)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-420dpi")
    public void theTransparentBackgroundIsSavedAsTheSliderShowsIt() throws Exception {
        int id = host.createWidget(WidgetProviderQ1.class, R.layout.widget_q1);
        Activity screen = configure(id);
        Touch.tap(screen.findViewById(R.id.transparent_switch));
        Touch.tap(screen.findViewById(R.id.save_button));
        // Switching transparency on once and saving is expected to store 0.5.
        assertEquals(0.5f, Prefs.INSTANCE.getWidgetAlpha(String.valueOf(id)), 0.001f);

        // A second widget keeps its own alpha under its own id, apart from the first.
        int other = host.createWidget(WidgetProviderQ1.class, R.layout.widget_q1);
        screen = configure(other);
        Touch.tap(screen.findViewById(R.id.transparent_switch));
        Touch.tap(screen.findViewById(R.id.transparent_switch));
        Touch.idle();
        Touch.tap(screen.findViewById(R.id.save_button));
        // Switching on then off, idling, then saving is expected to store 0.99 rather than the 0.5
        // seen above.
        assertEquals(0.99f, Prefs.INSTANCE.getWidgetAlpha(String.valueOf(other)), 0.001f);
    }

    @Test
    public void theListShowsTheQuadrantsOpenTasksAndAnEmptyQuadrantNone() {
        // Two open q1 tasks, one complete q1 task and one q2 task: the Q1 list should count 2,
        // leaving out the complete task and the other quadrant's.
        task("call", "q1", false);
        task("write", "q1", false);
        task("filed", "q1", true);
        task("elsewhere", "q2", false);
        RemoteViewsService.RemoteViewsFactory rows = list(WidgetProviderQ1.class, R.layout.widget_q1, WidgetServiceQ1.class);
        assertEquals(2, rows.getCount());
        // apply inflates the row's RemoteViews under a throwaway parent so its text can be read.
        // Row 0 is expected to be call, the first inserted.
        View first = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("call", ((TextView) first.findViewById(R.id.sum_note_item_title)).getText().toString());
        // Q3 has no tasks, so its factory reports zero rows.
        assertEquals(0, list(WidgetProviderQ3.class, R.layout.widget_q3, WidgetServiceQ3.class).getCount());
    }

    @Test
    public void aRowsCheckboxMarksItDoneAndItsTitleOpensQuickAdd() throws Exception {
        Tasks call = task("call", "q1", false);
        task("write", "q1", false);
        RemoteViewsService.RemoteViewsFactory rows = list(WidgetProviderQ1.class, R.layout.widget_q1, WidgetServiceQ1.class);
        // Both taps go to row 0, which is call.
        int position = 0;

        tapRow(rows, position, R.id.sum_note_item_title);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickAdd.class.getName(), edit.getComponent().getClassName());
        // The title's fill-in is expected to carry the task's ObjectId as hex under oldTask.
        assertEquals(call.get_id().toHexString(), edit.getStringExtra("oldTask"));

        tapRow(rows, position, R.id.checkBox);
        Intent done = shadowOf(app).getNextStartedActivity();
        assertEquals(WidgetDeleteTask.class.getName(), done.getComponent().getClassName());
        // The checkbox only starts WidgetDeleteTask, so that activity is built with the same
        // intent. Only then does refresh() read the row as complete.
        Robolectric.buildActivity(WidgetDeleteTask.class, done).setup();
        realm.refresh();
        assertTrue(realm.where(Tasks.class).equalTo("_id", call.get_id()).findFirst().getComplete());
        // Reloading drops the completed task, so the count goes from 2 to 1.
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
    }

    @Test
    public void theTitleOpensTheQuadrantAndPlusAddsToIt() {
        int id = host.createWidget(WidgetProviderQ2.class, R.layout.widget_q2);
        View widget = Touch.inWindow(host.getViewFor(id), 300, 300);
        Touch.tap(widget.findViewById(R.id.wgt_add));
        Intent add = shadowOf(app).getNextStartedActivity();
        assertEquals(QuickAdd.class.getName(), add.getComponent().getClassName());
        assertEquals("q2", add.getStringExtra("initialQuadrant"));
        // Tapping the view with id empty is expected to open MainActivity on quadrant q2.
        Touch.tap(widget.findViewById(R.id.empty));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("q2", open.getStringExtra("quadrant"));
    }

    @Test
    public void aChangeInTheAppRedrawsAllFourWidgets() throws Exception {
        // One widget per quadrant, so the single updateWidgets call must reach all four providers.
        int[] ids = {host.createWidget(WidgetProviderQ1.class, R.layout.widget_q1), host.createWidget(WidgetProviderQ2.class, R.layout.widget_q2),
                host.createWidget(WidgetProviderQ3.class, R.layout.widget_q3), host.createWidget(WidgetProviderQ4.class, R.layout.widget_q4)};
        Prefs.INSTANCE.setQ1Title("Now");
        Prefs.INSTANCE.setQ4Title("Never");
        task("call", "q1", false);
        LetsDo.INSTANCE.updateWidgets(app);
        // updateWidgets is expected to broadcast to the providers; because their receivers were
        // unregistered in setUp, only deliver() runs those broadcasts and redraws.
        deliver();
        assertEquals("Now", ((TextView) host.getViewFor(ids[0]).findViewById(R.id.wgt_label)).getText().toString());
        // The label must be visible, not only set.
        assertEquals(View.VISIBLE, host.getViewFor(ids[0]).findViewById(R.id.wgt_label).getVisibility());
        assertEquals("Never", ((TextView) host.getViewFor(ids[3]).findViewById(R.id.wgt_label)).getText().toString());
    }
}

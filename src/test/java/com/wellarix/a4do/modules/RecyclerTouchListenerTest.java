/*
 * Builds a RecyclerView of three rows inflated from the task-row layout and attaches a
 * RecyclerTouchListener set up for row clicks, an independent checkbox view and swipe options,
 * then feeds it synthetic touch events. Each listener callback appends a short string to heard, so
 * a test checks exactly which events were reported and in what order. Touch points are taken from
 * the laid-out child views, converted to the list's coordinates.
 */
package com.wellarix.a4do.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellarix.a4do.R;
import com.wellarix.a4do.modules.recyclerViewEnhanced.RecyclerTouchListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** On the app's task rows, wired as RecyclerStuff wires them: a tap is a click, a sideways drag a swipe. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerTouchListenerTest {
    private RecyclerView list;
    /**
     * Events reported by the listener, e.g. "row 1", "checkbox 2" or "delete 0".
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's Light theme is applied before any row is inflated from the app's layout.
        activity.setTheme(R.style.Light);
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Three rows with nothing bound; only the inflated layout's views matter for touch
        // handling.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_sumtask, parent, false)) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // The checkbox frame is registered as an independent view, so a tap on it reports
        // onIndependentViewClicked with its id instead of a row click; rowFG is the layer that
        // slides, and rowBG the one holding the done, edit and delete options.
        RecyclerTouchListener listener = new RecyclerTouchListener(activity, list)
                .setIndependentViews(R.id.checkBox_frame)
                .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                    public void onRowClicked(int position) {
                        heard.add("row " + position);
                    }

                    public void onIndependentViewClicked(int id, int position) {
                        heard.add((id == R.id.checkBox_frame ? "checkbox " : "? ") + position);
                    }
                })
                .setSwipeOptionViews(R.id.done_button, R.id.edit_button, R.id.delete_button)
                .setSwipeable(R.id.rowFG, R.id.rowBG, (id, position) -> heard.add((id == R.id.delete_button ? "delete " : "option ") + position));
        list.addOnItemTouchListener(listener);
        // The list becomes the content view and the main looper is idled, so layout runs and
        // getChildAt finds the rows.
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both now; the event is recycled after dispatch because
        // obtain() takes it from a shared pool.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A DOWN and an UP at the same point with nothing between them, so no drag distance builds up.
     */
    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** The centre of a row's view, in the list's coordinates. */
    private float[] centre(int row, int id) {
        View rowView = list.getChildAt(row);
        View v = rowView.findViewById(id);
        Rect r = new Rect();
        v.getDrawingRect(r);
        ((ViewGroup) list).offsetDescendantRectToMyCoords(v, r);
        return new float[]{r.exactCenterX(), r.exactCenterY()};
    }

    @Test
    public void tapsReportTheRowOrTheIndependentView() {
        // Row 1's task text is a plain part of the row, so it reports the row; row 2's checkbox
        // frame reports the independent view instead.
        float[] text = centre(1, R.id.task);
        tap(text[0], text[1]);
        float[] box = centre(2, R.id.checkBox_frame);
        tap(box[0], box[1]);
        assertEquals(List.of("row 1", "checkbox 2"), heard);
    }

    @Test
    public void aSidewaysDragOpensTheRowAndATapPicksItsOption() {
        float[] text = centre(0, R.id.task);
        touch(MotionEvent.ACTION_DOWN, text[0], text[1]);
        // Ten moves of 40 px each drag left by 400 px in all, and UP lands at that same x.
        for (int step = 1; step <= 10; step++) touch(MotionEvent.ACTION_MOVE, text[0] - step * 40, text[1]);
        touch(MotionEvent.ACTION_UP, text[0] - 400, text[1]);
        // A second of main-looper time lets the row finish opening; the drag must report no click.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("the swipe is no click", List.of(), heard);

        // The delete button, exposed by the swipe, is tapped at its centre.
        float[] delete = centre(0, R.id.delete_button);
        tap(delete[0], delete[1]);
        assertEquals(List.of("delete 0"), heard);
        // After another second the foreground is back at translationX 0, within half a pixel.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals("the row closes", 0f, list.getChildAt(0).findViewById(R.id.rowFG).getTranslationX(), 0.5f);
    }
}

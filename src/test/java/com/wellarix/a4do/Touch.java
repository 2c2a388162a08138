package com.wellarix.a4do;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A finger on the screen: taps and sideways swipes on a list's rows, in the list's coordinates, and a dialog's buttons. */
public final class Touch {
    private Touch() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    public static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        list.dispatchTouchEvent(e);
        e.recycle();
    }

    private static float[] centre(RecyclerView list, int row, int id) {
        View v = list.getChildAt(row).findViewById(id);
        Rect r = new Rect();
        v.getDrawingRect(r);
        ((ViewGroup) list).offsetDescendantRectToMyCoords(v, r);
        return new float[]{r.exactCenterX(), r.exactCenterY()};
    }

    public static void tap(RecyclerView list, int row, int id) {
        float[] c = centre(list, row, id);
        touch(list, MotionEvent.ACTION_DOWN, c[0], c[1]);
        touch(list, MotionEvent.ACTION_UP, c[0], c[1]);
        idle();
    }

    /** Swipes the row open from right to left, then taps one of its options. */
    public static void swipeThenTap(RecyclerView list, int row, int option) {
        float y = centre(list, row, R.id.rowFG)[1], right = list.getWidth() - 2;
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        for (int step = 1; step <= 10; step++) touch(list, MotionEvent.ACTION_MOVE, right - step * (right - 2) / 10, y);
        touch(list, MotionEvent.ACTION_UP, 2, y);
        idle();
        tap(list, row, option);
    }

    /** A finger at the view's centre, dispatched to its window (scrolled into sight first): a view of no size or under another misses. */
    public static void tap(View view) {
        View root = view.getRootView();
        drawFrame(root);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        int[] at = new int[2], rootAt = new int[2];
        view.getLocationInWindow(at);
        root.getLocationInWindow(rootAt);
        float x = at[0] - rootAt[0] + view.getWidth() / 2f, y = at[1] - rootAt[1] + view.getHeight() / 2f;
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** A view that the system shows outside the app (a widget's), in a window of the given size. */
    public static View inWindow(View view, int width, int height) {
        return inWindow(host -> view, width, height);
    }

    /** A notification's views as the system shows them, in a window of the given size: a tapped view's pending intent is sent. */
    public static View inWindow(android.widget.RemoteViews views, int width, int height) {
        return inWindow(host -> views.apply(host, new android.widget.FrameLayout(host), (view, pendingIntent, response) -> {
            try {
                pendingIntent.send();
            } catch (android.app.PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }), width, height);
    }

    private static View inWindow(java.util.function.Function<android.app.Activity, View> make, int width, int height) {
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        View view = make.apply(host);
        host.setContentView(view, new ViewGroup.LayoutParams(width, height));
        idle();
        return view;
    }

    /** Draws a frame: the scrolls that advance as they draw (a pager's page turn) reach where their time says. */
    private static void drawFrame(View root) {
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
    }

    /** The first view of that type in the tree, depth first. */
    public static <T extends View> T first(Class<T> type, View v) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T found = first(type, ((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The dialog shown last. */
    /** The dialog fragment of the given type that the screen shows, or null. */
    public static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    public static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(MaterialDialog dialog, WhichButton button) {
        DialogActionExtKt.getActionButton(dialog, button).performClick();
        idle();
    }
}

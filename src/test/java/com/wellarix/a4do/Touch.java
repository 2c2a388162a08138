package com.wellarix.a4do;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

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

    /** The dialog shown last. */
    public static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(MaterialDialog dialog, WhichButton button) {
        DialogActionExtKt.getActionButton(dialog, button).performClick();
        idle();
    }
}

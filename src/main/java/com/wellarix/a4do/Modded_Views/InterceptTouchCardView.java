/*
 * A CardView that watches touches headed to its children so it can fire its own click and long
 * click without ever taking those events away. A GestureDetector sets two flags for each gesture,
 * and onInterceptTouchEvent reads them on ACTION_UP.
 */
package com.wellarix.a4do.Modded_Views;

import android.content.Context;
import androidx.cardview.widget.CardView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class InterceptTouchCardView extends CardView {

    private GestureDetector gestureDetector;
    private boolean longPressed;
    private boolean tapped;

    public InterceptTouchCardView(Context context) {
        super(context);
        initGestureDetector();
    }

    public InterceptTouchCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public InterceptTouchCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector();
    }

    private void initGestureDetector(){

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onDown(MotionEvent e) {
                // Each new gesture clears both flags, so an earlier long press can't block the
                // next tap.
                longPressed=false;
                tapped=false;
                return true;
            }
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tapped=true;
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e) {
                longPressed=true;
                // The long click fires as soon as the press is detected, before the finger lifts.
                InterceptTouchCardView.this.performLongClick();
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector must see the event first: on a quick tap, this same ACTION_UP sets tapped,
        // and the check below reads it.
        gestureDetector.onTouchEvent(ev);

        if(ev.getAction()==MotionEvent.ACTION_UP){
            // An ACTION_UP that ends a tap, without a long press, counts as a click.
            if(tapped && !longPressed){
                callOnClick();
            }
        }

        // Always false, so the children still receive every event.
        return false;
    }

}

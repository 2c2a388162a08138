package com.wellarix.a4do.modules;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;

import com.rengwuxian.materialedittext.MaterialAutoCompleteTextView;

/**
 * A material text field that works as a spinner: it cannot be typed in, a tap opens the list of its adapter,
 * and the picked entry becomes its text.
 */
public class MaterialBetterSpinner extends MaterialAutoCompleteTextView implements AdapterView.OnItemClickListener {

    public MaterialBetterSpinner(Context context) {
        super(context);
        init();
    }

    public MaterialBetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemClickListener(this);
        setInputType(InputType.TYPE_NULL);
        setCursorVisible(false);
        setFocusable(false);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /** A spinner offers all its entries, whatever its text. */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            if (isPopupShowing()) dismissDropDown();
            else showDropDown();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        setText(parent.getItemAtPosition(position).toString(), false);
    }
}

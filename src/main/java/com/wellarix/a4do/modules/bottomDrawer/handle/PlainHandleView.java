package com.wellarix.a4do.modules.bottomDrawer.handle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** The grab bar at the top of a bottom drawer: a rounded bar in a muted colour. */
public class PlainHandleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PlainHandleView(Context context) {
        super(context);
        paint.setColor(0x66757575);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
    }
}

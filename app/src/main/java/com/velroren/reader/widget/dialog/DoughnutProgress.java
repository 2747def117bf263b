/*
 * Animates itself: each draw paints a grey ring and a white quarter arc, moves the arc's start on
 * by 10 degrees, and posts the next draw 30 ms later while the view is shown.
 */
package com.velroren.reader.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The loading spinner: an arc that turns round a ring while it is shown. */
public class DoughnutProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;

    public DoughnutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = getWidth() / 8f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        canvas.drawArc(oval, angle, 90, false, paint);
        // Wraps at 360, so a full turn takes 36 frames, a little over a second at the posted
        // delay.
        angle = (angle + 10) % 360;
        // Once the view is hidden or detached no redraw is posted, and the turning resumes only
        // when something else invalidates it.
        if (isShown()) {
            postInvalidateDelayed(30);
        }
    }
}

/*
 * Custom View that plays the looping spinny resource through Movie, scaled to the view's height,
 * and lets callers show or hide it. While shown, each onDraw picks the frame from elapsed uptime
 * and invalidates again, so frames keep coming; hiding stops both the drawing and the
 * invalidation.
 */
package com.beldatec.pentago.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class SpinnyView extends View {
    private Movie mMovie;
    private long movieStart;
    // flag to say if we should hide the gif or not
    private boolean hidden;

    public SpinnyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public SpinnyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }

    private void initializeView() {
        mMovie = getContext().getResources().getMovie(R.drawable.spinny);
        hidden = false;
    }

    public synchronized void showSpinny() {
        hidden = false;
        invalidate();
        requestLayout();
    }

    public synchronized void hideSpinny() {
        hidden = true;
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.TRANSPARENT);
        super.onDraw(canvas);
        if (!hidden) {
            final long now = SystemClock.uptimeMillis();
            // The start time is fixed at the first visible draw and never reset, so showing the
            // view again resumes the loop's phase instead of restarting it.
            if (movieStart == 0) {
                movieStart = now;
            }
            if (mMovie != null) {
                // Elapsed time modulo duration loops the animation; a duration of 0 would throw
                // ArithmeticException.
                int relativeMillis = (int)((now - movieStart) % mMovie.duration());
                mMovie.setTime(relativeMillis);

                float scaleFactor = (float)this.getHeight()/(float)mMovie.height();
                canvas.save();
                canvas.scale(scaleFactor, scaleFactor);
                mMovie.draw(canvas, 0f, 0f);
                canvas.restore();

                invalidate();
            }
        }
    }
}

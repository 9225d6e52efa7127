/*
 * Draws a pie chart from three parallel lists of labels, values and colours that addItem fills and
 * removeData clears, each call redrawing the view. onDraw sums the values once, then walks the
 * lists in step, turning each positive value into a slice and a centred label. The chart is a
 * circle filling the shorter side of the view.
 */
package com.beldatec.pentago.free;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one slice per item, sized by its share of the sum of all values and labelled at its
 * middle. With no data, or a sum of 0, nothing is drawn.
 */
public class PieChart extends View {

    /**
     * labels, values and colours are read by the same index in onDraw, so they must stay the same
     * length; addItem and removeData change all three together.
     */
    private List<String> labels = new ArrayList<>();
    private List<Integer> values = new ArrayList<>();
    private List<Integer> colours = new ArrayList<>();
    private Paint slicePaint;
    private Paint labelPaint;
    /**
     * Set afresh on every draw rather than allocated inside onDraw.
     */
    private RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setStyle(Paint.Style.FILL);
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void addItem(String label, int value, int colour) {
        labels.add(label);
        values.add(value);
        colours.add(colour);
        invalidate();
    }

    public void removeData() {
        labels.clear();
        values.clear();
        colours.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int total = 0;
        for (int value : values) {
            total += value;
        }
        // Negative values lower the total, so values 3 and -3 give 0 and nothing is drawn.
        if (total <= 0) {
            return;
        }
        // A 400 by 300 view gives radius 150 and centre (200, 150), so the oval is a 300 by 300
        // square in the middle.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float centreX = getWidth() / 2f;
        float centreY = getHeight() / 2f;
        oval.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);
        // Labels scale with the chart, so that they fit inside their slices.
        labelPaint.setTextSize(radius / 4);
        // Slices run clockwise from the top.
        float startAngle = -90f;
        for (int i = 0; i < values.size(); i++) {
            // A zero or negative item gets no slice and no label, and it does not move startAngle
            // on.
            if (values.get(i) <= 0) {
                continue;
            }
            // With values 1 and 3 the total is 4: the first slice sweeps 90 degrees, from -90 to
            // 0, and the second sweeps 270.
            float sweep = 360f * values.get(i) / total;
            slicePaint.setColor(colours.get(i));
            canvas.drawArc(oval, startAngle, sweep, true, slicePaint);
            double middle = Math.toRadians(startAngle + sweep / 2);
            // The label sits at 60% of the radius along the slice's middle angle; ascent is
            // negative, so subtracting half of ascent plus descent centres the text on that point
            // vertically.
            canvas.drawText(labels.get(i), centreX + (float) Math.cos(middle) * radius * 0.6f,
                    centreY + (float) Math.sin(middle) * radius * 0.6f - (labelPaint.ascent() + labelPaint.descent()) / 2, labelPaint);
            startAngle += sweep;
        }
    }
}

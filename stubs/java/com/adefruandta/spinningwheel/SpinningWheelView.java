/* Stand-in for the SpinningWheelView library (not served): a wheel of the items in alternating
   colours with a pointer at the top. rotate() turns it in steps every `interval` ms, each step
   smaller as `duration` runs out, then reports the item under the pointer. */
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SpinningWheelView extends View {

    public interface OnRotationListener<T> {
        void onRotation();

        void onStopRotation(T item);
    }

    private static final int[] COLORS = {0xFF1565C0, 0xFFE65100, 0xFF2E7D32};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    private List<?> items = new ArrayList<>();
    private OnRotationListener onRotationListener;
    private CountDownTimer rotation;
    private float angle;

    public SpinningWheelView(Context context) {
        this(context, null);
    }

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** The items from a string-array resource. */
    public void setItems(int arrayResId) {
        items = Arrays.asList(getResources().getStringArray(arrayResId));
        invalidate();
    }

    public void setOnRotationListener(OnRotationListener onRotationListener) {
        this.onRotationListener = onRotationListener;
    }

    /** The item under the pointer. */
    @SuppressWarnings("unchecked")
    private <T> T getSelectedItem() {
        if (items.isEmpty()) {
            return null;
        }
        float sweep = 360f / items.size();
        float turned = ((-angle % 360f) + 360f) % 360f;
        return (T) items.get((int) (turned / sweep) % items.size());
    }

    /**
     * Turns the wheel clockwise by maxAngle degrees at the first step, every interval ms, the
     * step falling to nothing over duration ms. A call while the wheel turns is ignored.
     */
    @SuppressWarnings("unchecked")
    public void rotate(final float maxAngle, final long duration, long interval) {
        if (rotation != null || items.isEmpty()) {
            return;
        }
        rotation = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                angle = (angle + maxAngle * millisUntilFinished / duration) % 360f;
                invalidate();
                if (onRotationListener != null) {
                    onRotationListener.onRotation();
                }
            }

            @Override
            public void onFinish() {
                rotation = null;
                invalidate();
                if (onRotationListener != null) {
                    onRotationListener.onStopRotation(getSelectedItem());
                }
            }
        }.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = items.size();
        float half = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        if (count == 0 || half <= 0) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float tip = half / 10;
        float radius = half - tip;
        float sweep = 360f / count;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(radius / 7);
        for (int i = 0; i < count; i++) {
            // Segment i starts at the top when angle is 0; an odd last segment gets a third colour.
            boolean oddLast = count % 2 == 1 && count > 1 && i == count - 1;
            paint.setColor(oddLast ? COLORS[2] : COLORS[i % 2]);
            canvas.drawArc(oval, angle - 90 + i * sweep, sweep, true, paint);
            canvas.save();
            canvas.rotate(angle + (i + 0.5f) * sweep, cx, cy);
            paint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(items.get(i)), cx, cy - radius * 0.65f, paint);
            canvas.restore();
        }
        pointer.reset();
        pointer.moveTo(cx - tip, cy - half);
        pointer.lineTo(cx + tip, cy - half);
        pointer.lineTo(cx, cy - half + 2.5f * tip);
        pointer.close();
        paint.setColor(0xFF212121);
        canvas.drawPath(pointer, paint);
    }
}

/* Stand-in for the ScratchView library (not served): a solid grey cover over the view's area that
   touch strokes scratch away. The revealed share is counted on a coarse grid of cells under the
   strokes (arithmetic, no pixel reading); it is reported on every scratch, and onRevealed is
   called once when it reaches one half. */
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    /**
     * The cover is always this flat grey and XML attributes are ignored, whereas the library draws
     * a configurable overlay image.
     */
    private static final int COVER_COLOR = 0xFF9E9E9E;
    private static final int GRID = 20;
    private static final float REVEAL_SHARE = 0.5f;

    private final boolean[] scratched = new boolean[GRID * GRID];
    private final Path strokes = new Path();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float brushRadius;
    private float lastX;
    private float lastY;
    private boolean revealed;
    private boolean cleared;
    private IRevealListener revealListener;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        brushRadius = 24 * context.getResources().getDisplayMetrics().density;
        clearPaint.setStyle(Paint.Style.STROKE);
        clearPaint.setStrokeWidth(2 * brushRadius);
        clearPaint.setStrokeCap(Paint.Cap.ROUND);
        clearPaint.setStrokeJoin(Paint.Join.ROUND);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setRevealListener(IRevealListener revealListener) {
        this.revealListener = revealListener;
    }

    /** Clears the whole cover. */
    public void reveal() {
        revealed = true;
        cleared = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cleared) {
            return;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(COVER_COLOR);
        canvas.drawPath(strokes, clearPaint);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (cleared) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                strokes.moveTo(x, y);
                strokes.lineTo(x, y);
                mark(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                strokes.lineTo(x, y);
                mark(lastX, lastY, x, y);
                break;
            default:
                return true;
        }
        lastX = x;
        lastY = y;
        invalidate();
        reportShare();
        return true;
    }

    /** Marks the grid cells whose centres lie under the brush along the stroke (x0,y0)-(x1,y1). */
    private void mark(float x0, float y0, float x1, float y1) {
        float cellW = (float) getWidth() / GRID;
        float cellH = (float) getHeight() / GRID;
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(x1 - x0, y1 - y0) / (brushRadius / 2)));
        for (int s = 0; s <= steps; s++) {
            float px = x0 + (x1 - x0) * s / steps;
            float py = y0 + (y1 - y0) * s / steps;
            for (int row = 0; row < GRID; row++) {
                for (int col = 0; col < GRID; col++) {
                    float dx = (col + 0.5f) * cellW - px;
                    float dy = (row + 0.5f) * cellH - py;
                    if (dx * dx + dy * dy <= brushRadius * brushRadius) {
                        scratched[row * GRID + col] = true;
                    }
                }
            }
        }
    }

    /**
     * The library measures the share from the cover bitmap's transparent pixels; this stub instead
     * counts which cells of a 20×20 grid have their centres under the brush.
     */
    private void reportShare() {
        int count = 0;
        for (boolean cell : scratched) {
            if (cell) {
                count++;
            }
        }
        float share = (float) count / scratched.length;
        if (revealListener != null) {
            revealListener.onRevealPercentChangedListener(this, share);
        }
        if (!revealed && share >= REVEAL_SHARE) {
            revealed = true;
            if (revealListener != null) {
                revealListener.onRevealed(this);
            }
        }
    }
}

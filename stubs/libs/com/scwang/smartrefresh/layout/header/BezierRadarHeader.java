/** Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): only what this app calls. */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Header drawing a radar: a ring with a sweep turning while the refresh runs.
 */
public class BezierRadarHeader extends View implements RefreshHeader {

    private static final int DEFAULT_HEIGHT_DP = 80;
    private static final long TURN_MILLIS = 1000L;
    private static final long FRAME_MILLIS = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private int accentColor = Color.WHITE;
    private boolean refreshing;
    private long startTime;

    public BezierRadarHeader(Context context) {
        this(context, null);
    }

    public BezierRadarHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BezierRadarHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /** The first colour fills the background, the second (white if absent) draws the radar. */
    public void setPrimaryColorsId(int... colorIds) {
        if (colorIds == null || colorIds.length == 0) {
            return;
        }
        setBackgroundColor(ContextCompat.getColor(getContext(), colorIds[0]));
        if (colorIds.length > 1) {
            accentColor = ContextCompat.getColor(getContext(), colorIds[1]);
        }
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onRefreshStart(RefreshLayout layout) {
        refreshing = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void onRefreshFinish(RefreshLayout layout) {
        refreshing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setColor(accentColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius / 6f, paint);
        if (refreshing) {
            long elapsed = (SystemClock.uptimeMillis() - startTime) % TURN_MILLIS;
            float angle = 360f * elapsed / TURN_MILLIS;
            paint.setAlpha(0x66);
            canvas.drawArc(ring, angle, 60f, true, paint);
            paint.setAlpha(0xff);
            // A plain delayed message, so an idle main looper is not kept busy by frames.
            postInvalidateDelayed(FRAME_MILLIS);
        }
    }
}

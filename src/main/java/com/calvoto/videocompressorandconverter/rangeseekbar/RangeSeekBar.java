/*
 * Draws and drives a two-thumb range selector over a timeline of milliseconds. The two values live
 * in an array and are mapped to pixels by valueToX and back by xToValue, over a track inset by
 * half a pressed thumb on each side. On ACTION_DOWN, onTouchEvent decides what the press grabbed
 * and records the starting values. On each move, dragTo recomputes the values from that start and
 * reports changes to the RangeSeekListener, between onRangeSeekStart and onRangeSeekStop. The
 * minimum range is clamped against the duration passed to setMinimumRange, not against the field.
 */
package com.calvoto.videocompressorandconverter.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calvoto.videocompressorandconverter.R;

import listener.RangeSeekListener;

/**
 * A bar with two thumbs that pick a range of milliseconds between 0 and the duration. Thumb 0 is
 * the low (left) one, thumb 1 the high one; they stay at least the minimum range apart. Dragging a
 * thumb moves it (pushing the other one when they meet); dragging between them moves the range.
 */
public class RangeSeekBar extends View {

    /**
     * Both are negative, so they can never clash with the thumb indexes 0 and 1 that pressed also
     * holds.
     */
    private static final int NONE = -2;
    private static final int RANGE = -1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int thumbWidth;
    private final int pressedThumbWidth;
    private final int selectedColor;
    private final int thumbColor;
    private final int shadeColor;

    private long duration;
    private long minRange;
    /**
     * Index 0 holds the low value and index 1 the high value. Both stay 0 until setDuration runs.
     */
    private final long[] values = new long[2];

    private int pressed = NONE;
    /**
     * These hold the x position and both values at ACTION_DOWN. A range drag then shifts from
     * these start values instead of adding up rounding on every move.
     */
    private float downX;
    private long downLow;
    private long downHigh;
    private RangeSeekListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pressedThumbWidth = getResources().getDimensionPixelOffset(R.dimen.range_seek_pressed_thumb_height_width);
        // For example, a pressed width of 30 px gives 20 px thumbs at rest.
        thumbWidth = Math.max(1, pressedThumbWidth * 2 / 3);
        selectedColor = ContextCompat.getColor(context, R.color.range_seek_selected);
        thumbColor = ContextCompat.getColor(context, R.color.range_seek_thumb);
        shadeColor = ContextCompat.getColor(context, R.color.range_seek_shade);
    }

    public void setOnRangeSeekListener(RangeSeekListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the end of the bar and selects all of it.
     */
    public void setDuration(long duration) {
        // A negative duration becomes 0. Both thumbs then sit at the track start, and onTouchEvent
        // ignores touches.
        this.duration = Math.max(0, duration);
        values[0] = 0;
        values[1] = this.duration;
        invalidate();
    }

    /**
     * The thumbs stay at least min apart; a clip shorter than min can only be taken whole.
     */
    public void setMinimumRange(long min, long duration) {
        // For example, min 5000 with duration 3000 gives 3000, so only 0..3000 is valid. A
        // negative min gives 0.
        minRange = Math.max(0, Math.min(min, duration));
    }

    public boolean isValidRange(long low, long high) {
        // The strict low < high test rejects a zero-width range even when minRange is 0.
        return low >= 0 && high <= duration && high - low >= minRange && low < high;
    }

    /**
     * Moves both thumbs, when the range is valid.
     */
    public void setRangeValues(long low, long high) {
        // An invalid pair is ignored without a redraw or a listener call.
        if (isValidRange(low, high)) {
            values[0] = low;
            values[1] = high;
            invalidate();
        }
    }

    public long getValue(int thumb) {
        // Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
        return values[thumb];
    }

    /**
     * Moves one thumb by ms, down when decrement is set, as far as the ends and the other thumb
     * allow, and tells the listener.
     */
    public void nudgeThumb(int thumb, long ms, boolean decrement) {
        if (!isEnabled()) return;
        long value = values[thumb] + (decrement ? -ms : ms);
        if (thumb == 0) {
            // For example, with low 1000, high 5000 and minRange 2000, nudging low up by 3000
            // gives 4000, which is clamped to 3000.
            value = Math.max(0, Math.min(value, values[1] - minRange));
        } else {
            value = Math.min(duration, Math.max(value, values[0] + minRange));
        }
        // When clamping leaves the thumb where it was, for instance already at an end, nothing is
        // redrawn or reported.
        if (value == values[thumb]) return;
        values[thumb] = value;
        invalidate();
        if (listener != null) {
            listener.onRangeSeekValueChanged(this, thumb, value);
        }
    }

    private float trackStart() {
        // The half-width inset lets a thumb at 0 or at the duration be drawn fully inside the
        // padding.
        return getPaddingLeft() + pressedThumbWidth / 2f;
    }

    private float trackWidth() {
        // The floor of 1 avoids a division by zero in xToValue before layout, when the width is
        // still 0.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - pressedThumbWidth);
    }

    private float valueToX(long value) {
        // For example, with start 15, width 300 and duration 60000, the value 30000 maps to 15 +
        // 150 = 165.
        return duration <= 0 ? trackStart() : trackStart() + trackWidth() * value / duration;
    }

    private long xToValue(float x) {
        float fraction = (x - trackStart()) / trackWidth();
        // Touches beyond either end clamp to 0 or to the duration; the result rounds to the
        // nearest millisecond.
        fraction = Math.max(0f, Math.min(1f, fraction));
        return Math.round(fraction * duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        float low = valueToX(values[0]);
        float high = valueToX(values[1]);

        // Outside the range is shaded, the range is framed.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(shadeColor);
        canvas.drawRect(trackStart(), top, low, bottom, paint);
        canvas.drawRect(high, top, trackStart() + trackWidth(), bottom, paint);

        paint.setColor(selectedColor);
        // The frame is one sixth of a thumb thick, but never under 2 px.
        float border = Math.max(2f, thumbWidth / 6f);
        canvas.drawRect(low, top, high, top + border, paint);
        canvas.drawRect(low, bottom - border, high, bottom, paint);

        paint.setColor(thumbColor);
        for (int i = 0; i < 2; i++) {
            float x = i == 0 ? low : high;
            // The grabbed thumb is drawn at the pressed width as feedback.
            float half = (pressed == i ? pressedThumbWidth : thumbWidth) / 2f;
            canvas.drawRect(x - half, top, x + half, bottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass on to views behind this one.
        if (!isEnabled() || duration <= 0) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getX();
                float low = valueToX(values[0]);
                float high = valueToX(values[1]);
                float reach = pressedThumbWidth;
                // When both thumbs are within reach, the nearer one wins, and the low thumb wins a
                // tie.
                if (Math.abs(x - low) <= reach && Math.abs(x - low) <= Math.abs(x - high)) {
                    pressed = 0;
                } else if (Math.abs(x - high) <= reach) {
                    pressed = 1;
                } else if (x > low && x < high) {
                    pressed = RANGE;
                } else {
                    // A press outside both thumbs and the range is declined, so this gesture sends
                    // no further events here.
                    return false;
                }
                downX = x;
                downLow = values[0];
                downHigh = values[1];
                // This stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onRangeSeekStart(this);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                if (pressed != NONE) {
                    dragTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressed != NONE) {
                    pressed = NONE;
                    invalidate();
                    if (listener != null) listener.onRangeSeekStop(this);
                }
                return true;
        }
        return false;
    }

    private void dragTo(float x) {
        long oldLow = values[0];
        long oldHigh = values[1];

        if (pressed == RANGE) {
            // For example, starting at 2000..8000 with duration 10000, a shift of +3000 is clamped
            // to +2000, giving 4000..10000.
            long shift = xToValue(x) - xToValue(downX);
            shift = Math.max(-downLow, Math.min(shift, duration - downHigh));
            values[0] = downLow + shift;
            values[1] = downHigh + shift;
        } else if (pressed == 0) {
            // Low stops at duration - minRange and pushes high ahead of it. For example, with
            // minRange 1000 and high 5000, dragging low to 4500 moves high to 5500.
            long value = Math.min(xToValue(x), duration - minRange);
            values[0] = value;
            if (values[1] - value < minRange) values[1] = value + minRange;
        } else {
            // This mirrors the low case. Because value is at least minRange, a pushed low never
            // drops below 0.
            long value = Math.max(xToValue(x), minRange);
            values[1] = value;
            if (value - values[0] < minRange) values[0] = value - minRange;
        }

        boolean lowChanged = oldLow != values[0];
        boolean highChanged = oldHigh != values[1];
        if (!lowChanged && !highChanged) return;
        invalidate();
        if (listener == null) return;
        if (lowChanged && highChanged) {
            // Both values change on a range drag or when one thumb pushes the other. pressed is
            // then RANGE or the index of the dragged thumb.
            listener.onRangeValuesChanged(this, pressed, values[0], values[1]);
        } else {
            int thumb = lowChanged ? 0 : 1;
            listener.onRangeSeekValueChanged(this, thumb, values[thumb]);
        }
    }
}

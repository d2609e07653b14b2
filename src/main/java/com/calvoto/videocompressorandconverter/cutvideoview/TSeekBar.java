/*
 * Seek bar whose enabled flag only controls touch input, and which keeps its own reference to the
 * last thumb passed to setThumb for getThumb to return.
 */
package com.calvoto.videocompressorandconverter.cutvideoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class TSeekBar extends AppCompatSeekBar {
    private Drawable thumb;
    private boolean touchEnabled = true;

    public TSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable getThumb() {
        return thumb;
    }

    /**
     * Returning false while disabled leaves the touch unconsumed, so the thumb does not move and
     * parent views can handle it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    // Only toggles touch handling; the view itself stays enabled.
    @Override
    public void setEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
        super.setThumb(thumb);
    }
}

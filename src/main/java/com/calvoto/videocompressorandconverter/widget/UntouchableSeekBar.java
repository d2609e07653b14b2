/*
 * A SeekBar that ignores all touch input, so its progress changes only through code. It also keeps
 * its own reference to the thumb drawable and returns it from getThumb.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class UntouchableSeekBar extends AppCompatSeekBar {
    public UntouchableSeekBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This field has no initializer, so a value stored by setThumb while the superclass
     * constructor runs is not reset afterwards.
     */
    private Drawable thumb;

    @Override
    public Drawable getThumb() {
        return thumb;
    }

    @Override
    public void setThumb(Drawable thumb) {
        // Stored before the superclass call, so getThumb returns this drawable even when read
        // during that call.
        this.thumb = thumb;
        super.setThumb(thumb);
    }

    /**
     * Returning false for every event means neither dragging nor tapping moves the thumb.
     */
    @Override public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

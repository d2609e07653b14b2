/*
 * An ImageView that tints itself through a color filter from a ColorStateList. The list is read
 * from the first TintableImageView attribute or passed to setTint. The color is picked for the
 * current drawable state and, for a stateful list, picked again on each state change.
 */
package com.calvoto.videocompressorandconverter.widget;

import com.calvoto.videocompressorandconverter.R;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TintableImageView extends AppCompatImageView {

    /**
     * Null when the attribute is absent; no filter is then applied.
     */
    private ColorStateList tint;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTintAttributes(context, attrs, 0);
    }

    /**
     * defStyleAttr is passed as 0 from the constructor, so only attributes from the XML and the
     * theme count.
     */
    private void readTintAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyleAttr, 0);
        tint = a.getColorStateList(0);
        a.recycle();
        if (tint != null) applyTint();
    }

    private void applyTint() {
        // Takes the list's color for the current state, or 0 when it has no matching entry.
        this.setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // A stateless tint is applied only when read or set, because state changes can't alter its
        // color.
        if (tint != null && tint.isStateful()) {
            applyTint();
        }
    }

    public void setTint(ColorStateList tint) {
        // The new list is applied at once, without waiting for a state change.
        this.tint = tint;
        applyTint();
    }
}

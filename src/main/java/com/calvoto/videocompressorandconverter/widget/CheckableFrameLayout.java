/*
 * A FrameLayout that implements Checkable by keeping a boolean and adding it to its drawable
 * state. setChecked and toggle change the flag, then redraw and refresh drawable state.
 * onCreateDrawableState then merges both the activated and the checked state, so selectors keyed
 * on either state follow it.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

public class CheckableFrameLayout extends FrameLayout implements Checkable {
    private boolean checked;
    private static final int[] CHECKED_STATES = new int[] {
            android.R.attr.state_activated,
            android.R.attr.state_checked
    };

    public CheckableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Extra slots are reserved for both states, so the merge has room whether or not the view
        // is checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + CHECKED_STATES.length);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATES);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing, so no refresh is requested.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}

/*
 * A LinearLayout that makes its Checkable children act as a single-choice group. Each child added
 * through addView(View, int) gets a click listener that checks it by view id and unchecks the
 * others. getSelectedView returns the first checked Checkable child, or null when none is checked.
 * Children that aren't Checkable are skipped.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CompressSizeGroup extends LinearLayout {
    public CompressSizeGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);

        if (child != null) {
            // This replaces any click listener the child already had.
            child.setOnClickListener(new CheckClickListener());
        }
    }

    public View getSelectedView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                Checkable checkable = (Checkable) child;
                if (checkable.isChecked()) {
                    return child;
                }
            }
        }
        return null;
    }

    private class CheckClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (view instanceof Checkable) {
                Checkable checkable = (Checkable) view;
                // A click on the already checked child changes nothing, so the group never ends up
                // with no selection.
                if (!checkable.isChecked()) {
                    setChecked(view.getId());
                }
            }
        }
    }

    private void setChecked(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Checkable) {
                Checkable checkable = (Checkable) child;
                // Matching is by id, so every Checkable child sharing the clicked id is checked.
                checkable.setChecked(id == child.getId());
            }
        }
    }

}

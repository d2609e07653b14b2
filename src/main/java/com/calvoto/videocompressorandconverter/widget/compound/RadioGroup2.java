/*
 * Acts as a radio group for RadioButtons nested at any depth in its layouts, where the platform
 * RadioGroup handles only direct children. After inflation, hookButtons walks the view tree once,
 * gives every button it finds one shared listener and records the one already checked. The
 * listener and check() then uncheck the recorded button and record the new one.
 */
package com.calvoto.videocompressorandconverter.widget.compound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: checking one button unchecks the
 * others found anywhere below it.
 */
public class RadioGroup2 extends LinearLayout {

    /**
     * This holds View.NO_ID while no checked button is recorded.
     */
    private int checkedId = View.NO_ID;
    /**
     * This is true while the class changes a button itself, so the listener ignores that change.
     */
    private boolean protectFromCheckedChange;

    private final CompoundButton.OnCheckedChangeListener childListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    // Uncheck events are ignored; the newly checked button's event does the
                    // update.
                    if (protectFromCheckedChange || !isChecked)
                        return;
                    // For example, with A recorded, tapping B unchecks A under protection and
                    // records B.
                    setCheckedStateForView(checkedId, false);
                    checkedId = button.getId();
                }
            };

    public RadioGroup2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present at inflation get the listener; buttons added later are not hooked.
        hookButtons(this);
    }

    private void hookButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setOnCheckedChangeListener(childListener);
                // If several buttons start checked, the last one in tree order is recorded.
                if (((RadioButton) child).isChecked())
                    checkedId = child.getId();
            } else if (child instanceof ViewGroup) {
                hookButtons((ViewGroup) child);
            }
        }
    }

    private void setCheckedStateForView(int id, boolean checked) {
        // findViewById searches this group's whole subtree. NO_ID skips the lookup.
        View view = id == View.NO_ID ? null : findViewById(id);
        if (view instanceof RadioButton) {
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = false;
        }
    }

    public void check(int id) {
        // Checking the id already recorded does nothing.
        if (id == checkedId)
            return;
        setCheckedStateForView(checkedId, false);
        // If id is not a RadioButton under this group, nothing gets checked, but checkedId still
        // becomes id.
        setCheckedStateForView(id, true);
        checkedId = id;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }
}

/*
 * A list row that inflates convert_mp4_list_item_single_choice into itself and makes its Checkable
 * state that of the RadioButton with id checkable. That lets a list view in single-choice mode
 * drive the radio button through the row.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.calvoto.videocompressorandconverter.R;

public class ConvertMp4ListItemSingleChoice extends LinearLayout implements Checkable {
    private RadioButton radioButton;

    public ConvertMp4ListItemSingleChoice(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, which does the inflation.
        this(context, attrs, 0);
    }

    @Override
    public boolean isChecked() {
        return radioButton.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        radioButton.setChecked(checked);
    }

    @Override
    public void toggle() {
        radioButton.toggle();
    }

    public ConvertMp4ListItemSingleChoice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.convert_mp4_list_item_single_choice, this, true);
        // isChecked, setChecked and toggle all rely on this lookup having found the radio button.
        radioButton = (RadioButton) findViewById(R.id.checkable);
    }
}

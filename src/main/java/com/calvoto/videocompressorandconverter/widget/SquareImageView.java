/*
 * An ImageView that measures square from its height spec alone.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    // The height spec is used for both dimensions
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // E.g. an exact 200 px height yields 200x200 whatever width the parent offers.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}

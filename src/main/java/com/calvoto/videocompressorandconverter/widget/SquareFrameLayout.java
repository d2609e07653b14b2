/*
 * A FrameLayout that passes one of its two measure specs for both dimensions, so it measures
 * square. The mode comes from the first SquareFrameLayout attribute and defaults to 2.
 */
package com.calvoto.videocompressorandconverter.widget;

import com.calvoto.videocompressorandconverter.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    /**
     * 2 is the default, so with no attribute the height decides the size.
     */
    private int squareMode = 2;

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareFrameLayout, 0, 0);
        if (a.hasValue(0)) {
            squareMode = a.getInt(0, 2);
        }
        a.recycle();
    }

    // Mode 1 sizes the square by the width, any other mode by the height
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (squareMode == 1) {
            // E.g. mode 1 under an exact 400 px width and a 600 px height measures as 400x400.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        else {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }

    }
}

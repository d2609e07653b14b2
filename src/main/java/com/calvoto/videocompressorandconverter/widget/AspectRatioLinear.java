/*
 * A LinearLayout that, after normal measuring, forces its height to width divided by an aspect
 * ratio. The ratio comes from the aspect attribute (default 1.0) or from setAspectRatio, which
 * triggers a new layout. A second exact measure pass runs only when the first pass misses the
 * ratio by more than 1%.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvoto.videocompressorandconverter.R;

public class AspectRatioLinear extends LinearLayout {

    private float aspectRatio = 1.0f;

    public AspectRatioLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.aspect});
        aspectRatio = a.getFloat(0, aspectRatio);
        a.recycle();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Zero disables the correction and avoids dividing the width by zero.
        if (aspectRatio == 0) {
            return;
        }

        int drawnWidth = getMeasuredWidth();
        int drawnHeight = getMeasuredHeight();

        float frameRatio = (float) drawnWidth / (float) drawnHeight;
        // For example, ratio 16/9 with 320x180 measured gives a frame ratio near 1.778 and a diff
        // near 0, so the layout is left as measured.
        float aspectDiff = aspectRatio / frameRatio - 1;

        if (Math.abs(aspectDiff) <= 0.01f) {
            return;
        }

        // Children are measured again under exact specs, so they see the corrected height.
        drawnHeight = (int) ((float) drawnWidth / aspectRatio);

        super.onMeasure(MeasureSpec.makeMeasureSpec(drawnWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(drawnHeight, MeasureSpec.EXACTLY));
    }

    public void setAspectRatio(float aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }
}

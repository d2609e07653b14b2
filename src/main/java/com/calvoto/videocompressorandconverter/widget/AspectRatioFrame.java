/*
 * A FrameLayout whose height follows its measured width divided by a ratio. The ratio comes from
 * the aspect attribute (default 1.0) or from setAspectRatio, which asks for a new layout.
 * onMeasure measures normally first, then measures again with exact sizes only when the result
 * misses the ratio by more than 1%.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvoto.videocompressorandconverter.R;

public class AspectRatioFrame extends FrameLayout {

    private float aspectRatio = 1.0f;

    public AspectRatioFrame(Context context, AttributeSet attrs) {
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

        // A ratio of 0 keeps the normal measurement, and it also keeps the height division below
        // from dividing by zero.
        if (aspectRatio == 0) {
            return;
        }

        int drawnWidth = getMeasuredWidth();
        int drawnHeight = getMeasuredHeight();

        float frameRatio = (float) drawnWidth / (float) drawnHeight;
        // Example: ratio 1.5 with 300x100 measured gives a frame ratio of 3 and a diff of 1.5/3 -
        // 1 = -0.5, so the frame is measured again below as 300x200.
        float aspectDiff = aspectRatio / frameRatio - 1;

        if (Math.abs(aspectDiff) <= 0.01f) {
            return;
        }

        // Width is kept and height is derived, truncated by the int cast, so 301 at ratio 2.0
        // gives 150.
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

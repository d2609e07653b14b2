/*
 * A LinearLayoutManager for RecyclerView that catches an IndexOutOfBoundsException raised during
 * the child layout pass, so the layout ends early instead of the exception reaching the caller.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Ignore layout inconsistencies instead of crashing
        }
    }

    /**
     * Returns the superclass value unchanged, so predictive item animations behave exactly as in
     * LinearLayoutManager.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return super.supportsPredictiveItemAnimations();
    }

    /**
     * This four-argument signature is the one RecyclerView needs to create a layout manager named
     * in a layout XML attribute.
     */
    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

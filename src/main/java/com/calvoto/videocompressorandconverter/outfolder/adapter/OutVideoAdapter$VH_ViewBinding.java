/*
 * Connects each view field of an OutVideoAdapter.VH to the child view with the matching id in a
 * row layout, and later clears those fields. The constructor looks up seven views, including the
 * thumb image, and casts each one to its declared widget type. unbind nulls every field and the
 * stored target, so a second call throws IllegalStateException.
 */
package com.calvoto.videocompressorandconverter.outfolder.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.calvoto.videocompressorandconverter.R;

import butterknife.internal.Utils;

public class OutVideoAdapter$VH_ViewBinding implements Unbinder {
    private OutVideoAdapter.VH target;

    /**
     * The field name given with each id shows up in the error when that view is missing or has
     * another type. All fields must be set before the holder's bind reads them.
     */
    public OutVideoAdapter$VH_ViewBinding(OutVideoAdapter.VH target, View source) {
        this.target = target;

        target.mSelected = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.selected, "field 'mSelected'", FrameLayout.class);
        target.mIVSelected = (ImageView) Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mIVSelected'", ImageView.class);
        target.mTitle = (TextView) Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDuration = (TextView) Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDuration'", TextView.class);
        target.mTxtDate = (TextView) Utils.findRequiredViewAsType(source, R.id.date, "field 'mTxtDate'", TextView.class);
        target.mMore = (FrameLayout) Utils.findRequiredViewAsType(source, R.id.more, "field 'mMore'", FrameLayout.class);
        target.mThumb = (ImageView) Utils.findRequiredViewAsType(source, R.id.thumb, "field 'mThumb'", ImageView.class);
    }

    @Override
    public void unbind() {
        OutVideoAdapter.VH target = this.target;
        // The target being null marks bindings that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSelected = null;
        target.mIVSelected = null;
        target.mTitle = null;
        target.mDuration = null;
        target.mTxtDate = null;
        target.mMore = null;
        target.mThumb = null;
    }
}

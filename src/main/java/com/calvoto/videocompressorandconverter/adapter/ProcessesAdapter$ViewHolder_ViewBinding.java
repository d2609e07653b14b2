/*
 * Binds the twelve views of one process row into the fields of a ProcessesAdapter.ViewHolder and
 * later clears them. The constructor looks up each view by its id in the row view and stores it in
 * the matching holder field. unbind drops the holder reference and then nulls every field, so it
 * can run only once for each binding.
 */
package com.calvoto.videocompressorandconverter.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.videocompressorandconverter.R;

public class ProcessesAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound; it becomes null once unbind has run, which is how a second unbind is
     * detected.
     */
    private ProcessesAdapter.ViewHolder holder;

    public ProcessesAdapter$ViewHolder_ViewBinding(ProcessesAdapter.ViewHolder holder, View view) {
        this.holder = holder;
        // Each lookup is required: Butterknife's Utils throws an error naming the quoted field if
        // the id is missing or the view has another type, so a layout mismatch fails here instead
        // of leaving a null field.
        holder.mFileType = Utils.findRequiredViewAsType(view, R.id.file_type, "field 'mFileType'", AppCompatTextView.class);
        holder.mTitle = Utils.findRequiredViewAsType(view, R.id.process_title, "field 'mTitle'", AppCompatTextView.class);
        holder.mSubTitle = Utils.findRequiredViewAsType(view, R.id.process_subtitle, "field 'mSubTitle'", AppCompatTextView.class);
        holder.mProgressContent = Utils.findRequiredViewAsType(view, R.id.progress_content, "field 'mProgressContent'", LinearLayout.class);
        holder.mPercent = Utils.findRequiredViewAsType(view, R.id.percent, "field 'mPercent'", AppCompatTextView.class);
        holder.mProgressBar = Utils.findRequiredViewAsType(view, R.id.process_progress, "field 'mProgressBar'", ProgressBar.class);
        holder.mCanceledFailedContent = Utils.findRequiredViewAsType(view, R.id.canceled_failed_content, "field 'mCanceledFailedContent'", FrameLayout.class);
        holder.mTxtProcessCanceledFailed = Utils.findRequiredViewAsType(view, R.id.txt_process_canceled_failed, "field 'mTxtProcessCanceledFailed'", AppCompatTextView.class);
        holder.mCancel = Utils.findRequiredViewAsType(view, R.id.cancel, "field 'mCancel'", FrameLayout.class);
        holder.mMore = Utils.findRequiredViewAsType(view, R.id.more, "field 'mMore'", FrameLayout.class);
        holder.mShare = Utils.findRequiredViewAsType(view, R.id.share, "field 'mShare'", FrameLayout.class);
        holder.mOpen = Utils.findRequiredViewAsType(view, R.id.open, "field 'mOpen'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        // The reference is read and cleared before the fields are nulled, so a repeated call
        // reaches the throw instead of clearing an already cleared holder again.
        ProcessesAdapter.ViewHolder target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.mFileType = null;
        target.mTitle = null;
        target.mSubTitle = null;
        target.mProgressContent = null;
        target.mPercent = null;
        target.mProgressBar = null;
        target.mCanceledFailedContent = null;
        target.mTxtProcessCanceledFailed = null;
        target.mCancel = null;
        target.mMore = null;
        target.mShare = null;
        target.mOpen = null;
    }
}

/*
 * One choice row for a compression resolution, inflated from compress_size_item and bound with
 * ButterKnife. The size doubles as the view id, so CompressSizeGroup can select rows by id.
 * Checked state lives entirely in the inner RadioButton. updateEstimate fills in the ratio and
 * size labels and stores the bitrate and byte estimate for later reads.
 */
package com.calvoto.videocompressorandconverter.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import utils.FileUtils;

import com.calvoto.videocompressorandconverter.R;

import java.util.Locale;

public class CompressSize extends FrameLayout implements Checkable {
    private int size;
    /**
     * Zero until updateEstimate is called.
     */
    private int bitrate;
    private long estimatedSizeInBytes;
    @BindView(R.id.estimated)
    AppCompatTextView mEstimated;
    @BindView(R.id.size)
    AppCompatTextView mTxtSize;
    @BindView(R.id.ratio)
    AppCompatTextView mRatio;
    @BindView(R.id.radio)
    RadioButton mRadio;

    public CompressSize(Context context, int size) {
        super(context);
        // The size becomes the view id, so each size must be unique within one group, or selecting
        // one row checks every row with that size.
        this.setId(size);
        this.size = size;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.compress_size_item, this, true);
        // Binding must follow the inflate, since the bound views live in the inflated layout.
        ButterKnife.bind(this);

        // E.g. 720 is shown as "720p"; ratio and estimate show placeholders until updateEstimate
        // runs.
        mTxtSize.setText(String.format(Locale.US, "%dp", size));
        mRatio.setText("---");
        mEstimated.setText("---");
        setChecked(false);
    }

    public int getBitrate() {
        return bitrate;
    }

    public long getEstimatedSizeInBytes() {
        return estimatedSizeInBytes;
    }

    public int getSize() {
        return size;
    }

    @Override
    public boolean isChecked() {
        return mRadio.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        mRadio.setChecked(checked);
    }

    @Override
    public void toggle() {
        mRadio.toggle();
    }

    public void updateEstimate(int ratio, long sizeInBytes, int bitrate) {
        // E.g. a ratio of 45 is shown as "45%".
        mRatio.setText(String.format(Locale.getDefault(),"%d%%", ratio));
        mEstimated.setText(getResources().getString(R.string.compress_estimated,
                FileUtils.formatFileSize(sizeInBytes).replace(" ", "")));
        this.bitrate = bitrate;
        this.estimatedSizeInBytes = sizeInBytes;
    }
}

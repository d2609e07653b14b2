/*
 * Gives the start-tracking and stop-tracking callbacks empty bodies, so a subclass only has to
 * implement onProgressChanged.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.widget.SeekBar;

public abstract class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

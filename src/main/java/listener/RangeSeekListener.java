package listener;

import com.calvoto.videocompressorandconverter.rangeseekbar.RangeSeekBar;

/**
 * Told of the moves of a RangeSeekBar's thumbs. Thumb 0 is the low (left) one, 1 the high one.
 */
public interface RangeSeekListener {
    void onRangeSeekStart(RangeSeekBar bar);

    /**
     * Both values changed at once: the selected range was dragged, or a dragged thumb pushed the
     * other one. touchedThumb is the thumb that was dragged, -1 for the range itself.
     */
    void onRangeValuesChanged(RangeSeekBar bar, int touchedThumb, long lowValue, long highValue);

    /**
     * One thumb moved to value.
     */
    void onRangeSeekValueChanged(RangeSeekBar bar, int thumb, long value);

    void onRangeSeekStop(RangeSeekBar bar);
}

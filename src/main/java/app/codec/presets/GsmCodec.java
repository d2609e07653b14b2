/*
 * Describes the "gsm" format with the single sample rate 8000. Unlike the presets that return
 * null, getInputFormats returns an empty changeable list, so a loop over it simply finds no
 * choices; getOutputFormats is still null.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class GsmCodec extends AbstractEncoder {
    public GsmCodec() {
        super("");
    }

    @Override
    public String getFormat() {
        return "gsm";
    }

    @Override
    public List<String> getEncoders() {
        return new ArrayList<>(Collections.singletonList(""));
    }

    @Override
    public List<Float> getInputFormats() {
        return new ArrayList<>();
    }

    @Override
    public List<Integer> getOutputFormats() {
        return null;
    }

    @Override
    public List<Integer> getSampleRates() {
        return Arrays.asList(8000);
    }

}

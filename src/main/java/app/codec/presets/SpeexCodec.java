/*
 * Describes the "spx" format with the fixed encoder "libspeex". getInputFormats returns a fresh
 * list of 20 even values stepping by 2 from 6 to 44. getSampleRates returns a fixed-size list of
 * 8000, 16000 and 32000, and getOutputFormats returns null.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SpeexCodec extends AbstractEncoder {
    public SpeexCodec() {
        super("libspeex");
    }

    @Override
    public String getFormat() {
        return "spx";
    }

    @Override
    public List <String> getEncoders() {
        return new ArrayList<>(Collections.singletonList("libspeex"));
    }

    @Override
    public List <Float> getInputFormats() {
        return new ArrayList<>(Arrays.asList(6f, 8f, 10f, 12f, 14f, 16f, 18f, 20f, 22f, 24f, 26f, 28f, 30f, 32f, 34f, 36f, 38f, 40f, 42f, 44f));
    }

    @Override
    public List <Float> getOutputFormats() {
        return null;
    }

    @Override
    public List <Integer> getSampleRates() {
        return Arrays.asList(8000, 16000, 32000);
    }

}

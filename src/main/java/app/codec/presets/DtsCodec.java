/*
 * Describes the "dts" format with the fixed encoder "dca", and no constructor takes another name.
 * getInputFormats returns a fresh, changeable list of 38 rising float values, getSampleRates a
 * fixed-size list of nine rates, and getOutputFormats null, which any reader of it must handle.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DtsCodec extends AbstractEncoder {
    public DtsCodec() {
        super("dca");
    }

    @Override
    public String getFormat() {
        return "dts";
    }

    @Override
    public List<String> getEncoders() {
        return new ArrayList<>(Collections.singletonList("dca"));
    }

    @Override
    public List<Float> getInputFormats() {
        // Values rise strictly from 320 to 1536 in uneven steps of 16, 24, 48 or 96, so no entry
        // can be derived from a fixed increment.
        return new ArrayList<>(Arrays.asList(320f, 336f, 352f, 368f, 384f, 400f, 416f, 432f, 448f, 472f, 496f, 520f,
                544f, 568f, 592f, 616f, 640f, 656f, 672f, 688f, 704f, 720f, 736f, 752f, 768f, 816f, 840f,
                864f, 912f, 928f, 944f, 960f, 1056f, 1152f, 1248f, 1344f, 1440f, 1536f));
    }

    @Override
    public List<Float> getOutputFormats() {
        return null;
    }

    @Override
    public List<Integer> getSampleRates() {
        return Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000);
    }

}

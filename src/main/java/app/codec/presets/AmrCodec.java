/*
 * Describes the "amr" format for the AbstractEncoder base, using "amr_nb" as the encoder unless
 * the one-argument constructor names another. getEncoders and getInputFormats build a fresh
 * ArrayList on every call, so callers may change it. getSampleRates gives a fixed-size list and
 * getOutputFormats gives null.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AmrCodec extends AbstractEncoder {

    public AmrCodec() {
        this("amr_nb");
    }

    public AmrCodec(String encoder) {
        super(encoder);
    }

    @Override
    public String getFormat() {
        return "amr";
    }

    @Override
    public List<String> getEncoders() {
        return new ArrayList<>(Collections.singletonList("amr_nb"));
    }

    @Override
    public List<Float> getInputFormats() {
        return new ArrayList<>(Arrays.asList(4.75f, 5.15f, 5.90f, 6.70f, 7.40f, 7.95f, 10.2f, 12.2f));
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

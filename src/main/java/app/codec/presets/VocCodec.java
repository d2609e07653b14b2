/*
 * Describes the "voc" format, defaulting to the "pcm_s16le" encoder, while the one-argument
 * constructor accepts another name. The input and output format lists are both null, so the only
 * choices are the encoder and ten sample rates from 8000 to 96000, returned as a fixed-size list.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VocCodec extends AbstractEncoder {

    public VocCodec() {
        this("pcm_s16le");
    }

    public VocCodec(String encoder) {
        super(encoder);
    }

    @Override
    public String getFormat() {
        return "voc";
    }

    @Override
    public List<String> getEncoders() {
        return new ArrayList<>(Collections.singletonList("pcm_s16le"));
    }

    @Override
    public List<Float> getInputFormats() {
        return null;
    }

    @Override
    public List<Integer> getOutputFormats() {
        return null;
    }

    @Override
    public List<Integer> getSampleRates() {
        return Arrays.asList(8000, 11025, 16000, 22050, 32000, 44100, 48000, 64000, 88200, 96000);
    }
}

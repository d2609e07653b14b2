/*
 * Describes the "opus" format with "libopus" as the default encoder and, through CodecInfoSource,
 * a label and a list of entries. The input and output lists hold the same 30 rising floats from 8
 * to 256. getEntries holds those values as integers, with 4, 5, 6 and 7 added in front.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;
import app.codec.CodecInfoSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class OpusCodec extends AbstractEncoder implements CodecInfoSource {
    public OpusCodec() {
        this("libopus");
    }

    public OpusCodec(String defaultEncoder) {
        super(defaultEncoder);
    }

    @Override
    public String getLabel() {
        return "-vbr";
    }

    @Override
    public String getFormat() {
        return "opus";
    }

    @Override
    public List<String> getEncoders() {
        return new ArrayList<>(Collections.singletonList("libopus"));
    }

    @Override
    public List<Float> getInputFormats() {
        return new ArrayList<>(Arrays.asList(8f, 9f, 10f, 12f, 14f, 16f, 20f, 24f, 28f, 32f, 40f, 48f, 56f, 64f, 72f, 80f, 88f, 96f, 104f, 112f, 120f, 128f, 144f, 160f, 176f, 192f, 208f, 224f, 240f, 256f));
    }

    @Override
    public List<Float> getOutputFormats() {
        return new ArrayList<>(Arrays.asList(8f, 9f, 10f, 12f, 14f, 16f, 20f, 24f, 28f, 32f, 40f, 48f, 56f, 64f, 72f, 80f, 88f, 96f, 104f, 112f, 120f, 128f, 144f, 160f, 176f, 192f, 208f, 224f, 240f, 256f));
    }

    @Override
    public List<Integer> getSampleRates() {
        return Arrays.asList(8000, 12000, 16000, 24000, 48000);
    }

    @Override
    public List<Integer> getEntries() {
        // 34 values; the four below 8 appear only here, so choosing 4 gives an entry with no
        // matching input or output float.
        return new ArrayList<>(Arrays.asList(4, 5, 6, 7, 8, 9, 10, 12, 14, 16, 20, 24, 28, 32, 40, 48, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 144, 160, 176, 192, 208, 224, 240, 256));
    }


    /**
     * Hands the value back unchanged, so an entry such as 64 is used as 64 and not as its position
     * in getEntries.
     */
    @Override
    public int resolveIndex(int value) {
        return value;
    }

}

/*
 * Preset for the mp2 encoder and format, giving a float list, a six-value integer list and no
 * output list.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Mp2Codec extends AbstractEncoder {

  public Mp2Codec() {
    super("mp2");
  }

  @Override
  public String getFormat() {
    return "mp2";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singletonList("mp2"));
  }

  @Override
  public List getInputFormats() {
    return new ArrayList(
        Arrays.asList(8f, 16f, 24f, 32f, 64f, 72f, 80f, 88f, 96f, 104f, 112f, 120f, 128f, 144f,
                      160f, 176f, 192f, 208f, 224f, 240f, 256f, 265f, 320f));
  }

  @Override
  public List getSampleRates() {
    return Arrays.asList(16000, 22050, 24000, 32000, 44100, 48000);
  }

  @Override
  public List getOutputFormats() {
    // Null rather than an empty list, so any caller must test for null before iterating.
    return null;
  }
}

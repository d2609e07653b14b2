/*
 * Fixed preset for the ac3 encoder name and format, with constant float and integer lists and no
 * output list.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Ac3Codec extends AbstractEncoder {

  public Ac3Codec() {
    super("ac3");
  }

  @Override
  public String getFormat() {
    return "ac3";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singleton("ac3"));
  }

  @Override
  public List getInputFormats() {
    return new ArrayList(
        Arrays.asList(32f, 40f, 48f, 56f, 64f, 80f, 96f, 112f, 128f, 160f, 192f, 224f, 256f, 320f));
  }

  @Override
  public List getSampleRates() {
    // Arrays.asList gives a fixed-size list, so callers may not add or remove items, unlike the
    // ArrayList copies from the other getters.
    return Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000);
  }

  @Override
  public List getOutputFormats() {
    return null;
  }
}

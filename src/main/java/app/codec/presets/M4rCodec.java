/*
 * Preset that uses libfdk_aac like AacCodec but extends AbstractEncoder directly, so it has no
 * getEntries, getLabel or resolveIndex overrides and keeps its own float list.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class M4rCodec extends AbstractEncoder {

  public M4rCodec() {
    super("libfdk_aac");
  }

  @Override
  public String getFormat() {
    return "m4r";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singletonList("libfdk_aac"));
  }

  @Override
  public List getInputFormats() {
    // The float values are boxed to Float inside a new ArrayList on every call, so a caller's
    // edits never reach later calls.
    return new ArrayList(
        Arrays.asList(6f, 8f, 16f, 24f, 32f, 64f, 72f, 80f, 88f, 96f, 104f, 112f, 120f, 128f,
                      144f, 160f, 176f, 192f, 208f, 224f, 240f, 256f, 265f));
  }

  @Override
  public List getSampleRates() {
    return Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000, 64000, 88200,
                         96000);
  }

  @Override
  public List getOutputFormats() {
    return null;
  }
}

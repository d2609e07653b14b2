/*
 * Preset for wmav2 writing wma, with a twelve-entry float list, an eight-entry integer list and no
 * output list.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WmaCodec extends AbstractEncoder {

  public WmaCodec() {
    this("wmav2");
  }

  public WmaCodec(String alias) {
    super(alias);
  }

  @Override
  public String getFormat() {
    return "wma";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singletonList("wmav2"));
  }

  @Override
  public List getInputFormats() {
    return new ArrayList(
        Arrays.asList(24f, 32f, 40f, 48f, 56f, 64f, 96f, 128f, 160f, 192f, 256f, 320f));
  }

  @Override
  public List getSampleRates() {
    // Fixed-size list starting at 7350, the only value below 8000 among these presets; copy it
    // before adding or removing items.
    return Arrays.asList(7350, 8000, 11025, 16000, 22050, 32000, 44100, 48000);
  }

  @Override
  public List getOutputFormats() {
    return null;
  }
}

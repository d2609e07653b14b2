/*
 * Preset for the tta encoder and format; getInputFormats and getOutputFormats both return null, so
 * only getEncoders and getSampleRates supply values.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TtaCodec extends AbstractEncoder {

  public TtaCodec() {
    this("tta");
  }

  public TtaCodec(String alias) {
    super(alias);
  }

  @Override
  public String getFormat() {
    return "tta";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singletonList("tta"));
  }

  @Override
  public List getInputFormats() {
    return null;
  }

  @Override
  public List getSampleRates() {
    // Same values as CafCodec and WavPackCodec, in a fixed-size list that rejects add and remove.
    return Arrays.asList(8000, 11025, 16000, 22050, 32000, 44100, 48000, 64000, 88200, 96000);
  }

  @Override
  public List getOutputFormats() {
    return null;
  }
}

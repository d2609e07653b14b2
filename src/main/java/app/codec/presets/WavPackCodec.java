/*
 * Preset for the wavpack encoder writing wv; getInputFormats and getOutputFormats return null, so
 * only getSampleRates offers values.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class WavPackCodec extends AbstractEncoder {

  public WavPackCodec() {
    this("wavpack");
  }

  public WavPackCodec(String alias) {
    // The alias reaches AbstractEncoder, but getEncoders keeps reporting wavpack whatever alias is
    // given.
    super(alias);
  }

  @Override
  public String getFormat() {
    return "wv";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singletonList("wavpack"));
  }

  @Override
  public List getInputFormats() {
    return null;
  }

  @Override
  public List getSampleRates() {
    return Arrays.asList(8000, 11025, 16000, 22050, 32000, 44100, 48000, 64000, 88200, 96000);
  }

  @Override
  public List getOutputFormats() {
    return null;
  }
}

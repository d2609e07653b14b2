/*
 * Preset for ra_144 writing ra, with one float value and one integer value offered; the alias
 * constructor only changes the name handed to AbstractEncoder.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RealAudioCodec extends AbstractEncoder {

  public RealAudioCodec() {
    this("ra_144");
  }

  public RealAudioCodec(String alias) {
    super(alias);
  }

  @Override
  public String getFormat() {
    return "ra";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singletonList("ra_144"));
  }

  @Override
  public List getInputFormats() {
    // A new single-element mutable list, while the sample-rate list below is fixed-size.
    return new ArrayList(Arrays.asList(14.4f));
  }

  @Override
  public List getSampleRates() {
    return Arrays.asList(8000);
  }

  @Override
  public List getOutputFormats() {
    return null;
  }
}

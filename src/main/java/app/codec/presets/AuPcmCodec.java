/*
 * Preset for pcm_s16be written as au.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AuPcmCodec extends AbstractEncoder {

  public AuPcmCodec() {
    super("pcm_s16be");
  }

  @Override
  public String getFormat() {
    return "au";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singletonList("pcm_s16be"));
  }

  @Override
  public List getInputFormats() {
    // Empty but non-null mutable lists, unlike the null from getOutputFormats, so callers may
    // iterate these without a null check.
    return new ArrayList();
  }

  @Override
  public List getSampleRates() {
    return new ArrayList();
  }

  @Override
  public List getOutputFormats() {
    return null;
  }
}

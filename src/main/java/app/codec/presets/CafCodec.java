package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CafCodec extends AbstractEncoder {

  public CafCodec() {
    // Same default encoder name as AuPcmCodec. It differs in format, a non-empty getSampleRates and a
    // null getInputFormats.
    this("pcm_s16be");
  }

  public CafCodec(String alias) {
    super(alias);
  }

  @Override
  public String getFormat() {
    return "caf";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singletonList("pcm_s16be"));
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

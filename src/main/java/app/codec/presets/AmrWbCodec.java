/*
 * Preset for the amr_wb encoder with format amr; the alias constructor lets a caller pass another
 * name to AbstractEncoder, while getEncoders still reports amr_wb.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AmrWbCodec extends AbstractEncoder {

  public AmrWbCodec() {
    this("amr_wb");
  }

  public AmrWbCodec(String alias) {
    super(alias);
  }

  @Override
  public String getFormat() {
    return "amr";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singletonList("amr_wb"));
  }

  @Override
  public List getInputFormats() {
    return new ArrayList(
        Arrays.asList(6.6f, 8.85f, 12.65f, 14.25f, 15.85f, 18.25f, 19.85f, 23.05f, 23.85f));
  }

  @Override
  public List getSampleRates() {
    // Single-element fixed-size list, so callers see exactly one choice here.
    return Arrays.asList(16000);
  }

  @Override
  public List getOutputFormats() {
    return null;
  }
}

/*
 * Describes an encoder preset with a fixed encoder name, a format string and constant value lists,
 * and resolveIndex maps a value from getEntries to the quality number at the same position.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;
import app.codec.CodecInfoSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AacCodec extends AbstractEncoder implements CodecInfoSource {

  /**
   * Paired by position with qualities, so both arrays must keep equal length and matching order.
   */
  private Integer[] bitrates  = new Integer[]{64, 80, 96, 128, 192};
  private Integer[] qualities = new Integer[]{1, 2, 3, 4, 5};

  public AacCodec() {
    super("libfdk_aac");
  }

  @Override
  public String getFormat() {
    return "aac";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singleton("libfdk_aac"));
  }

  @Override
  public List getInputFormats() {
    return new ArrayList(
        Arrays.asList(4f, 6f, 8f, 16f, 24f, 32f, 40f, 48f, 56f, 64f, 80f, 96f, 112f, 128f, 160f,
                      192f, 224f, 256f, 320f));
  }

  @Override
  public List getEntries() {
    return new ArrayList(Arrays.asList(this.bitrates));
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

  @Override
  public String getLabel() {
    return "-vbr";
  }

  // Quality value at the position of the given entry in getEntries().
  @Override
  public int resolveIndex(int index) {
    // For example 128 sits at position 3, giving qualities[3] = 4; a value not in bitrates makes
    // indexOf return -1, and the array access then throws.
    return this.qualities[getEntries().indexOf(index)];
  }
}

/*
 * Preset for libmp3lame writing mp3; resolveIndex maps a value from the descending bitrates array
 * to the quality number at the same position, and unlike most presets getOutputFormats returns a
 * list, equal in content to getInputFormats.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;
import app.codec.CodecInfoSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Mp3Codec extends AbstractEncoder implements CodecInfoSource {

  /**
   * Listed from highest to lowest, so quality 0 pairs with 254 and quality 9 with 65; keep both
   * arrays the same length.
   */
  private Integer[] bitrates  = new Integer[]{254, 225, 190, 175, 165, 130, 115, 100, 85, 65};
  private Integer[] qualities = new Integer[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

  public Mp3Codec() {
    this("libmp3lame");
  }

  public Mp3Codec(String alias) {
    super(alias);
  }

  @Override
  public String getFormat() {
    return "mp3";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singleton("libmp3lame"));
  }

  @Override
  public List getInputFormats() {
    return new ArrayList(
        Arrays.asList(8f, 16f, 24f, 32f, 40f, 48f, 56f, 64f, 80f, 96f, 112f, 128f, 160f, 192f,
                      224f, 256f, 320f));
  }

  @Override
  public List getEntries() {
    return new ArrayList(Arrays.asList(this.bitrates));
  }

  @Override
  public List getSampleRates() {
    return Arrays.asList(8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000);
  }

  @Override
  public List getOutputFormats() {
    return new ArrayList(
        Arrays.asList(8f, 16f, 24f, 32f, 40f, 48f, 56f, 64f, 80f, 96f, 112f, 128f, 160f, 192f,
                      224f, 256f, 320f));
  }

  @Override
  public String getLabel() {
    return "-q:a";
  }

  // Quality value at the position of the given entry in getEntries().
  @Override
  public int resolveIndex(int index) {
    // For example 190 is at position 2, so the result is 2; a value outside bitrates throws from
    // the array access.
    return this.qualities[getEntries().indexOf(index)];
  }
}

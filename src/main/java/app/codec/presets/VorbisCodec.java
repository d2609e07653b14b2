/*
 * Preset for libvorbis writing ogg; resolveIndex maps a value from the bitrates array to the
 * quality number at the same position, and getOutputFormats returns a float list while
 * getInputFormats returns null.
 */
package app.codec.presets;

import app.codec.AbstractEncoder;
import app.codec.CodecInfoSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class VorbisCodec extends AbstractEncoder implements CodecInfoSource {

  private Integer[] bitrates  = new Integer[]{45, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
  /**
   * Starts at -1, so position 0 (bitrates 45) yields a negative quality; each quality is one less
   * than its position.
   */
  private Integer[] qualities = new Integer[]{-1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9};

  public VorbisCodec() {
    this("libvorbis");
  }

  public VorbisCodec(String alias) {
    super(alias);
  }

  @Override
  public String getFormat() {
    return "ogg";
  }

  @Override
  public List getEncoders() {
    return new ArrayList(Collections.singleton("libvorbis"));
  }

  @Override
  public List getInputFormats() {
    return null;
  }

  @Override
  public List getEntries() {
    return new ArrayList(Arrays.asList(this.bitrates));
  }

  @Override
  public List getSampleRates() {
    return Arrays.asList(16000, 22050, 32000, 44100, 48000, 64000, 88200, 96000);
  }

  @Override
  public List getOutputFormats() {
    return new ArrayList(
        Arrays.asList(48f, 56f, 64f, 96f, 128f, 160f, 192f, 208f, 224f, 240f, 256f, 320f));
  }

  @Override
  public String getLabel() {
    return "-q:a";
  }

  // Quality value at the position of the given entry in getEntries().
  @Override
  public int resolveIndex(int index) {
    // For example 320 is at position 10 and yields 9; an absent value gives -1, and the next line
    // then throws.
    int idx = getEntries().indexOf(index);
    return this.qualities[idx];
  }
}

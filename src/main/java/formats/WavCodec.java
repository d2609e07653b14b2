/*
 * Describes WAV output through ffmpeg's pcm_s16le encoder, which writes signed 16-bit
 * little-endian PCM. It offers ten sample rates from 8000 to 96000 Hz. Its input and output format
 * lists are null.
 */
package formats;

import app.codec.AbstractEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Plain PCM, so there is no bitrate to choose.
 */
public class WavCodec extends AbstractEncoder {
  public WavCodec() {
    super("pcm_s16le");
  }

  @Override
  public String getFormat() {
    return "wav";
  }

  @Override
  public List getEncoders() {
    // A new mutable list is built on each call.
    return new ArrayList(Collections.singletonList("pcm_s16le"));
  }

  @Override
  public List getInputFormats() {
    return null;
  }

  @Override
  public List getSampleRates() {
    // Arrays.asList gives a fixed-size list, so adding or removing rates throws.
    return Arrays.asList(8000, 11025, 16000, 22050, 32000, 44100, 48000, 64000, 88200, 96000);
  }

  @Override
  public List getOutputFormats() {
    return null;
  }
}

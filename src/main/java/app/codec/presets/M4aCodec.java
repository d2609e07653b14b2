/*
 * Reuses every AacCodec setting and resolveIndex, changing only the format.
 */
package app.codec.presets;

public class M4aCodec extends AacCodec {

  @Override
  public String getFormat() {
    return "m4a";
  }
}

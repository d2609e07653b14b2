/*
 * Inherits VorbisCodec and overrides only getFormat, so it reports "oga".
 */
package app.codec.presets;

public class OgaCodec extends VorbisCodec {

    @Override
    public String getFormat() {
        return "oga";
    }

}

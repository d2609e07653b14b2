/*
 * Keeps every AmrCodec setting, including the "amr_nb" encoder, but reports "3gp".
 */
package app.codec.presets;

public class ThreeGpCodec extends AmrCodec {

    @Override
    public String getFormat() {
        return "3gp";
    }

}

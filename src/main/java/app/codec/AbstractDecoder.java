/*
 * Codec base for decoders, adding only an abstract list of output formats.
 */
package app.codec;

import java.util.List;

public abstract class AbstractDecoder extends CodecBase {
    public AbstractDecoder(String name) {
        super(name);
    }
    public abstract List getOutputFormats();
}

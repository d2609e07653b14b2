/*
 * Codec base for encoders, which must report both their input formats and their output formats.
 */
package app.codec;

import java.util.List;

public abstract class AbstractEncoder extends CodecBase {
    public AbstractEncoder(String name) {
        super(name);
    }
    public abstract List getInputFormats();
    public abstract List getOutputFormats();
}

/*
 * Base for named codec presets: it holds a name that can be changed later, asks subclasses for
 * sample rates, a format and encoder names, and joins the encoders and the format into the alias
 * list that lookups are matched against.
 */
package app.codec;

import java.util.ArrayList;
import java.util.List;

import common.Named;

public abstract class CodecBase implements Named {
    private String name;
    public void setName(String name) {
        this.name = name;
    }
    public CodecBase(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
    public abstract List getSampleRates();
    public abstract String getFormat();
    public abstract List getEncoders();

    // Names findCodec matches a search term against: the encoders, then the file format.
    public List getCodecNames() {
        // Copies the encoder list first, so appending the format never changes the list a subclass
        // returned.
        List names = new ArrayList(getEncoders());
        names.add(getFormat());
        return names;
    }
}

/*
 * Declares a source exposing a label, an untyped list of entries and an index-mapping method.
 */
package app.codec;

import java.util.List;

public interface CodecInfoSource {
    String getLabel();
    List getEntries();
    int resolveIndex(int index);
}

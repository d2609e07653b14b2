/*
 * Operation and Suspender combined with a settable value; StateMarkers.wrapState returns a
 * CellValue as this type.
 */
package app.coroutine;

public interface ValueHolder extends Operation, Suspender {

    Object getValue();

    void setValue(Object value);
}

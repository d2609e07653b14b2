/*
 * Nine named int constants. Because they are compile-time constants, their values are copied into
 * any class that reads them, so changing one requires recompiling those readers.
 */
package app.ui.res;

public abstract class ResourceIds {

    public static final int idPrimary = 0x7f0a024c;
    public static final int idSecondary = 0x7f0a00cb;
    public static final int idTertiary = 0x7f0a00bd;
    public static final int idQuaternary = 0x7f0a0113;
    public static final int idQuinary = 0x7f0a01fc;
    public static final int idSenary = 0x7f0a0240;
    public static final int idSeptenary = 0x7f0a028e;
    public static final int idOctonary = 0x7f0a01cf;
    public static final int idNonary = 0x7f0a018a;
}

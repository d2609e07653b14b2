/*
 * Two named int compile-time constants, inlined into any class that reads them.
 */
package app.ui.res;

public abstract class MiscResourceIds {

    public static final int idAlpha = 0x7f0d0064;
    public static final int idBeta = 0x7f0d0063;
}

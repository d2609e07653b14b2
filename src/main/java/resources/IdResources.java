/*
 * Holds ten int id constants. As compile-time constants, their values are copied into each class
 * that reads them, so changing one means recompiling those classes too.
 */
package resources;

public abstract class IdResources {
    public static final int resId01 = 2131362064;

    public static final int resId02 = 2131361797;

    public static final int resId03 = 2131361796;

    public static final int resId04 = 2131362066;

    public static final int resId05 = 2131361799;

    public static final int resId06 = 2131362062;

    public static final int resId07 = 2131362063;

    public static final int resId08 = 2131362065;

    public static final int resId09 = 2131362061;

    public static final int resId10 = 2131362060;
}

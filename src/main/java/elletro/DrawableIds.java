/*
 * Ten int constants named drawable_ plus their own value, from 2131231032 to 2131231177, above
 * DimenIds and below ViewIds. As compile-time constants they are inlined into each reading class.
 */
package elletro;

public abstract class DrawableIds {

    public static final int drawable_2131231148 = 2131231148;
    public static final int drawable_2131231125 = 2131231125;
    public static final int drawable_2131231032 = 2131231032;
    public static final int drawable_2131231177 = 2131231177;
    public static final int drawable_2131231127 = 2131231127;
    public static final int drawable_2131231138 = 2131231138;
    public static final int drawable_2131231147 = 2131231147;
    public static final int drawable_2131231150 = 2131231150;
    public static final int drawable_2131231137 = 2131231137;
    public static final int drawable_2131231136 = 2131231136;
}

/*
 * Holds 45 int id constants that are all distinct and listed in no numeric order. They range from
 * 2131230770 (DRAWABLE_24) up to 2131230847 (DRAWABLE_10). As compile-time constants they are
 * inlined into the classes that use them, so editing a value here takes effect there only after
 * those classes are recompiled. The class is abstract, has only static members and declares no
 * constructor, so Java supplies an implicit one and no direct instance can be made.
 */
package app.resources;

public abstract class DrawableIds {
    /**
     * Each value appears once, so no two constants share an id. The 45 values fill 45 of the 78
     * slots from 2131230770 to 2131230847, which leaves gaps such as 2131230771.
     */
    public static final int DRAWABLE_1 = 2131230799;
    public static final int DRAWABLE_2 = 2131230787;
    public static final int DRAWABLE_3 = 2131230780;
    public static final int DRAWABLE_4 = 2131230843;
    public static final int DRAWABLE_5 = 2131230772;
    public static final int DRAWABLE_6 = 2131230830;
    public static final int DRAWABLE_7 = 2131230832;
    public static final int DRAWABLE_8 = 2131230839;
    public static final int DRAWABLE_9 = 2131230789;
    public static final int DRAWABLE_10 = 2131230847;
    public static final int DRAWABLE_11 = 2131230828;
    public static final int DRAWABLE_12 = 2131230841;
    public static final int DRAWABLE_13 = 2131230794;
    public static final int DRAWABLE_14 = 2131230820;
    public static final int DRAWABLE_15 = 2131230791;
    public static final int DRAWABLE_16 = 2131230834;
    public static final int DRAWABLE_17 = 2131230819;
    public static final int DRAWABLE_18 = 2131230831;
    public static final int DRAWABLE_19 = 2131230842;
    public static final int DRAWABLE_20 = 2131230797;
    public static final int DRAWABLE_21 = 2131230846;
    public static final int DRAWABLE_22 = 2131230837;
    public static final int DRAWABLE_23 = 2131230801;
    public static final int DRAWABLE_24 = 2131230770;
    public static final int DRAWABLE_25 = 2131230786;
    public static final int DRAWABLE_26 = 2131230833;
    public static final int DRAWABLE_27 = 2131230840;
    public static final int DRAWABLE_28 = 2131230800;
    public static final int DRAWABLE_29 = 2131230790;
    public static final int DRAWABLE_30 = 2131230796;
    public static final int DRAWABLE_31 = 2131230773;
    public static final int DRAWABLE_32 = 2131230778;
    public static final int DRAWABLE_33 = 2131230818;
    public static final int DRAWABLE_34 = 2131230845;
    public static final int DRAWABLE_35 = 2131230779;
    public static final int DRAWABLE_36 = 2131230836;
    public static final int DRAWABLE_37 = 2131230807;
    public static final int DRAWABLE_38 = 2131230785;
    public static final int DRAWABLE_39 = 2131230777;
    public static final int DRAWABLE_40 = 2131230829;
    public static final int DRAWABLE_41 = 2131230774;
    public static final int DRAWABLE_42 = 2131230821;
    public static final int DRAWABLE_43 = 2131230822;
    public static final int DRAWABLE_44 = 2131230844;
    public static final int DRAWABLE_45 = 2131230835;
}

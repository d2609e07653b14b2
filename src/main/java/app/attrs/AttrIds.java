/*
 * Holds fixed int ids, one kept alone and the rest grouped into arrays that are read by position.
 */
package app.attrs;

// Attribute resource ids used for styleable lookups.
public abstract class AttrIds
{
    
    /**
     * Zero, a value distinct from every id listed in the arrays below.
     */
    public static final int NO_ATTR = 0;
    /**
     * Each array keeps its ids in ascending order; inserting a new id at its sorted place shifts
     * the position of every later id, so code reading results by index must shift with it.
     */
    public static final int[] ATTRS_BASE = new int[]{
        16843173,
        16843551,
        16844359,
        2130968661,
        2130969229
    };
    public static final int[] ATTRS_EXTRA = new int[]{
        2130969132,
        2130969133,
        2130969134,
        2130969135,
        2130969136,
        2130969137,
        2130969138
    };
    public static final int[] ATTRS_LIST = new int[]{
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969130,
        2130969139,
        2130969140,
        2130969141,
        2130969796
    };
    public static final int[] ATTRS_FULL = new int[]{
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };
    /**
     * Its first id is also the first id in ATTRS_BASE.
     */
    public static final int[] ATTRS_SHORT = new int[]{
        16843173,
        16844052
    };
    public static final int[] ATTRS_ONE = new int[]{
        2130969633, 
    };
}

/*
 * Holds only constants: plain int position values and int[] tables of attribute resource ids, with
 * no methods and nothing in the code tying a given position to a given table. A caller hands one
 * table to obtainStyledAttributes, which returns values laid out in that table's order, and then
 * reads each value at a position constant picked for that same table. The same id often sits at
 * different slots in different tables, so a position is only meaningful next to its own table. The
 * tables' contents are the only state the program shares through this class.
 */
package app.res;

/**
 * Styleable attribute tables: index constants into the attribute arrays and
 * the attribute resource id arrays passed to obtainStyledAttributes.
 */
public final class StyleableIds {

    /**
     * Each styleIndex constant is a zero-based slot into one of the tables below, and its name
     * does not say which one. Paired with attrsPrimary, for example, 9 reads that table's tenth
     * entry, 2130969013. Being a compile-time constant, its value is copied into every class that
     * reads it, so a changed value here only takes effect once those classes are recompiled.
     */
    public static final int styleIndex1 = 9;
    public static final int styleIndex2 = 8;
    /**
     * Shows why the pairing matters: slot 13 of attrsPrimary holds 2130969175, while slot 13 of
     * attrSet19 holds 16843551, so reading with the wrong table returns a different attribute's
     * value without any error in this code.
     */
    public static final int styleIndex3 = 13;
    public static final int styleIndex4 = 22;
    public static final int styleIndex5 = 10;
    public static final int styleIndex6 = 9;
    public static final int styleIndex7 = 14;
    public static final int styleIndex8 = 23;
    public static final int styleIndex9 = 11;
    /**
     * Zero is the first slot and is in range for every table here except attrsEmpty, whose length
     * is 0. Many later constants also hold 0, and they differ only in which table the caller pairs
     * them with.
     */
    public static final int styleIndex10 = 0;
    public static final int styleIndex11 = 15;
    public static final int styleIndex12 = 24;
    public static final int styleIndex13 = 12;
    public static final int styleIndex14 = 16;
    public static final int styleIndex15 = 25;
    /**
     * A repeated value, like the 0 of styleIndex10, does not make two constants interchangeable,
     * because each stands for a slot in its own table.
     */
    public static final int styleIndex16 = 0;
    public static final int styleIndex17 = 13;
    public static final int styleIndex18 = 0;
    public static final int styleIndex19 = 17;
    public static final int styleIndex20 = 26;
    public static final int styleIndex21 = 1;
    public static final int styleIndex22 = 14;
    public static final int styleIndex23 = 1;
    public static final int styleIndex24 = 0;
    public static final int styleIndex25 = 18;
    public static final int styleIndex26 = 27;
    public static final int styleIndex27 = 2;
    public static final int styleIndex28 = 15;
    public static final int styleIndex29 = 2;
    public static final int styleIndex30 = 1;
    public static final int styleIndex31 = 19;
    /**
     * Value 28 is the last slot of attrsPrimary, which has 29 entries numbered 0 to 28, so 28 is
     * the highest value that can be used with that table.
     */
    public static final int styleIndex32 = 28;
    public static final int styleIndex33 = 3;
    public static final int styleIndex34 = 16;
    public static final int styleIndex35 = 0;
    public static final int styleIndex36 = 2;
    public static final int styleIndex37 = 20;
    /**
     * Value 29 is one past the end of attrsPrimary. It only fits a table of at least 30 entries,
     * such as attrSet10 or attrsLarge.
     */
    public static final int styleIndex38 = 29;
    public static final int styleIndex39 = 4;
    public static final int styleIndex40 = 17;
    public static final int styleIndex41 = 1;
    public static final int styleIndex42 = 3;
    public static final int styleIndex43 = 21;
    /**
     * Value 30 needs a table of at least 31 entries. attrsPrimary ends at slot 28, so this
     * constant cannot belong to it.
     */
    public static final int styleIndex44 = 30;
    public static final int styleIndex45 = 5;
    public static final int styleIndex46 = 18;
    public static final int styleIndex47 = 2;
    public static final int styleIndex48 = 0;
    public static final int styleIndex49 = 4;
    public static final int styleIndex50 = 22;
    public static final int styleIndex51 = 31;
    public static final int styleIndex52 = 6;
    public static final int styleIndex53 = 19;
    public static final int styleIndex54 = 1;
    public static final int styleIndex55 = 5;
    public static final int styleIndex56 = 23;
    public static final int styleIndex57 = 32;
    public static final int styleIndex58 = 7;
    public static final int styleIndex59 = 20;
    public static final int styleIndex60 = 0;
    public static final int styleIndex61 = 0;
    public static final int styleIndex62 = 6;
    public static final int styleIndex63 = 24;
    public static final int styleIndex64 = 33;
    public static final int styleIndex65 = 8;
    public static final int styleIndex66 = 21;
    public static final int styleIndex67 = 1;
    public static final int styleIndex68 = 1;
    public static final int styleIndex69 = 0;
    public static final int styleIndex70 = 7;
    public static final int styleIndex71 = 25;
    public static final int styleIndex72 = 34;
    public static final int styleIndex73 = 9;
    public static final int styleIndex74 = 22;
    public static final int styleIndex75 = 2;
    public static final int styleIndex76 = 1;
    public static final int styleIndex77 = 8;
    /**
     * Value 35 is one past the end of attrSet80, which has 35 entries in slots 0 to 34. Within its
     * range are attrSet10 (42 entries), attrsLarge, attrSet19, attrSet20, attrSet22, attrSet47 and
     * attrSet109.
     */
    public static final int styleIndex78 = 35;
    public static final int styleIndex79 = 10;
    public static final int styleIndex80 = 23;
    public static final int styleIndex81 = 0;
    public static final int styleIndex82 = 3;
    public static final int styleIndex83 = 9;
    public static final int styleIndex84 = 0;
    public static final int styleIndex85 = 36;
    public static final int styleIndex86 = 11;
    public static final int styleIndex87 = 24;
    public static final int styleIndex88 = 1;
    public static final int styleIndex89 = 4;
    public static final int styleIndex90 = 0;
    public static final int styleIndex91 = 1;
    public static final int styleIndex92 = 37;
    public static final int styleIndex93 = 25;
    public static final int styleIndex94 = 2;
    public static final int styleIndex95 = 5;
    public static final int styleIndex96 = 1;
    public static final int styleIndex97 = 2;
    public static final int styleIndex98 = 38;
    public static final int styleIndex99 = 26;
    public static final int styleIndex100 = 3;
    public static final int styleIndex101 = 6;
    public static final int styleIndex102 = 2;
    public static final int styleIndex103 = 3;
    public static final int styleIndex104 = 39;
    public static final int styleIndex105 = 27;
    public static final int styleIndex106 = 4;
    public static final int styleIndex107 = 7;
    public static final int styleIndex108 = 4;
    /**
     * If paired with attrSet10, slot 40 is its second-to-last entry, 2130969764. Counting there
     * goes 9 ids on the first row, then rows of 8, with 2130969764 ending the fifth row.
     */
    public static final int styleIndex109 = 40;
    public static final int styleIndex110 = 28;
    public static final int styleIndex111 = 5;
    public static final int styleIndex112 = 8;
    public static final int styleIndex113 = 0;
    public static final int styleIndex114 = 0;
    public static final int styleIndex115 = 5;
    /**
     * Value 41 is the last slot of attrSet10, which holds 2130969779 there. Any larger value is
     * out of range for that table.
     */
    public static final int styleIndex116 = 41;
    public static final int styleIndex117 = 0;
    public static final int styleIndex118 = 29;
    public static final int styleIndex119 = 6;
    public static final int styleIndex120 = 9;
    public static final int styleIndex121 = 1;
    public static final int styleIndex122 = 1;
    public static final int styleIndex123 = 6;
    public static final int styleIndex124 = 42;
    public static final int styleIndex125 = 1;
    public static final int styleIndex126 = 30;
    public static final int styleIndex127 = 7;
    public static final int styleIndex128 = 10;
    public static final int styleIndex129 = 2;
    public static final int styleIndex130 = 2;
    public static final int styleIndex131 = 7;
    public static final int styleIndex132 = 43;
    public static final int styleIndex133 = 2;
    public static final int styleIndex134 = 31;
    public static final int styleIndex135 = 8;
    public static final int styleIndex136 = 11;
    public static final int styleIndex137 = 3;
    public static final int styleIndex138 = 8;
    public static final int styleIndex139 = 44;
    public static final int styleIndex140 = 3;
    public static final int styleIndex141 = 32;
    public static final int styleIndex142 = 9;
    public static final int styleIndex143 = 12;
    public static final int styleIndex144 = 4;
    public static final int styleIndex145 = 9;
    public static final int styleIndex146 = 45;
    public static final int styleIndex147 = 4;
    public static final int styleIndex148 = 33;
    public static final int styleIndex149 = 10;
    public static final int styleIndex150 = 13;
    public static final int styleIndex151 = 0;
    public static final int styleIndex152 = 5;
    public static final int styleIndex153 = 10;
    /**
     * Value 46 already rules out every table of 46 or fewer entries, including attrSet10 with 42.
     * That leaves only the few large tables: attrsLarge, attrSet19, attrSet20, attrSet22,
     * attrSet47 and attrSet109.
     */
    public static final int styleIndex154 = 46;
    public static final int styleIndex155 = 5;
    public static final int styleIndex156 = 34;
    public static final int styleIndex157 = 11;
    public static final int styleIndex158 = 14;
    public static final int styleIndex159 = 1;
    public static final int styleIndex160 = 6;
    public static final int styleIndex161 = 12;
    public static final int styleIndex162 = 47;
    public static final int styleIndex163 = 6;
    public static final int styleIndex164 = 35;
    public static final int styleIndex165 = 12;
    public static final int styleIndex166 = 15;
    public static final int styleIndex167 = 2;
    public static final int styleIndex168 = 7;
    public static final int styleIndex169 = 14;
    public static final int styleIndex170 = 48;
    public static final int styleIndex171 = 7;
    public static final int styleIndex172 = 36;
    public static final int styleIndex173 = 15;
    public static final int styleIndex174 = 16;
    public static final int styleIndex175 = 3;
    public static final int styleIndex176 = 49;
    public static final int styleIndex177 = 8;
    public static final int styleIndex178 = 37;
    public static final int styleIndex179 = 16;
    public static final int styleIndex180 = 19;
    public static final int styleIndex181 = 4;
    public static final int styleIndex182 = 0;
    public static final int styleIndex183 = 50;
    public static final int styleIndex184 = 9;
    public static final int styleIndex185 = 39;
    public static final int styleIndex186 = 20;
    public static final int styleIndex187 = 51;
    public static final int styleIndex188 = 10;
    public static final int styleIndex189 = 40;
    public static final int styleIndex190 = 0;
    public static final int styleIndex191 = 0;
    public static final int styleIndex192 = 52;
    public static final int styleIndex193 = 11;
    public static final int styleIndex194 = 41;
    public static final int styleIndex195 = 0;
    public static final int styleIndex196 = 1;
    public static final int styleIndex197 = 53;
    public static final int styleIndex198 = 12;
    public static final int styleIndex199 = 0;
    public static final int styleIndex200 = 1;
    public static final int styleIndex201 = 2;
    public static final int styleIndex202 = 54;
    public static final int styleIndex203 = 13;
    public static final int styleIndex204 = 0;
    public static final int styleIndex205 = 1;
    public static final int styleIndex206 = 2;
    public static final int styleIndex207 = 3;
    public static final int styleIndex208 = 55;
    public static final int styleIndex209 = 14;
    public static final int styleIndex210 = 1;
    public static final int styleIndex211 = 4;
    public static final int styleIndex212 = 56;
    public static final int styleIndex213 = 15;
    public static final int styleIndex214 = 2;
    public static final int styleIndex215 = 1;
    public static final int styleIndex216 = 0;
    public static final int styleIndex217 = 5;
    /**
     * Value 59 needs a table of at least 60 entries. attrSet10 ends at slot 41, so only attrsLarge
     * (127), attrSet19, attrSet20, attrSet22, attrSet47 and attrSet109 (67) are long enough.
     */
    public static final int styleIndex218 = 59;
    public static final int styleIndex219 = 16;
    public static final int styleIndex220 = 3;
    public static final int styleIndex221 = 2;
    public static final int styleIndex222 = 1;
    public static final int styleIndex223 = 6;
    public static final int styleIndex224 = 60;
    public static final int styleIndex225 = 0;
    public static final int styleIndex226 = 17;
    public static final int styleIndex227 = 4;
    public static final int styleIndex228 = 0;
    public static final int styleIndex229 = 3;
    public static final int styleIndex230 = 2;
    public static final int styleIndex231 = 7;
    public static final int styleIndex232 = 61;
    public static final int styleIndex233 = 1;
    public static final int styleIndex234 = 18;
    public static final int styleIndex235 = 5;
    public static final int styleIndex236 = 1;
    public static final int styleIndex237 = 4;
    public static final int styleIndex238 = 8;
    public static final int styleIndex239 = 62;
    public static final int styleIndex240 = 2;
    public static final int styleIndex241 = 19;
    public static final int styleIndex242 = 6;
    public static final int styleIndex243 = 2;
    public static final int styleIndex244 = 6;
    public static final int styleIndex245 = 0;
    public static final int styleIndex246 = 9;
    public static final int styleIndex247 = 63;
    public static final int styleIndex248 = 3;
    public static final int styleIndex249 = 20;
    public static final int styleIndex250 = 7;
    public static final int styleIndex251 = 1;
    public static final int styleIndex252 = 10;
    public static final int styleIndex253 = 64;
    public static final int styleIndex254 = 4;
    public static final int styleIndex255 = 8;
    public static final int styleIndex256 = 2;
    public static final int styleIndex257 = 11;
    public static final int styleIndex258 = 65;
    public static final int styleIndex259 = 5;
    public static final int styleIndex260 = 0;
    public static final int styleIndex261 = 9;
    public static final int styleIndex262 = 3;
    public static final int styleIndex263 = 12;
    /**
     * Value 66 is the largest of all the position constants. It is exactly the last slot of
     * attrSet109, which has 67 entries and holds 2130969680 there. Every table except the few
     * above 66 entries is too short for it.
     */
    public static final int styleIndex264 = 66;
    public static final int styleIndex265 = 6;
    public static final int styleIndex266 = 1;
    public static final int styleIndex267 = 4;
    public static final int styleIndex268 = 13;
    public static final int styleIndex269 = 7;
    public static final int styleIndex270 = 0;
    public static final int styleIndex271 = 0;
    public static final int styleIndex272 = 5;
    public static final int styleIndex273 = 14;
    public static final int styleIndex274 = 0;
    public static final int styleIndex275 = 1;
    public static final int styleIndex276 = 0;
    public static final int styleIndex277 = 1;
    public static final int styleIndex278 = 6;
    public static final int styleIndex279 = 15;
    public static final int styleIndex280 = 1;
    public static final int styleIndex281 = 3;
    public static final int styleIndex282 = 1;
    public static final int styleIndex283 = 2;
    public static final int styleIndex284 = 7;
    public static final int styleIndex285 = 16;
    public static final int styleIndex286 = 2;
    public static final int styleIndex287 = 0;
    public static final int styleIndex288 = 4;
    public static final int styleIndex289 = 2;
    public static final int styleIndex290 = 3;
    public static final int styleIndex291 = 8;
    public static final int styleIndex292 = 17;
    public static final int styleIndex293 = 1;
    public static final int styleIndex294 = 5;
    public static final int styleIndex295 = 4;
    public static final int styleIndex296 = 0;
    public static final int styleIndex297 = 9;
    public static final int styleIndex298 = 18;
    public static final int styleIndex299 = 2;
    public static final int styleIndex300 = 6;
    public static final int styleIndex301 = 5;
    public static final int styleIndex302 = 10;
    public static final int styleIndex303 = 19;
    public static final int styleIndex304 = 7;
    public static final int styleIndex305 = 6;
    public static final int styleIndex306 = 11;
    public static final int styleIndex307 = 20;
    public static final int styleIndex308 = 8;
    public static final int styleIndex309 = 7;
    public static final int styleIndex310 = 12;
    /**
     * Value 21 is the final slot of attrSet6, which has 22 entries and ends with 2130969774. The
     * same value lands mid-table in longer ones such as attrSet10.
     */
    public static final int styleIndex311 = 21;
    /**
     * Has 29 ids in slots 0 to 28, in ascending order. Inserting an id anywhere but at the end
     * would move every later id up one slot, so every position used with this table at or past
     * that point would then read a different attribute. The id 2130969067 sits at slot 12 here.
     */
    public static final int[] attrsPrimary = new int[]{
        2130968686, 2130968693, 2130968694, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970,
        2130968971, 2130969013, 2130969034, 2130969035, 2130969067, 2130969175, 2130969182, 2130969190,
        2130969191, 2130969195, 2130969214, 2130969237, 2130969360, 2130969478, 2130969533, 2130969540,
        2130969541, 2130969673, 2130969677, 2130969805, 2130969818,
    };
    /**
     * Has a single id, so slot 0 is its only valid position. The same id also opens attrSet24,
     * attrSet49 and attrSet80, but each table gives its own separate lookup result.
     */
    public static final int[] attrsSingle = new int[]{
        16842931,
    };
    /**
     * Has a single id, which is also slot 0 of attrSet9 but slot 11 of attrSet19. This is the same
     * attribute read through different positions depending on the table.
     */
    public static final int[] attrsFlagged = new int[]{
        16843071,
    };
    /**
     * Has length 0, so no position, not even 0, falls inside it. A lookup made with it leaves
     * nothing to read by index.
     */
    public static final int[] attrsEmpty = new int[]{
    };
    /**
     * Shares its first two ids with attrsPrimary at slots 0 and 1, but then diverges. For example,
     * 2130969175 sits at slot 3 here against slot 13 in attrsPrimary, so positions written for one
     * of these tables do not carry over to the other.
     */
    public static final int[] attrsCompact = new int[]{
        2130968686, 2130968693, 2130968903, 2130969175, 2130969677, 2130969818,
    };
    /**
     * Has two ids, so only positions 0 and 1 apply to it.
     */
    public static final int[] attrsPair = new int[]{
        2130969089, 2130969221,
    };
    /**
     * Has eight ids in slots 0 to 7. Its first id is the only one in this table below the
     * 2130968000 range, so it comes first in value order.
     */
    public static final int[] attrsList = new int[]{
        16842994, 2130968764, 2130968765, 2130969349, 2130969350, 2130969474, 2130969620, 2130969628,
    };
    /**
     * Holds exactly the same six ids in the same order as attrSet100, but it is a separate array
     * object. Writing into one leaves the other unchanged, so code that pairs positions with one
     * table gets nothing from changes made to the other.
     */
    public static final int[] attrsBounds = new int[]{
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
    };
    /**
     * Its second id, 16843161, is slot 1 here but slot 0 in attrsRange and the only entry of
     * attrSet101.
     */
    public static final int[] attrsShort = new int[]{
        16842960, 16843161,
    };
    /**
     * Starts with 16843161, the same id attrsShort keeps at slot 1. This table's three higher ids
     * fill slots 1 to 3.
     */
    public static final int[] attrsRange = new int[]{
        16843161, 16843849, 16843850, 16843851,
    };
    /**
     * Holds 2130969067 at slot 3, while attrsPrimary holds it at slot 12 and attrSet27 at slot 0.
     * The value read for that attribute depends on which table the lookup used.
     */
    public static final int[] attrsExtended = new int[]{
        16842964, 16843919, 16844096, 2130969067, 2130969090, 2130969339, 2130969340, 2130969662,
    };
    /**
     * Four ids in slots 0 to 3, with no value shared with attrsPrimary.
     */
    public static final int[] attrSet1 = new int[]{
        2130969656, 2130969657, 2130969659, 2130969660,
    };
    public static final int[] attrSet2 = new int[]{
        2130969335, 2130969336, 2130969337,
    };
    public static final int[] attrSet3 = new int[]{
        16843033, 2130969647, 2130969803, 2130969804,
    };
    public static final int[] attrSet4 = new int[]{
        16843074, 2130969798, 2130969799, 2130969800,
    };
    public static final int[] attrSet5 = new int[]{
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667,
    };
    /**
     * Has 22 ids: two rows of 8 and a final row of 6. Its last slot is therefore 21, holding
     * 2130969774.
     */
    public static final int[] attrSet6 = new int[]{
        16842804, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130969048, 2130969049,
        2130969050, 2130969051, 2130969053, 2130969054, 2130969055, 2130969056, 2130969071, 2130969123,
        2130969154, 2130969163, 2130969264, 2130969342, 2130969719, 2130969774,
    };
    /**
     * The largest table here, with 127 ids (fifteen rows of 8 and a final row of 7) in slots 0 to
     * 126. Every position constant in this class, whose highest value is 66, falls inside it, but
     * being in range does not make a pairing correct.
     */
    public static final int[] attrsLarge = new int[]{
        16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
        2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
        2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
        2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
        2130968609, 2130968610, 2130968614, 2130968659, 2130968660, 2130968661, 2130968662, 2130968678,
        2130968738, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968767, 2130968768,
        2130968847, 2130968857, 2130968916, 2130968917, 2130968918, 2130968920, 2130968921, 2130968922,
        2130968923, 2130968940, 2130968942, 2130968953, 2130968982, 2130969031, 2130969032, 2130969033,
        2130969037, 2130969042, 2130969060, 2130969061, 2130969064, 2130969065, 2130969066, 2130969190,
        2130969208, 2130969345, 2130969346, 2130969347, 2130969348, 2130969351, 2130969352, 2130969353,
        2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969504, 2130969505,
        2130969506, 2130969532, 2130969534, 2130969548, 2130969550, 2130969551, 2130969552, 2130969592,
        2130969599, 2130969600, 2130969601, 2130969639, 2130969640, 2130969685, 2130969742, 2130969744,
        2130969745, 2130969746, 2130969748, 2130969749, 2130969750, 2130969751, 2130969762, 2130969763,
        2130969821, 2130969822, 2130969824, 2130969825, 2130969866, 2130969887, 2130969888, 2130969889,
        2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896,
    };
    /**
     * Twelve ids in slots 0 to 11, so any position of 12 or more is past its end.
     */
    public static final int[] attrsMedium = new int[]{
        2130968687, 2130968697, 2130968698, 2130968700, 2130968701, 2130968702, 2130969192, 2130969193,
        2130969408, 2130969485, 2130969864, 2130969865,
    };
    public static final int[] attrsSmall = new int[]{
        16843065, 2130969180, 2130969216, 2130969435, 2130969613, 2130969615, 2130969834, 2130969837,
        2130969839,
    };
    /**
     * Twelve ids, with 2130969067 at slot 1.
     */
    public static final int[] attrSet7 = new int[]{
        2130968695, 2130969067, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969183,
        2130969477, 2130969497, 2130969499, 2130969500,
    };
    public static final int[] attrsToggle = new int[]{
        16843072, 2130969231,
    };
    /**
     * Has 22 ids. 2130969607 and 2130969610 end it at slots 20 and 21, while in attrSet63 the same
     * pair sits at slots 0 and 1.
     */
    public static final int[] attrsOptions = new int[]{
        16843039, 16843040, 16843840, 2130968695, 2130968725, 2130968726, 2130968727, 2130968728,
        2130968729, 2130968731, 2130968732, 2130968733, 2130969169, 2130969365, 2130969366, 2130969367,
        2130969497, 2130969499, 2130969500, 2130969503, 2130969607, 2130969610,
    };
    public static final int[] attrSet8 = new int[]{
        2130968664,
    };
    public static final int[] attrSet9 = new int[]{
        16843071, 16843072, 2130968776, 2130968777, 2130968778, 2130968780, 2130968781, 2130968782,
        2130968972, 2130968973, 2130968975, 2130968976, 2130968978,
    };
    /**
     * Has 42 ids, in ascending order: a first row of 9, then rows of 8, and a final single id.
     * Valid slots run from 0 to 41, with 2130969779 last.
     */
    public static final int[] attrSet10 = new int[]{
        16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968850, 2130968851,
        2130968855, 2130968856, 2130968858, 2130968859, 2130968860, 2130968862, 2130968863, 2130968864,
        2130968865, 2130968866, 2130968867, 2130968868, 2130968873, 2130968874, 2130968875, 2130968877,
        2130968896, 2130968897, 2130968898, 2130968899, 2130968900, 2130968901, 2130968902, 2130969081,
        2130969181, 2130969196, 2130969200, 2130969566, 2130969607, 2130969610, 2130969617, 2130969764,
        2130969779,
    };
    public static final int[] attrSet11 = new int[]{
        2130968849, 2130968869, 2130968870, 2130968871, 2130969602, 2130969629, 2130969630,
    };
    public static final int[] attrSet12 = new int[]{
        2130969217, 2130969219, 2130969220,
    };
    public static final int[] attrSet13 = new int[]{
        2130968892, 2130968895,
    };
    public static final int[] attrSet14 = new int[]{
        2130968893, 2130969396, 2130969603,
    };
    public static final int[] attrSet15 = new int[]{
        2130968907, 2130968908, 2130968909, 2130968980, 2130969092, 2130969093, 2130969094, 2130969095,
        2130969096, 2130969097, 2130969098, 2130969099, 2130969108, 2130969165, 2130969411, 2130969575,
        2130969577, 2130969663, 2130969805, 2130969807, 2130969808, 2130969815, 2130969820,
    };
    public static final int[] attrSet16 = new int[]{
        2130969273, 2130969274,
    };
    public static final int[] attrSet17 = new int[]{
        16843173, 16843551, 16844359, 2130968665, 2130969260,
    };
    public static final int[] attrSet18 = new int[]{
        16843015, 2130968762, 2130968769, 2130968770,
    };
    /**
     * Starts with the same 13 ids as attrSet22, but at slot 13 this table has 16843551 where
     * attrSet22 has 16843189. Every later position differs between the two, even though most of
     * their ids match.
     */
    public static final int[] attrSet19 = new int[]{
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
        16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968668, 2130968669,
        2130968705, 2130968706, 2130968707, 2130968843, 2130968961, 2130968962, 2130969047, 2130969134,
        2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142,
        2130969143, 2130969144, 2130969145, 2130969146, 2130969148, 2130969149, 2130969150, 2130969151,
        2130969152, 2130969171, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280,
        2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
        2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
        2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304,
        2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312,
        2130969313, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
        2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
        2130969330, 2130969333, 2130969338, 2130969468, 2130969469, 2130969514, 2130969522, 2130969530,
        2130969542, 2130969543, 2130969544, 2130969842, 2130969844, 2130969846, 2130969871,
    };
    /**
     * Differs from attrSet19 as early as slot 1, which holds 16842965 here and 16842960 there.
     * Positions chosen for either table do not transfer to this one.
     */
    public static final int[] attrSet20 = new int[]{
        16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
        16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
        16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968705, 2130968706, 2130968707,
        2130968843, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968958, 2130968961,
        2130968962, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140,
        2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969148, 2130969149,
        2130969150, 2130969151, 2130969152, 2130969171, 2130969267, 2130969275, 2130969276, 2130969277,
        2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285,
        2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293,
        2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
        2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
        2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316, 2130969317,
        2130969318, 2130969319, 2130969320, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
        2130969327, 2130969328, 2130969329, 2130969330, 2130969333, 2130969334, 2130969338,
    };
    public static final int[] attrSet21 = new int[]{
        2130968964, 2130969526,
    };
    /**
     * The extra ids 16843189 and 16843190 at slots 13 and 14 push the long shared run two slots
     * further back than in attrSet19.
     */
    public static final int[] attrSet22 = new int[]{
        16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
        16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
        16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
        2130968668, 2130968669, 2130968705, 2130968706, 2130968707, 2130968843, 2130968957, 2130968961,
        2130968962, 2130969030, 2130969047, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138,
        2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146,
        2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969171, 2130969275, 2130969276,
        2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
        2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
        2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301,
        2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309,
        2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969317, 2130969318,
        2130969319, 2130969320, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327,
        2130969328, 2130969329, 2130969330, 2130969333, 2130969338, 2130969468, 2130969469, 2130969514,
        2130969522, 2130969530, 2130969544, 2130969844, 2130969846,
    };
    public static final int[] attrSet23 = new int[]{
        2130969259, 2130969661,
    };
    public static final int[] attrSet24 = new int[]{
        16842931, 2130969270, 2130969271, 2130969272, 2130969321, 2130969331, 2130969332,
    };
    public static final int[] attrSet25 = new int[]{
        2130968676, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969014,
        2130969015, 2130969016, 2130969433,
    };
    public static final int[] attrSet26 = new int[]{
        2130968674, 2130968675, 2130968703, 2130968915, 2130969052, 2130969168, 2130969638, 2130969786,
    };
    /**
     * Holds only 2130969067, so that id is read at slot 0 here, unlike slot 12 in attrsPrimary.
     */
    public static final int[] attrSet27 = new int[]{
        2130969067,
    };
    public static final int[] attrSet28 = new int[]{
        2130968906, 2130969067, 2130969100, 2130969181, 2130969617, 2130969624,
    };
    public static final int[] attrSet29 = new int[]{
        2130968723, 2130968724,
    };
    public static final int[] attrSet30 = new int[]{
        16842766, 2130968695, 2130968696, 2130968737, 2130969067, 2130969081, 2130969114, 2130969115,
        2130969181, 2130969194, 2130969410, 2130969539, 2130969566, 2130969607, 2130969610, 2130969617,
        2130969855,
    };
    /**
     * Its single id is the same as slot 0 of attrSet29, which also has a second id at slot 1.
     */
    public static final int[] attrSet31 = new int[]{
        2130968723,
    };
    public static final int[] attrSet32 = new int[]{
        2130969248, 2130969343,
    };
    public static final int[] attrSet33 = new int[]{
        2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161,
    };
    public static final int[] attrSet34 = new int[]{
        16844082, 16844083, 16844095, 16844143, 16844144, 2130969153, 2130969162, 2130969163, 2130969164,
        2130969852,
    };
    public static final int[] attrSet35 = new int[]{
        16843017, 16843264, 2130969166,
    };
    /**
     * Holds 16842961 at slot 2. attrSet37 lacks the middle id, so there the same 16842961 is at
     * slot 1.
     */
    public static final int[] attrSet36 = new int[]{
        16842755, 16842960, 16842961,
    };
    /**
     * Drops the middle id of attrSet36, which shifts 16842961 down to slot 1.
     */
    public static final int[] attrSet37 = new int[]{
        16842755, 16842961,
    };
    public static final int[] attrSet38 = new int[]{
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
        16844049, 16844050, 16844051,
    };
    public static final int[] attrSet39 = new int[]{
        16843173, 16844052,
    };
    public static final int[] attrSet40 = new int[]{
        2130968667, 2130968734, 2130968755, 2130968981, 2130969004, 2130969209, 2130969210, 2130969211,
        2130969212, 2130969495, 2130969568, 2130969569, 2130969570, 2130969880,
    };
    public static final int[] attrSet41 = new int[]{
        2130969365, 2130969366, 2130969367, 2130969497, 2130969499, 2130969500, 2130969503,
    };
    public static final int[] attrSet42 = new int[]{
        16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
        16843560, 16843770, 16843840, 2130969006, 2130969167, 2130969468, 2130969470, 2130969842, 2130969844,
        2130969846,
    };
    /**
     * Matches attrSet45 up to slot 15. From slot 16 on it holds 2130969882 through 2130969886, so
     * 2130969882 is slot 16 here and slot 17 in attrSet45.
     */
    public static final int[] attrSet43 = new int[]{
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130969006, 2130969167, 2130969468, 2130969470, 2130969844, 2130969846, 2130969882,
        2130969883, 2130969884, 2130969885, 2130969886,
    };
    public static final int[] attrSet44 = new int[]{
        2130969006, 2130969047, 2130969167, 2130969257, 2130969470, 2130969514, 2130969517, 2130969518,
        2130969519, 2130969520, 2130969631, 2130969844,
    };
    /**
     * Its tail starts at 2130969881 in slot 16, one id lower than attrSet43's tail. As a result,
     * every id these two share after slot 15 sits one slot later here.
     */
    public static final int[] attrSet45 = new int[]{
        16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
        16843840, 2130969006, 2130969167, 2130969468, 2130969470, 2130969844, 2130969846, 2130969881,
        2130969882, 2130969883, 2130969884, 2130969885,
    };
    public static final int[] attrSet46 = new int[]{
        2130969167, 2130969470, 2130969471, 2130969472, 2130969487, 2130969489, 2130969490, 2130969848,
        2130969849, 2130969850, 2130969868, 2130969869, 2130969870,
    };
    public static final int[] attrSet47 = new int[]{
        16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
        2130968705, 2130968706, 2130968707, 2130968843, 2130968961, 2130968962, 2130969171, 2130969275,
        2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
        2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291,
        2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299,
        2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307,
        2130969308, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
        2130969317, 2130969318, 2130969319, 2130969320, 2130969322, 2130969323, 2130969324, 2130969325,
        2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969333, 2130969338, 2130969409,
        2130969413, 2130969434, 2130969438,
    };
    /**
     * Nine ids in slots 0 to 8. Its second id, 16842948, is also the first id of attrSet47,
     * attrSet89 and attrSet118.
     */
    public static final int[] attrSet48 = new int[]{
        16842927, 16842948, 16843046, 16843047, 16843048, 2130969035, 2130969040, 2130969414, 2130969616,
    };
    public static final int[] attrSet49 = new int[]{
        16842931, 16842996, 16842997, 16843137,
    };
    public static final int[] attrSet50 = new int[]{
        2130969213, 2130969218,
    };
    public static final int[] attrSet51 = new int[]{
        16843436, 16843437,
    };
    public static final int[] attrSet52 = new int[]{
        2130968688, 2130968689, 2130968690, 2130968691,
    };
    public static final int[] attrSet53 = new int[]{
        2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373,
    };
    public static final int[] attrSet54 = new int[]{
        16843296, 2130969626, 2130969627,
    };
    public static final int[] attrSet55 = new int[]{
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968695, 2130968696, 2130968990,
        2130969067, 2130969195, 2130969197, 2130969198, 2130969199, 2130969201, 2130969202, 2130969566,
        2130969607, 2130969610, 2130969664, 2130969665,
    };
    public static final int[] attrSet56 = new int[]{
        2130968848, 2130969602, 2130969630,
    };
    public static final int[] attrSet57 = new int[]{
        16843277, 2130969017, 2130969018, 2130969019, 2130969020, 2130969483, 2130969549, 2130969897,
        2130969898, 2130969899,
    };
    public static final int[] attrSet58 = new int[]{
        16843191, 16843192, 16843193, 16843194, 2130969229, 2130969241, 2130969242, 2130969249,
        2130969250, 2130969254,
    };
    public static final int[] attrSet59 = new int[]{
        16843237, 2130968779, 2130968850, 2130968852, 2130968853, 2130968854, 2130968855, 2130969566,
        2130969607, 2130969610, 2130969658, 2130969664, 2130969665,
    };
    public static final int[] attrSet60 = new int[]{
        2130968769, 2130968842, 2130969856,
    };
    public static final int[] attrSet61 = new int[]{
        2130969036, 2130969038, 2130969039, 2130969041, 2130969265,
    };
    public static final int[] attrSet62 = new int[]{
        2130968769, 2130969856,
    };
    /**
     * Has just the pair 2130969607 and 2130969610 at slots 0 and 1. The same pair appears at other
     * slots in attrsOptions, attrSet10, attrSet30 and several more tables.
     */
    public static final int[] attrSet63 = new int[]{
        2130969607, 2130969610,
    };
    /**
     * Differs from attrSet65 only at slot 0. Positions 1 and 2 therefore read the same two ids
     * from either table.
     */
    public static final int[] attrSet64 = new int[]{
        16843958, 16844159, 2130969342,
    };
    /**
     * Shares slots 1 and 2 with attrSet64 and changes only slot 0.
     */
    public static final int[] attrSet65 = new int[]{
        16842804, 16844159, 2130969342,
    };
    public static final int[] attrSet66 = new int[]{
        2130968894, 2130969258,
    };
    public static final int[] attrSet67 = new int[]{
        2130969361, 2130969363, 2130969477, 2130969674, 2130969806,
    };
    public static final int[] attrSet68 = new int[]{
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232,
    };
    public static final int[] attrSet69 = new int[]{
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
        16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968666, 2130968965,
        2130969201, 2130969202, 2130969486, 2130969614, 2130969827,
    };
    public static final int[] attrSet70 = new int[]{
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969538, 2130969666,
    };
    public static final int[] attrSet71 = new int[]{
        2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444,
    };
    public static final int[] attrSet72 = new int[]{
        2130968668, 2130968669, 2130969047, 2130969467, 2130969469, 2130969514, 2130969542, 2130969543,
        2130969544, 2130969844,
    };
    public static final int[] attrSet73 = new int[]{
        2130969488, 2130969491,
    };
    public static final int[] attrSet74 = new int[]{
        2130968672, 2130969005, 2130969267, 2130969445, 2130969468, 2130969618,
    };
    public static final int[] attrSet75 = new int[]{
        2130969021, 2130969268,
    };
    public static final int[] attrSet76 = new int[]{
        2130969716, 2130969717, 2130969718,
    };
    public static final int[] attrSet77 = new int[]{
        16843093, 16843097, 16843173, 2130969364, 2130969607,
    };
    public static final int[] attrSet78 = new int[]{
        2130968695, 2130969067, 2130969227, 2130969228, 2130969233, 2130969234, 2130969238, 2130969239,
        2130969240, 2130969252, 2130969253, 2130969254, 2130969263, 2130969431,
    };
    public static final int[] attrSet79 = new int[]{
        2130969174, 2130969236, 2130969432, 2130969497, 2130969503,
    };
    /**
     * Has 35 ids in four rows of 8 and a row of 3, so its valid slots are 0 to 34. A position of
     * 35 falls just past its end.
     */
    public static final int[] attrSet80 = new int[]{
        16842931, 16842964, 16842973, 16843039, 2130968740, 2130969038, 2130969039, 2130969058,
        2130969067, 2130969174, 2130969228, 2130969230, 2130969232, 2130969233, 2130969234, 2130969235,
        2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247,
        2130969251, 2130969254, 2130969255, 2130969431, 2130969607, 2130969610, 2130969667, 2130969668,
        2130969669, 2130969670, 2130969828,
    };
    public static final int[] attrSet81 = new int[]{
        2130968891, 2130969715,
    };
    public static final int[] attrSet82 = new int[]{
        2130968677, 2130969044, 2130969045, 2130969046, 2130969341, 2130969405, 2130969412, 2130969473,
        2130969481, 2130969493, 2130969567, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646,
        2130969829, 2130969830, 2130969831,
    };
    public static final int[] attrSet83 = new int[]{
        16843126, 16843465, 2130969494,
    };
    public static final int[] attrSet84 = new int[]{
        2130969655,
    };
    public static final int[] attrSet85 = new int[]{
        16842972, 16843551, 2130969309, 2130969468, 2130969871,
    };
    public static final int[] attrSet86 = new int[]{
        2130969396,
    };
    public static final int[] attrSet87 = new int[]{
        2130969436, 2130969863,
    };
    public static final int[] attrSet88 = new int[]{
        2130969496, 2130969502,
    };
    public static final int[] attrSet89 = new int[]{
        16842948, 16842987, 16842993, 2130969116, 2130969117, 2130969118, 2130969119, 2130969120,
        2130969269, 2130969564, 2130969637, 2130969648,
    };
    public static final int[] attrSet90 = new int[]{
        2130969223,
    };
    public static final int[] attrSet91 = new int[]{
        2130968730,
    };
    public static final int[] attrSet92 = new int[]{
        16842970, 16843039, 16843296, 16843364, 2130968896, 2130968956, 2130969025, 2130969170,
        2130969203, 2130969266, 2130969545, 2130969546, 2130969587, 2130969588, 2130969671, 2130969681,
        2130969872,
    };
    public static final int[] attrSet93 = new int[]{
        2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968991, 2130968992, 2130968993,
        2130968994, 2130968995,
    };
    public static final int[] attrSet94 = new int[]{
        2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 2130968978, 2130969607,
        2130969610, 2130969664, 2130969665,
    };
    public static final int[] attrSet95 = new int[]{
        16842766, 16842788, 16843078, 16843486, 16843487, 2130969172, 2130969173, 2130969261, 2130969262,
        2130969787, 2130969788, 2130969789, 2130969790, 2130969791, 2130969795, 2130969796, 2130969797,
        2130969801, 2130969834, 2130969835, 2130969836, 2130969838,
    };
    public static final int[] attrSet96 = new int[]{
        2130969633, 2130969634, 2130969635,
    };
    public static final int[] attrSet97 = new int[]{
        16843039, 2130968612, 2130968670, 2130968692, 2130968695, 2130968696, 2130969067, 2130969406,
    };
    public static final int[] attrSet98 = new int[]{
        16842930, 16843126, 16843131, 16843362, 2130969533,
    };
    public static final int[] attrSet99 = new int[]{
        16842960, 2130968963,
    };
    /**
     * Same six ids in the same order as attrsBounds, in a separate array object. A position read
     * from either gives the same attribute, because the contents match slot by slot.
     */
    public static final int[] attrSet100 = new int[]{
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533,
    };
    public static final int[] attrSet101 = new int[]{
        16843161,
    };
    public static final int[] attrSet102 = new int[]{
        2130969026,
    };
    public static final int[] attrSet103 = new int[]{
        16843044, 16843045, 16843074, 2130969619, 2130969641, 2130969683, 2130969684, 2130969686,
        2130969792, 2130969793, 2130969794, 2130969833, 2130969840, 2130969841,
    };
    /**
     * Its single id, 2130969856, is also the last slot (2) of attrSet60 and slot 1 of attrSet62.
     */
    public static final int[] attrSet104 = new int[]{
        2130969856,
    };
    public static final int[] attrSet105 = new int[]{
        16842754, 16842994, 16843087,
    };
    public static final int[] attrSet106 = new int[]{
        2130969687, 2130969688, 2130969689, 2130969690, 2130969691, 2130969692, 2130969693, 2130969694,
        2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702,
        2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969710, 2130969712,
        2130969713, 2130969714,
    };
    public static final int[] attrSet107 = new int[]{
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
        16843108, 16843692, 16844165, 2130969154, 2130969163, 2130969719, 2130969774,
    };
    public static final int[] attrSet108 = new int[]{
        2130969769,
    };
    /**
     * Has 67 ids: a first row of 9, seven rows of 8, and 2130969679 and 2130969680 at the end.
     * This makes slot 66 its last slot, and it is the only table whose last slot equals the
     * largest position constant here.
     */
    public static final int[] attrSet109 = new int[]{
        16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968744, 2130968745,
        2130968746, 2130968747, 2130968748, 2130968749, 2130968750, 2130968751, 2130968752, 2130968753,
        2130968754, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003, 2130969073,
        2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969082, 2130969083, 2130969084,
        2130969085, 2130969086, 2130969087, 2130969088, 2130969091, 2130969176, 2130969177, 2130969178,
        2130969179, 2130969186, 2130969187, 2130969188, 2130969189, 2130969509, 2130969510, 2130969511,
        2130969512, 2130969513, 2130969523, 2130969524, 2130969525, 2130969535, 2130969536, 2130969537,
        2130969607, 2130969610, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969678,
        2130969679, 2130969680,
    };
    public static final int[] attrSet110 = new int[]{
        16842804, 2130969079, 2130969080,
    };
    public static final int[] attrSet111 = new int[]{
        16842927, 16843072, 2130968763, 2130968904, 2130968905, 2130968966, 2130968967, 2130968968,
        2130968969, 2130968970, 2130968971, 2130969360, 2130969362, 2130969407, 2130969431, 2130969475,
        2130969476, 2130969533, 2130969673, 2130969675, 2130969676, 2130969805, 2130969809, 2130969810,
        2130969811, 2130969812, 2130969813, 2130969814, 2130969816, 2130969817,
    };
    /**
     * Eight ids, with 2130968695 last at slot 7 and all the lower ids ahead of it.
     */
    public static final int[] attrSet112 = new int[]{
        16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968695,
    };
    public static final int[] attrSet113 = new int[]{
        16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
        16843770, 16843840, 2130969842,
    };
    public static final int[] attrSet114 = new int[]{
        16842960, 2130968684, 2130968959, 2130968960, 2130969062, 2130969268, 2130969465, 2130969514,
        2130969649, 2130969843, 2130969845,
    };
    public static final int[] attrSet115 = new int[]{
        2130968963, 2130969558, 2130969559, 2130969560, 2130969561,
    };
    public static final int[] attrSet116 = new int[]{
        16842752, 16842970, 2130969498, 2130969501, 2130969784,
    };
    public static final int[] attrSet117 = new int[]{
        16842964, 2130968695, 2130968696,
    };
    public static final int[] attrSet118 = new int[]{
        16842948,
    };
    /**
     * Holds 16842960 at slot 0, as do attrSet99 and attrSet114, while attrSet19, attrSet36 and
     * attrSet68 hold it at slot 1.
     */
    public static final int[] attrSet119 = new int[]{
        16842960, 16842994, 16842995,
    };
}

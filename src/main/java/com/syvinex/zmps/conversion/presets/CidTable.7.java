package com.syvinex.zmps.conversion.presets;

import com.syvinex.zmps.conversion.params.ParamSet;

// Static CID descriptor fields built from fixed parameter values.
public final class CidTable {
   /**
    * Every row keeps the same arithmetic link among its first four arguments. The second is the
    * smallest power of two strictly above the first. The third is one less than the base-2
    * logarithm of the second. The fourth is twice the first minus the second. For example, 4362
    * gives 8192 = 2^13, then 12 = 13 - 1, then 2*4362 - 8192 = 532. When adding or editing a row,
    * recompute all four together, because changing only one breaks the link. The trailing "CID"
    * and (short)0 are identical in every row.
    */
   private static ParamSet cidDescriptor01 = new ParamSet((short)4362, (short)8192, (short)12, (short)532, (short)4726, 19321, "CID", (short)0);
   /**
    * This matches the row above except for the sixth argument. Rows may share their first five
    * values and differ only in that int.
    */
   private static ParamSet cidDescriptor02 = new ParamSet((short)4362, (short)8192, (short)12, (short)532, (short)4726, 22213, "CID", (short)0);
   /**
    * This row is a non-minimal example of the fourth-argument rule: 2*4189 - 8192 = 186. Rows 03
    * and 05 are equal but are built by separate new calls, so they are two distinct objects.
    */
   private static ParamSet cidDescriptor03 = new ParamSet((short)4189, (short)8192, (short)12, (short)186, (short)8421, 8121, "CID", (short)0);
   private static ParamSet cidDescriptor04 = new ParamSet((short)4188, (short)8192, (short)12, (short)184, (short)8420, 7431, "CID", (short)0);
   private static ParamSet cidDescriptor05 = new ParamSet((short)4189, (short)8192, (short)12, (short)186, (short)8421, 8121, "CID", (short)0);
   private static ParamSet cidDescriptor06 = new ParamSet((short)4322, (short)8192, (short)12, (short)452, (short)4322, 13119, "CID", (short)0);
   private static ParamSet cidDescriptor07 = new ParamSet((short)4290, (short)8192, (short)12, (short)388, (short)4290, 14603, "CID", (short)0);
   private static ParamSet cidDescriptor08 = new ParamSet((short)4430, (short)8192, (short)12, (short)668, (short)4430, 16481, "CID", (short)0);
   private static ParamSet cidDescriptor09 = new ParamSet((short)4416, (short)8192, (short)12, (short)640, (short)4416, 17083, "CID", (short)0);
   /**
    * Here the second argument drops to 4096 = 2^12, so the third becomes 11. The check is 2*3790 -
    * 4096 = 3484.
    */
   private static ParamSet cidDescriptor10 = new ParamSet((short)3790, (short)4096, (short)11, (short)3484, (short)18709, 17605, "CID", (short)0);
   private static ParamSet cidDescriptor11 = new ParamSet((short)2594, (short)4096, (short)11, (short)1092, (short)17068, 29065, "CID", (short)0);
   private static ParamSet cidDescriptor12 = new ParamSet((short)3790, (short)4096, (short)11, (short)3484, (short)18709, 17605, "CID", (short)0);
   private static ParamSet cidDescriptor13 = new ParamSet((short)2594, (short)4096, (short)11, (short)1092, (short)17068, 29065, "CID", (short)0);
   private static ParamSet cidDescriptor14 = new ParamSet((short)3824, (short)4096, (short)11, (short)3552, (short)3881, 13695, "CID", (short)0);
   /**
    * The fifth argument can be much larger than the first, as 22121 is here against 191. It still
    * fits in a short because it stays below 32767, so the cast keeps the value unchanged.
    */
   private static ParamSet cidDescriptor15 = new ParamSet((short)191, (short)256, (short)7, (short)126, (short)22121, 22134, "CID", (short)0);
   private static ParamSet cidDescriptor16 = new ParamSet((short)168, (short)256, (short)7, (short)80, (short)168, 855, "CID", (short)0);
   private static ParamSet cidDescriptor17 = new ParamSet((short)4876, (short)8192, (short)12, (short)1560, (short)4876, 10832, "CID", (short)0);
   private static ParamSet cidDescriptor18 = new ParamSet((short)4914, (short)8192, (short)12, (short)1636, (short)4914, 10968, "CID", (short)0);
   private static ParamSet cidDescriptor19 = new ParamSet((short)3656, (short)4096, (short)11, (short)3216, (short)3750, 7719, "CID", (short)0);
   private static ParamSet cidDescriptor20 = new ParamSet((short)168, (short)256, (short)7, (short)80, (short)168, 855, "CID", (short)0);
   private static ParamSet cidDescriptor21 = new ParamSet((short)141, (short)256, (short)7, (short)26, (short)141, 21991, "CID", (short)0);
   private static ParamSet cidDescriptor22 = new ParamSet((short)113, (short)128, (short)6, (short)98, (short)308, 29220, "CID", (short)0);
   private static ParamSet cidDescriptor23 = new ParamSet((short)395, (short)512, (short)8, (short)278, (short)12459, 29354, "CID", (short)0);
   /**
    * The sixth argument is passed without a cast and can be negative. Here -31490 is an ordinary
    * int literal, not a wrapped short.
    */
   private static ParamSet cidDescriptor24 = new ParamSet((short)175, (short)256, (short)7, (short)94, (short)465, -31490, "CID", (short)0);
   private static ParamSet cidDescriptor25 = new ParamSet((short)19, (short)32, (short)4, (short)6, (short)39, -20661, "CID", (short)0);
   private static ParamSet cidDescriptor26 = new ParamSet((short)3543, (short)4096, (short)11, (short)2990, (short)9299, -31490, "CID", (short)0);
   private static ParamSet cidDescriptor27 = new ParamSet((short)19, (short)32, (short)4, (short)6, (short)39, -20661, "CID", (short)0);
   private static ParamSet cidDescriptor28 = new ParamSet((short)144, (short)256, (short)7, (short)32, (short)144, 99, "CID", (short)0);
   private static ParamSet cidDescriptor29 = new ParamSet((short)144, (short)256, (short)7, (short)32, (short)144, 99, "CID", (short)0);
   private static ParamSet cidDescriptor30 = new ParamSet((short)160, (short)256, (short)7, (short)64, (short)432, 22077, "CID", (short)0);
   private static ParamSet cidDescriptor31 = new ParamSet((short)191, (short)256, (short)7, (short)126, (short)22121, 22550, "CID", (short)0);
   private static ParamSet cidDescriptor32 = new ParamSet((short)19, (short)32, (short)4, (short)6, (short)39, -20661, "CID", (short)0);
   private static ParamSet cidDescriptor33 = new ParamSet((short)168, (short)256, (short)7, (short)80, (short)168, 855, "CID", (short)0);
   private static ParamSet cidDescriptor34 = new ParamSet((short)160, (short)256, (short)7, (short)64, (short)432, 22077, "CID", (short)0);
   /**
    * This is the smallest row. 2 is itself a power of two, but the second argument must be
    * strictly greater, so it is 4. That gives 2^2, a third argument of 1, and a fourth of 2*2 - 4
    * = 0.
    */
   private static ParamSet cidDescriptor35 = new ParamSet((short)2, (short)4, (short)1, (short)0, (short)2, 99, "CID", (short)0);
   private static ParamSet cidDescriptor36 = new ParamSet((short)3636, (short)4096, (short)11, (short)3176, (short)8687, 8159, "CID", (short)0);
   private static ParamSet cidDescriptor37 = new ParamSet((short)152, (short)256, (short)7, (short)48, (short)23915, 25185, "CID", (short)0);
   private static ParamSet cidDescriptor38 = new ParamSet((short)3636, (short)4096, (short)11, (short)3176, (short)8687, 8159, "CID", (short)0);
   private static ParamSet cidDescriptor39 = new ParamSet((short)3636, (short)4096, (short)11, (short)3176, (short)8687, 8159, "CID", (short)0);
   private static ParamSet cidDescriptor40 = new ParamSet((short)152, (short)256, (short)7, (short)48, (short)23915, 25185, "CID", (short)0);
   private static ParamSet cidDescriptor41 = new ParamSet((short)3636, (short)4096, (short)11, (short)3176, (short)8687, 8159, "CID", (short)0);
   private static ParamSet cidDescriptor42 = new ParamSet((short)3636, (short)4096, (short)11, (short)3176, (short)8687, 8159, "CID", (short)0);
   private static ParamSet cidDescriptor43 = new ParamSet((short)152, (short)256, (short)7, (short)48, (short)23915, 25185, "CID", (short)0);
   private static ParamSet cidDescriptor44 = new ParamSet((short)196, (short)256, (short)7, (short)136, (short)498, -16902, "CID", (short)0);
   private static ParamSet cidDescriptor45 = new ParamSet((short)197, (short)256, (short)7, (short)138, (short)576, -16902, "CID", (short)0);
   private static ParamSet cidDescriptor46 = new ParamSet((short)202, (short)256, (short)7, (short)148, (short)330, -20848, "CID", (short)0);
   private static ParamSet cidDescriptor47 = new ParamSet((short)200, (short)256, (short)7, (short)144, (short)675, -20848, "CID", (short)0);
   private static ParamSet cidDescriptor48 = new ParamSet((short)202, (short)256, (short)7, (short)148, (short)330, -20848, "CID", (short)0);
   private static ParamSet cidDescriptor49 = new ParamSet((short)141, (short)256, (short)7, (short)26, (short)141, 21991, "CID", (short)0);
   /**
    * The first argument is at most 32767, so the doubled value still gives 2*5344 - 8192 = 2496.
    * That is the largest fourth argument with an 8192 row.
    */
   private static ParamSet cidDescriptor50 = new ParamSet((short)5344, (short)8192, (short)12, (short)2496, (short)10947, 8192, "CID", (short)0);
   private static ParamSet cidDescriptor51 = new ParamSet((short)3388, (short)4096, (short)11, (short)2680, (short)6449, 17570, "CID", (short)0);
   private static ParamSet cidDescriptor52 = new ParamSet((short)3388, (short)4096, (short)11, (short)2680, (short)6449, 265, "CID", (short)0);
   private static ParamSet cidDescriptor53 = new ParamSet((short)1578, (short)2048, (short)10, (short)1108, (short)9195, 17570, "CID", (short)0);
   private static ParamSet cidDescriptor54 = new ParamSet((short)3388, (short)4096, (short)11, (short)2680, (short)6449, 17573, "CID", (short)0);
   /**
    * Rows 55 to 62 alternate between two first-argument values with the same second argument. The
    * fourth follows each one: 2*4401 - 8192 = 610 and 2*4426 - 8192 = 660.
    */
   private static ParamSet cidDescriptor55 = new ParamSet((short)4401, (short)8192, (short)12, (short)610, (short)10001, -25856, "CID", (short)0);
   private static ParamSet cidDescriptor56 = new ParamSet((short)4426, (short)8192, (short)12, (short)660, (short)10308, -25856, "CID", (short)0);
   private static ParamSet cidDescriptor57 = new ParamSet((short)4401, (short)8192, (short)12, (short)610, (short)10001, -25342, "CID", (short)0);
   private static ParamSet cidDescriptor58 = new ParamSet((short)4426, (short)8192, (short)12, (short)660, (short)10308, -25342, "CID", (short)0);
   private static ParamSet cidDescriptor59 = new ParamSet((short)4389, (short)8192, (short)12, (short)586, (short)10037, -25342, "CID", (short)0);
   private static ParamSet cidDescriptor60 = new ParamSet((short)4426, (short)8192, (short)12, (short)660, (short)10308, -25342, "CID", (short)0);
   private static ParamSet cidDescriptor61 = new ParamSet((short)4401, (short)8192, (short)12, (short)610, (short)10001, -25856, "CID", (short)0);
   private static ParamSet cidDescriptor62 = new ParamSet((short)4426, (short)8192, (short)12, (short)660, (short)10308, -25856, "CID", (short)0);
   private static ParamSet cidDescriptor63 = new ParamSet((short)130, (short)256, (short)7, (short)4, (short)11801, 12747, "CID", (short)0);
   private static ParamSet cidDescriptor64 = new ParamSet((short)3837, (short)4096, (short)11, (short)3578, (short)14087, 18257, "CID", (short)0);
   private static ParamSet cidDescriptor65 = new ParamSet((short)3837, (short)4096, (short)11, (short)3578, (short)14087, 18257, "CID", (short)0);
   private static ParamSet cidDescriptor66 = new ParamSet((short)170, (short)256, (short)7, (short)84, (short)170, 20156, "CID", (short)0);
   private static ParamSet cidDescriptor67 = new ParamSet((short)170, (short)256, (short)7, (short)84, (short)170, 20249, "CID", (short)0);
   private static ParamSet cidDescriptor68 = new ParamSet((short)3824, (short)4096, (short)11, (short)3552, (short)14048, 20569, "CID", (short)0);
   private static ParamSet cidDescriptor69 = new ParamSet((short)3824, (short)4096, (short)11, (short)3552, (short)14048, 20769, "CID", (short)0);
   private static ParamSet cidDescriptor70 = new ParamSet((short)1845, (short)2048, (short)10, (short)1642, (short)1856, 5192, "CID", (short)0);
   private static ParamSet cidDescriptor71 = new ParamSet((short)3378, (short)4096, (short)11, (short)2660, (short)3379, 20551, "CID", (short)0);
   private static ParamSet cidDescriptor72 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 1144, "CID", (short)0);
   private static ParamSet cidDescriptor73 = new ParamSet((short)140, (short)256, (short)7, (short)24, (short)141, 13118, "CID", (short)0);
   private static ParamSet cidDescriptor74 = new ParamSet((short)3385, (short)4096, (short)11, (short)2674, (short)3386, 19610, "CID", (short)0);
   private static ParamSet cidDescriptor75 = new ParamSet((short)146, (short)256, (short)7, (short)36, (short)147, 14906, "CID", (short)0);
   private static ParamSet cidDescriptor76 = new ParamSet((short)146, (short)256, (short)7, (short)36, (short)147, 1144, "CID", (short)0);
   private static ParamSet cidDescriptor77 = new ParamSet((short)3403, (short)4096, (short)11, (short)2710, (short)3404, 1144, "CID", (short)0);
   private static ParamSet cidDescriptor78 = new ParamSet((short)112, (short)128, (short)6, (short)96, (short)112, 12848, "CID", (short)0);
   private static ParamSet cidDescriptor79 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 12858, "CID", (short)0);
   private static ParamSet cidDescriptor80 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 12858, "CID", (short)0);
   private static ParamSet cidDescriptor81 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 12858, "CID", (short)0);
   private static ParamSet cidDescriptor82 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 1244, "CID", (short)0);
   private static ParamSet cidDescriptor83 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)145, 1244, "CID", (short)0);
   private static ParamSet cidDescriptor84 = new ParamSet((short)145, (short)256, (short)7, (short)34, (short)146, 12696, "CID", (short)0);
   private static ParamSet cidDescriptor85 = new ParamSet((short)3402, (short)4096, (short)11, (short)2708, (short)3402, 1144, "CID", (short)0);
   private static ParamSet cidDescriptor86 = new ParamSet((short)3402, (short)4096, (short)11, (short)2708, (short)3402, 1144, "CID", (short)0);
   private static ParamSet cidDescriptor87 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)473, 757, "CID", (short)0);
   private static ParamSet cidDescriptor88 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)473, 758, "CID", (short)0);
   private static ParamSet cidDescriptor89 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)473, 753, "CID", (short)0);
   private static ParamSet cidDescriptor90 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)473, 753, "CID", (short)0);
   private static ParamSet cidDescriptor91 = new ParamSet((short)40, (short)64, (short)5, (short)16, (short)224, 273, "CID", (short)0);
   private static ParamSet cidDescriptor92 = new ParamSet((short)9, (short)16, (short)3, (short)2, (short)9, 95, "CID", (short)0);
   private static ParamSet cidDescriptor93 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)379, 558, "CID", (short)0);
   private static ParamSet cidDescriptor94 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)379, 558, "CID", (short)0);
   /**
    * The second argument is 8 = 2^3, so the third is 2 and the fourth is 2*7 - 8 = 6.
    */
   private static ParamSet cidDescriptor95 = new ParamSet((short)7, (short)8, (short)2, (short)6, (short)7, 125, "CID", (short)0);
   private static ParamSet cidDescriptor96 = new ParamSet((short)14, (short)16, (short)3, (short)12, (short)14, 151, "CID", (short)0);
   private static ParamSet cidDescriptor97 = new ParamSet((short)14, (short)16, (short)3, (short)12, (short)14, 151, "CID", (short)0);
   /**
    * The first argument sits exactly at half the second, 8 against 16. This is the lower edge of
    * the range, so the fourth argument is 2*8 - 16 = 0.
    */
   private static ParamSet cidDescriptor98 = new ParamSet((short)8, (short)16, (short)3, (short)0, (short)53, 100, "CID", (short)0);

}

package com.syvinex.zmps.conversion.presets;

import com.syvinex.zmps.conversion.params.ParamSet;

// Static ParamSet entries built from fixed numeric values and the "PS" tag.
public final class CidTable {
    /**
     * Every entry keeps one rule across its first four numbers. The second is the smallest power
     * of two strictly greater than the first. The third is one less than that power's exponent,
     * which equals floor(log2(first)). The fourth is 2*first - second. Here 35 gives 64, then 5
     * (since 64 = 2^6 and 6 - 1 = 5), then 2*35 - 64 = 6. A new or edited row should keep all four
     * numbers in step.
     */
    private static ParamSet ENTRY_250 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)150, (int)255, "PS", (short)250);
    private static ParamSet ENTRY_251 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)150, (int)255, "PS", (short)251);
    private static ParamSet ENTRY_252 = new ParamSet((short)44, (short)64, (short)5, (short)24, (short)144, (int)201, "PS", (short)252);
    private static ParamSet ENTRY_253 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)157, (int)250, "PS", (short)253);
    private static ParamSet ENTRY_254 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)157, (int)250, "PS", (short)254);
    /**
     * ENTRY_35a and ENTRY_35b hold identical arguments. Each `new` still makes a distinct object,
     * so the two are never the same reference. The same holds for every other group of matching
     * rows in this table.
     */
    private static ParamSet ENTRY_35a = new ParamSet((short)38, (short)64, (short)5, (short)12, (short)159, (int)251, "PS", (short)35);
    private static ParamSet ENTRY_35b = new ParamSet((short)38, (short)64, (short)5, (short)12, (short)159, (int)251, "PS", (short)35);
    private static ParamSet ENTRY_255a = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, (int)244, "PS", (short)255);
    private static ParamSet ENTRY_256 = new ParamSet((short)42, (short)64, (short)5, (short)20, (short)169, (int)263, "PS", (short)256);
    /**
     * Rows are not ordered by their last number; 255 appears again after 256. Static fields are
     * initialised in the order written. Reordering has no effect here, since no initialiser reads
     * another field.
     */
    private static ParamSet ENTRY_255b = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, (int)244, "PS", (short)255);
    private static ParamSet ENTRY_257 = new ParamSet((short)31, (short)32, (short)4, (short)30, (short)161, (int)231, "PS", (short)257);
    private static ParamSet ENTRY_258 = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)63, (int)311, "PS", (short)258);
    private static ParamSet ENTRY_259 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)249, (int)258, "PS", (short)259);
    private static ParamSet ENTRY_260 = new ParamSet((short)35, (short)64, (short)5, (short)6, (short)150, (int)244, "PS", (short)260);
    private static ParamSet ENTRY_261 = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)154, (int)247, "PS", (short)261);
    private static ParamSet ENTRY_262 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)154, (int)250, "PS", (short)262);
    private static ParamSet ENTRY_106a = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)150, (int)247, "PS", (short)106);
    private static ParamSet ENTRY_106b = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)150, (int)247, "PS", (short)106);
    private static ParamSet ENTRY_106c = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)150, (int)247, "PS", (short)106);
    private static ParamSet ENTRY_106d = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)150, (int)247, "PS", (short)106);
    private static ParamSet ENTRY_263 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)160, (int)274, "PS", (short)263);
    private static ParamSet ENTRY_264a = new ParamSet((short)72, (short)128, (short)6, (short)16, (short)72, (int)949, "PS", (short)264);
    private static ParamSet ENTRY_264b = new ParamSet((short)72, (short)128, (short)6, (short)16, (short)72, (int)949, "PS", (short)264);
    private static ParamSet ENTRY_264c = new ParamSet((short)72, (short)128, (short)6, (short)16, (short)72, (int)949, "PS", (short)264);
    private static ParamSet ENTRY_264d = new ParamSet((short)72, (short)128, (short)6, (short)16, (short)72, (int)949, "PS", (short)264);
    private static ParamSet ENTRY_265a = new ParamSet((short)99, (short)128, (short)6, (short)70, (short)445, (int)908, "PS", (short)265);
    private static ParamSet ENTRY_265b = new ParamSet((short)99, (short)128, (short)6, (short)70, (short)445, (int)908, "PS", (short)265);
    private static ParamSet ENTRY_265c = new ParamSet((short)99, (short)128, (short)6, (short)70, (short)445, (int)908, "PS", (short)265);
    private static ParamSet ENTRY_265d = new ParamSet((short)99, (short)128, (short)6, (short)70, (short)445, (int)908, "PS", (short)265);
    private static ParamSet ENTRY_266 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, (int)243, "PS", (short)266);
    private static ParamSet ENTRY_267a = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, (int)243, "PS", (short)267);
    private static ParamSet ENTRY_267b = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, (int)243, "PS", (short)267);
    private static ParamSet ENTRY_268 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)183, (int)296, "PS", (short)268);
    private static ParamSet ENTRY_269 = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)156, (int)251, "PS", (short)269);
    private static ParamSet ENTRY_39 = new ParamSet((short)39, (short)64, (short)5, (short)14, (short)156, (int)251, "PS", (short)39);
    /**
     * This row's last argument is 0, while its other numbers match ENTRY_266, ENTRY_267a and
     * ENTRY_267b.
     */
    private static ParamSet ENTRY_0 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)150, (int)243, "PS", (short)0);
    /**
     * This row ends in 35 like ENTRY_35a and ENTRY_35b but differs in four of its numbers (37 vs
     * 38, 10 vs 12, 158 vs 159, 251 vs 251). The last argument therefore does not identify a
     * single set of values. Code that picks an entry by that number alone cannot tell these rows
     * apart.
     */
    private static ParamSet ENTRY_35c = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)158, (int)251, "PS", (short)35);
    private static ParamSet ENTRY_270 = new ParamSet((short)105, (short)128, (short)6, (short)82, (short)435, (int)690, "PS", (short)270);
    private static ParamSet ENTRY_271 = new ParamSet((short)105, (short)128, (short)6, (short)82, (short)440, (int)688, "PS", (short)271);
    /**
     * This row and ENTRY_273 differ only in the sixth number (1940 vs 1942) and the last. The
     * sixth argument is the only one passed as int, and it is the widest-ranging column, from 192
     * up to 3414.
     */
    private static ParamSet ENTRY_272 = new ParamSet((short)79, (short)128, (short)6, (short)30, (short)522, (int)1940, "PS", (short)272);
    private static ParamSet ENTRY_273 = new ParamSet((short)79, (short)128, (short)6, (short)30, (short)522, (int)1942, "PS", (short)273);
    /**
     * This is the first row with a second number of 256. The rule still holds: 132 lies between
     * 128 and 256, floor(log2 132) = 7, and 2*132 - 256 = 8. Every first number in the table stays
     * at or below 155, and every short argument stays at or below 1646, within the short range of
     * 32767.
     */
    private static ParamSet ENTRY_274a = new ParamSet((short)132, (short)256, (short)7, (short)8, (short)1589, (int)2899, "PS", (short)274);
    private static ParamSet ENTRY_274b = new ParamSet((short)132, (short)256, (short)7, (short)8, (short)1589, (int)2899, "PS", (short)274);
    private static ParamSet ENTRY_275 = new ParamSet((short)117, (short)128, (short)6, (short)106, (short)1078, (int)2381, "PS", (short)275);
    private static ParamSet ENTRY_276 = new ParamSet((short)117, (short)128, (short)6, (short)106, (short)1078, (int)2381, "PS", (short)276);
    private static ParamSet ENTRY_277 = new ParamSet((short)114, (short)128, (short)6, (short)100, (short)1081, (int)2380, "PS", (short)277);
    private static ParamSet ENTRY_278 = new ParamSet((short)114, (short)128, (short)6, (short)100, (short)1081, (int)2380, "PS", (short)278);
    private static ParamSet ENTRY_279 = new ParamSet((short)43, (short)64, (short)5, (short)22, (short)160, (int)269, "PS", (short)279);
    private static ParamSet ENTRY_180 = new ParamSet((short)28, (short)32, (short)4, (short)24, (short)198, (int)261, "PS", (short)180);
    private static ParamSet ENTRY_280 = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)195, (int)269, "PS", (short)280);
    private static ParamSet ENTRY_281 = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)273, (int)232, "PS", (short)281);
    private static ParamSet ENTRY_282a = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)305, (int)261, "PS", (short)282);
    private static ParamSet ENTRY_283 = new ParamSet((short)10, (short)16, (short)3, (short)4, (short)137, (int)211, "PS", (short)283);
    private static ParamSet ENTRY_282b = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)305, (int)261, "PS", (short)282);
    private static ParamSet ENTRY_284 = new ParamSet((short)67, (short)128, (short)6, (short)6, (short)446, (int)734, "PS", (short)284);
    /**
     * This is the smallest case in the table. The value 2 is itself a power of two, but the second
     * number is 4 because the rule asks for a power strictly greater than the first. That gives
     * floor(log2 2) = 1 and 2*2 - 4 = 0, so the fourth number can reach zero.
     */
    private static ParamSet ENTRY_285 = new ParamSet((short)2, (short)4, (short)1, (short)0, (short)226, (int)192, "PS", (short)285);
    /**
     * With 127 the first number sits just under its power of two, so the fourth number reaches its
     * largest value for a 128 row: 2*127 - 128 = 126.
     */
    private static ParamSet ENTRY_286a = new ParamSet((short)127, (short)128, (short)6, (short)126, (short)1583, (int)3412, "PS", (short)286);
    private static ParamSet ENTRY_286b = new ParamSet((short)127, (short)128, (short)6, (short)126, (short)1583, (int)3412, "PS", (short)286);
    private static ParamSet ENTRY_287a = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)158, (int)251, "PS", (short)287);
    private static ParamSet ENTRY_288a = new ParamSet((short)155, (short)256, (short)7, (short)54, (short)1646, (int)3414, "PS", (short)288);
    private static ParamSet ENTRY_288b = new ParamSet((short)155, (short)256, (short)7, (short)54, (short)1646, (int)3414, "PS", (short)288);
    private static ParamSet ENTRY_289a = new ParamSet((short)139, (short)256, (short)7, (short)22, (short)1226, (int)2533, "PS", (short)289);
    private static ParamSet ENTRY_289b = new ParamSet((short)139, (short)256, (short)7, (short)22, (short)1226, (int)2533, "PS", (short)289);
    private static ParamSet ENTRY_290a = new ParamSet((short)60, (short)64, (short)5, (short)56, (short)380, (int)581, "PS", (short)290);
    private static ParamSet ENTRY_290b = new ParamSet((short)60, (short)64, (short)5, (short)56, (short)380, (int)581, "PS", (short)290);
    private static ParamSet ENTRY_291a = new ParamSet((short)60, (short)64, (short)5, (short)56, (short)380, (int)582, "PS", (short)291);
    private static ParamSet ENTRY_291b = new ParamSet((short)60, (short)64, (short)5, (short)56, (short)380, (int)582, "PS", (short)291);
    private static ParamSet ENTRY_292a = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, (int)297, "PS", (short)292);
    private static ParamSet ENTRY_293 = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, (int)297, "PS", (short)293);
    private static ParamSet ENTRY_294 = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, (int)296, "PS", (short)294);
    private static ParamSet ENTRY_292b = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, (int)297, "PS", (short)292);
    private static ParamSet ENTRY_292c = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, (int)297, "PS", (short)292);
    private static ParamSet ENTRY_292d = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, (int)297, "PS", (short)292);
    private static ParamSet ENTRY_295 = new ParamSet((short)45, (short)64, (short)5, (short)26, (short)185, (int)297, "PS", (short)295);
    private static ParamSet ENTRY_296a = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, (int)1264, "PS", (short)296);
    private static ParamSet ENTRY_296b = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, (int)1264, "PS", (short)296);
    private static ParamSet ENTRY_297 = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, (int)1269, "PS", (short)297);
    private static ParamSet ENTRY_298a = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, (int)1269, "PS", (short)298);
    private static ParamSet ENTRY_299 = new ParamSet((short)101, (short)128, (short)6, (short)74, (short)130, (int)1263, "PS", (short)299);
    private static ParamSet ENTRY_296c = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, (int)1264, "PS", (short)296);
    private static ParamSet ENTRY_300 = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, (int)1264, "PS", (short)300);
    private static ParamSet ENTRY_298b = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, (int)1269, "PS", (short)298);
    private static ParamSet ENTRY_298c = new ParamSet((short)103, (short)128, (short)6, (short)78, (short)132, (int)1269, "PS", (short)298);
    private static ParamSet ENTRY_301a = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)246, (int)567, "PS", (short)301);
    private static ParamSet ENTRY_73a = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)184, (int)234, "PS", (short)73);
    private static ParamSet ENTRY_301b = new ParamSet((short)36, (short)64, (short)5, (short)8, (short)246, (int)567, "PS", (short)301);
    private static ParamSet ENTRY_73b = new ParamSet((short)29, (short)32, (short)4, (short)26, (short)184, (int)234, "PS", (short)73);
    private static ParamSet ENTRY_302a = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)242, (int)231, "PS", (short)302);
    private static ParamSet ENTRY_302b = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)242, (int)231, "PS", (short)302);
    private static ParamSet ENTRY_302c = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)242, (int)231, "PS", (short)302);
    private static ParamSet ENTRY_302d = new ParamSet((short)27, (short)32, (short)4, (short)22, (short)242, (int)231, "PS", (short)302);
    private static ParamSet ENTRY_303 = new ParamSet((short)100, (short)128, (short)6, (short)72, (short)502, (int)950, "PS", (short)303);
    private static ParamSet ENTRY_304a = new ParamSet((short)100, (short)128, (short)6, (short)72, (short)502, (int)950, "PS", (short)304);
    private static ParamSet ENTRY_304b = new ParamSet((short)100, (short)128, (short)6, (short)72, (short)502, (int)950, "PS", (short)304);
    private static ParamSet ENTRY_304c = new ParamSet((short)100, (short)128, (short)6, (short)72, (short)502, (int)950, "PS", (short)304);
    private static ParamSet ENTRY_21 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, (int)270, "PS", (short)21);
    private static ParamSet ENTRY_182 = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)154, (int)250, "PS", (short)182);
    private static ParamSet ENTRY_287b = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)158, (int)251, "PS", (short)287);
    private static ParamSet ENTRY_305a = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, (int)816, "PS", (short)305);
    private static ParamSet ENTRY_305b = new ParamSet((short)37, (short)64, (short)5, (short)10, (short)150, (int)816, "PS", (short)305);
    /**
     * The only other entry built on 4. Here 3 gives floor(log2 3) = 1 and 2*3 - 4 = 2.
     */
    private static ParamSet ENTRY_306 = new ParamSet((short)3, (short)4, (short)1, (short)2, (short)131, (int)227, "PS", (short)306);
}

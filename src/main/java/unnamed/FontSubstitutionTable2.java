/*
 * Supplies CJK font substitution data in two parts. A static table turns localized Japanese,
 * Korean and Chinese font names into Latin keys, and loadFontTables fills the inherited
 * substitution fields from two input streams plus a built-in map of per-font fallback lists. Every
 * alias target in fontAliases is also a key that loadFontTables puts into fallbackLists, so a name
 * passed through resolveFontName can be looked up there. For each key, buildFallbackList receives
 * the key and one single-element array from each of the four nested tables, always in the order
 * DynaFonts, LinuxFonts, GhostscriptFonts, DroidSansFonts.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Builds on FontSubstitution: loadFontTables assigns the primaryFallbacks, secondaryFallbacks and
 * fallbackLists fields and calls its loadSubstitutions and buildFallbackList methods. The alias
 * table is static and shared by every instance. The three substitution fields are replaced on each
 * loadFontTables call.
 */
public final class FontSubstitutionTable2 extends FontSubstitution {
    // Maps localized CJK font names to their Latin font names.
    static HashMap<String, String> fontAliases;

    /**
     * Returns the Latin key for a localized name, or the input unchanged when it is not an alias.
     * For example "宋体" becomes "SimSun", while "Arial" and "SimSun" come back as given. A null
     * argument returns null, because HashMap.get(null) finds no entry here. Because every alias
     * target is a fallbackLists key, the result is always usable as a key for that map, though an
     * unknown name may simply not be present in it.
     */
    public static String resolveFontName(final String alias) {
        // A single HashMap lookup with no normalization. A localized name that differs from a key
        // only in spacing or character width, such as a space in place of the hyphen, misses and
        // falls through to the unchanged-name branch.
        final String s = FontSubstitutionTable2.fontAliases.get(alias);
        // Returning the input rather than null lets callers pass names that are already Latin
        // straight through. "MS-Gothic" is not an alias key, so it comes back as "MS-Gothic",
        // which is itself a fallbackLists key.
        return (s == null) ? alias : s;
    }

    /**
     * Note the crossed parameters: the second stream feeds primaryFallbacks and the first feeds
     * secondaryFallbacks, so callers must pass them in that order. Neither stream is closed here.
     * An IOException from either load propagates before fallbackLists is rebuilt, leaving the
     * previous map in place. The fallback map itself depends on no stream contents.
     */
    public final void loadFontTables(final InputStream inputStream, final InputStream inputStream2) throws IOException {
        // Loaded first. If this call throws, none of the three fields has been touched yet.
        primaryFallbacks = this.loadSubstitutions(inputStream2);
        // If this second load throws, primaryFallbacks has already been replaced while
        // secondaryFallbacks and fallbackLists keep their earlier values. Callers that catch the
        // IOException may therefore see a mixed state.
        secondaryFallbacks = this.loadSubstitutions(inputStream);
        // A new map on every call, so a repeated call discards the earlier entries rather than
        // merging with them. Code still holding the old map object keeps its old contents. The map
        // is then filled one key at a time by the puts that follow.
        fallbackLists = new HashMap<>();
        // The first read of a nested table field here triggers that nested class's static
        // initializer, so the four tables are built during the first loadFontTables call rather
        // than when this class loads. For "KaiTi" the four arrays hold "DFKaiW5-GB", "AR PL UKai
        // CN", null and "Droid-Sans-Fallback". Each put repeats the key as the first argument to
        // buildFallbackList, so both copies must be kept identical when editing.
        fallbackLists.put("KaiTi", this.buildFallbackList("KaiTi", DynaFonts.kaiTi, LinuxFonts.kaiTi, GhostscriptFonts.kaiTi, DroidSansFonts.kaiTi));
        // Same pattern as KaiTi, but the Dyna and Linux entries use Song-style names
        // ("DFPSongW5-GB", "AR PL UMing CN"). The Ghostscript entry is again null.
        fallbackLists.put("NSimSun", this.buildFallbackList("NSimSun", DynaFonts.nSimSun, LinuxFonts.nSimSun, GhostscriptFonts.nSimSun, DroidSansFonts.nSimSun));
        // A Japanese key. Unlike the Chinese and Korean keys, all four tables give a non-null
        // name: "DFGothicP-W5", "IPAGothic", "GothicBBB-Medium" and "Droid-Sans-Japanese".
        fallbackLists.put("Osaka-Mono", this.buildFallbackList("Osaka-Mono", DynaFonts.osakaMono, LinuxFonts.osakaMono, GhostscriptFonts.osakaMono, DroidSansFonts.osakaMono));
        // The LinuxFonts value for this key is "MotoyaLCedar", which is also a fallbackLists key
        // added further down. The same holds for the two Hiragino-Maru-Gothic-ProN-W4 and
        // HGMaruGothicMPRO entries.
        fallbackLists.put("Hiragino-Maru-Gothic-Pro-W4", this.buildFallbackList("Hiragino-Maru-Gothic-Pro-W4", DynaFonts.hiraginoMaruGothicProW4, LinuxFonts.hiraginoMaruGothicProW4, GhostscriptFonts.hiraginoMaruGothicProW4, DroidSansFonts.hiraginoMaruGothicProW4));
        // The Linux entry "Droid Sans Fallback" is spelled with spaces, while the DroidSansFonts
        // entry for the same key is "Droid-Sans-Fallback" with hyphens. The two tables do not
        // share one spelling convention.
        fallbackLists.put("LiHeiPro", this.buildFallbackList("LiHeiPro", DynaFonts.liHeiPro, LinuxFonts.liHeiPro, GhostscriptFonts.liHeiPro, DroidSansFonts.liHeiPro));
        fallbackLists.put("PC-Myungjo", this.buildFallbackList("PC-Myungjo", DynaFonts.pcMyungjo, LinuxFonts.pcMyungjo, GhostscriptFonts.pcMyungjo, DroidSansFonts.pcMyungjo));
        // Reached from "ＭＳ-Ｐゴシック" through resolveFontName. The Linux value is the proportional
        // "IPAPGothic", while MS-Gothic further down gets "IPAGothic".
        fallbackLists.put("MS-PGothic", this.buildFallbackList("MS-PGothic", DynaFonts.msPGothic, LinuxFonts.msPGothic, GhostscriptFonts.msPGothic, DroidSansFonts.msPGothic));
        fallbackLists.put("STHeitiK-Light", this.buildFallbackList("STHeitiK-Light", DynaFonts.stHeitiKLight, LinuxFonts.stHeitiKLight, GhostscriptFonts.stHeitiKLight, DroidSansFonts.stHeitiKLight));
        fallbackLists.put("MingLiU-ExtB", this.buildFallbackList("MingLiU-ExtB", DynaFonts.mingLiUExtB, LinuxFonts.mingLiUExtB, GhostscriptFonts.mingLiUExtB, DroidSansFonts.mingLiUExtB));
        // Reached from "微软雅黑". Dyna gives "DFPingLi-A W5", which contains a space; both Linux and
        // Droid give a fallback-family name.
        fallbackLists.put("Microsoft-YaHei", this.buildFallbackList("Microsoft-YaHei", DynaFonts.microsoftYaHei, LinuxFonts.microsoftYaHei, GhostscriptFonts.microsoftYaHei, DroidSansFonts.microsoftYaHei));
        fallbackLists.put("Meiryo", this.buildFallbackList("Meiryo", DynaFonts.meiryo, LinuxFonts.meiryo, GhostscriptFonts.meiryo, DroidSansFonts.meiryo));
        fallbackLists.put("IPAPMincho", this.buildFallbackList("IPAPMincho", DynaFonts.ipapMincho, LinuxFonts.ipapMincho, GhostscriptFonts.ipapMincho, DroidSansFonts.ipapMincho));
        fallbackLists.put("HeitiTC-Light", this.buildFallbackList("HeitiTC-Light", DynaFonts.heitiTCLight, LinuxFonts.heitiTCLight, GhostscriptFonts.heitiTCLight, DroidSansFonts.heitiTCLight));
        fallbackLists.put("HGMinchoB", this.buildFallbackList("HGMinchoB", DynaFonts.hgMinchoB, LinuxFonts.hgMinchoB, GhostscriptFonts.hgMinchoB, DroidSansFonts.hgMinchoB));
        // One of the keys where DynaFonts, LinuxFonts and GhostscriptFonts all hold null. For
        // "Song" the arrays passed are {null}, {null}, {null} and {"Droid-Sans-Fallback"}, so the
        // DroidSans entry is the only non-null name. Hangangche, Seoul, Tae-Graphic, Apple-LiSung,
        // LiSongPro, ST-Song, Pilgiche, Beijing, Gung-Seoche, Shin-Nyungjo-Neue, Jung-Gothic and
        // ST-FangSong follow the same shape.
        fallbackLists.put("Song", this.buildFallbackList("Song", DynaFonts.song, LinuxFonts.song, GhostscriptFonts.song, DroidSansFonts.song));
        fallbackLists.put("HGSMinchoE", this.buildFallbackList("HGSMinchoE", DynaFonts.hgsMinchoE, LinuxFonts.hgsMinchoE, GhostscriptFonts.hgsMinchoE, DroidSansFonts.hgsMinchoE));
        // Korean key reached from "궁서". Dyna gives "DFKMincho-Md" and Linux gives "Baekmuk Gulim".
        // GungsuhChe further down keeps the same Dyna value but a different Linux one.
        fallbackLists.put("Gungsuh", this.buildFallbackList("Gungsuh", DynaFonts.gungsuh, LinuxFonts.gungsuh, GhostscriptFonts.gungsuh, DroidSansFonts.gungsuh));
        fallbackLists.put("HGMinchoE", this.buildFallbackList("HGMinchoE", DynaFonts.hgMinchoE, LinuxFonts.hgMinchoE, GhostscriptFonts.hgMinchoE, DroidSansFonts.hgMinchoE));
        fallbackLists.put("STHeitiK-Medium", this.buildFallbackList("STHeitiK-Medium", DynaFonts.stHeitiKMedium, LinuxFonts.stHeitiKMedium, GhostscriptFonts.stHeitiKMedium, DroidSansFonts.stHeitiKMedium));
        fallbackLists.put("IPAPGothic", this.buildFallbackList("IPAPGothic", DynaFonts.ipapGothic, LinuxFonts.ipapGothic, GhostscriptFonts.ipapGothic, DroidSansFonts.ipapGothic));
        fallbackLists.put("SimHei", this.buildFallbackList("SimHei", DynaFonts.simHei, LinuxFonts.simHei, GhostscriptFonts.simHei, DroidSansFonts.simHei));
        fallbackLists.put("HGSMinchoB", this.buildFallbackList("HGSMinchoB", DynaFonts.hgsMinchoB, LinuxFonts.hgsMinchoB, GhostscriptFonts.hgsMinchoB, DroidSansFonts.hgsMinchoB));
        // Another all-null-but-Droid key. No alias in fontAliases maps here, so the key is used
        // only when a caller passes "Hangangche" directly.
        fallbackLists.put("Hangangche", this.buildFallbackList("Hangangche", DynaFonts.hangangche, LinuxFonts.hangangche, GhostscriptFonts.hangangche, DroidSansFonts.hangangche));
        fallbackLists.put("FangSong", this.buildFallbackList("FangSong", DynaFonts.fangSong, LinuxFonts.fangSong, GhostscriptFonts.fangSong, DroidSansFonts.fangSong));
        fallbackLists.put("HGPSoeiKakugothicUB", this.buildFallbackList("HGPSoeiKakugothicUB", DynaFonts.hgpSoeiKakugothicUB, LinuxFonts.hgpSoeiKakugothicUB, GhostscriptFonts.hgpSoeiKakugothicUB, DroidSansFonts.hgpSoeiKakugothicUB));
        fallbackLists.put("Gulim", this.buildFallbackList("Gulim", DynaFonts.gulim, LinuxFonts.gulim, GhostscriptFonts.gulim, DroidSansFonts.gulim));
        fallbackLists.put("Apple-LiGothic", this.buildFallbackList("Apple-LiGothic", DynaFonts.appleLiGothic, LinuxFonts.appleLiGothic, GhostscriptFonts.appleLiGothic, DroidSansFonts.appleLiGothic));
        fallbackLists.put("DotumChe", this.buildFallbackList("DotumChe", DynaFonts.dotumChe, LinuxFonts.dotumChe, GhostscriptFonts.dotumChe, DroidSansFonts.dotumChe));
        // Kyokashotai variant with a proportional prefix. Linux picks "IPAPGothic" here while
        // Ghostscript picks "Ryumin-Light", so the two tables disagree on gothic versus mincho
        // style for this key.
        fallbackLists.put("HGPKyokashotai", this.buildFallbackList("HGPKyokashotai", DynaFonts.hgpKyokashotai, LinuxFonts.hgpKyokashotai, GhostscriptFonts.hgpKyokashotai, DroidSansFonts.hgpKyokashotai));
        fallbackLists.put("STHeitiJ-Medium", this.buildFallbackList("STHeitiJ-Medium", DynaFonts.stHeitiJMedium, LinuxFonts.stHeitiJMedium, GhostscriptFonts.stHeitiJMedium, DroidSansFonts.stHeitiJMedium));
        fallbackLists.put("HGSoeiKakupoptai", this.buildFallbackList("HGSoeiKakupoptai", DynaFonts.hgSoeiKakupoptai, LinuxFonts.hgSoeiKakupoptai, GhostscriptFonts.hgSoeiKakupoptai, DroidSansFonts.hgSoeiKakupoptai));
        fallbackLists.put("ST-Heiti", this.buildFallbackList("ST-Heiti", DynaFonts.stHeiti, LinuxFonts.stHeiti, GhostscriptFonts.stHeiti, DroidSansFonts.stHeiti));
        fallbackLists.put("HGPGothicE", this.buildFallbackList("HGPGothicE", DynaFonts.hgpGothicE, LinuxFonts.hgpGothicE, GhostscriptFonts.hgpGothicE, DroidSansFonts.hgpGothicE));
        fallbackLists.put("HGPMinchoB", this.buildFallbackList("HGPMinchoB", DynaFonts.hgpMinchoB, LinuxFonts.hgpMinchoB, GhostscriptFonts.hgpMinchoB, DroidSansFonts.hgpMinchoB));
        fallbackLists.put("Apple-Myungjo", this.buildFallbackList("Apple-Myungjo", DynaFonts.appleMyungjo, LinuxFonts.appleMyungjo, GhostscriptFonts.appleMyungjo, DroidSansFonts.appleMyungjo));
        fallbackLists.put("HGPMinchoE", this.buildFallbackList("HGPMinchoE", DynaFonts.hgpMinchoE, LinuxFonts.hgpMinchoE, GhostscriptFonts.hgpMinchoE, DroidSansFonts.hgpMinchoE));
        // Korean key reached from "바탕". Every table except Ghostscript supplies a name:
        // "DFKMincho-Md", "Baekmuk Batang", null, "Droid-Sans-Fallback".
        fallbackLists.put("Batang", this.buildFallbackList("Batang", DynaFonts.batang, LinuxFonts.batang, GhostscriptFonts.batang, DroidSansFonts.batang));
        fallbackLists.put("Osaka", this.buildFallbackList("Osaka", DynaFonts.osaka, LinuxFonts.osaka, GhostscriptFonts.osaka, DroidSansFonts.osaka));
        fallbackLists.put("HGSSoeiKakugothicUB", this.buildFallbackList("HGSSoeiKakugothicUB", DynaFonts.hgsSoeiKakugothicUB, LinuxFonts.hgsSoeiKakugothicUB, GhostscriptFonts.hgsSoeiKakugothicUB, DroidSansFonts.hgsSoeiKakugothicUB));
        fallbackLists.put("STKaiti", this.buildFallbackList("STKaiti", DynaFonts.stKaiti, LinuxFonts.stKaiti, GhostscriptFonts.stKaiti, DroidSansFonts.stKaiti));
        // The key is spelled MingLiU_HKSCS-ExtB, but the table fields are named mingLiUKhscsExtB,
        // so a text search for the key's spelling will not find the fields. The alias
        // "細明體_HKSCS-ExtB" maps to this key.
        fallbackLists.put("MingLiU_HKSCS-ExtB", this.buildFallbackList("MingLiU_HKSCS-ExtB", DynaFonts.mingLiUKhscsExtB, LinuxFonts.mingLiUKhscsExtB, GhostscriptFonts.mingLiUKhscsExtB, DroidSansFonts.mingLiUKhscsExtB));
        fallbackLists.put("Hiragino-Mincho-Pro-W3", this.buildFallbackList("Hiragino-Mincho-Pro-W3", DynaFonts.hiraginoMinchoProW3, LinuxFonts.hiraginoMinchoProW3, GhostscriptFonts.hiraginoMinchoProW3, DroidSansFonts.hiraginoMinchoProW3));
        // A short key with no alias pointing at it. Dyna and Linux give "DFLiHei-Lt" and "Droid
        // Sans Fallback".
        fallbackLists.put("Hei", this.buildFallbackList("Hei", DynaFonts.hei, LinuxFonts.hei, GhostscriptFonts.hei, DroidSansFonts.hei));
        fallbackLists.put("HGPSoeiKakupoptai", this.buildFallbackList("HGPSoeiKakupoptai", DynaFonts.hgpSoeiKakupoptai, LinuxFonts.hgpSoeiKakupoptai, GhostscriptFonts.hgpSoeiKakupoptai, DroidSansFonts.hgpSoeiKakupoptai));
        fallbackLists.put("Hiragino-Mincho-Pro-W6", this.buildFallbackList("Hiragino-Mincho-Pro-W6", DynaFonts.hiraginoMinchoProW6, LinuxFonts.hiraginoMinchoProW6, GhostscriptFonts.hiraginoMinchoProW6, DroidSansFonts.hiraginoMinchoProW6));
        fallbackLists.put("IPAMincho", this.buildFallbackList("IPAMincho", DynaFonts.ipaMincho, LinuxFonts.ipaMincho, GhostscriptFonts.ipaMincho, DroidSansFonts.ipaMincho));
        fallbackLists.put("Apple-Gothic", this.buildFallbackList("Apple-Gothic", DynaFonts.appleGothic, LinuxFonts.appleGothic, GhostscriptFonts.appleGothic, DroidSansFonts.appleGothic));
        fallbackLists.put("HGMaruGothicMPRO", this.buildFallbackList("HGMaruGothicMPRO", DynaFonts.hgMaruGothicMPro, LinuxFonts.hgMaruGothicMPro, GhostscriptFonts.hgMaruGothicMPro, DroidSansFonts.hgMaruGothicMPro));
        fallbackLists.put("IPAexMincho", this.buildFallbackList("IPAexMincho", DynaFonts.ipaexMincho, LinuxFonts.ipaexMincho, GhostscriptFonts.ipaexMincho, DroidSansFonts.ipaexMincho));
        fallbackLists.put("Heiti-K", this.buildFallbackList("Heiti-K", DynaFonts.heitiK, LinuxFonts.heitiK, GhostscriptFonts.heitiK, DroidSansFonts.heitiK));
        fallbackLists.put("Heiti-J", this.buildFallbackList("Heiti-J", DynaFonts.heitiJ, LinuxFonts.heitiJ, GhostscriptFonts.heitiJ, DroidSansFonts.heitiJ));
        fallbackLists.put("HGPGothicM", this.buildFallbackList("HGPGothicM", DynaFonts.hgpGothicM, LinuxFonts.hgpGothicM, GhostscriptFonts.hgpGothicM, DroidSansFonts.hgpGothicM));
        fallbackLists.put("Seoul", this.buildFallbackList("Seoul", DynaFonts.seoul, LinuxFonts.seoul, GhostscriptFonts.seoul, DroidSansFonts.seoul));
        fallbackLists.put("HGSGothicE", this.buildFallbackList("HGSGothicE", DynaFonts.hgsGothicE, LinuxFonts.hgsGothicE, GhostscriptFonts.hgsGothicE, DroidSansFonts.hgsGothicE));
        // ProN weight variants are separate keys from the Pro ones. The W6 and W3 Kaku Gothic ProN
        // entries receive identical arrays from all four tables.
        fallbackLists.put("Hiragino-Kaku-Gothic-ProN-W6", this.buildFallbackList("Hiragino-Kaku-Gothic-ProN-W6", DynaFonts.hiraginoKakuGothicProNW6, LinuxFonts.hiraginoKakuGothicProNW6, GhostscriptFonts.hiraginoKakuGothicProNW6, DroidSansFonts.hiraginoKakuGothicProNW6));
        fallbackLists.put("HGSeikaishotaiPRO", this.buildFallbackList("HGSeikaishotaiPRO", DynaFonts.hgSeikaishotaiPro, LinuxFonts.hgSeikaishotaiPro, GhostscriptFonts.hgSeikaishotaiPro, DroidSansFonts.hgSeikaishotaiPro));
        fallbackLists.put("Hiragino-Kaku-Gothic-ProN-W3", this.buildFallbackList("Hiragino-Kaku-Gothic-ProN-W3", DynaFonts.hiraginoKakuGothicProNW3, LinuxFonts.hiraginoKakuGothicProNW3, GhostscriptFonts.hiraginoKakuGothicProNW3, DroidSansFonts.hiraginoKakuGothicProNW3));
        fallbackLists.put("HGGyoshotai", this.buildFallbackList("HGGyoshotai", DynaFonts.hgGyoshotai, LinuxFonts.hgGyoshotai, GhostscriptFonts.hgGyoshotai, DroidSansFonts.hgGyoshotai));
        fallbackLists.put("HGPSoeiPresenceEB", this.buildFallbackList("HGPSoeiPresenceEB", DynaFonts.hgpSoeiPresenceEB, LinuxFonts.hgpSoeiPresenceEB, GhostscriptFonts.hgpSoeiPresenceEB, DroidSansFonts.hgpSoeiPresenceEB));
        // The key uses the capitalization "STHEitiSC-Light", and its fields are named
        // stHEitiSCLight. Because HashMap keys are case-sensitive, a lookup with "STHeitiSC-Light"
        // would miss this entry.
        fallbackLists.put("STHEitiSC-Light", this.buildFallbackList("STHEitiSC-Light", DynaFonts.stHEitiSCLight, LinuxFonts.stHEitiSCLight, GhostscriptFonts.stHEitiSCLight, DroidSansFonts.stHEitiSCLight));
        fallbackLists.put("HGSGyoshotai", this.buildFallbackList("HGSGyoshotai", DynaFonts.hgsGyoshotai, LinuxFonts.hgsGyoshotai, GhostscriptFonts.hgsGyoshotai, DroidSansFonts.hgsGyoshotai));
        fallbackLists.put("GulimChe", this.buildFallbackList("GulimChe", DynaFonts.gulimChe, LinuxFonts.gulimChe, GhostscriptFonts.gulimChe, DroidSansFonts.gulimChe));
        fallbackLists.put("HeadlineA", this.buildFallbackList("HeadlineA", DynaFonts.headlineA, LinuxFonts.headlineA, GhostscriptFonts.headlineA, DroidSansFonts.headlineA));
        fallbackLists.put("HGSSoeiKakupoptai", this.buildFallbackList("HGSSoeiKakupoptai", DynaFonts.hgsSoeiKakupoptai, LinuxFonts.hgsSoeiKakupoptai, GhostscriptFonts.hgsSoeiKakupoptai, DroidSansFonts.hgsSoeiKakupoptai));
        // Reached from "細明體". Linux gives "AR PL UKai CN" here, the same as for PMingLiU and the
        // ExtB and HKSCS variants.
        fallbackLists.put("MingLiU", this.buildFallbackList("MingLiU", DynaFonts.mingLiU, LinuxFonts.mingLiU, GhostscriptFonts.mingLiU, DroidSansFonts.mingLiU));
        fallbackLists.put("Tae-Graphic", this.buildFallbackList("Tae-Graphic", DynaFonts.taeGraphic, LinuxFonts.taeGraphic, GhostscriptFonts.taeGraphic, DroidSansFonts.taeGraphic));
        fallbackLists.put("Heiti-SC", this.buildFallbackList("Heiti-SC", DynaFonts.heitiSC, LinuxFonts.heitiSC, GhostscriptFonts.heitiSC, DroidSansFonts.heitiSC));
        // A key whose Linux fallback is its own name, "MotoyaLCedar". Dyna maps it to
        // "DFMaruGothic-Md", the same value used for the Hiragino Maru Gothic and MotoyaLMaru
        // keys.
        fallbackLists.put("MotoyaLCedar", this.buildFallbackList("MotoyaLCedar", DynaFonts.motoyaLCedar, LinuxFonts.motoyaLCedar, GhostscriptFonts.motoyaLCedar, DroidSansFonts.motoyaLCedar));
        // Unlike MS-Gothic and MS-PGothic, this key takes the DFG-prefixed Dyna name
        // "DFGGothicP-W5". Linux gives "IPAPGothic".
        fallbackLists.put("MS-UI-Gothic", this.buildFallbackList("MS-UI-Gothic", DynaFonts.msUiGothic, LinuxFonts.msUiGothic, GhostscriptFonts.msUiGothic, DroidSansFonts.msUiGothic));
        fallbackLists.put("BatangChe", this.buildFallbackList("BatangChe", DynaFonts.batangChe, LinuxFonts.batangChe, GhostscriptFonts.batangChe, DroidSansFonts.batangChe));
        fallbackLists.put("Apple-LiSung", this.buildFallbackList("Apple-LiSung", DynaFonts.appleLiSung, LinuxFonts.appleLiSung, GhostscriptFonts.appleLiSung, DroidSansFonts.appleLiSung));
        fallbackLists.put("STHEitiSC-Medium", this.buildFallbackList("STHEitiSC-Medium", DynaFonts.stHEitiSCMedium, LinuxFonts.stHEitiSCMedium, GhostscriptFonts.stHEitiSCMedium, DroidSansFonts.stHEitiSCMedium));
        // The only key whose Dyna value is "DFKaiShuW5-B5". Linux uses "AR PL UKai CN" as for the
        // other Kai keys.
        fallbackLists.put("DFKai-SB", this.buildFallbackList("DFKai-SB", DynaFonts.dfKaiSB, LinuxFonts.dfKaiSB, GhostscriptFonts.dfKaiSB, DroidSansFonts.dfKaiSB));
        fallbackLists.put("HGGothicM", this.buildFallbackList("HGGothicM", DynaFonts.hgGothicM, LinuxFonts.hgGothicM, GhostscriptFonts.hgGothicM, DroidSansFonts.hgGothicM));
        fallbackLists.put("PMingLiU", this.buildFallbackList("PMingLiU", DynaFonts.pMingLiU, LinuxFonts.pMingLiU, GhostscriptFonts.pMingLiU, DroidSansFonts.pMingLiU));
        fallbackLists.put("Dotum", this.buildFallbackList("Dotum", DynaFonts.dotum, LinuxFonts.dotum, GhostscriptFonts.dotum, DroidSansFonts.dotum));
        fallbackLists.put("IPAexGothic", this.buildFallbackList("IPAexGothic", DynaFonts.ipaexGothic, LinuxFonts.ipaexGothic, GhostscriptFonts.ipaexGothic, DroidSansFonts.ipaexGothic));
        fallbackLists.put("LiSongPro", this.buildFallbackList("LiSongPro", DynaFonts.liSongPro, LinuxFonts.liSongPro, GhostscriptFonts.liSongPro, DroidSansFonts.liSongPro));
        fallbackLists.put("MS-PMincho", this.buildFallbackList("MS-PMincho", DynaFonts.msPMincho, LinuxFonts.msPMincho, GhostscriptFonts.msPMincho, DroidSansFonts.msPMincho));
        fallbackLists.put("HeitiTC-Medium", this.buildFallbackList("HeitiTC-Medium", DynaFonts.heitiTCMedium, LinuxFonts.heitiTCMedium, GhostscriptFonts.heitiTCMedium, DroidSansFonts.heitiTCMedium));
        fallbackLists.put("ST-Song", this.buildFallbackList("ST-Song", DynaFonts.stSong, LinuxFonts.stSong, GhostscriptFonts.stSong, DroidSansFonts.stSong));
        fallbackLists.put("HGGothicE", this.buildFallbackList("HGGothicE", DynaFonts.hgGothicE, LinuxFonts.hgGothicE, GhostscriptFonts.hgGothicE, DroidSansFonts.hgGothicE));
        // The short "Kai" key receives the same Dyna, Linux and Droid values as KaiTi.
        fallbackLists.put("Kai", this.buildFallbackList("Kai", DynaFonts.kai, LinuxFonts.kai, GhostscriptFonts.kai, DroidSansFonts.kai));
        fallbackLists.put("Pilgiche", this.buildFallbackList("Pilgiche", DynaFonts.pilgiche, LinuxFonts.pilgiche, GhostscriptFonts.pilgiche, DroidSansFonts.pilgiche));
        fallbackLists.put("HGSKyokashotai", this.buildFallbackList("HGSKyokashotai", DynaFonts.hgsKyokashotai, LinuxFonts.hgsKyokashotai, GhostscriptFonts.hgsKyokashotai, DroidSansFonts.hgsKyokashotai));
        fallbackLists.put("Hiragino-Maru-Gothic-ProN-W4", this.buildFallbackList("Hiragino-Maru-Gothic-ProN-W4", DynaFonts.hiraginoMaruGothicProNW4, LinuxFonts.hiraginoMaruGothicProNW4, GhostscriptFonts.hiraginoMaruGothicProNW4, DroidSansFonts.hiraginoMaruGothicProNW4));
        fallbackLists.put("HGKyokashotai", this.buildFallbackList("HGKyokashotai", DynaFonts.hgKyokashotai, LinuxFonts.hgKyokashotai, GhostscriptFonts.hgKyokashotai, DroidSansFonts.hgKyokashotai));
        fallbackLists.put("STHeitiJ-Light", this.buildFallbackList("STHeitiJ-Light", DynaFonts.stHeitiJLight, LinuxFonts.stHeitiJLight, GhostscriptFonts.stHeitiJLight, DroidSansFonts.stHeitiJLight));
        fallbackLists.put("Microsoft-JhengHei", this.buildFallbackList("Microsoft-JhengHei", DynaFonts.microsoftJhengHei, LinuxFonts.microsoftJhengHei, GhostscriptFonts.microsoftJhengHei, DroidSansFonts.microsoftJhengHei));
        // Another key where only DroidSansFonts supplies a non-null name.
        fallbackLists.put("Beijing", this.buildFallbackList("Beijing", DynaFonts.beijing, LinuxFonts.beijing, GhostscriptFonts.beijing, DroidSansFonts.beijing));
        fallbackLists.put("Gung-Seoche", this.buildFallbackList("Gung-Seoche", DynaFonts.gungSeoche, LinuxFonts.gungSeoche, GhostscriptFonts.gungSeoche, DroidSansFonts.gungSeoche));
        fallbackLists.put("Hiragino-Mincho-ProN-W3", this.buildFallbackList("Hiragino-Mincho-ProN-W3", DynaFonts.hiraginoMinchoProNW3, LinuxFonts.hiraginoMinchoProNW3, GhostscriptFonts.hiraginoMinchoProNW3, DroidSansFonts.hiraginoMinchoProNW3));
        fallbackLists.put("MS-Mincho", this.buildFallbackList("MS-Mincho", DynaFonts.msMincho, LinuxFonts.msMincho, GhostscriptFonts.msMincho, DroidSansFonts.msMincho));
        fallbackLists.put("Shin-Nyungjo-Neue", this.buildFallbackList("Shin-Nyungjo-Neue", DynaFonts.shinNyungjoNeue, LinuxFonts.shinNyungjoNeue, GhostscriptFonts.shinNyungjoNeue, DroidSansFonts.shinNyungjoNeue));
        fallbackLists.put("AquaKana", this.buildFallbackList("AquaKana", DynaFonts.aquaKana, LinuxFonts.aquaKana, GhostscriptFonts.aquaKana, DroidSansFonts.aquaKana));
        // Reached from "宋体". It matches the example in resolveFontName: "宋体" to "SimSun" to this
        // list.
        fallbackLists.put("SimSun", this.buildFallbackList("SimSun", DynaFonts.simSun, LinuxFonts.simSun, GhostscriptFonts.simSun, DroidSansFonts.simSun));
        fallbackLists.put("HGSoeiKakugothicUB", this.buildFallbackList("HGSoeiKakugothicUB", DynaFonts.hgSoeiKakugothicUB, LinuxFonts.hgSoeiKakugothicUB, GhostscriptFonts.hgSoeiKakugothicUB, DroidSansFonts.hgSoeiKakugothicUB));
        fallbackLists.put("HGPGyoshotai", this.buildFallbackList("HGPGyoshotai", DynaFonts.hgpGyoshotai, LinuxFonts.hgpGyoshotai, GhostscriptFonts.hgpGyoshotai, DroidSansFonts.hgpGyoshotai));
        // Reached from "궁서체". Linux gives "NanumGothicExtraBold" here, unlike Gungsuh's "Baekmuk
        // Gulim", while the other three tables match Gungsuh.
        fallbackLists.put("GungsuhChe", this.buildFallbackList("GungsuhChe", DynaFonts.gungsuhChe, LinuxFonts.gungsuhChe, GhostscriptFonts.gungsuhChe, DroidSansFonts.gungsuhChe));
        fallbackLists.put("HGSSoeiPresenceEB", this.buildFallbackList("HGSSoeiPresenceEB", DynaFonts.hgsSoeiPresenceEB, LinuxFonts.hgsSoeiPresenceEB, GhostscriptFonts.hgsSoeiPresenceEB, DroidSansFonts.hgsSoeiPresenceEB));
        // The HG, HGP and HGS SoeiPresenceEB keys are three separate entries, each reached from
        // its own alias. Their Linux values differ: "IPAMincho", "IPAPMincho" and "IPAexMincho".
        fallbackLists.put("HGSoeiPresenceEB", this.buildFallbackList("HGSoeiPresenceEB", DynaFonts.hgSoeiPresenceEB, LinuxFonts.hgSoeiPresenceEB, GhostscriptFonts.hgSoeiPresenceEB, DroidSansFonts.hgSoeiPresenceEB));
        fallbackLists.put("BiauKai", this.buildFallbackList("BiauKai", DynaFonts.biauKai, LinuxFonts.biauKai, GhostscriptFonts.biauKai, DroidSansFonts.biauKai));
        fallbackLists.put("Hiragino-Kaku-Gothic-Std-W8", this.buildFallbackList("Hiragino-Kaku-Gothic-Std-W8", DynaFonts.hiraginoKakuGothicStdW8, LinuxFonts.hiraginoKakuGothicStdW8, GhostscriptFonts.hiraginoKakuGothicStdW8, DroidSansFonts.hiraginoKakuGothicStdW8));
        fallbackLists.put("MingLiU_HKSCS", this.buildFallbackList("MingLiU_HKSCS", DynaFonts.mingLiUHkscs, LinuxFonts.mingLiUHkscs, GhostscriptFonts.mingLiUHkscs, DroidSansFonts.mingLiUHkscs));
        fallbackLists.put("Hiragino-Mincho-ProN-W6", this.buildFallbackList("Hiragino-Mincho-ProN-W6", DynaFonts.hiraginoMinchoProNW6, LinuxFonts.hiraginoMinchoProNW6, GhostscriptFonts.hiraginoMinchoProNW6, DroidSansFonts.hiraginoMinchoProNW6));
        fallbackLists.put("PMingLiU-ExtB", this.buildFallbackList("PMingLiU-ExtB", DynaFonts.pMingLiUExtB, LinuxFonts.pMingLiUExtB, GhostscriptFonts.pMingLiUExtB, DroidSansFonts.pMingLiUExtB));
        // Reached from "ＭＳ-ゴシック". The Linux value is "IPAGothic" and the Ghostscript value is
        // "GothicBBB-Medium".
        fallbackLists.put("MS-Gothic", this.buildFallbackList("MS-Gothic", DynaFonts.msGothic, LinuxFonts.msGothic, GhostscriptFonts.msGothic, DroidSansFonts.msGothic));
        fallbackLists.put("SimSun-ExtB", this.buildFallbackList("SimSun-ExtB", DynaFonts.simSunExtB, LinuxFonts.simSunExtB, GhostscriptFonts.simSunExtB, DroidSansFonts.simSunExtB));
        fallbackLists.put("MotoyaLMaru", this.buildFallbackList("MotoyaLMaru", DynaFonts.motoyaLMaru, LinuxFonts.motoyaLMaru, GhostscriptFonts.motoyaLMaru, DroidSansFonts.motoyaLMaru));
        fallbackLists.put("Jung-Gothic", this.buildFallbackList("Jung-Gothic", DynaFonts.jungGothic, LinuxFonts.jungGothic, GhostscriptFonts.jungGothic, DroidSansFonts.jungGothic));
        fallbackLists.put("Hiragino-Kaku-Gothic-StdN-W8", this.buildFallbackList("Hiragino-Kaku-Gothic-StdN-W8", DynaFonts.hiraginoKakuGothicStdNW8, LinuxFonts.hiraginoKakuGothicStdNW8, GhostscriptFonts.hiraginoKakuGothicStdNW8, DroidSansFonts.hiraginoKakuGothicStdNW8));
        fallbackLists.put("ST-FangSong", this.buildFallbackList("ST-FangSong", DynaFonts.stFangSong, LinuxFonts.stFangSong, GhostscriptFonts.stFangSong, DroidSansFonts.stFangSong));
        // Reached from "맑은-고딕" with a hyphen, not a space. Linux gives "Baekmuk Dotum".
        fallbackLists.put("Malgun-Gothic", this.buildFallbackList("Malgun-Gothic", DynaFonts.malgunGothic, LinuxFonts.malgunGothic, GhostscriptFonts.malgunGothic, DroidSansFonts.malgunGothic));
        fallbackLists.put("IPAGothic", this.buildFallbackList("IPAGothic", DynaFonts.ipaGothic, LinuxFonts.ipaGothic, GhostscriptFonts.ipaGothic, DroidSansFonts.ipaGothic));
        fallbackLists.put("Heiti-TC", this.buildFallbackList("Heiti-TC", DynaFonts.heitiTC, LinuxFonts.heitiTC, GhostscriptFonts.heitiTC, DroidSansFonts.heitiTC));
        fallbackLists.put("Meiryo-UI", this.buildFallbackList("Meiryo-UI", DynaFonts.meiryoUI, LinuxFonts.meiryoUI, GhostscriptFonts.meiryoUI, DroidSansFonts.meiryoUI));
        // Last entry. After this put, fallbackLists holds every key; keys such as Osaka, Hei or
        // Seoul that no alias targets are reached only by passing those Latin names directly.
        fallbackLists.put("HGSGothicM", this.buildFallbackList("HGSGothicM", DynaFonts.hgsGothicM, LinuxFonts.hgsGothicM, GhostscriptFonts.hgsGothicM, DroidSansFonts.hgsGothicM));
    }
    
    static {
        // Runs once, when FontSubstitutionTable2 is initialized, before any call to
        // resolveFontName. Class initialization completes before other threads can use the class,
        // so readers see the filled map as long as nothing writes it afterwards.
        FontSubstitutionTable2.fontAliases = new HashMap<String, String>();
        // The key uses full-width "ＭＳ" and a hyphen. A name written with ASCII "MS" or with a
        // space instead of the hyphen is not matched.
        FontSubstitutionTable2.fontAliases.put("ＭＳ-ゴシック", "MS-Gothic");
        FontSubstitutionTable2.fontAliases.put("ＭＳ-Ｐゴシック", "MS-PGothic");
        FontSubstitutionTable2.fontAliases.put("ＭＳ-明朝", "MS-Mincho");
        FontSubstitutionTable2.fontAliases.put("ＭＳ-Ｐ明朝", "MS-PMincho");
        FontSubstitutionTable2.fontAliases.put("メイリオ", "Meiryo");
        // These keys mix kanji with half-width katakana. The same name typed in full-width
        // katakana is a different string and would not resolve.
        FontSubstitutionTable2.fontAliases.put("HG創英ﾌﾟﾚｾﾞﾝｽEB", "HGSoeiPresenceEB");
        FontSubstitutionTable2.fontAliases.put("HGP創英ﾌﾟﾚｾﾞﾝｽEB", "HGPSoeiPresenceEB");
        FontSubstitutionTable2.fontAliases.put("HGS創英ﾌﾟﾚｾﾞﾝｽEB", "HGSSoeiPresenceEB");
        // HG, HGP and HGS prefixed names come in triplets, and each member maps to its own key,
        // for example "HGP行書体" to "HGPGyoshotai", never collapsing the prefix.
        FontSubstitutionTable2.fontAliases.put("HG行書体", "HGGyoshotai");
        FontSubstitutionTable2.fontAliases.put("HGP行書体", "HGPGyoshotai");
        FontSubstitutionTable2.fontAliases.put("HGS行書体", "HGSGyoshotai");
        FontSubstitutionTable2.fontAliases.put("HG教科書体", "HGKyokashotai");
        FontSubstitutionTable2.fontAliases.put("HGP教科書体", "HGPKyokashotai");
        FontSubstitutionTable2.fontAliases.put("HGS教科書体", "HGSKyokashotai");
        FontSubstitutionTable2.fontAliases.put("HG明朝B", "HGMinchoB");
        FontSubstitutionTable2.fontAliases.put("HGP明朝B", "HGPMinchoB");
        FontSubstitutionTable2.fontAliases.put("HGS明朝B", "HGSMinchoB");
        FontSubstitutionTable2.fontAliases.put("HG創英角ﾎﾟｯﾌﾟ体", "HGSoeiKakupoptai");
        FontSubstitutionTable2.fontAliases.put("HGP創英角ﾎﾟｯﾌﾟ体", "HGPSoeiKakupoptai");
        FontSubstitutionTable2.fontAliases.put("HGS創英角ﾎﾟｯﾌﾟ体", "HGSSoeiKakupoptai");
        FontSubstitutionTable2.fontAliases.put("HG明朝E", "HGMinchoE");
        FontSubstitutionTable2.fontAliases.put("HGP明朝E", "HGPMinchoE");
        FontSubstitutionTable2.fontAliases.put("HGS明朝E", "HGSMinchoE");
        FontSubstitutionTable2.fontAliases.put("HGｺﾞｼｯｸM", "HGGothicM");
        FontSubstitutionTable2.fontAliases.put("HGPｺﾞｼｯｸM", "HGPGothicM");
        FontSubstitutionTable2.fontAliases.put("HGSｺﾞｼｯｸM", "HGSGothicM");
        FontSubstitutionTable2.fontAliases.put("HG創英角ｺﾞｼｯｸUB", "HGSoeiKakugothicUB");
        FontSubstitutionTable2.fontAliases.put("HGP創英角ｺﾞｼｯｸUB", "HGPSoeiKakugothicUB");
        FontSubstitutionTable2.fontAliases.put("HGS創英角ｺﾞｼｯｸUB", "HGSSoeiKakugothicUB");
        // The target is "HGSeikaishotaiPRO" with uppercase PRO, matching the fallbackLists key
        // exactly. The table field is named hgSeikaishotaiPro instead.
        FontSubstitutionTable2.fontAliases.put("HG正楷書体-PRO", "HGSeikaishotaiPRO");
        // The target "HGMaruGothicMPRO" likewise keeps uppercase PRO to match its fallbackLists
        // key.
        FontSubstitutionTable2.fontAliases.put("HG丸ｺﾞｼｯｸM-PRO", "HGMaruGothicMPRO");
        // Korean names. Plain and 체-suffixed forms, such as 굴림 and 굴림체, map to separate keys
        // ("Gulim" and "GulimChe") with their own fallback lists.
        FontSubstitutionTable2.fontAliases.put("굴림", "Gulim");
        FontSubstitutionTable2.fontAliases.put("굴림체", "GulimChe");
        FontSubstitutionTable2.fontAliases.put("돋움", "Dotum");
        FontSubstitutionTable2.fontAliases.put("돋움체", "DotumChe");
        FontSubstitutionTable2.fontAliases.put("바탕", "Batang");
        FontSubstitutionTable2.fontAliases.put("바탕체", "BatangChe");
        FontSubstitutionTable2.fontAliases.put("궁서", "Gungsuh");
        FontSubstitutionTable2.fontAliases.put("궁서체", "GungsuhChe");
        FontSubstitutionTable2.fontAliases.put("맑은-고딕", "Malgun-Gothic");
        // Simplified Chinese names; each maps to a key whose DroidSansFonts entry is
        // "Droid-Sans-Fallback".
        FontSubstitutionTable2.fontAliases.put("仿宋", "FangSong");
        FontSubstitutionTable2.fontAliases.put("楷体", "KaiTi");
        FontSubstitutionTable2.fontAliases.put("微软雅黑", "Microsoft-YaHei");
        FontSubstitutionTable2.fontAliases.put("宋体", "SimSun");
        FontSubstitutionTable2.fontAliases.put("新宋体", "NSimSun");
        FontSubstitutionTable2.fontAliases.put("黑体", "SimHei");
        // Traditional Chinese names. The Latin targets keep the underscore and hyphen forms, such
        // as "MingLiU_HKSCS" and "MingLiU-ExtB", exactly as used by the fallbackLists keys.
        FontSubstitutionTable2.fontAliases.put("微軟正黑體", "Microsoft-JhengHei");
        FontSubstitutionTable2.fontAliases.put("細明體", "MingLiU");
        FontSubstitutionTable2.fontAliases.put("新細明體", "PMingLiU");
        FontSubstitutionTable2.fontAliases.put("細明體_HKSCS", "MingLiU_HKSCS");
        FontSubstitutionTable2.fontAliases.put("細明體-ExtB", "MingLiU-ExtB");
        FontSubstitutionTable2.fontAliases.put("新細明體-ExtB", "PMingLiU-ExtB");
        // Last alias. Every target written in this block also appears as a key in loadFontTables,
        // so adding an alias here without a matching put would produce a name absent from
        // fallbackLists.
        FontSubstitutionTable2.fontAliases.put("細明體_HKSCS-ExtB", "MingLiU_HKSCS-ExtB");
    }
    
    /**
     * The last table passed to buildFallbackList for each key. Every entry is a one-element array
     * holding either "Droid-Sans-Fallback" or "Droid-Sans-Japanese", and none is null, so it is
     * the one table that names a font for every key.
     */
    static final class DroidSansFonts
    {
        /**
         * Field names here are repeated with identical spelling in all four nested tables, because
         * loadFontTables reads the same name from each. Adding a key therefore needs a field and
         * an assignment in every table, or the class will not compile.
         */
        static final String[] kaiTi;
        static final String[] nSimSun;
        static final String[] osakaMono;
        static final String[] hiraginoMaruGothicProW4;
        static final String[] liHeiPro;
        static final String[] pcMyungjo;
        static final String[] msPGothic;
        static final String[] stHeitiKLight;
        static final String[] mingLiUExtB;
        static final String[] microsoftYaHei;
        static final String[] meiryo;
        static final String[] ipapMincho;
        static final String[] heitiTCLight;
        static final String[] hgMinchoB;
        static final String[] song;
        static final String[] hgsMinchoE;
        static final String[] gungsuh;
        static final String[] hgMinchoE;
        static final String[] stHeitiKMedium;
        static final String[] ipapGothic;
        static final String[] simHei;
        static final String[] hgsMinchoB;
        static final String[] hangangche;
        static final String[] fangSong;
        static final String[] hgpSoeiKakugothicUB;
        static final String[] gulim;
        static final String[] appleLiGothic;
        static final String[] dotumChe;
        static final String[] hgpKyokashotai;
        static final String[] stHeitiJMedium;
        static final String[] hgSoeiKakupoptai;
        static final String[] stHeiti;
        static final String[] hgpGothicE;
        static final String[] hgpMinchoB;
        static final String[] appleMyungjo;
        static final String[] hgpMinchoE;
        static final String[] batang;
        static final String[] osaka;
        static final String[] hgsSoeiKakugothicUB;
        static final String[] stKaiti;
        static final String[] mingLiUKhscsExtB;
        static final String[] hiraginoMinchoProW3;
        static final String[] hei;
        static final String[] hgpSoeiKakupoptai;
        static final String[] hiraginoMinchoProW6;
        static final String[] ipaMincho;
        static final String[] appleGothic;
        static final String[] hgMaruGothicMPro;
        static final String[] ipaexMincho;
        static final String[] heitiK;
        static final String[] heitiJ;
        static final String[] hgpGothicM;
        static final String[] seoul;
        static final String[] hgsGothicE;
        static final String[] hiraginoKakuGothicProNW6;
        static final String[] hgSeikaishotaiPro;
        static final String[] hiraginoKakuGothicProNW3;
        static final String[] hgGyoshotai;
        static final String[] hgpSoeiPresenceEB;
        static final String[] stHEitiSCLight;
        static final String[] hgsGyoshotai;
        static final String[] gulimChe;
        static final String[] headlineA;
        static final String[] hgsSoeiKakupoptai;
        static final String[] mingLiU;
        static final String[] taeGraphic;
        static final String[] heitiSC;
        static final String[] motoyaLCedar;
        static final String[] msUiGothic;
        static final String[] batangChe;
        static final String[] appleLiSung;
        static final String[] stHEitiSCMedium;
        static final String[] dfKaiSB;
        static final String[] hgGothicM;
        static final String[] pMingLiU;
        static final String[] dotum;
        static final String[] ipaexGothic;
        static final String[] liSongPro;
        static final String[] msPMincho;
        static final String[] heitiTCMedium;
        static final String[] stSong;
        static final String[] hgGothicE;
        static final String[] kai;
        static final String[] pilgiche;
        static final String[] hgsKyokashotai;
        static final String[] hiraginoMaruGothicProNW4;
        static final String[] hgKyokashotai;
        static final String[] stHeitiJLight;
        static final String[] microsoftJhengHei;
        static final String[] beijing;
        static final String[] gungSeoche;
        static final String[] hiraginoMinchoProNW3;
        static final String[] msMincho;
        static final String[] shinNyungjoNeue;
        static final String[] aquaKana;
        static final String[] simSun;
        static final String[] hgSoeiKakugothicUB;
        static final String[] hgpGyoshotai;
        static final String[] gungsuhChe;
        static final String[] hgsSoeiPresenceEB;
        static final String[] hgSoeiPresenceEB;
        static final String[] biauKai;
        static final String[] hiraginoKakuGothicStdW8;
        static final String[] mingLiUHkscs;
        static final String[] hiraginoMinchoProNW6;
        static final String[] pMingLiUExtB;
        static final String[] msGothic;
        static final String[] simSunExtB;
        static final String[] motoyaLMaru;
        static final String[] jungGothic;
        static final String[] hiraginoKakuGothicStdNW8;
        static final String[] stFangSong;
        static final String[] malgunGothic;
        static final String[] ipaGothic;
        static final String[] heitiTC;
        static final String[] meiryoUI;
        /**
         * Last field. The static block below must assign every field declared here exactly once,
         * since each is static final.
         */
        static final String[] hgsGothicM;
        
        static {
            // Chinese and Korean keys get "Droid-Sans-Fallback", while Japanese keys get
            // "Droid-Sans-Japanese", as in osakaMono just below.
            kaiTi = new String[] { "Droid-Sans-Fallback" };
            nSimSun = new String[] { "Droid-Sans-Fallback" };
            // A Japanese key, so it takes the Japanese Droid name rather than the fallback one.
            osakaMono = new String[] { "Droid-Sans-Japanese" };
            hiraginoMaruGothicProW4 = new String[] { "Droid-Sans-Japanese" };
            liHeiPro = new String[] { "Droid-Sans-Fallback" };
            pcMyungjo = new String[] { "Droid-Sans-Fallback" };
            msPGothic = new String[] { "Droid-Sans-Japanese" };
            stHeitiKLight = new String[] { "Droid-Sans-Fallback" };
            mingLiUExtB = new String[] { "Droid-Sans-Fallback" };
            microsoftYaHei = new String[] { "Droid-Sans-Fallback" };
            meiryo = new String[] { "Droid-Sans-Japanese" };
            ipapMincho = new String[] { "Droid-Sans-Japanese" };
            heitiTCLight = new String[] { "Droid-Sans-Fallback" };
            hgMinchoB = new String[] { "Droid-Sans-Japanese" };
            song = new String[] { "Droid-Sans-Fallback" };
            hgsMinchoE = new String[] { "Droid-Sans-Japanese" };
            gungsuh = new String[] { "Droid-Sans-Fallback" };
            hgMinchoE = new String[] { "Droid-Sans-Japanese" };
            stHeitiKMedium = new String[] { "Droid-Sans-Fallback" };
            ipapGothic = new String[] { "Droid-Sans-Japanese" };
            simHei = new String[] { "Droid-Sans-Fallback" };
            hgsMinchoB = new String[] { "Droid-Sans-Japanese" };
            hangangche = new String[] { "Droid-Sans-Fallback" };
            fangSong = new String[] { "Droid-Sans-Fallback" };
            hgpSoeiKakugothicUB = new String[] { "Droid-Sans-Japanese" };
            gulim = new String[] { "Droid-Sans-Fallback" };
            appleLiGothic = new String[] { "Droid-Sans-Fallback" };
            dotumChe = new String[] { "Droid-Sans-Fallback" };
            hgpKyokashotai = new String[] { "Droid-Sans-Japanese" };
            stHeitiJMedium = new String[] { "Droid-Sans-Japanese" };
            hgSoeiKakupoptai = new String[] { "Droid-Sans-Japanese" };
            stHeiti = new String[] { "Droid-Sans-Fallback" };
            hgpGothicE = new String[] { "Droid-Sans-Japanese" };
            hgpMinchoB = new String[] { "Droid-Sans-Japanese" };
            appleMyungjo = new String[] { "Droid-Sans-Fallback" };
            hgpMinchoE = new String[] { "Droid-Sans-Japanese" };
            batang = new String[] { "Droid-Sans-Fallback" };
            osaka = new String[] { "Droid-Sans-Japanese" };
            hgsSoeiKakugothicUB = new String[] { "Droid-Sans-Japanese" };
            stKaiti = new String[] { "Droid-Sans-Fallback" };
            mingLiUKhscsExtB = new String[] { "Droid-Sans-Fallback" };
            hiraginoMinchoProW3 = new String[] { "Droid-Sans-Japanese" };
            // Hei is one of the keys for which this table holds the only non-null name across the
            // four tables.
            hei = new String[] { "Droid-Sans-Fallback" };
            hgpSoeiKakupoptai = new String[] { "Droid-Sans-Japanese" };
            hiraginoMinchoProW6 = new String[] { "Droid-Sans-Japanese" };
            ipaMincho = new String[] { "Droid-Sans-Japanese" };
            appleGothic = new String[] { "Droid-Sans-Fallback" };
            hgMaruGothicMPro = new String[] { "Droid-Sans-Japanese" };
            ipaexMincho = new String[] { "Droid-Sans-Japanese" };
            heitiK = new String[] { "Droid-Sans-Fallback" };
            heitiJ = new String[] { "Droid-Sans-Japanese" };
            hgpGothicM = new String[] { "Droid-Sans-Japanese" };
            seoul = new String[] { "Droid-Sans-Fallback" };
            hgsGothicE = new String[] { "Droid-Sans-Japanese" };
            hiraginoKakuGothicProNW6 = new String[] { "Droid-Sans-Japanese" };
            hgSeikaishotaiPro = new String[] { "Droid-Sans-Japanese" };
            hiraginoKakuGothicProNW3 = new String[] { "Droid-Sans-Japanese" };
            hgGyoshotai = new String[] { "Droid-Sans-Japanese" };
            hgpSoeiPresenceEB = new String[] { "Droid-Sans-Japanese" };
            stHEitiSCLight = new String[] { "Droid-Sans-Fallback" };
            hgsGyoshotai = new String[] { "Droid-Sans-Japanese" };
            gulimChe = new String[] { "Droid-Sans-Fallback" };
            headlineA = new String[] { "Droid-Sans-Fallback" };
            hgsSoeiKakupoptai = new String[] { "Droid-Sans-Japanese" };
            mingLiU = new String[] { "Droid-Sans-Fallback" };
            taeGraphic = new String[] { "Droid-Sans-Fallback" };
            heitiSC = new String[] { "Droid-Sans-Fallback" };
            motoyaLCedar = new String[] { "Droid-Sans-Japanese" };
            msUiGothic = new String[] { "Droid-Sans-Japanese" };
            batangChe = new String[] { "Droid-Sans-Fallback" };
            appleLiSung = new String[] { "Droid-Sans-Fallback" };
            stHEitiSCMedium = new String[] { "Droid-Sans-Fallback" };
            dfKaiSB = new String[] { "Droid-Sans-Fallback" };
            hgGothicM = new String[] { "Droid-Sans-Japanese" };
            pMingLiU = new String[] { "Droid-Sans-Fallback" };
            dotum = new String[] { "Droid-Sans-Fallback" };
            ipaexGothic = new String[] { "Droid-Sans-Japanese" };
            liSongPro = new String[] { "Droid-Sans-Fallback" };
            msPMincho = new String[] { "Droid-Sans-Japanese" };
            heitiTCMedium = new String[] { "Droid-Sans-Fallback" };
            stSong = new String[] { "Droid-Sans-Fallback" };
            hgGothicE = new String[] { "Droid-Sans-Japanese" };
            kai = new String[] { "Droid-Sans-Fallback" };
            pilgiche = new String[] { "Droid-Sans-Fallback" };
            hgsKyokashotai = new String[] { "Droid-Sans-Japanese" };
            hiraginoMaruGothicProNW4 = new String[] { "Droid-Sans-Japanese" };
            hgKyokashotai = new String[] { "Droid-Sans-Japanese" };
            stHeitiJLight = new String[] { "Droid-Sans-Japanese" };
            microsoftJhengHei = new String[] { "Droid-Sans-Fallback" };
            beijing = new String[] { "Droid-Sans-Fallback" };
            gungSeoche = new String[] { "Droid-Sans-Fallback" };
            hiraginoMinchoProNW3 = new String[] { "Droid-Sans-Japanese" };
            msMincho = new String[] { "Droid-Sans-Japanese" };
            shinNyungjoNeue = new String[] { "Droid-Sans-Fallback" };
            aquaKana = new String[] { "Droid-Sans-Japanese" };
            simSun = new String[] { "Droid-Sans-Fallback" };
            hgSoeiKakugothicUB = new String[] { "Droid-Sans-Japanese" };
            hgpGyoshotai = new String[] { "Droid-Sans-Japanese" };
            gungsuhChe = new String[] { "Droid-Sans-Fallback" };
            hgsSoeiPresenceEB = new String[] { "Droid-Sans-Japanese" };
            hgSoeiPresenceEB = new String[] { "Droid-Sans-Japanese" };
            biauKai = new String[] { "Droid-Sans-Fallback" };
            hiraginoKakuGothicStdW8 = new String[] { "Droid-Sans-Japanese" };
            mingLiUHkscs = new String[] { "Droid-Sans-Fallback" };
            hiraginoMinchoProNW6 = new String[] { "Droid-Sans-Japanese" };
            pMingLiUExtB = new String[] { "Droid-Sans-Fallback" };
            msGothic = new String[] { "Droid-Sans-Japanese" };
            simSunExtB = new String[] { "Droid-Sans-Fallback" };
            motoyaLMaru = new String[] { "Droid-Sans-Japanese" };
            jungGothic = new String[] { "Droid-Sans-Fallback" };
            hiraginoKakuGothicStdNW8 = new String[] { "Droid-Sans-Japanese" };
            stFangSong = new String[] { "Droid-Sans-Fallback" };
            malgunGothic = new String[] { "Droid-Sans-Fallback" };
            ipaGothic = new String[] { "Droid-Sans-Japanese" };
            heitiTC = new String[] { "Droid-Sans-Fallback" };
            meiryoUI = new String[] { "Droid-Sans-Japanese" };
            hgsGothicM = new String[] { "Droid-Sans-Japanese" };
        }
    }
    
    /**
     * The third table passed to buildFallbackList. It holds only three distinct values: null for
     * the Chinese and Korean keys, and "GothicBBB-Medium" or "Ryumin-Light" for the Japanese keys.
     */
    static final class GhostscriptFonts
    {
        /**
         * Declared in the same order as the fields of the other three tables, which keeps the four
         * lists easy to compare line against line.
         */
        static final String[] kaiTi;
        static final String[] nSimSun;
        static final String[] osakaMono;
        static final String[] hiraginoMaruGothicProW4;
        static final String[] liHeiPro;
        static final String[] pcMyungjo;
        static final String[] msPGothic;
        static final String[] stHeitiKLight;
        static final String[] mingLiUExtB;
        static final String[] microsoftYaHei;
        static final String[] meiryo;
        static final String[] ipapMincho;
        static final String[] heitiTCLight;
        static final String[] hgMinchoB;
        static final String[] song;
        static final String[] hgsMinchoE;
        static final String[] gungsuh;
        static final String[] hgMinchoE;
        static final String[] stHeitiKMedium;
        static final String[] ipapGothic;
        static final String[] simHei;
        static final String[] hgsMinchoB;
        static final String[] hangangche;
        static final String[] fangSong;
        static final String[] hgpSoeiKakugothicUB;
        static final String[] gulim;
        static final String[] appleLiGothic;
        static final String[] dotumChe;
        static final String[] hgpKyokashotai;
        static final String[] stHeitiJMedium;
        static final String[] hgSoeiKakupoptai;
        static final String[] stHeiti;
        static final String[] hgpGothicE;
        static final String[] hgpMinchoB;
        static final String[] appleMyungjo;
        static final String[] hgpMinchoE;
        static final String[] batang;
        static final String[] osaka;
        static final String[] hgsSoeiKakugothicUB;
        static final String[] stKaiti;
        static final String[] mingLiUKhscsExtB;
        static final String[] hiraginoMinchoProW3;
        static final String[] hei;
        static final String[] hgpSoeiKakupoptai;
        static final String[] hiraginoMinchoProW6;
        static final String[] ipaMincho;
        static final String[] appleGothic;
        static final String[] hgMaruGothicMPro;
        static final String[] ipaexMincho;
        static final String[] heitiK;
        static final String[] heitiJ;
        static final String[] hgpGothicM;
        static final String[] seoul;
        static final String[] hgsGothicE;
        static final String[] hiraginoKakuGothicProNW6;
        static final String[] hgSeikaishotaiPro;
        static final String[] hiraginoKakuGothicProNW3;
        static final String[] hgGyoshotai;
        static final String[] hgpSoeiPresenceEB;
        static final String[] stHEitiSCLight;
        static final String[] hgsGyoshotai;
        static final String[] gulimChe;
        static final String[] headlineA;
        static final String[] hgsSoeiKakupoptai;
        static final String[] mingLiU;
        static final String[] taeGraphic;
        static final String[] heitiSC;
        static final String[] motoyaLCedar;
        static final String[] msUiGothic;
        static final String[] batangChe;
        static final String[] appleLiSung;
        static final String[] stHEitiSCMedium;
        static final String[] dfKaiSB;
        static final String[] hgGothicM;
        static final String[] pMingLiU;
        static final String[] dotum;
        static final String[] ipaexGothic;
        static final String[] liSongPro;
        static final String[] msPMincho;
        static final String[] heitiTCMedium;
        static final String[] stSong;
        static final String[] hgGothicE;
        static final String[] kai;
        static final String[] pilgiche;
        static final String[] hgsKyokashotai;
        static final String[] hiraginoMaruGothicProNW4;
        static final String[] hgKyokashotai;
        static final String[] stHeitiJLight;
        static final String[] microsoftJhengHei;
        static final String[] beijing;
        static final String[] gungSeoche;
        static final String[] hiraginoMinchoProNW3;
        static final String[] msMincho;
        static final String[] shinNyungjoNeue;
        static final String[] aquaKana;
        static final String[] simSun;
        static final String[] hgSoeiKakugothicUB;
        static final String[] hgpGyoshotai;
        static final String[] gungsuhChe;
        static final String[] hgsSoeiPresenceEB;
        static final String[] hgSoeiPresenceEB;
        static final String[] biauKai;
        static final String[] hiraginoKakuGothicStdW8;
        static final String[] mingLiUHkscs;
        static final String[] hiraginoMinchoProNW6;
        static final String[] pMingLiUExtB;
        static final String[] msGothic;
        static final String[] simSunExtB;
        static final String[] motoyaLMaru;
        static final String[] jungGothic;
        static final String[] hiraginoKakuGothicStdNW8;
        static final String[] stFangSong;
        static final String[] malgunGothic;
        static final String[] ipaGothic;
        static final String[] heitiTC;
        static final String[] meiryoUI;
        static final String[] hgsGothicM;
        
        static {
            // Chinese keys such as kaiTi and nSimSun get a one-element array containing null, not
            // an empty array, so buildFallbackList always receives an array of length one.
            kaiTi = new String[] { null };
            nSimSun = new String[] { null };
            // Gothic-style Japanese keys, including Osaka, Meiryo and MS-PGothic, get
            // "GothicBBB-Medium".
            osakaMono = new String[] { "GothicBBB-Medium" };
            hiraginoMaruGothicProW4 = new String[] { "GothicBBB-Medium" };
            liHeiPro = new String[] { null };
            pcMyungjo = new String[] { null };
            msPGothic = new String[] { "GothicBBB-Medium" };
            stHeitiKLight = new String[] { null };
            mingLiUExtB = new String[] { null };
            microsoftYaHei = new String[] { null };
            meiryo = new String[] { "GothicBBB-Medium" };
            // Mincho-style Japanese keys get "Ryumin-Light". The Kyokashotai, Gyoshotai,
            // Seikaishotai and SoeiPresenceEB keys also receive it.
            ipapMincho = new String[] { "Ryumin-Light" };
            heitiTCLight = new String[] { null };
            hgMinchoB = new String[] { "Ryumin-Light" };
            song = new String[] { null };
            hgsMinchoE = new String[] { "Ryumin-Light" };
            gungsuh = new String[] { null };
            hgMinchoE = new String[] { "Ryumin-Light" };
            stHeitiKMedium = new String[] { null };
            ipapGothic = new String[] { "GothicBBB-Medium" };
            simHei = new String[] { null };
            hgsMinchoB = new String[] { "Ryumin-Light" };
            hangangche = new String[] { null };
            fangSong = new String[] { null };
            hgpSoeiKakugothicUB = new String[] { "GothicBBB-Medium" };
            gulim = new String[] { null };
            appleLiGothic = new String[] { null };
            dotumChe = new String[] { null };
            // Ghostscript gives "Ryumin-Light" here, while LinuxFonts gives the gothic
            // "IPAPGothic" for the same key.
            hgpKyokashotai = new String[] { "Ryumin-Light" };
            stHeitiJMedium = new String[] { "GothicBBB-Medium" };
            hgSoeiKakupoptai = new String[] { "GothicBBB-Medium" };
            stHeiti = new String[] { null };
            hgpGothicE = new String[] { "GothicBBB-Medium" };
            hgpMinchoB = new String[] { "Ryumin-Light" };
            appleMyungjo = new String[] { null };
            hgpMinchoE = new String[] { "Ryumin-Light" };
            batang = new String[] { null };
            osaka = new String[] { "GothicBBB-Medium" };
            hgsSoeiKakugothicUB = new String[] { "GothicBBB-Medium" };
            stKaiti = new String[] { null };
            mingLiUKhscsExtB = new String[] { null };
            hiraginoMinchoProW3 = new String[] { "Ryumin-Light" };
            hei = new String[] { null };
            hgpSoeiKakupoptai = new String[] { "GothicBBB-Medium" };
            hiraginoMinchoProW6 = new String[] { "Ryumin-Light" };
            ipaMincho = new String[] { "Ryumin-Light" };
            appleGothic = new String[] { null };
            hgMaruGothicMPro = new String[] { "GothicBBB-Medium" };
            ipaexMincho = new String[] { "Ryumin-Light" };
            heitiK = new String[] { null };
            heitiJ = new String[] { "GothicBBB-Medium" };
            hgpGothicM = new String[] { "GothicBBB-Medium" };
            seoul = new String[] { null };
            hgsGothicE = new String[] { "GothicBBB-Medium" };
            hiraginoKakuGothicProNW6 = new String[] { "GothicBBB-Medium" };
            hgSeikaishotaiPro = new String[] { "Ryumin-Light" };
            hiraginoKakuGothicProNW3 = new String[] { "GothicBBB-Medium" };
            hgGyoshotai = new String[] { "Ryumin-Light" };
            // Unlike the other Soei keys (the Kakupoptai and Kakugothic families), which take
            // "GothicBBB-Medium", the SoeiPresenceEB triplet takes "Ryumin-Light".
            hgpSoeiPresenceEB = new String[] { "Ryumin-Light" };
            stHEitiSCLight = new String[] { null };
            hgsGyoshotai = new String[] { "Ryumin-Light" };
            gulimChe = new String[] { null };
            headlineA = new String[] { null };
            hgsSoeiKakupoptai = new String[] { "GothicBBB-Medium" };
            mingLiU = new String[] { null };
            taeGraphic = new String[] { null };
            heitiSC = new String[] { null };
            motoyaLCedar = new String[] { "GothicBBB-Medium" };
            msUiGothic = new String[] { "GothicBBB-Medium" };
            batangChe = new String[] { null };
            appleLiSung = new String[] { null };
            stHEitiSCMedium = new String[] { null };
            dfKaiSB = new String[] { null };
            hgGothicM = new String[] { "GothicBBB-Medium" };
            pMingLiU = new String[] { null };
            dotum = new String[] { null };
            ipaexGothic = new String[] { "GothicBBB-Medium" };
            liSongPro = new String[] { null };
            msPMincho = new String[] { "Ryumin-Light" };
            heitiTCMedium = new String[] { null };
            stSong = new String[] { null };
            hgGothicE = new String[] { "GothicBBB-Medium" };
            kai = new String[] { null };
            pilgiche = new String[] { null };
            hgsKyokashotai = new String[] { "Ryumin-Light" };
            hiraginoMaruGothicProNW4 = new String[] { "GothicBBB-Medium" };
            hgKyokashotai = new String[] { "Ryumin-Light" };
            stHeitiJLight = new String[] { "GothicBBB-Medium" };
            microsoftJhengHei = new String[] { null };
            beijing = new String[] { null };
            gungSeoche = new String[] { null };
            hiraginoMinchoProNW3 = new String[] { "Ryumin-Light" };
            msMincho = new String[] { "Ryumin-Light" };
            shinNyungjoNeue = new String[] { null };
            aquaKana = new String[] { "GothicBBB-Medium" };
            simSun = new String[] { null };
            hgSoeiKakugothicUB = new String[] { "GothicBBB-Medium" };
            hgpGyoshotai = new String[] { "Ryumin-Light" };
            gungsuhChe = new String[] { null };
            hgsSoeiPresenceEB = new String[] { "Ryumin-Light" };
            hgSoeiPresenceEB = new String[] { "Ryumin-Light" };
            biauKai = new String[] { null };
            hiraginoKakuGothicStdW8 = new String[] { "GothicBBB-Medium" };
            mingLiUHkscs = new String[] { null };
            hiraginoMinchoProNW6 = new String[] { "Ryumin-Light" };
            pMingLiUExtB = new String[] { null };
            msGothic = new String[] { "GothicBBB-Medium" };
            simSunExtB = new String[] { null };
            motoyaLMaru = new String[] { "GothicBBB-Medium" };
            jungGothic = new String[] { null };
            hiraginoKakuGothicStdNW8 = new String[] { "GothicBBB-Medium" };
            stFangSong = new String[] { null };
            malgunGothic = new String[] { null };
            ipaGothic = new String[] { "GothicBBB-Medium" };
            heitiTC = new String[] { null };
            meiryoUI = new String[] { "GothicBBB-Medium" };
            // Last assignment. Every Japanese key in this table has one of the two non-null names,
            // so only the Chinese and Korean keys leave the Ghostscript slot null.
            hgsGothicM = new String[] { "GothicBBB-Medium" };
        }
    }
    
    /**
     * The second table passed to buildFallbackList. Values are family names written with spaces,
     * such as "AR PL UKai CN" and "Baekmuk Dotum". It holds null for thirteen keys, the same
     * thirteen for which DynaFonts holds null.
     */
    static final class LinuxFonts
    {
        static final String[] kaiTi;
        static final String[] nSimSun;
        static final String[] osakaMono;
        static final String[] hiraginoMaruGothicProW4;
        static final String[] liHeiPro;
        static final String[] pcMyungjo;
        static final String[] msPGothic;
        static final String[] stHeitiKLight;
        static final String[] mingLiUExtB;
        static final String[] microsoftYaHei;
        static final String[] meiryo;
        static final String[] ipapMincho;
        static final String[] heitiTCLight;
        static final String[] hgMinchoB;
        static final String[] song;
        static final String[] hgsMinchoE;
        static final String[] gungsuh;
        static final String[] hgMinchoE;
        static final String[] stHeitiKMedium;
        static final String[] ipapGothic;
        static final String[] simHei;
        static final String[] hgsMinchoB;
        static final String[] hangangche;
        static final String[] fangSong;
        static final String[] hgpSoeiKakugothicUB;
        static final String[] gulim;
        static final String[] appleLiGothic;
        static final String[] dotumChe;
        static final String[] hgpKyokashotai;
        static final String[] stHeitiJMedium;
        static final String[] hgSoeiKakupoptai;
        static final String[] stHeiti;
        static final String[] hgpGothicE;
        static final String[] hgpMinchoB;
        static final String[] appleMyungjo;
        static final String[] hgpMinchoE;
        static final String[] batang;
        static final String[] osaka;
        static final String[] hgsSoeiKakugothicUB;
        static final String[] stKaiti;
        static final String[] mingLiUKhscsExtB;
        static final String[] hiraginoMinchoProW3;
        static final String[] hei;
        static final String[] hgpSoeiKakupoptai;
        static final String[] hiraginoMinchoProW6;
        static final String[] ipaMincho;
        static final String[] appleGothic;
        static final String[] hgMaruGothicMPro;
        static final String[] ipaexMincho;
        static final String[] heitiK;
        static final String[] heitiJ;
        static final String[] hgpGothicM;
        static final String[] seoul;
        static final String[] hgsGothicE;
        static final String[] hiraginoKakuGothicProNW6;
        static final String[] hgSeikaishotaiPro;
        static final String[] hiraginoKakuGothicProNW3;
        static final String[] hgGyoshotai;
        static final String[] hgpSoeiPresenceEB;
        static final String[] stHEitiSCLight;
        static final String[] hgsGyoshotai;
        static final String[] gulimChe;
        static final String[] headlineA;
        static final String[] hgsSoeiKakupoptai;
        static final String[] mingLiU;
        static final String[] taeGraphic;
        static final String[] heitiSC;
        static final String[] motoyaLCedar;
        static final String[] msUiGothic;
        static final String[] batangChe;
        static final String[] appleLiSung;
        static final String[] stHEitiSCMedium;
        static final String[] dfKaiSB;
        static final String[] hgGothicM;
        static final String[] pMingLiU;
        static final String[] dotum;
        static final String[] ipaexGothic;
        static final String[] liSongPro;
        static final String[] msPMincho;
        static final String[] heitiTCMedium;
        static final String[] stSong;
        static final String[] hgGothicE;
        static final String[] kai;
        static final String[] pilgiche;
        static final String[] hgsKyokashotai;
        static final String[] hiraginoMaruGothicProNW4;
        static final String[] hgKyokashotai;
        static final String[] stHeitiJLight;
        static final String[] microsoftJhengHei;
        static final String[] beijing;
        static final String[] gungSeoche;
        static final String[] hiraginoMinchoProNW3;
        static final String[] msMincho;
        static final String[] shinNyungjoNeue;
        static final String[] aquaKana;
        static final String[] simSun;
        static final String[] hgSoeiKakugothicUB;
        static final String[] hgpGyoshotai;
        static final String[] gungsuhChe;
        static final String[] hgsSoeiPresenceEB;
        static final String[] hgSoeiPresenceEB;
        static final String[] biauKai;
        static final String[] hiraginoKakuGothicStdW8;
        static final String[] mingLiUHkscs;
        static final String[] hiraginoMinchoProNW6;
        static final String[] pMingLiUExtB;
        static final String[] msGothic;
        static final String[] simSunExtB;
        static final String[] motoyaLMaru;
        static final String[] jungGothic;
        static final String[] hiraginoKakuGothicStdNW8;
        static final String[] stFangSong;
        static final String[] malgunGothic;
        static final String[] ipaGothic;
        static final String[] heitiTC;
        static final String[] meiryoUI;
        static final String[] hgsGothicM;
        
        static {
            // Kai-style Chinese keys map to "AR PL UKai CN", and Song-style ones such as nSimSun
            // map to "AR PL UMing CN".
            kaiTi = new String[] { "AR PL UKai CN" };
            nSimSun = new String[] { "AR PL UMing CN" };
            osakaMono = new String[] { "IPAGothic" };
            hiraginoMaruGothicProW4 = new String[] { "MotoyaLCedar" };
            // Spelled "Droid Sans Fallback" with spaces, unlike "Droid-Sans-Fallback" in
            // DroidSansFonts.
            liHeiPro = new String[] { "Droid Sans Fallback" };
            // Korean keys use Baekmuk families: Batang-style keys get "Baekmuk Batang", and Gulim
            // or Dotum-style keys get "Baekmuk Gulim" or "Baekmuk Dotum".
            pcMyungjo = new String[] { "Baekmuk Batang" };
            msPGothic = new String[] { "IPAPGothic" };
            stHeitiKLight = new String[] { "Baekmuk Dotum" };
            mingLiUExtB = new String[] { "AR PL UKai CN" };
            microsoftYaHei = new String[] { "Droid Sans Fallback" };
            meiryo = new String[] { "IPAexGothic" };
            ipapMincho = new String[] { "IPAPMincho" };
            heitiTCLight = new String[] { "Droid Sans Fallback" };
            hgMinchoB = new String[] { "IPAMincho" };
            // song holds null here, as it does in DynaFonts and GhostscriptFonts.
            song = new String[] { null };
            hgsMinchoE = new String[] { "IPAexMincho" };
            gungsuh = new String[] { "Baekmuk Gulim" };
            hgMinchoE = new String[] { "IPAMincho" };
            stHeitiKMedium = new String[] { "Baekmuk Dotum" };
            ipapGothic = new String[] { "IPAPGothic" };
            simHei = new String[] { "AR PL UMing CN" };
            hgsMinchoB = new String[] { "IPAexMincho" };
            hangangche = new String[] { null };
            fangSong = new String[] { "AR PL UMing CN" };
            hgpSoeiKakugothicUB = new String[] { "IPAPGothic" };
            gulim = new String[] { "Baekmuk Gulim" };
            appleLiGothic = new String[] { "Droid Sans Fallback" };
            dotumChe = new String[] { "Baekmuk Dotum" };
            // A Kyokashotai key mapped to a gothic IPA family, while hgsKyokashotai gets
            // "IPAexGothic" and hgKyokashotai gets "IPAGothic".
            hgpKyokashotai = new String[] { "IPAPGothic" };
            stHeitiJMedium = new String[] { "IPAGothic" };
            hgSoeiKakupoptai = new String[] { "IPAGothic" };
            stHeiti = new String[] { "Droid Sans Fallback" };
            hgpGothicE = new String[] { "IPAPGothic" };
            hgpMinchoB = new String[] { "IPAPMincho" };
            appleMyungjo = new String[] { "Baekmuk Batang" };
            hgpMinchoE = new String[] { "IPAPMincho" };
            batang = new String[] { "Baekmuk Batang" };
            osaka = new String[] { "IPAGothic" };
            hgsSoeiKakugothicUB = new String[] { "IPAexGothic" };
            stKaiti = new String[] { "AR PL UKai CN" };
            mingLiUKhscsExtB = new String[] { "AR PL UKai CN" };
            hiraginoMinchoProW3 = new String[] { "IPAMincho" };
            hei = new String[] { "Droid Sans Fallback" };
            hgpSoeiKakupoptai = new String[] { "IPAPGothic" };
            hiraginoMinchoProW6 = new String[] { "IPAMincho" };
            ipaMincho = new String[] { "IPAMincho" };
            appleGothic = new String[] { "Baekmuk Dotum" };
            // "MotoyaLCedar" is also used for both Hiragino Maru Gothic keys and for the
            // motoyaLCedar key itself.
            hgMaruGothicMPro = new String[] { "MotoyaLCedar" };
            ipaexMincho = new String[] { "IPAexMincho" };
            heitiK = new String[] { "Baekmuk Dotum" };
            heitiJ = new String[] { "IPAGothic" };
            hgpGothicM = new String[] { "IPAPGothic" };
            seoul = new String[] { null };
            hgsGothicE = new String[] { "IPAexGothic" };
            hiraginoKakuGothicProNW6 = new String[] { "IPAPGothic" };
            hgSeikaishotaiPro = new String[] { "IPAMincho" };
            hiraginoKakuGothicProNW3 = new String[] { "IPAPGothic" };
            hgGyoshotai = new String[] { "IPAMincho" };
            hgpSoeiPresenceEB = new String[] { "IPAPMincho" };
            stHEitiSCLight = new String[] { "Droid Sans Fallback" };
            hgsGyoshotai = new String[] { "IPAexMincho" };
            gulimChe = new String[] { "Baekmuk Gulim" };
            headlineA = new String[] { "Baekmuk Dotum" };
            hgsSoeiKakupoptai = new String[] { "IPAexGothic" };
            mingLiU = new String[] { "AR PL UKai CN" };
            taeGraphic = new String[] { null };
            heitiSC = new String[] { "Droid Sans Fallback" };
            motoyaLCedar = new String[] { "MotoyaLCedar" };
            msUiGothic = new String[] { "IPAPGothic" };
            batangChe = new String[] { "Baekmuk Batang" };
            appleLiSung = new String[] { null };
            stHEitiSCMedium = new String[] { "Droid Sans Fallback" };
            dfKaiSB = new String[] { "AR PL UKai CN" };
            hgGothicM = new String[] { "IPAGothic" };
            // All the MingLiU variants, including pMingLiU, mingLiUHkscs and the ExtB forms, share
            // "AR PL UKai CN" in this table.
            pMingLiU = new String[] { "AR PL UKai CN" };
            dotum = new String[] { "Baekmuk Dotum" };
            ipaexGothic = new String[] { "IPAexGothic" };
            liSongPro = new String[] { null };
            msPMincho = new String[] { "IPAPMincho" };
            heitiTCMedium = new String[] { "Droid Sans Fallback" };
            stSong = new String[] { null };
            hgGothicE = new String[] { "IPAGothic" };
            kai = new String[] { "AR PL UKai CN" };
            pilgiche = new String[] { null };
            hgsKyokashotai = new String[] { "IPAexGothic" };
            hiraginoMaruGothicProNW4 = new String[] { "MotoyaLCedar" };
            hgKyokashotai = new String[] { "IPAGothic" };
            stHeitiJLight = new String[] { "IPAGothic" };
            microsoftJhengHei = new String[] { "Droid Sans Fallback" };
            beijing = new String[] { null };
            gungSeoche = new String[] { null };
            hiraginoMinchoProNW3 = new String[] { "IPAPMincho" };
            msMincho = new String[] { "IPAMincho" };
            shinNyungjoNeue = new String[] { null };
            aquaKana = new String[] { "IPAGothic" };
            simSun = new String[] { "AR PL UMing CN" };
            hgSoeiKakugothicUB = new String[] { "IPAGothic" };
            hgpGyoshotai = new String[] { "IPAPMincho" };
            // The only use of "NanumGothicExtraBold" in this table. The related gungsuh key uses
            // "Baekmuk Gulim".
            gungsuhChe = new String[] { "NanumGothicExtraBold" };
            hgsSoeiPresenceEB = new String[] { "IPAexMincho" };
            hgSoeiPresenceEB = new String[] { "IPAMincho" };
            biauKai = new String[] { "AR PL UKai CN" };
            hiraginoKakuGothicStdW8 = new String[] { "IPAGothic" };
            mingLiUHkscs = new String[] { "AR PL UKai CN" };
            hiraginoMinchoProNW6 = new String[] { "IPAPMincho" };
            pMingLiUExtB = new String[] { "AR PL UKai CN" };
            msGothic = new String[] { "IPAGothic" };
            simSunExtB = new String[] { "AR PL UMing CN" };
            // motoyaLMaru maps to "MotoyaLMaru", its own name, while Dyna maps it to
            // "DFMaruGothic-Md".
            motoyaLMaru = new String[] { "MotoyaLMaru" };
            jungGothic = new String[] { null };
            hiraginoKakuGothicStdNW8 = new String[] { "IPAPGothic" };
            stFangSong = new String[] { null };
            malgunGothic = new String[] { "Baekmuk Dotum" };
            ipaGothic = new String[] { "IPAGothic" };
            heitiTC = new String[] { "Droid Sans Fallback" };
            meiryoUI = new String[] { "IPAPGothic" };
            // Last assignment. The HGS-prefixed keys here, like hgsGothicM, consistently use the
            // IPAex families, while the HGP keys use the proportional IPAP families.
            hgsGothicM = new String[] { "IPAexGothic" };
        }
    }
    
    /**
     * The first table passed to buildFallbackList for each key. Its null entries fall on the same
     * thirteen keys as in LinuxFonts. For the HG, HGP and HGS triplets, the HGP member gets a
     * "DFP" prefixed name and the HGS member a "DFG" prefixed name.
     */
    static final class DynaFonts
    {
        static final String[] kaiTi;
        static final String[] nSimSun;
        static final String[] osakaMono;
        static final String[] hiraginoMaruGothicProW4;
        static final String[] liHeiPro;
        static final String[] pcMyungjo;
        static final String[] msPGothic;
        static final String[] stHeitiKLight;
        static final String[] mingLiUExtB;
        static final String[] microsoftYaHei;
        static final String[] meiryo;
        static final String[] ipapMincho;
        static final String[] heitiTCLight;
        static final String[] hgMinchoB;
        static final String[] song;
        static final String[] hgsMinchoE;
        static final String[] gungsuh;
        static final String[] hgMinchoE;
        static final String[] stHeitiKMedium;
        static final String[] ipapGothic;
        static final String[] simHei;
        static final String[] hgsMinchoB;
        static final String[] hangangche;
        static final String[] fangSong;
        static final String[] hgpSoeiKakugothicUB;
        static final String[] gulim;
        static final String[] appleLiGothic;
        static final String[] dotumChe;
        static final String[] hgpKyokashotai;
        static final String[] stHeitiJMedium;
        static final String[] hgSoeiKakupoptai;
        static final String[] stHeiti;
        static final String[] hgpGothicE;
        static final String[] hgpMinchoB;
        static final String[] appleMyungjo;
        static final String[] hgpMinchoE;
        static final String[] batang;
        static final String[] osaka;
        static final String[] hgsSoeiKakugothicUB;
        static final String[] stKaiti;
        static final String[] mingLiUKhscsExtB;
        static final String[] hiraginoMinchoProW3;
        static final String[] hei;
        static final String[] hgpSoeiKakupoptai;
        static final String[] hiraginoMinchoProW6;
        static final String[] ipaMincho;
        static final String[] appleGothic;
        static final String[] hgMaruGothicMPro;
        static final String[] ipaexMincho;
        static final String[] heitiK;
        static final String[] heitiJ;
        static final String[] hgpGothicM;
        static final String[] seoul;
        static final String[] hgsGothicE;
        static final String[] hiraginoKakuGothicProNW6;
        static final String[] hgSeikaishotaiPro;
        static final String[] hiraginoKakuGothicProNW3;
        static final String[] hgGyoshotai;
        static final String[] hgpSoeiPresenceEB;
        static final String[] stHEitiSCLight;
        static final String[] hgsGyoshotai;
        static final String[] gulimChe;
        static final String[] headlineA;
        static final String[] hgsSoeiKakupoptai;
        static final String[] mingLiU;
        static final String[] taeGraphic;
        static final String[] heitiSC;
        static final String[] motoyaLCedar;
        static final String[] msUiGothic;
        static final String[] batangChe;
        static final String[] appleLiSung;
        static final String[] stHEitiSCMedium;
        static final String[] dfKaiSB;
        static final String[] hgGothicM;
        static final String[] pMingLiU;
        static final String[] dotum;
        static final String[] ipaexGothic;
        static final String[] liSongPro;
        static final String[] msPMincho;
        static final String[] heitiTCMedium;
        static final String[] stSong;
        static final String[] hgGothicE;
        static final String[] kai;
        static final String[] pilgiche;
        static final String[] hgsKyokashotai;
        static final String[] hiraginoMaruGothicProNW4;
        static final String[] hgKyokashotai;
        static final String[] stHeitiJLight;
        static final String[] microsoftJhengHei;
        static final String[] beijing;
        static final String[] gungSeoche;
        static final String[] hiraginoMinchoProNW3;
        static final String[] msMincho;
        static final String[] shinNyungjoNeue;
        static final String[] aquaKana;
        static final String[] simSun;
        static final String[] hgSoeiKakugothicUB;
        static final String[] hgpGyoshotai;
        static final String[] gungsuhChe;
        static final String[] hgsSoeiPresenceEB;
        static final String[] hgSoeiPresenceEB;
        static final String[] biauKai;
        static final String[] hiraginoKakuGothicStdW8;
        static final String[] mingLiUHkscs;
        static final String[] hiraginoMinchoProNW6;
        static final String[] pMingLiUExtB;
        static final String[] msGothic;
        static final String[] simSunExtB;
        static final String[] motoyaLMaru;
        static final String[] jungGothic;
        static final String[] hiraginoKakuGothicStdNW8;
        static final String[] stFangSong;
        static final String[] malgunGothic;
        static final String[] ipaGothic;
        static final String[] heitiTC;
        static final String[] meiryoUI;
        static final String[] hgsGothicM;
        
        static {
            // kaiTi, stKaiti, kai and biauKai all share "DFKaiW5-GB".
            kaiTi = new String[] { "DFKaiW5-GB" };
            nSimSun = new String[] { "DFPSongW5-GB" };
            osakaMono = new String[] { "DFGothicP-W5" };
            hiraginoMaruGothicProW4 = new String[] { "DFMaruGothic-Md" };
            liHeiPro = new String[] { "DFLiHei-Lt" };
            pcMyungjo = new String[] { "DFKMincho-Md" };
            msPGothic = new String[] { "DFPGothicP-W5" };
            stHeitiKLight = new String[] { "DFKGothic-Md" };
            mingLiUExtB = new String[] { "DFMingLight-B5" };
            // This value contains a space, "DFPingLi-A W5", so code that splits names on spaces
            // would cut it in two. appleLiGothic uses the same value.
            microsoftYaHei = new String[] { "DFPingLi-A W5" };
            meiryo = new String[] { "DFPScHeiW4-JP" };
            ipapMincho = new String[] { "DFPMinchoP-W3" };
            heitiTCLight = new String[] { "DFLiHei-Lt" };
            hgMinchoB = new String[] { "DFMinchoP-W3" };
            // song is null here as in LinuxFonts, so for the Song key the first two arrays passed
            // are both {null}.
            song = new String[] { null };
            hgsMinchoE = new String[] { "DFGMinchoP-W3" };
            gungsuh = new String[] { "DFKMincho-Md" };
            hgMinchoE = new String[] { "DFMinchoP-W3" };
            stHeitiKMedium = new String[] { "DFKGothic-Md" };
            ipapGothic = new String[] { "DFPGothicP-W5" };
            simHei = new String[] { "DFHeiW5-GB" };
            hgsMinchoB = new String[] { "DFGMinchoP-W3" };
            hangangche = new String[] { null };
            fangSong = new String[] { "DFFangSongW3-A" };
            hgpSoeiKakugothicUB = new String[] { "DFPGothicP-W5" };
            gulim = new String[] { "DFKGothic-Md" };
            appleLiGothic = new String[] { "DFPingLi-A W5" };
            dotumChe = new String[] { "DFKGothic-Md" };
            hgpKyokashotai = new String[] { "DFPKyoKaSho-W3" };
            stHeitiJMedium = new String[] { "DFGothicP-W5" };
            // The Kakupoptai triplet shows the prefix pattern: "DFPOP1-W12", "DFPPOP1-W12" for the
            // HGP key and "DFGPOP1-W12" for the HGS key.
            hgSoeiKakupoptai = new String[] { "DFPOP1-W12" };
            stHeiti = new String[] { "DFLiHei-Lt" };
            hgpGothicE = new String[] { "DFPGothicP-W5" };
            hgpMinchoB = new String[] { "DFPMinchoP-W3" };
            appleMyungjo = new String[] { "DFKMincho-Md" };
            hgpMinchoE = new String[] { "DFPMinchoP-W3" };
            batang = new String[] { "DFKMincho-Md" };
            osaka = new String[] { "DFGothicP-W5" };
            hgsSoeiKakugothicUB = new String[] { "DFGGothicP-W5" };
            stKaiti = new String[] { "DFKaiW5-GB" };
            mingLiUKhscsExtB = new String[] { "DFMingLight-B5" };
            hiraginoMinchoProW3 = new String[] { "DFMinchoP-W3" };
            hei = new String[] { "DFLiHei-Lt" };
            hgpSoeiKakupoptai = new String[] { "DFPPOP1-W12" };
            hiraginoMinchoProW6 = new String[] { "DFMinchoP-W3" };
            ipaMincho = new String[] { "DFMinchoP-W3" };
            appleGothic = new String[] { "DFKGothic-Md" };
            hgMaruGothicMPro = new String[] { "DFMaruGothic-Md" };
            ipaexMincho = new String[] { "DFGMinchoP-W3" };
            heitiK = new String[] { "DFKGothic-Md" };
            heitiJ = new String[] { "DFGothicP-W5" };
            hgpGothicM = new String[] { "DFPGothicP-W5" };
            seoul = new String[] { null };
            hgsGothicE = new String[] { "DFGGothicP-W5" };
            hiraginoKakuGothicProNW6 = new String[] { "DFPGothicP-W5" };
            hgSeikaishotaiPro = new String[] { "DFKyoKaSho-W3" };
            hiraginoKakuGothicProNW3 = new String[] { "DFPGothicP-W5" };
            hgGyoshotai = new String[] { "DFGyoSho-Lt" };
            hgpSoeiPresenceEB = new String[] { "DFPMinchoP-W3" };
            stHEitiSCLight = new String[] { "DFLiHei-Lt" };
            hgsGyoshotai = new String[] { "DFGGyoSho-Lt" };
            gulimChe = new String[] { "DFKGothic-Md" };
            // The only use of "DFKGothic-Bd". The other Korean gothic keys use "DFKGothic-Md".
            headlineA = new String[] { "DFKGothic-Bd" };
            hgsSoeiKakupoptai = new String[] { "DFGPOP1-W12" };
            mingLiU = new String[] { "DFMingLight-B5" };
            taeGraphic = new String[] { null };
            heitiSC = new String[] { "DFLiHei-Lt" };
            motoyaLCedar = new String[] { "DFMaruGothic-Md" };
            msUiGothic = new String[] { "DFGGothicP-W5" };
            batangChe = new String[] { "DFKMincho-Md" };
            appleLiSung = new String[] { null };
            stHEitiSCMedium = new String[] { "DFLiHei-Lt" };
            // dfKaiSB gets "DFKaiShuW5-B5", distinct from the "DFKaiW5-GB" used by the other Kai
            // keys.
            dfKaiSB = new String[] { "DFKaiShuW5-B5" };
            hgGothicM = new String[] { "DFGothicP-W5" };
            pMingLiU = new String[] { "DFPMingLight-B5" };
            dotum = new String[] { "DFKGothic-Md" };
            ipaexGothic = new String[] { "DFGGothicP-W5" };
            liSongPro = new String[] { null };
            msPMincho = new String[] { "DFPMinchoP-W3" };
            heitiTCMedium = new String[] { "DFLiHei-Lt" };
            stSong = new String[] { null };
            hgGothicE = new String[] { "DFGothicP-W5" };
            kai = new String[] { "DFKaiW5-GB" };
            pilgiche = new String[] { null };
            hgsKyokashotai = new String[] { "DFGKyoKaSho-W3" };
            hiraginoMaruGothicProNW4 = new String[] { "DFPMaruGothic-Md" };
            hgKyokashotai = new String[] { "DFKyoKaSho-W3" };
            stHeitiJLight = new String[] { "DFGothicP-W5" };
            microsoftJhengHei = new String[] { "DFLiHei-Lt" };
            beijing = new String[] { null };
            gungSeoche = new String[] { null };
            hiraginoMinchoProNW3 = new String[] { "DFPMinchoP-W3" };
            msMincho = new String[] { "DFMinchoP-W3" };
            shinNyungjoNeue = new String[] { null };
            aquaKana = new String[] { "DFGothicP-W5" };
            simSun = new String[] { "DFSongW5-GB" };
            hgSoeiKakugothicUB = new String[] { "DFGothicP-W5" };
            hgpGyoshotai = new String[] { "DFPGyoSho-Lt" };
            gungsuhChe = new String[] { "DFKMincho-Md" };
            hgsSoeiPresenceEB = new String[] { "DFGMinchoP-W3" };
            hgSoeiPresenceEB = new String[] { "DFMinchoP-W3" };
            biauKai = new String[] { "DFKaiW5-GB" };
            hiraginoKakuGothicStdW8 = new String[] { "DFGothicP-W5" };
            mingLiUHkscs = new String[] { "DFMingLight-B5" };
            hiraginoMinchoProNW6 = new String[] { "DFPMinchoP-W3" };
            pMingLiUExtB = new String[] { "DFPMingLight-B5" };
            msGothic = new String[] { "DFGothicP-W5" };
            simSunExtB = new String[] { "DFSongW5-GB" };
            motoyaLMaru = new String[] { "DFMaruGothic-Md" };
            jungGothic = new String[] { null };
            hiraginoKakuGothicStdNW8 = new String[] { "DFPGothicP-W5" };
            stFangSong = new String[] { null };
            malgunGothic = new String[] { "DFKGothic-Md" };
            ipaGothic = new String[] { "DFGothicP-W5" };
            heitiTC = new String[] { "DFLiHei-Lt" };
            // meiryoUI and meiryo share "DFPScHeiW4-JP", while LinuxFonts gives them different
            // families ("IPAPGothic" and "IPAexGothic").
            meiryoUI = new String[] { "DFPScHeiW4-JP" };
            // Last assignment. hgsGothicM follows the HGS pattern with "DFGGothicP-W5".
            hgsGothicM = new String[] { "DFGGothicP-W5" };
        }
    }
}

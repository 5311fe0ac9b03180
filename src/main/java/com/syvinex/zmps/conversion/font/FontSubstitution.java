/*
 * Maps font face names to a pair of substitute font file strings, a primary and a fallback, held
 * in a static table that is built on first use. Callers look up a face with getEntry, passing the
 * face name plus "_r" for regular or "_b" for bold, the same suffixes that register and
 * registerBold append while initialize fills the table. Both public lookups are synchronized on
 * the class and call initialize when their field is still null. Because initialize sets both
 * tables, whichever lookup runs first builds everything and later calls only read. Returned
 * FontEntry objects are the table's own instances, with public mutable fields.
 */
package com.syvinex.zmps.conversion.font;

import java.util.Hashtable;

/**
 * All state lives in the two static tables and is reached only through the static lookups; nothing
 * is built until one of them is called.
 */
public final class FontSubstitution {

    /**
     * Face table keyed by face name plus "_r" or "_b". It stays null until the first lookup, and
     * getEntry uses that null to decide whether initialize still has to run.
     */
    private static Hashtable<String, FontEntry> fontEntries = null;
    /**
     * File-name table, also null until initialize runs. It is assigned as the last step of
     * initialize, so a non-null value here means the face table has already been filled.
     */
    private static Hashtable<String, String> fileNames = null;

    // 初期化処理
    private static void initialize() {
        // A fresh table replaces any earlier one, so a second run of initialize would rebuild from
        // scratch rather than add entries. The null checks in both lookups, under the class lock,
        // keep it to one run.
        fontEntries = new Hashtable<>();

        // 日本語
        register("HGGothicE", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("HGPGothicE", "DF-KaKouGothic-W5.ttc#2", "ipag.ttc#2", 1);
        register("HGSGothicE", "DF-KaKouGothic-W5.ttc#3", "ipaexg.ttf", 1);
        register("HGSoeiPresenceEB", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("HGPSoeiPresenceEB", "DF-KaKouMinCho-W3.ttc#2", "ipam.ttc#2", 2);
        register("HGSSoeiPresenceEB", "DF-KaKouMinCho-W3.ttc#3", "ipaexm.ttf", 2);
        register("HGGyoshotai", "DF-GyouSho-W5.ttc#1", "ipam.ttc#1", 2);
        register("HGPGyoshotai", "DF-GyouSho-W5.ttc#2", "ipam.ttc#2", 2);
        register("HGSGyoshotai", "DF-GyouSho-W5.ttc#3", "ipaexm.ttf", 2);
        register("HGKyokashotai", "DF-KyouKaSho-W3.ttc#1", "ipam.ttc#1", 2);
        register("HGPKyokashotai", "DF-KyouKaSho-W3.ttc#2", "ipam.ttc#2", 2);
        register("HGSKyokashotai", "DF-KyouKaSho-W3.ttc#3", "ipaexm.ttf", 2);
        register("HGMinchoB", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("HGPMinchoB", "DF-KaKouMinCho-W3.ttc#2", "ipam.ttc#2", 2);
        register("HGSMinchoB", "DF-KaKouMinCho-W3.ttc#3", "ipaexm.ttf", 2);
        register("HGSoeiKakupoptai", "DF-Pop1-W12.ttc#1", "MTLmr3m.ttf", 1);
        register("HGPSoeiKakupoptai", "DF-Pop1-W12.ttc#2", "MTLmr3m.ttf", 1);
        register("HGSSoeiKakupoptai", "DF-Pop1-W12.ttc#3", "MTLmr3m.ttf", 1);
        register("HGMinchoE", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("HGPMinchoE", "DF-KaKouMinCho-W3.ttc#2", "ipam.ttc#2", 2);
        register("HGSMinchoE", "DF-KaKouMinCho-W3.ttc#3", "ipaexm.ttf", 2);
        register("HGGothicM", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("HGPGothicM", "DF-KaKouGothic-W5.ttc#2", "ipag.ttc#2", 1);
        register("HGSGothicM", "DF-KaKouGothic-W5.ttc#3", "ipaexg.ttf", 1);
        register("HGSoeiKakugothicUB", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("HGPSoeiKakugothicUB", "DF-KaKouGothic-W5.ttc#2", "ipag.ttc#2", 1);
        register("HGSSoeiKakugothicUB", "DF-KaKouGothic-W5.ttc#3", "ipaexg.ttf", 1);
        register("HGSeikaishotaiPRO", "DF-KyouKaSho-W3.ttc#1", "ipam.ttc#1", 2);
        register("HGMaruGothicMPRO", "DF-NakaMaruGothic-W5.ttc#1", "MTLmr3m.ttf", 1);
        register("Hiragino-Kaku-Gothic-Std-W8", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Hiragino-Kaku-Gothic-StdN-W8", "DF-KaKouGothic-W5.ttc#2", "ipag.ttc#2", 1);
        register("Hiragino-Kaku-Gothic-ProN-W3", "DF-KaKouGothic-W5.ttc#2", "ipag.ttc#2", 1);
        register("Hiragino-Kaku-Gothic-ProN-W6", "DF-KaKouGothic-W5.ttc#2", "ipag.ttc#2", 1);
        register("Hiragino-Maru-Gothic-Pro-W4", "DF-NakaMaruGothic-W5.ttc#1", "MTLmr3m.ttf", 1);
        register("Hiragino-Maru-Gothic-ProN-W4", "DF-NakaMaruGothic-W5.ttc#2", "MTLmr3m.ttf", 1);
        register("Hiragino-Mincho-Pro-W3", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Hiragino-Mincho-ProN-W3", "DF-KaKouMinCho-W3.ttc#2", "ipam.ttc#2", 2);
        register("Hiragino-Mincho-Pro-W6", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Hiragino-Mincho-ProN-W6", "DF-KaKouMinCho-W3.ttc#2", "ipam.ttc#2", 2);
        register("Hiragino-Sans-GB-W3", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Hiragino-Sans-GB-W6", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("IPAGothic", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("IPAPGothic", "DF-KaKouGothic-W5.ttc#2", "ipag.ttc#2", 1);
        register("IPAexGothic", "DF-KaKouGothic-W5.ttc#3", "ipaexg.ttf", 1);
        register("IPAMincho", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("IPAPMincho", "DF-KaKouMinCho-W3.ttc#2", "ipam.ttc#2", 2);
        register("IPAexMincho", "DF-KaKouMinCho-W3.ttc#3", "ipaexm.ttf", 2);
        register("IPAMonaGothic", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("IPAMonaPGothic", "DF-KaKouGothic-W5.ttc#2", "ipag.ttc#2", 1);
        register("IPAMonaUIGothic", "DF-KaKouGothic-W5.ttc#3", "ipaexg.ttf", 1);
        register("IPAMonaMincho", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("IPAMonaPMincho", "DF-KaKouMinCho-W3.ttc#2", "ipam.ttc#2", 2);
        register("Kochi-Mincho", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Gothic-Pr6N-B", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Gothic-Pr6N-EL", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Gothic-Pr6N-H", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Gothic-Pr6N-L", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Gothic-Pr6N-M", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Gothic-Pro-B", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Gothic-Pro-EL", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Gothic-Pro-H", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Gothic-Pro-L", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Gothic-Pro-M", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Gothic-Pro-R", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Kozuka-Mincho-Pr6N-B", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pr6N-EL", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pr6N-H", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pr6N-L", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pr6N-M", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pr6N-R", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pro-B", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pro-EL", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pro-H", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pro-L", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pro-M", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Kozuka-Mincho-Pro-R", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("Meiryo", "DFPScHei-W4-JP.ttf", "MTLc3m.ttf", 1);
        register("Meiryo-UI", "DFPScHei-W4-JP.ttf", "MTLc3m.ttf", 1);
        register("Mona", "DF-KaKouGothic-W5.ttc#2", "ipag.ttc#2", 1);
        register("MotoyaLCedar", "DF-NakaMaruGothic-W5.ttc#1", "MTLc3m.ttf", 1);
        register("MotoyaLMaru", "DF-NakaMaruGothic-W5.ttc#1", "MTLmr3m.ttf", 1);
        register("MS-Gothic", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("MS-Mincho", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("MS-PGothic", "DF-KaKouGothic-W5.ttc#2", "ipaexg.ttf", 1);
        register("MS-PMincho", "DF-KaKouMinCho-W3.ttc#2", "ipaexm.ttf", 2);
        register("MS-UI-Gothic", "DF-KaKouGothic-W5.ttc#3", "ipaexg.ttf", 1);
        register("Osaka", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Osaka-UI", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Osaka-B", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Sazanami-Gothic", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("Sazanami-Mincho", "DF-KaKouMinCho-W3.ttc#1", "ipam.ttc#1", 2);
        register("VL-Gothic", "DF-KaKouGothic-W5.ttc#1", "ipag.ttc#1", 1);
        register("VL-PGothic", "DF-KaKouGothic-W5.ttc#2", "ipag.ttc#2", 1);

        // 中国語
        register("Adobe-Fan-Heiti-Std-B", "DFGB_H7.ttc#2", "", 0);
        register("Adobe-Heiti-Std-R", "DFGB_H7.ttc#2", "", 0);
        register("Adobe-Ming-Std-L", "DFT_M3.ttc#2", "uming.ttc#1", 0);
        register("Adobe-Song-Std-L", "DFGB_S5.ttc#2", "uming.ttc#1", 0);
        register("Apple-LiGothic", "DFPingLi-A-W5.otf", "", 0);
        register("DFKai-SB", "DFGB_K5.ttc#1", "ukai.ttc#1", 0);
        register("FangSong", "DFFANG3A.ttf",  "uming.ttc#1", 0);
        register("FZShuTi", "DFGB_K5.ttc#2",  "ukai.ttc#1", 0);
        register("FZYaoTi", "DFFANG3A.ttf",  "uming.ttc#1", 0);
        register("Kai", "DFGB_K5.ttc#1",  "ukai.ttc#1", 0);
        register("KaiTi", "DFGB_K5.ttc#1", "ukai.ttc#1", 0);
        register("LiSu", "DFT_K5.ttc#1",  "ukai.ttc#1", 0);
        register("Microsoft-JhengHei", "DFT_C3.ttc#1", "", 0);
        register("Microsoft-YaHei", "DFPingLi-A-W5.otf", "", 0);
        register("MingLiU", "DFT_M3.ttc#1",  "ukai.ttc#1", 0);
        register("MingLiU-ExtB", "DFT_M3.ttc#1",  "ukai.ttc#1", 0);
        register("MingLiU_KHSCS", "DFT_M3.ttc#1",  "ukai.ttc#1", 0);
        register("MingLiU_KHSCS-ExtB", "DFT_M3.ttc#1",  "ukai.ttc#1", 0);
        register("MS-Hei", "DFGB_H5.ttc#1",  "", 0);
        register("MS-Song", "DFGB_S5.ttc#1", "uming.ttc#1", 0);
        register("NSimSun", "DFGB_S5.ttc#2", "uming.ttc#1", 0);
        register("PMingLiU", "DFT_M3.ttc#2", "ukai.ttc#1", 0);
        register("PMingLiU-ExtB", "DFT_M3.ttc#2", "ukai.ttc#1", 0);
        register("SimHei", "DFGB_H5.ttc#1", "uming.ttc#1", 0);
        register("SimSun", "DFGB_S5.ttc#1", "uming.ttc#1", 0);
        register("SimSun-ExtB", "DFGB_S5.ttc#1", "uming.ttc#1", 0);
        register("STCaiyun", "DFGB_H7.ttc#1", "uming.ttc#1", 0);
        register("STFangsong", "DFFANG3A.ttf", "uming.ttc#1", 0);
        register("STHupo", "DFGB_H7.ttc#1", "uming.ttc#1", 0);
        register("STLiti", "DFGB_K5.ttc#2", "ukai.ttc#1", 0);
        register("STXihei", "DFPingLi-A-W5.otf", "", 0);
        register("STXingkai", "DFT_K5.ttc#2", "ukai.ttc#1", 0);
        register("STXinwei", "DFT_K5.ttc#2", "ukai.ttc#1", 0);
        register("STZhongsong", "DFT_M5.ttc#1", "uming.ttc#1", 0);

        register("WenQuanYi-Micro-Hei", "DFGB_H7.ttc#1", "", 0);
        register("WenQuanYi-Micro-Hei-Mono", "DFGB_H7.ttc#1", "", 0);
        register("WenQuanYi-Zen-Hei", "DFGB_H5.ttc#1", "", 0);
        register("WenQuanYi-Zen-Hei-Mono", "DFGB_H5.ttc#1", "", 0);
        register("WenQuanYi-Zen-Hei-Sharp", "DFGB_H5.ttc#1", "", 0);

        register("YouYuan", "DFT_B5.ttc#1", "", 0);

        // 한국어
        register("Adobe-Myungjo-Std-M", "DFMINMD.ttf", "NanumMyeongjoBold.ttf", 0);
        register("Baekmuk-Batang", "DFMINMD.ttf", "batang.ttf", 0);
        register("Baekmuk-Dotum", "DFHEIMD.ttf", "dotum.ttf", 0);
        register("Baekmuk-Gulim", "DFHEIMD.ttf", "gulim.ttf", 0);
        register("Baekmuk-Headline", "DFHEIMD.ttf", "dotum.ttf", 0);
        register("Batang", "DFMINMD.ttf", "batang.ttf", 0);
        register("BatangChe", "DFMINMD.ttf", "batang.ttf", 0);
        register("Dotum", "DFHEIMD.ttf", "dotum.ttf", 0);
        register("DotumChe", "DFHEIMD.ttf", "dotum.ttf", 0);
        register("Gulim", "DFHEIMD.ttf", "gulim.ttf", 0);
        register("GulimChe", "DFHEIMD.ttf", "gulim.ttf", 0);
        register("Gungsuh", "DFMINMD.ttf", "NanumMyeongjoBold.ttf", 0);
        register("GungsuhChe", "DFMINMD.ttf", "NanumMyeongjoBold.ttf", 0);
        register("Malgun-Gothic", "DFHEIMD.ttf", "dotum.ttf", 0);
        register("NanumGothic", "DFHEIMD.ttf", "dotum.ttf", 0);
        register("NanumMyeongjo", "DFMINMD.ttf", "batang.ttf", 0);
        register("Nanum-Brush-Script", "DFMINBD.ttf", "batang.ttf", 0);
        register("Nanum-Pen-Script", "DFMINBD.ttf", "batang.ttf", 0);
        register("PilGi", "DFMINMD.ttf", "NanumMyeongjoBold.ttf", 0);
        register("UnBatang", "DFMINBD.ttf", "batang.ttf", 0);
        register("UnBom", "DFMINBD.ttf", "batang.ttf", 0);
        register("UnDinaru", "DFHEIMD.ttf", "dotum.ttf", 0);
        register("UnDotum", "DFHEIMD.ttf", "gulim.ttf", 0);
        register("UnGraphic", "DFHEIMD.ttf", "gulim.ttf", 0);
        register("UnGungseo", "DFMINMD.ttf", "NanumMyeongjoBold.ttf", 0);
        register("UnJamoBatang", "DFMINMD.ttf", "batang.ttf", 0);
        register("UnJamoDotum", "DFHEIMD.ttf", "dotum.ttf", 0);
        register("UnJamoNovel", "DFHEIMD.ttf", "dotum.ttf", 0);
        register("UnJamoSora", "DFHEIMD.ttf", "dotum.ttf", 0);
        register("UnPen", "DFMINMD.ttf", "batang.ttf", 0);
        register("UnPenheulim", "DFMINBD.ttf", "batang.ttf", 0);
        register("UnPilgi", "DFMINBD.ttf", "batang.ttf", 0);
        register("UnShinmun", "DFMINBD.ttf", "batang.ttf", 0);
        register("UnYetgul", "DFHEIMD.ttf", "dotum.ttf", 0);

        // アラブ
        register("Droid-Arabic-Kufi", "", "DroidKufi-Regular.ttf", 0);
        // Same name as the line above, but the "_b" suffix makes a separate key, so the regular
        // and bold entries coexist. getEntry("Droid-Arabic-Kufi_b") returns the Bold file pair,
        // and the "_r" key still returns the Regular one.
        registerBold("Droid-Arabic-Kufi", "", "DroidKufi-Bold.ttf", 0);
        register("Droid-Arabic-Naskh", "", "DroidNaskh-Regular.ttf", 0);
        registerBold("Droid-Arabic-Naskh", "", "DroidNaskh-Bold.ttf", 0);
        register("Droid-Sans-Arabic", "", "DroidSansArabic.ttf", 0);

        // アルメニア
        register("Droid-Sans-Armenian", "", "DroidSansArmenian.ttf", 0);

        // アムハラ
        register("Droid-Sans-Ethiopic", "", "DroidSansEthiopic-Regular.ttf", 0);
        registerBold("Droid-Sans-Ethiopic", "", "DroidSansEthiopic-Bold.ttf", 0);

        // ジョージア
        register("Droid-Sans-Georgian", "", "DroidSansGeorgian.ttf", 0);

        // イスラエル
        register("Droid-Sans-Hebrew", "", "DroidSansHebrew-Regular.ttf", 0);
        registerBold("Droid-Sans-Hebrew", "", "DroidSansHebrew-Bold.ttf", 0);

        // タイ
        register("Droid-Sans-Thai", "", "DroidSansThai.ttf", 0);

        // Created as the last step of initialize. getFileName decides on first use by testing this
        // field, so by the time it is non-null the face table is already complete.
        fileNames = new Hashtable<>();
    }

    // フォントフェイス情報の登録(Regular)
    private static void register(String key, String primary, String fallback, int category) {
        // Hashtable.put replaces an existing value, so registering the same name twice keeps only
        // the later pair. A null name does not fail here, because string concatenation turns it
        // into the key "null_r".
        fontEntries.put(key + "_r", new FontEntry(primary, fallback, category));
    }

    // フォントフェイス情報の登録(Bold)、カテゴリは常に0
    private static void registerBold(String key, String primary, String fallback, int category) {
        // The "_b" suffix keeps a bold entry from overwriting the regular entry of the same name.
        // The category argument is not used; 0 is passed instead.
        fontEntries.put(key + "_b", new FontEntry(primary, fallback, 0));
    }

    // フォントファイル名取得
    public static synchronized String getFileName(String name) {
        // First-use check. Because the method holds the class lock, two threads cannot both see
        // null and run initialize concurrently.
        if (fileNames == null) {
            initialize();
        }
        // Exact, case-sensitive match on name. An unknown name gives null, and a null name makes
        // Hashtable.get throw NullPointerException.
        return fileNames.get(name);
    }

    // フォントファイル情報を取得
    public static synchronized FontEntry getEntry(String key) {
        // Either public lookup may be the first call made. Both checks lead to the same
        // initialize, which sets both fields, so only the first lookup ever builds the tables.
        if (fontEntries == null) {
            initialize();
        }
        // The key must include the suffix. For example, "MS-Mincho_r" yields primaryFile
        // "DF-KaKouMinCho-W3.ttc#1" and fallbackFile "ipam.ttc#1", while "Droid-Sans-Thai_b"
        // yields null because only a regular entry was registered for that name. A null key throws
        // NullPointerException from Hashtable.get.
        return fontEntries.get(key);
    }

    // フォントフェイス情報
    public static final class FontEntry {
        /**
         * Public and non-final, so a caller that assigns this field changes what every later
         * lookup of the same key returns, since the table hands out its own instance.
         */
        public String primaryFile;
        /**
         * Holds whatever string was registered, which is empty for several faces in the tables
         * above.
         */
        public String fallbackFile;

        // コンストラクタ
        FontEntry(String primary, String fallback, int category) {
            primaryFile = primary;
            fallbackFile = fallback;
        }
    }
}

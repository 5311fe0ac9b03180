/*
 * Builds two static name lookups once, at class initialization. fontAliases gives an int to each
 * listed face name. fontEntries is an array of NameSet objects, each created with a primary name
 * and filled through addAltName, addName, addFromTable or mergeFrom. Each style variant merges a
 * finished base set and then adds its own names, so every base gets all of its calls before any
 * variant reads it. The class has no members other than these two static fields.
 */
package unnamed;

public final class FontSubstitutions
{
    /**
     * Filled by putNameIndex with a name and an int; the only values used are -1 and 1 through 20.
     */
    public static FontNameIndex fontAliases;

    /**
     * Holds every NameSet the initializer builds, in listing order rather than construction order.
     */
    public static NameSet[] fontEntries;

    /**
     * Runs once when the class is initialized; all sets live in locals while they are filled, and
     * fontEntries is assigned last, after every set is complete.
     */
    static
    {
        fontAliases = new FontNameIndex();

        // Ten names share -1, and each of them is also the primary name of one of the times... or
        // dutch801... sets built below.
        fontAliases.putNameIndex("Times", -1);
        fontAliases.putNameIndex("Times Roman", -1);
        fontAliases.putNameIndex("Times Bold", -1);
        fontAliases.putNameIndex("Times Italic", -1);
        fontAliases.putNameIndex("Times Bold Italic", -1);
        fontAliases.putNameIndex("Dutch 801 SWA", -1);
        fontAliases.putNameIndex("Dutch 801 SWA Roman", -1);
        fontAliases.putNameIndex("Dutch 801 SWA Bold", -1);
        fontAliases.putNameIndex("Dutch 801 SWA Italic", -1);
        fontAliases.putNameIndex("Dutch 801 SWA Bold Italic", -1);

        // Android system fonts
        fontAliases.putNameIndex("Droid Arabic Naskh Regular", 1);
        // The positive values run from 1 with no gaps or repeats across this group and the two
        // that follow: 1 to 13 here, 14 to 18 for the clock group, and 19 and 20 for the symbol
        // group.
        fontAliases.putNameIndex("Droid Sans Ethiopic Regular", 2);
        fontAliases.putNameIndex("Droid Sans Hebrew Regular", 3);
        fontAliases.putNameIndex("Droid Sans Hebrew Bold", 4);
        fontAliases.putNameIndex("Droid Sans Thai Regular", 5);
        fontAliases.putNameIndex("Droid Sans Armenian Regular", 6);
        fontAliases.putNameIndex("Droid Sans Georgian Regular", 7);
        fontAliases.putNameIndex("Lohit Devanagari Regular", 8);
        fontAliases.putNameIndex("Lohit Bengali Regular", 9);
        fontAliases.putNameIndex("Lohit Tamil Regular", 10);
        fontAliases.putNameIndex("Droid Sans Fallback Regular", 11);
        fontAliases.putNameIndex("MotoyaLCedar W3 mono", 12);
        fontAliases.putNameIndex("MotoyaLMaru W3 mono", 13);


        // clock fonts
        fontAliases.putNameIndex("AndroidClock Regular", 14);
        fontAliases.putNameIndex("AndroidClock Highlight Regular", 15);
        fontAliases.putNameIndex("AndroidClock Solid Regular", 16);
        fontAliases.putNameIndex("AndroidClock-Large Regular", 17);
        fontAliases.putNameIndex("Clockopia Regular", 18);

        // symbol fonts
        fontAliases.putNameIndex("DingDings SWA", 19);
        // Of the positively numbered names, only these two also exactly match a NameSet primary
        // name, those of dingDingsSwa and symbolSwa.
        fontAliases.putNameIndex("Symbol SWA", 20);

        // regional variants, each tagged with a Windows charset code
        TypedName[] arialTypes = new TypedName[] {
                new TypedName("Arial Baltic", (byte)-70), new TypedName("Arial CE", (byte)-18),
                new TypedName("Arial CYR", (byte)-52), new TypedName("Arial Greek", (byte)-95),
                new TypedName("Arial TUR", (byte)-94) };

        // All three regional tables use the same five byte codes in the same order, so a given
        // regional suffix has the same code in every family. Each table object is passed to two
        // sets: arialTypes to helvetica and swiss721SwaRoman, this one to courier and
        // courierSwaRoman, and timesNewRomanTypes to timesRoman and dutch801Roman.
        TypedName[] courierNewTypes = new TypedName[] { new TypedName(
                "Courier New Baltic", (byte)-70), new TypedName("Courier New CE",
                (byte)-18), new TypedName("Courier New CYR", (byte)-52),
                new TypedName("Courier New Greek", (byte)-95), new TypedName(
                        "Courier New TUR", (byte)-94) };

        TypedName[] timesNewRomanTypes = new TypedName[] { new TypedName(
                "Times New Roman Baltic", (byte)-70), new TypedName(
                "Times New Roman CE", (byte)-18), new TypedName(
                "Times New Roman CYR", (byte)-52), new TypedName(
                "Times New Roman Greek", (byte)-95), new TypedName(
                "Times New Roman TUR", (byte)-94) };

        // font entries -- generic names
        NameSet times = new NameSet("Times");
        // Ordinary names carry tag 0; only the symbol and symbolSwa sets use 2. The six alternate
        // names here are repeated, in the same order, for dutch801.
        times.addAltName("Tms Rmn", (byte)0);
        times.addAltName("Times Roman", (byte)0);
        times.addAltName("Varitimes", (byte)0);
        times.addAltName("Dutch", (byte)0);
        times.addAltName("Times New Roman", (byte)0);
        times.addAltName("TimesNewRomanPS", (byte)0);

        // Unlike dutch801Roman, this set gets no addName or addFromTable calls.
        NameSet dutch801 = new NameSet("Dutch 801 SWA");
        dutch801.addAltName("Tms Rmn", (byte)0);
        dutch801.addAltName("Times Roman", (byte)0);
        dutch801.addAltName("Varitimes", (byte)0);
        dutch801.addAltName("Dutch", (byte)0);
        dutch801.addAltName("Times New Roman", (byte)0);
        dutch801.addAltName("TimesNewRomanPS", (byte)0);

        NameSet helvetica = new NameSet("Helvetica");
        helvetica.addAltName("Helv", (byte)0);
        helvetica.addAltName("Arial", (byte)0);
        helvetica.addAltName("Swiss", (byte)0);
        // The string already given as the second alternate name is added again here as a name, so
        // it appears in both lists.
        helvetica.addName("Arial", (byte)0);
        helvetica.addName("ArialMT", (byte)0);
        helvetica.addFromTable(arialTypes);

        // Gets the same three alternate names as helvetica but no names and no regional table;
        // those go to swiss721SwaRoman instead.
        NameSet swiss721Swa = new NameSet("Swiss 721 SWA");
        swiss721Swa.addAltName("Helv", (byte)0);
        swiss721Swa.addAltName("Arial", (byte)0);
        swiss721Swa.addAltName("Swiss", (byte)0);

        NameSet courier = new NameSet("Courier");
        // The alternate name keeps a space between its words, while the two addName strings below
        // do not.
        courier.addAltName("Courier New", (byte)0);
        courier.addName("CourierNew", (byte)0);
        courier.addName("CourierNewPSMT", (byte)0);
        courier.addFromTable(courierNewTypes);

        NameSet courierSwa = new NameSet("Courier SWA");
        // The first alternate name equals the primary name of the courier set.
        courierSwa.addAltName("Courier", (byte)0);
        courierSwa.addAltName("Courier New", (byte)0);

        NameSet helveticaNarrow = new NameSet("Helvetica-Narrow");
        // helveticaNarrow through zapfChancery receive alternate names only, with no addName or
        // regional table calls.
        helveticaNarrow.addAltName("Arial Narrow", (byte)0);

        NameSet palatino = new NameSet("Palatino");
        palatino.addAltName("Zapf Calligraphic", (byte)0);
        palatino.addAltName("Bookman Antiqua", (byte)0);
        palatino.addAltName("Book Antiqua", (byte)0);

        NameSet bookman = new NameSet("Bookman");
        bookman.addAltName("ITC Bookman", (byte)0);
        bookman.addAltName("Bookman Old Style", (byte)0);

        NameSet newCenturySchlbk = new NameSet("NewCenturySchlbk");
        newCenturySchlbk.addAltName("Century Schoolbook", (byte)0);
        newCenturySchlbk.addAltName("New Century SchoolBook", (byte)0);

        NameSet avantGarde = new NameSet("AvantGarde");
        avantGarde.addAltName("Century Gothic", (byte)0);
        avantGarde.addAltName("ITC Avant Garde", (byte)0);

        NameSet zapfChancery = new NameSet("ZapfChancery");
        zapfChancery.addAltName("Monotype Corsiva", (byte)0);
        zapfChancery.addAltName("ITC Zapf Chancery", (byte)0);

        NameSet zapfDingbats = new NameSet("ZapfDingbats");
        // zapfDingbats and dingDingsSwa get identical content: the same two alternate names and
        // the same single name.
        zapfDingbats.addAltName("Zapf Dingbats", (byte)0);
        zapfDingbats.addAltName("ITC Zapf Dingbats", (byte)0);
        zapfDingbats.addName("Dingbats", (byte)0);

        NameSet dingDingsSwa = new NameSet("DingDings SWA");
        dingDingsSwa.addAltName("Zapf Dingbats", (byte)0);
        dingDingsSwa.addAltName("ITC Zapf Dingbats", (byte)0);
        dingDingsSwa.addName("Dingbats", (byte)0);

        // font entries -- style variants
        NameSet courierBold = new NameSet("Courier Bold");
        // Each style variant merges its base only after the base has received all of its own
        // calls, then adds its own names: two for the bold set and three for each oblique set.
        courierBold.mergeFrom(courier);
        courierBold.addName("CourierNew-Bold", (byte)0);
        courierBold.addName("CourierNewPS-BoldMT", (byte)0);

        NameSet courierOblique = new NameSet("Courier Oblique");
        courierOblique.mergeFrom(courier);
        courierOblique.addName("CourierNew-Italic", (byte)0);
        courierOblique.addName("CourierNewPS-ItalicMT", (byte)0);
        courierOblique.addName("CourierNew-Oblique", (byte)0);

        NameSet courierBoldOblique = new NameSet("Courier Bold Oblique");
        courierBoldOblique.mergeFrom(courier);
        courierBoldOblique.addName("CourierNew-BoldItalic", (byte)0);
        courierBoldOblique.addName("CourierNewPS-BoldItalicMT", (byte)0);
        courierBoldOblique.addName("CourierNew-BoldOblique", (byte)0);

        // Filled directly with the same two names and regional table as courier, but gets neither
        // courier's alternate name nor a mergeFrom call.
        NameSet courierSwaRoman = new NameSet("Courier SWA Roman");
        courierSwaRoman.addName("CourierNew", (byte)0);
        courierSwaRoman.addName("CourierNewPSMT", (byte)0);
        courierSwaRoman.addFromTable(courierNewTypes);

        NameSet courierSwaBold = new NameSet("Courier SWA Bold");
        // The SWA variants merge from courierSwaRoman, not courierSwa, and add the same strings as
        // their courier counterparts.
        courierSwaBold.mergeFrom(courierSwaRoman);
        courierSwaBold.addName("CourierNew-Bold", (byte)0);
        courierSwaBold.addName("CourierNewPS-BoldMT", (byte)0);

        NameSet courierSwaItalic = new NameSet("Courier SWA Italic");
        courierSwaItalic.mergeFrom(courierSwaRoman);
        courierSwaItalic.addName("CourierNew-Italic", (byte)0);
        courierSwaItalic.addName("CourierNewPS-ItalicMT", (byte)0);
        courierSwaItalic.addName("CourierNew-Oblique", (byte)0);

        NameSet courierSwaBoldItalic = new NameSet("Courier SWA Bold Italic");
        courierSwaBoldItalic.mergeFrom(courierSwaRoman);
        courierSwaBoldItalic.addName("CourierNew-BoldItalic", (byte)0);
        courierSwaBoldItalic.addName("CourierNewPS-BoldItalicMT", (byte)0);
        courierSwaBoldItalic.addName("CourierNew-BoldOblique", (byte)0);

        NameSet helveticaBold = new NameSet("Helvetica Bold");
        // Each helvetica variant adds hyphenated forms of helvetica's second alternate name and of
        // its primary name; the two oblique sets each add both an Italic and an Oblique form of
        // the latter.
        helveticaBold.mergeFrom(helvetica);
        helveticaBold.addName("Arial-Bold", (byte)0);
        helveticaBold.addName("Arial-BoldMT", (byte)0);
        helveticaBold.addName("Helvetica-Bold", (byte)0);

        NameSet helveticaOblique = new NameSet("Helvetica Oblique");
        helveticaOblique.mergeFrom(helvetica);
        helveticaOblique.addName("Arial-Italic", (byte)0);
        helveticaOblique.addName("Arial-ItalicMT", (byte)0);
        helveticaOblique.addName("Helvetica-Italic", (byte)0);
        helveticaOblique.addName("Helvetica-Oblique", (byte)0);

        NameSet helveticaBoldOblique = new NameSet("Helvetica Bold Oblique");
        helveticaBoldOblique.mergeFrom(helvetica);
        helveticaBoldOblique.addName("Arial-BoldItalic", (byte)0);
        helveticaBoldOblique.addName("Arial-BoldItalicMT", (byte)0);
        helveticaBoldOblique.addName("Helvetica-BoldItalic", (byte)0);
        helveticaBoldOblique.addName("Helvetica-BoldOblique", (byte)0);

        NameSet timesRoman = new NameSet("Times Roman");
        // Gets only names and a regional table, with no alternate names; the third string also
        // appears among the alternate names of times.
        timesRoman.addName("TimesNewRoman", (byte)0);
        timesRoman.addName("TimesNewRomanPSMT", (byte)0);
        timesRoman.addName("TimesNewRomanPS", (byte)0);
        timesRoman.addFromTable(timesNewRomanTypes);

        NameSet timesBold = new NameSet("Times Bold");
        // Each times variant adds three names in one pattern: a hyphenated form, then the PS form
        // with and then without the MT suffix.
        timesBold.mergeFrom(timesRoman);
        timesBold.addName("TimesNewRoman-Bold", (byte)0);
        timesBold.addName("TimesNewRomanPS-BoldMT", (byte)0);
        timesBold.addName("TimesNewRomanPS-Bold", (byte)0);

        NameSet timesItalic = new NameSet("Times Italic");
        timesItalic.mergeFrom(timesRoman);
        timesItalic.addName("TimesNewRoman-Italic", (byte)0);
        timesItalic.addName("TimesNewRomanPS-ItalicMT", (byte)0);
        timesItalic.addName("TimesNewRomanPS-Italic", (byte)0);

        NameSet timesBoldItalic = new NameSet("Times Bold Italic");
        timesBoldItalic.mergeFrom(timesRoman);
        timesBoldItalic.addName("TimesNewRoman-BoldItalic", (byte)0);
        timesBoldItalic.addName("TimesNewRomanPS-BoldItalicMT", (byte)0);
        timesBoldItalic.addName("TimesNewRomanPS-BoldItalic", (byte)0);

        NameSet dutch801Roman = new NameSet("Dutch 801 SWA Roman");
        // Starts with the same three names as timesRoman, then adds two more before the same
        // regional table.
        dutch801Roman.addName("TimesNewRoman", (byte)0);
        dutch801Roman.addName("TimesNewRomanPSMT", (byte)0);
        dutch801Roman.addName("TimesNewRomanPS", (byte)0);
        dutch801Roman.addName("Times-Roman", (byte)0);
        dutch801Roman.addName("Times", (byte)0);
        dutch801Roman.addFromTable(timesNewRomanTypes);

        NameSet dutch801Bold = new NameSet("Dutch 801 SWA Bold");
        // Each dutch801 variant adds the three names of its timesBold, timesItalic or
        // timesBoldItalic counterpart, plus one more hyphenated form of its own.
        dutch801Bold.mergeFrom(dutch801Roman);
        dutch801Bold.addName("TimesNewRoman-Bold", (byte)0);
        dutch801Bold.addName("TimesNewRomanPS-BoldMT", (byte)0);
        dutch801Bold.addName("TimesNewRomanPS-Bold", (byte)0);
        dutch801Bold.addName("Times-Bold", (byte)0);

        NameSet dutch801Italic = new NameSet("Dutch 801 SWA Italic");
        dutch801Italic.mergeFrom(dutch801Roman);
        dutch801Italic.addName("TimesNewRoman-Italic", (byte)0);
        dutch801Italic.addName("TimesNewRomanPS-ItalicMT", (byte)0);
        dutch801Italic.addName("TimesNewRomanPS-Italic", (byte)0);
        dutch801Italic.addName("Times-Italic", (byte)0);

        NameSet dutch801BoldItalic = new NameSet("Dutch 801 SWA Bold Italic");
        dutch801BoldItalic.mergeFrom(dutch801Roman);
        dutch801BoldItalic.addName("TimesNewRoman-BoldItalic", (byte)0);
        dutch801BoldItalic.addName("TimesNewRomanPS-BoldItalicMT", (byte)0);
        dutch801BoldItalic.addName("TimesNewRomanPS-BoldItalic", (byte)0);
        dutch801BoldItalic.addName("Times-BoldItalic", (byte)0);

        NameSet swiss721SwaRoman = new NameSet("Swiss 721 SWA Roman");
        // Unlike helvetica, this set takes the helvetica set's primary name as a name; its
        // variants add two hyphenated forms each, none built on that name.
        swiss721SwaRoman.addName("Arial", (byte)0);
        swiss721SwaRoman.addName("ArialMT", (byte)0);
        swiss721SwaRoman.addName("Helvetica", (byte)0);
        swiss721SwaRoman.addFromTable(arialTypes);

        NameSet swiss721SwaBold = new NameSet("Swiss 721 SWA Bold");
        swiss721SwaBold.mergeFrom(swiss721SwaRoman);
        swiss721SwaBold.addName("Arial-Bold", (byte)0);
        swiss721SwaBold.addName("Arial-BoldMT", (byte)0);

        NameSet swiss721SwaItalic = new NameSet("Swiss 721 SWA Italic");
        swiss721SwaItalic.mergeFrom(swiss721SwaRoman);
        swiss721SwaItalic.addName("Arial-Italic", (byte)0);
        swiss721SwaItalic.addName("Arial-ItalicMT", (byte)0);

        NameSet swiss721SwaBoldItalic = new NameSet("Swiss 721 SWA Bold Italic");
        swiss721SwaBoldItalic.mergeFrom(swiss721SwaRoman);
        swiss721SwaBoldItalic.addName("Arial-BoldItalic", (byte)0);
        swiss721SwaBoldItalic.addName("Arial-BoldItalicMT", (byte)0);

        NameSet symbol = new NameSet("Symbol");
        // Uses tag 2, and the same string goes into both the alternate list and the name list.
        symbol.addAltName("SymbolMT", (byte)2);
        symbol.addName("SymbolMT", (byte)2);

        NameSet symbolSwa = new NameSet("Symbol SWA");
        // Both lists receive the same two strings, and the first of them is the primary name of
        // the symbol set.
        symbolSwa.addAltName("Symbol", (byte)2);
        symbolSwa.addAltName("SymbolMT", (byte)2);

        symbolSwa.addName("Symbol", (byte)2);
        symbolSwa.addName("SymbolMT", (byte)2);

        // font entries -- Android font names
        NameSet robotoRegular = new NameSet("Roboto Regular");
        // robotoRegular and robotoBold get one name each and no alternate names; roboto gets only
        // an alternate name, the same string as robotoRegular's name.
        robotoRegular.addName("Droid Sans", (byte)0);

        NameSet robotoBold = new NameSet("Roboto Bold");
        robotoBold.addName("Droid Sans Bold", (byte)0);

        NameSet roboto = new NameSet("Roboto");
        roboto.addAltName("Droid Sans", (byte)0);

        // font entries -- Android script fonts
        NameSet droidSansJapanese = new NameSet("Droid Sans Japanese");
        NameSet droidSansArabic = new NameSet("Droid Sans Arabic");
        NameSet droidSansEthiopic = new NameSet("Droid Sans Ethiopic");
        NameSet droidSansHebrew = new NameSet("Droid Sans Hebrew");
        NameSet droidSansThai = new NameSet("Droid Sans Thai");
        NameSet droidSansArmenian = new NameSet("Droid Sans Armenian");
        NameSet droidSansGeorgian = new NameSet("Droid Sans Georgian");
        NameSet droidSansFallback = new NameSet("Droid Sans Fallback");

        // droidSansFallback ends up with nine alternate names in call order: these two first, then
        // the seven script-set names added after the other sets are filled.
        droidSansFallback.addAltName("Droid Sans", (byte)0);
        droidSansFallback.addAltName("Roboto", (byte)0);

        // Each of the seven script sets gets the same two alternate names and nothing else.
        droidSansJapanese.addAltName("Droid Sans", (byte)0);
        droidSansJapanese.addAltName("Roboto", (byte)0);

        droidSansArabic.addAltName("Droid Sans", (byte)0);
        droidSansArabic.addAltName("Roboto", (byte)0);

        droidSansEthiopic.addAltName("Droid Sans", (byte)0);
        droidSansEthiopic.addAltName("Roboto", (byte)0);

        droidSansHebrew.addAltName("Droid Sans", (byte)0);
        droidSansHebrew.addAltName("Roboto", (byte)0);

        droidSansThai.addAltName("Droid Sans", (byte)0);
        droidSansThai.addAltName("Roboto", (byte)0);

        droidSansArmenian.addAltName("Droid Sans", (byte)0);
        droidSansArmenian.addAltName("Roboto", (byte)0);

        droidSansGeorgian.addAltName("Droid Sans", (byte)0);
        droidSansGeorgian.addAltName("Roboto", (byte)0);

        // These seven strings equal the primary names of the seven script sets created above.
        droidSansFallback.addAltName("Droid Sans Japanese", (byte)0);
        droidSansFallback.addAltName("Droid Sans Arabic", (byte)0);
        droidSansFallback.addAltName("Droid Sans Ethiopic", (byte)0);
        droidSansFallback.addAltName("Droid Sans Hebrew", (byte)0);
        droidSansFallback.addAltName("Droid Sans Thai", (byte)0);
        droidSansFallback.addAltName("Droid Sans Armenian", (byte)0);
        droidSansFallback.addAltName("Droid Sans Georgian", (byte)0);

        // Lists every NameSet local built above, plus one created here from droidSansFallback that
        // can be reached only through this array. The order differs from construction order; for
        // example, the dutch801 sets come after symbol.
        fontEntries = new NameSet[]{
                times, timesRoman, timesBold, timesItalic, timesBoldItalic, helvetica,
                helveticaBold, helveticaOblique, helveticaBoldOblique, courier, courierBold, courierOblique,
                courierBoldOblique, helveticaNarrow, palatino, bookman, newCenturySchlbk, avantGarde,
                zapfChancery, zapfDingbats, symbol, dutch801, dutch801Roman, dutch801Bold, dutch801Italic,
                dutch801BoldItalic, swiss721Swa, swiss721SwaRoman, swiss721SwaBold, swiss721SwaItalic,
                swiss721SwaBoldItalic, courierSwa, courierSwaRoman, courierSwaBold, courierSwaItalic,
                courierSwaBoldItalic, dingDingsSwa, symbolSwa, roboto, robotoRegular,
                robotoBold, droidSansFallback, droidSansJapanese, droidSansArabic, droidSansEthiopic,
                droidSansHebrew, droidSansThai, droidSansArmenian, droidSansGeorgian,
                new NameSet("RobotoSansFallback", droidSansFallback)
        };
    }
}

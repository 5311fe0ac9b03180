/*
 * Converts a shape-type name into an integer code, using a name-to-code table that is built on the
 * first lookup and reused by every later one. The single static method is synchronized, so filling
 * the shared table and setting the flag that marks it built both happen under the class lock, and
 * no caller can see a half-filled table. Lookups lowercase the name with the root locale before
 * searching, so letter case in the input does not matter. Several alias names share a code with an
 * earlier key, and any name not in the table yields 1, the same code as "rect".
 */
package com.syvinex.zmps.conversion.shapes;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Has only static members and is final, so it is used purely through lookupShapeType without
 * creating instances.
 */
public final class ShapeCodes {
        /**
         * Raw table from lowercase name to boxed Integer code, built once by lookupShapeType and
         * read there with a cast back to Integer; it stays null until the first call. Every key is
         * written in lowercase, because lookups lowercase their argument and a key with an
         * upper-case letter could never match.
         */
        private static Hashtable shapeCodes;

        
        /**
         * Read and written only inside the synchronized method, so the class lock makes its value
         * and the table's contents visible across threads without the field being volatile.
         */
        private static boolean initialized = false;

        /**
         * Because the method is static and synchronized, it locks on the class object for every
         * call, including calls after the table is built, so concurrent lookups run one at a time.
         * A null type throws NullPointerException from toLowerCase once the table exists.
         */
        public static synchronized int lookupShapeType(String type) {

                // Only the first call to reach this point fills the table; later calls skip
                // straight to the lookup.
                if (!initialized) {

                        // A fresh table is created here rather than at class load, so nothing is
                        // allocated until a shape is first looked up.
                        shapeCodes = new Hashtable();

                        // The primary names take the consecutive codes 0 through 202 in the order
                        // written here, with each code used once in this run; adding a name in the
                        // middle would shift nothing, since each code is written out explicitly.
                        shapeCodes.put("hand_draw", new Integer(0));

                        shapeCodes.put("rect", new Integer(1));

                        shapeCodes.put("roundrectangle", new Integer(2));

                        shapeCodes.put("ellipse", new Integer(3));

                        shapeCodes.put("diamond", new Integer(4));

                        shapeCodes.put("isocelestriangle", new Integer(5));

                        shapeCodes.put("righttriangle", new Integer(6));

                        shapeCodes.put("parallelogram", new Integer(7));

                        shapeCodes.put("trapezoid", new Integer(8));

                        shapeCodes.put("hexagon", new Integer(9));

                        shapeCodes.put("octagon", new Integer(10));

                        shapeCodes.put("plus", new Integer(11));

                        shapeCodes.put("star", new Integer(12));

                        shapeCodes.put("arrow", new Integer(13));

                        shapeCodes.put("thickarrow", new Integer(14));

                        shapeCodes.put("homeplate", new Integer(15));

                        shapeCodes.put("cube", new Integer(16));

                        shapeCodes.put("balloon", new Integer(17));

                        shapeCodes.put("seal", new Integer(18));

                        shapeCodes.put("arc", new Integer(19));

                        shapeCodes.put("line", new Integer(20));

                        shapeCodes.put("plaque", new Integer(21));

                        shapeCodes.put("can", new Integer(22));

                        shapeCodes.put("donut", new Integer(23));

                        // Keys with the text prefix in this group take 24 through 31; further
                        // text-prefixed keys appear later at 136 through 175.
                        shapeCodes.put("textsimple", new Integer(24));

                        shapeCodes.put("textoctagon", new Integer(25));

                        shapeCodes.put("texthexagon", new Integer(26));

                        shapeCodes.put("textcurve", new Integer(27));

                        shapeCodes.put("textwave", new Integer(28));

                        shapeCodes.put("textring", new Integer(29));

                        shapeCodes.put("textoncurve", new Integer(30));

                        shapeCodes.put("textonring", new Integer(31));

                        // Connector keys occupy 32 through 40: one straight variant, then bent and
                        // curved variants numbered 2 to 5 in their names, each mapped to a
                        // consecutive code.
                        shapeCodes.put("straightconnector1", new Integer(32));

                        shapeCodes.put("bentconnector2", new Integer(33));

                        shapeCodes.put("bentconnector3", new Integer(34));

                        shapeCodes.put("bentconnector4", new Integer(35));

                        shapeCodes.put("bentconnector5", new Integer(36));

                        shapeCodes.put("curvedconnector2", new Integer(37));

                        shapeCodes.put("curvedconnector3", new Integer(38));

                        shapeCodes.put("curvedconnector4", new Integer(39));

                        shapeCodes.put("curvedconnector5", new Integer(40));

                        // The callout keys run 41 through 52 in four groups of three; the matching
                        // keys ending in 90 sit later at 178 through 181.
                        shapeCodes.put("callout1", new Integer(41));

                        shapeCodes.put("callout2", new Integer(42));

                        shapeCodes.put("callout3", new Integer(43));

                        shapeCodes.put("accentcallout1", new Integer(44));

                        shapeCodes.put("accentcallout2", new Integer(45));

                        shapeCodes.put("accentcallout3", new Integer(46));

                        shapeCodes.put("bordercallout1", new Integer(47));

                        shapeCodes.put("bordercallout2", new Integer(48));

                        shapeCodes.put("bordercallout3", new Integer(49));

                        shapeCodes.put("accentbordercallout1",new Integer(50));

                        shapeCodes.put("accentbordercallout2", new Integer(51));

                        shapeCodes.put("accentbordercallout3", new Integer(52));

                        shapeCodes.put("ribbon", new Integer(53));

                        shapeCodes.put("ribbon2", new Integer(54));

                        shapeCodes.put("chevron", new Integer(55));

                        shapeCodes.put("pentagon", new Integer(56));

                        shapeCodes.put("nosmoking", new Integer(57));

                        // "seal8", "seal16", "seal24", "seal32" and "seal4" are referenced again
                        // by the alias block below, where star-named keys reuse their codes 58,
                        // 59, 92, 60 and 187.
                        shapeCodes.put("seal8", new Integer(58));

                        shapeCodes.put("seal16", new Integer(59));

                        shapeCodes.put("seal32", new Integer(60));

                        shapeCodes.put("wedgerectcallout", new Integer(61));

                        shapeCodes.put("wedgerrectcallout", new Integer(62));

                        shapeCodes.put("wedgeellipsecallout", new Integer(63));

                        shapeCodes.put("wave", new Integer(64));

                        shapeCodes.put("foldedcorner", new Integer(65));

                        shapeCodes.put("leftarrow", new Integer(66));

                        shapeCodes.put("downarrow", new Integer(67));

                        shapeCodes.put("uparrow", new Integer(68));

                        shapeCodes.put("leftrightarrow", new Integer(69));

                        shapeCodes.put("updownarrow", new Integer(70));

                        shapeCodes.put("irregularseal1", new Integer(71));

                        shapeCodes.put("irregularseal2", new Integer(72));

                        shapeCodes.put("lightningbolt", new Integer(73));

                        shapeCodes.put("heart", new Integer(74));

                        shapeCodes.put("picture_frame", new Integer(75));

                        shapeCodes.put("quadarrow", new Integer(76));

                        shapeCodes.put("leftarrowcallout", new Integer(77));

                        shapeCodes.put("rightarrowcallout", new Integer(78));

                        shapeCodes.put("uparrowcallout", new Integer(79));

                        shapeCodes.put("downarrowcallout", new Integer(80));

                        shapeCodes.put("leftrightarrowcallout", new Integer(81));

                        shapeCodes.put("updownarrowcallout", new Integer(82));

                        shapeCodes.put("quadarrowcallout", new Integer(83));

                        shapeCodes.put("bevel", new Integer(84));

                        shapeCodes.put("leftbracket", new Integer(85));

                        shapeCodes.put("rightbracket", new Integer(86));

                        shapeCodes.put("leftbrace", new Integer(87));

                        shapeCodes.put("rightbrace", new Integer(88));

                        shapeCodes.put("leftuparrow", new Integer(89));

                        shapeCodes.put("bentuparrow", new Integer(90));

                        shapeCodes.put("bentarrow", new Integer(91));

                        shapeCodes.put("seal24", new Integer(92));

                        shapeCodes.put("stripedrightarrow", new Integer(93));

                        shapeCodes.put("notchedrightarrow", new Integer(94));

                        shapeCodes.put("blockarc", new Integer(95));

                        shapeCodes.put("smileyface", new Integer(96));

                        shapeCodes.put("verticalscroll", new Integer(97));

                        shapeCodes.put("horizontalscroll", new Integer(98));

                        shapeCodes.put("circulararrow", new Integer(99));

                        // Code 100 sits between ordinary shape names in the same consecutive run,
                        // so the numbering gives it no separate range.
                        shapeCodes.put("user_def", new Integer(100));

                        shapeCodes.put("uturnarrow", new Integer(101));

                        shapeCodes.put("curvedrightarrow", new Integer(102));

                        shapeCodes.put("curvedleftarrow", new Integer(103));

                        shapeCodes.put("curveduparrow", new Integer(104));

                        shapeCodes.put("curveddownarrow", new Integer(105));

                        shapeCodes.put("cloudcallout", new Integer(106));

                        shapeCodes.put("ellipseribbon", new Integer(107));

                        shapeCodes.put("ellipseribbon2", new Integer(108));

                        // Keys with the flowchart prefix take 109 through 135 here and then 176
                        // and 177 further down, so code ranges alone do not identify every
                        // flowchart key.
                        shapeCodes.put("flowchartprocess", new Integer(109));

                        shapeCodes.put("flowchartdecision", new Integer(110));

                        shapeCodes.put("flowchartinputoutput", new Integer(111));

                        shapeCodes.put("flowchartpredefinedprocess",new Integer(112));

                        shapeCodes.put("flowchartinternalstorage", new Integer(113));

                        shapeCodes.put("flowchartdocument", new Integer(114));

                        shapeCodes.put("flowchartmultidocument",new Integer(115));

                        shapeCodes.put("flowchartterminator", new Integer(116));

                        shapeCodes.put("flowchartpreparation", new Integer(117));

                        shapeCodes.put("flowchartmanualinput", new Integer(118));

                        shapeCodes.put("flowchartmanualoperation",new Integer(119));

                        shapeCodes.put("flowchartconnector", new Integer(120));

                        shapeCodes.put("flowchartpunchedcard", new Integer(121));

                        shapeCodes.put("flowchartpunchedtape", new Integer(122));

                        shapeCodes.put("flowchartsummingjunction",new Integer(123));

                        shapeCodes.put("flowchartor", new Integer(124));

                        shapeCodes.put("flowchartcollate", new Integer(125));

                        shapeCodes.put("flowchartsort", new Integer(126));

                        shapeCodes.put("flowchartextract", new Integer(127));

                        shapeCodes.put("flowchartmerge", new Integer(128));

                        shapeCodes.put("flowchartofflinestorage",new Integer(129));

                        shapeCodes.put("flowchartonlinestorage",new Integer(130));

                        shapeCodes.put("flowchartmagnetictape",new Integer(131));

                        shapeCodes.put("flowchartmagneticdisk",new Integer(132));

                        shapeCodes.put("flowchartmagneticdrum",new Integer(133));

                        shapeCodes.put("flowchartdisplay", new Integer(134));

                        shapeCodes.put("flowchartdelay", new Integer(135));

                        // The second block of text-prefixed keys, 136 through 175, continues the
                        // single consecutive numbering rather than restarting.
                        shapeCodes.put("textplaintext", new Integer(136));

                        shapeCodes.put("textstop", new Integer(137));

                        shapeCodes.put("texttriangle", new Integer(138));

                        shapeCodes.put("texttriangleinverted",new Integer(139));

                        shapeCodes.put("textchevron", new Integer(140));

                        shapeCodes.put("textchevroninverted",new Integer(141));

                        shapeCodes.put("textringinside", new Integer(142));

                        shapeCodes.put("textringoutside", new Integer(143));

                        shapeCodes.put("textarchupcurve", new Integer(144));

                        shapeCodes.put("textarchdowncurve", new Integer(145));

                        shapeCodes.put("textcirclecurve", new Integer(146));

                        shapeCodes.put("textbuttoncurve", new Integer(147));

                        shapeCodes.put("textarchuppour", new Integer(148));

                        shapeCodes.put("textarchdownpour", new Integer(149));

                        shapeCodes.put("textcirclepour", new Integer(150));

                        shapeCodes.put("textbuttonpour", new Integer(151));

                        shapeCodes.put("textcurveup", new Integer(152));

                        shapeCodes.put("textcurvedown", new Integer(153));

                        shapeCodes.put("textcascadeup", new Integer(154));

                        shapeCodes.put("textcascadedown",new Integer(155));

                        shapeCodes.put("textwave1", new Integer(156));

                        shapeCodes.put("textwave2", new Integer(157));

                        shapeCodes.put("textwave3", new Integer(158));

                        shapeCodes.put("textwave4", new Integer(159));

                        shapeCodes.put("textinflate", new Integer(160));

                        shapeCodes.put("textdeflate", new Integer(161));

                        shapeCodes.put("textinflatebottom", new Integer(162));

                        shapeCodes.put("textdeflatebottom",new Integer(163));

                        shapeCodes.put("textinflatetop", new Integer(164));

                        shapeCodes.put("textdeflatetop", new Integer(165));

                        shapeCodes.put("textdeflateinflate", new Integer(166));

                        shapeCodes.put("textdeflateinflatedeflate",new Integer(167));

                        shapeCodes.put("textfaderight", new Integer(168));

                        shapeCodes.put("textfadeleft", new Integer(169));

                        shapeCodes.put("textfadeup", new Integer(170));

                        shapeCodes.put("textfadedown", new Integer(171));

                        shapeCodes.put("textslantup", new Integer(172));

                        shapeCodes.put("textslantdown", new Integer(173));

                        shapeCodes.put("textcanup", new Integer(174));

                        shapeCodes.put("textcandown", new Integer(175));

                        // These two flowchart keys follow the text block at 176 and 177, not the
                        // earlier flowchart range.
                        shapeCodes.put("flowchartalternateprocess",new Integer(176));

                        shapeCodes.put("flowchartoffpageconnector",new Integer(177));

                        shapeCodes.put("callout90", new Integer(178));

                        shapeCodes.put("accentcallout90", new Integer(179));

                        shapeCodes.put("bordercallout90", new Integer(180));

                        shapeCodes.put("accentbordercallout90",new Integer(181));

                        shapeCodes.put("leftrightuparrow", new Integer(182));

                        shapeCodes.put("sun", new Integer(183));

                        shapeCodes.put("moon", new Integer(184));

                        shapeCodes.put("bracketpair", new Integer(185));

                        shapeCodes.put("bracepair", new Integer(186));

                        shapeCodes.put("seal4", new Integer(187));

                        shapeCodes.put("doublewave", new Integer(188));

                        // The actionbutton keys take 189 through 200 as one consecutive block.
                        shapeCodes.put("actionbuttonblank", new Integer(189));

                        shapeCodes.put("actionbuttonhome", new Integer(190));

                        shapeCodes.put("actionbuttonhelp", new Integer(191));

                        shapeCodes.put("actionbuttoninformation",new Integer(192));

                        shapeCodes.put("actionbuttonforwardnext",new Integer(193));

                        shapeCodes.put("actionbuttonbackprevious",new Integer(194));

                        shapeCodes.put("actionbuttonend", new Integer(195));

                        shapeCodes.put("actionbuttonbeginning",new Integer(196));

                        shapeCodes.put("actionbuttonreturn", new Integer(197));

                        shapeCodes.put("actionbuttondocument", new Integer(198));

                        shapeCodes.put("actionbuttonsound", new Integer(199));

                        shapeCodes.put("actionbuttonmovie", new Integer(200));

                        shapeCodes.put("host_control", new Integer(201));

                        // 202 is the last code of the consecutive primary run; the names added
                        // after this point either reuse an earlier code or start at 203.
                        shapeCodes.put("text_box", new Integer(202));

                         // Alternative names that map onto existing codes
                         shapeCodes.put("roundrect", new Integer(2));

                         // Each alias here shares the exact code of an earlier key, for example
                         // "triangle" gives 5 just as "isocelestriangle" does, so callers cannot
                         // tell from the result which spelling was used.
                         shapeCodes.put("triangle", new Integer(5));

                         shapeCodes.put("rttriangle", new Integer(6));
                         
                         shapeCodes.put("rightarrow", new Integer(13));
                        
                         shapeCodes.put("wedgeroundrectcallout", new Integer(62));
                        
                         // The star aliases map onto the seal codes, not onto "star"-prefixed
                         // primary keys: "Star8" lowercases to "star8" and returns 58, the same as
                         // "seal8", while "star5" returns 12, the same as "star".
                         shapeCodes.put("star4", new Integer(187));
                        
                         shapeCodes.put("star5", new Integer(12));
                        
                         shapeCodes.put("star8", new Integer(58));
                        
                         shapeCodes.put("star16", new Integer(59));
                        
                         shapeCodes.put("star24", new Integer(92));
                        
                         shapeCodes.put("star32", new Integer(60));
                        
                         // From here the codes 203 through 246 are new values used by no earlier
                         // key, despite following the alias entries; a further new name would take
                         // 247.
                         shapeCodes.put("chartplus", new Integer(203));
                        
                         shapeCodes.put("chartstar", new Integer(204));
                        
                         shapeCodes.put("chartx", new Integer(205));
                        
                         shapeCodes.put("chord", new Integer(206));
                        
                         shapeCodes.put("cloud", new Integer(207));
                        
                         shapeCodes.put("corner", new Integer(208));
                        
                         shapeCodes.put("cornertabs", new Integer(209));
                        
                         shapeCodes.put("decagon", new Integer(210));
                        
                         shapeCodes.put("diagstripe", new Integer(211));
                        
                         shapeCodes.put("dodecagon", new Integer(212));
                        
                         shapeCodes.put("frame", new Integer(213));
                        
                         shapeCodes.put("funnel", new Integer(214));
                        
                         shapeCodes.put("gear6", new Integer(215));
                        
                         shapeCodes.put("gear9", new Integer(216));
                        
                         shapeCodes.put("halfframe", new Integer(217));
                        
                         shapeCodes.put("heptagon", new Integer(218));
                        
                         shapeCodes.put("leftcirculararrow", new Integer(219));
                        
                         shapeCodes.put("leftrightcirculararrow", new Integer(220));
                        
                         shapeCodes.put("leftrightribbon", new Integer(221));
                        
                         shapeCodes.put("lineinv", new Integer(222));
                        
                         shapeCodes.put("mathdivide", new Integer(223));
                        
                         shapeCodes.put("mathequal", new Integer(224));
                        
                         shapeCodes.put("mathminus", new Integer(225));
                        
                         shapeCodes.put("mathmultiply", new Integer(226));
                        
                         shapeCodes.put("mathnotequal", new Integer(227));
                        
                         shapeCodes.put("mathplus", new Integer(228));
                        
                         shapeCodes.put("nonisoscelestrapezoid", new Integer(229));
                        
                         shapeCodes.put("pie", new Integer(230));
                        
                         shapeCodes.put("piewedge", new Integer(231));
                        
                         shapeCodes.put("plaquetabs", new Integer(232));
                        
                         shapeCodes.put("round1rect", new Integer(233));
                        
                         shapeCodes.put("round2diagrect", new Integer(234));
                        
                         shapeCodes.put("round2samerect", new Integer(235));
                        
                         shapeCodes.put("snip1rect", new Integer(236));
                        
                         shapeCodes.put("snip2diagrect", new Integer(237));
                        
                         shapeCodes.put("snip2samerect", new Integer(238));
                        
                         shapeCodes.put("sniproundrect", new Integer(239));
                        
                         shapeCodes.put("squaretabs", new Integer(240));
                        
                         // "star10", "star12", "star6" and "star7" get codes of their own, 241 to
                         // 244, unlike the star aliases above that reuse seal codes.
                         shapeCodes.put("star10", new Integer(241));
                        
                         shapeCodes.put("star12", new Integer(242));
                        
                         shapeCodes.put("star6", new Integer(243));
                        
                         shapeCodes.put("star7", new Integer(244));
                        
                         shapeCodes.put("swoosharrow", new Integer(245));
                        
                         shapeCodes.put("teardrop", new Integer(246));

                        // Set only after every put has run, so a call that sees it true always
                        // finds the complete table.
                        initialized = true;

                }

                Object ret = shapeCodes.get(type.toLowerCase(Locale.ROOT));

                // Unknown shape types fall back to rect
                return (ret == null ? 1 : ((Integer)ret).intValue());

        }

	}

package com.syvinex.zmps.conversion.markup;

import java.util.HashMap;

/** Identifier of a markup element: the local name of an element of the office schemas and the
 *  numeric code that the element handlers switch on. The codes are the positions of the names in
 *  the ordinal-sorted list of all element local names, so one code stands for one local name in
 *  every namespace; the namespace identifier is passed beside it.
 *
 *  There is one instance per code, so ids may be compared with ==.
 */
public final class ElementId {

    /** Element local names, indexed by code. A null entry is a code whose name is not known. */
    private static final String[] NAMES = {
        /*    0 */ "AbbreviatedCaseNumber", "Accel", "Accel2", "AlbumTitle", "Anchor", "AppVersion",
        /*    6 */ "Application", "Artist", "Author", "AutoFill", "AutoLine", "AutoPict",
        /*   12 */ "AutoScale", "BookAuthor", "BookTitle", "BroadcastTitle", "Broadcaster", "CF",
        /*   18 */ "Camera", "Cancel", "CaseNumber", "ChapterNumber", "Characters", "CharactersWithSpaces",
        /*   24 */ "Checked", "City", "ClientData", "ColHidden", "Colored", "Column",
        /*   30 */ "Comments", "Company", "Compiler", "Composer", "Conductor", "ConferenceName",
        /*   36 */ "Corporate", "Counsel", "CountryRegion", "Court", "DDE", "DataBinding",
        /*   42 */ "Day", "DayAccessed", "Default", "DefaultSize", "Department", "DigSig",
        /*   48 */ "Director", "Disabled", "Dismiss", "Distributor", "DocSecurity", "DropLines",
        /*   54 */ "DropStyle", "Dx", "Edition", "Editor", "FieldCodes", "First",
        /*   60 */ "FirstButton", "FmlaGroup", "FmlaLink", "FmlaMacro", "FmlaPict", "FmlaRange",
        /*   66 */ "FmlaTxbx", "Format", "Guid", "HLinks", "HeadingPairs", "Help",
        /*   72 */ "HiddenSlides", "Horiz", "HyperlinkBase", "HyperlinksChanged", "Inc", "Institution",
        /*   78 */ "InternetSiteTitle", "Interviewee", "Interviewer", "Inventor", "Issue", "JournalName",
        /*   84 */ "JustLastX", "LCID", "LCT", "Last", "Lines", "LinkType",
        /*   90 */ "LinksUpToDate", "ListItem", "LockText", "Locked", "LockedField", "MMClips",
        /*   96 */ "Manager", "Map", "MapInfo", "MapOCX", "Max", "Medium",
        /*  102 */ "Middle", "Min", "Month", "MonthAccessed", "MoveWithCells", "MultiLine",
        /*  108 */ "MultiSel", "NameList", "NoThreeD", "NoThreeD2", "Notes", "NumberVolumes",
        /*  114 */ "OLEObject", "Override", "Page", "Pages", "Paragraphs", "PatentNumber",
        /*  120 */ "Performer", "PeriodicalTitle", "Person", "PivotStyleDark1", "PivotStyleDark10", "PivotStyleDark11",
        /*  126 */ "PivotStyleDark12", "PivotStyleDark13", "PivotStyleDark14", "PivotStyleDark15", "PivotStyleDark16", "PivotStyleDark17",
        /*  132 */ "PivotStyleDark18", "PivotStyleDark19", "PivotStyleDark2", "PivotStyleDark20", "PivotStyleDark21", "PivotStyleDark22",
        /*  138 */ "PivotStyleDark23", "PivotStyleDark24", "PivotStyleDark25", "PivotStyleDark26", "PivotStyleDark27", "PivotStyleDark28",
        /*  144 */ "PivotStyleDark3", "PivotStyleDark4", "PivotStyleDark5", "PivotStyleDark6", "PivotStyleDark7", "PivotStyleDark8",
        /*  150 */ "PivotStyleDark9", "PivotStyleLight1", "PivotStyleLight10", "PivotStyleLight11", "PivotStyleLight12", "PivotStyleLight13",
        /*  156 */ "PivotStyleLight14", "PivotStyleLight15", "PivotStyleLight16", "PivotStyleLight17", "PivotStyleLight18", "PivotStyleLight19",
        /*  162 */ "PivotStyleLight2", "PivotStyleLight20", "PivotStyleLight21", "PivotStyleLight22", "PivotStyleLight23", "PivotStyleLight24",
        /*  168 */ "PivotStyleLight25", "PivotStyleLight26", "PivotStyleLight27", "PivotStyleLight28", "PivotStyleLight3", "PivotStyleLight4",
        /*  174 */ "PivotStyleLight5", "PivotStyleLight6", "PivotStyleLight7", "PivotStyleLight8", "PivotStyleLight9", "PivotStyleMedium1",
        /*  180 */ "PivotStyleMedium10", "PivotStyleMedium11", "PivotStyleMedium12", "PivotStyleMedium13", "PivotStyleMedium14", "PivotStyleMedium15",
        /*  186 */ "PivotStyleMedium16", "PivotStyleMedium17", "PivotStyleMedium18", "PivotStyleMedium19", "PivotStyleMedium2", "PivotStyleMedium20",
        /*  192 */ "PivotStyleMedium21", "PivotStyleMedium22", "PivotStyleMedium23", "PivotStyleMedium24", "PivotStyleMedium25", "PivotStyleMedium26",
        /*  198 */ "PivotStyleMedium27", "PivotStyleMedium28", "PivotStyleMedium3", "PivotStyleMedium4", "PivotStyleMedium5", "PivotStyleMedium6",
        /*  204 */ "PivotStyleMedium7", "PivotStyleMedium8", "PivotStyleMedium9", "PresentationFormat", "PrintObject", "ProducerName",
        /*  210 */ "ProductionCompany", "Properties", "PublicationTitle", "Publisher", "RecalcAlways", "RecordingNumber",
        /*  216 */ "RefOrder", "Relationship", "RelationshipReference", "Relationships", "RelationshipsGroupReference", "Reporter",
        /*  222 */ "Row", "RowHidden", "ScaleCrop", "Schema", "ScriptExtended", "ScriptLanguage",
        /*  228 */ "ScriptLocation", "ScriptText", "SecretEdit", "Sel", "SelType", "SharedDoc",
        /*  234 */ "ShortTitle", "SignatureTime", "SizeWithCells", "Slides", "Source", "SourceType",
        /*  240 */ "Sources", "StandardNumber", "StateProvince", "Station", "TableStyleDark1", "TableStyleDark10",
        /*  246 */ "TableStyleDark11", "TableStyleDark2", "TableStyleDark3", "TableStyleDark4", "TableStyleDark5", "TableStyleDark6",
        /*  252 */ "TableStyleDark7", "TableStyleDark8", "TableStyleDark9", "TableStyleLight1", "TableStyleLight10", "TableStyleLight11",
        /*  258 */ "TableStyleLight12", "TableStyleLight13", "TableStyleLight14", "TableStyleLight15", "TableStyleLight16", "TableStyleLight17",
        /*  264 */ "TableStyleLight18", "TableStyleLight19", "TableStyleLight2", "TableStyleLight20", "TableStyleLight21", "TableStyleLight3",
        /*  270 */ "TableStyleLight4", "TableStyleLight5", "TableStyleLight6", "TableStyleLight7", "TableStyleLight8", "TableStyleLight9",
        /*  276 */ "TableStyleMedium1", "TableStyleMedium10", "TableStyleMedium11", "TableStyleMedium12", "TableStyleMedium13", "TableStyleMedium14",
        /*  282 */ "TableStyleMedium15", "TableStyleMedium16", "TableStyleMedium17", "TableStyleMedium18", "TableStyleMedium19", "TableStyleMedium2",
        /*  288 */ "TableStyleMedium20", "TableStyleMedium21", "TableStyleMedium22", "TableStyleMedium23", "TableStyleMedium24", "TableStyleMedium25",
        /*  294 */ "TableStyleMedium26", "TableStyleMedium27", "TableStyleMedium28", "TableStyleMedium3", "TableStyleMedium4", "TableStyleMedium5",
        /*  300 */ "TableStyleMedium6", "TableStyleMedium7", "TableStyleMedium8", "TableStyleMedium9", "Tag", "Template",
        /*  306 */ "TextHAlign", "TextVAlign", "Theater", "ThesisType", "Title", "TitlesOfParts",
        /*  312 */ "TotalTime", "Translator", "Type", "Types", "UIObj", "URL",
        /*  318 */ "VScroll", "VTEdit", "Val", "ValidIds", "Value", "Version",
        /*  324 */ "Visible", "Volume", "WidthMin", "Words", "Writer", null,
        /*  330 */ "Year", "YearAccessed", "absSizeAnchor", "absoluteAnchor", "abstractNum", "abstractNumId",
        /*  336 */ "acc", "accPr", null, "accent1", "accent2", "accent3",
        /*  342 */ "accent4", "accent5", "accent6", "accentBorderCallout1", "accentBorderCallout2", "accentBorderCallout3",
        /*  348 */ "accentCallout1", "accentCallout2", "accentCallout3", "actionButtonBackPrevious", "actionButtonBeginning", "actionButtonBlank",
        /*  354 */ "actionButtonDocument", "actionButtonEnd", "actionButtonForwardNext", "actionButtonHelp", "actionButtonHome", "actionButtonInformation",
        /*  360 */ "actionButtonMovie", "actionButtonReturn", "actionButtonSound", "active", "activeRecord", "activeWritingStyle",
        /*  366 */ "additionalCharacteristics", "addressFieldName", "adj", "adjLst", "adjustLineHeightInTable", "adjustRightInd",
        /*  372 */ "ahLst", "ahPolar", "ahXY", "alg", "alias", "aliases",
        /*  378 */ "align", "alignBordersAndEdges", "alignTablesRowByRow", "alignment", "allowPNG", "allowSpaceOfSameStyleInTable",
        /*  384 */ "aln", "alnScr", "alpha", "alphaBiLevel", "alphaCeiling", "alphaFloor",
        /*  390 */ "alphaInv", "alphaMod", "alphaModFix", "alphaOff", "alphaOutset", "alphaRepl",
        /*  396 */ "altChunk", "altChunkPr", "altName", null, "alwaysMergeEmptyNamespace", "alwaysShowPlaceholderText",
        /*  402 */ "anchor", "anchorlock", "anim", "animClr", "animEffect", "animLvl",
        /*  408 */ "animMotion", "animOne", "animRot", "animScale", "annotationRef", null,
        /*  414 */ null, "applyBreakingRules", "applyToEnd", "applyToFront", "applyToSides", "arc",
        /*  420 */ "arcTo", "area3DChart", "areaChart", "argPr", "argSz", "array",
        /*  426 */ "attachedSchema", "attachedTemplate", "attr", "attrName", "attrNameLst", null,
        /*  432 */ "audio", "audioCd", "audioFile", "author", "authors", "auto",
        /*  438 */ "autoCaption", "autoCaptions", "autoFilter", "autoFormatOverride", "autoHyphenation", "autoRedefine",
        /*  444 */ "autoSortScope", "autoSpaceDE", "autoSpaceDN", "autoSpaceLikeWord95", "autoTitleDeleted", "autoUpdate",
        /*  450 */ "autofitToFirstFixedWidthCell", "avLst", null, "axId", "axPos", "b",
        /*  456 */ "bCs", "backWall", "backdrop", "background", "backward", "balanceSingleByteDoubleByteWidth",
        /*  462 */ "band1H", "band1V", "band2H", "band2V", "bandFmt", "bandFmts",
        /*  468 */ "bar", "bar3DChart", "barChart", "barDir", "barPr", "baseJc",
        /*  474 */ "baseTimeUnit", "basedOn", "bdo", "bdr", "begChr", "behavior",
        /*  480 */ "behaviors", "bentArrow", "bentConnector2", "bentConnector3", "bentConnector4", "bentConnector5",
        /*  486 */ "bentUpArrow", "between", "bevel", "bevelB", "bevelT", "bg",
        /*  492 */ "bgClr", "bgColor", "bgFillStyleLst", "bgPr", "bgRef", "biLevel",
        /*  498 */ null, "bibliography", "bidi", "bidiVisual", "bk", "bldAsOne",
        /*  504 */ "bldChart", "bldDgm", "bldGraphic", "bldLst", "bldOleChart", "bldP",
        /*  510 */ "bldSub", "blend", "blinds", "blip", "blipFill", "blob",
        /*  516 */ "blockArc", "blockQuote", "blue", "blueMod", "blueOff", "blur",
        /*  522 */ "body", "bodyDiv", "bodyPr", "bodyStyle", "bold", "boldItalic",
        /*  528 */ "bookFoldPrinting", "bookFoldPrintingSheets", "bookFoldRevPrinting", "bookViews", "bookmarkEnd", "bookmarkStart",
        /*  534 */ "bool", "boolVal", "border", "borderBox", "borderBoxPr", "borderCallout1",
        /*  540 */ "borderCallout2", "borderCallout3", "borderbottom", "borderleft", "borderright", "borders",
        /*  546 */ "bordersDoNotSurroundFooter", "bordersDoNotSurroundHeader", "bordertop", "bottom", "box", "boxPr",
        /*  552 */ "br", "bracePair", "bracketPair", "brk", "brkBin", "brkBinSub",
        /*  558 */ "browse", "bstr", "buAutoNum", "buBlip", "buChar", "buClr",
        /*  564 */ "buClrTx", "buFont", "buFontTx", "buNone", "buSzPct", "buSzPts",
        /*  570 */ "buSzTx", "bubble3D", "bubbleChart", "bubbleScale", "bubbleSize", "builtInUnit",
        /*  576 */ "bulletEnabled", "by", "c", "cBhvr", "cGp", "cGpRule",
        /*  582 */ "cMediaNode", "cNvCxnSpPr", "cNvGraphicFramePr", "cNvGrpSpPr", "cNvPicPr", "cNvPr",
        /*  588 */ "cNvSpPr", "cSld", "cSldViewPr", "cSp", "cTn", "cViewPr",
        /*  594 */ "cacheField", "cacheFields", "cacheHierarchies", "cacheHierarchy", "cacheSource", "cachedColBalance",
        /*  600 */ "calcChain", "calcOnExit", "calcPr", "calculatedColumnFormula", "calculatedItem", "calculatedItems",
        /*  606 */ "calculatedMember", "calculatedMembers", "calendar", "callout", "callout1", "callout2",
        /*  612 */ "callout3", "camera", "can", "cantSplit", "caps", "caption",
        /*  618 */ "captions", "cat", "catAx", "catLst", "category", "cell",
        /*  624 */ "cell3D", "cellDel", "cellIns", "cellMerge", "cellMetadata", "cellSmartTag",
        /*  630 */ "cellSmartTagPr", "cellSmartTags", "cellStyle", "cellStyleXfs", "cellStyles", "cellWatch",
        /*  636 */ "cellWatches", "cellXfs", "cfRule", "cfvo", "chExt", "chMax",
        /*  642 */ "chOff", "chPref", "charRg", "characterSpacingControl", "characteristic", "charset",
        /*  648 */ "chart", "chartFormat", "chartFormats", "chartObject", "chartPlus", "chartSpace",
        /*  654 */ "chartStar", "chartX", "chartsheet", "checkBox", "checkErrors", "checked",
        /*  660 */ "checker", "chevron", "childTnLst", "choose", "chord", "chr",
        /*  666 */ "circle", "circularArrow", "citation", "clickAndTypeStyle", "clientData", "clippath",
        /*  672 */ "close", "cloud", "cloudCallout", "clrChange", "clrData", "clrFrom",
        /*  678 */ "clrMap", "clrMapOvr", "clrMru", "clrRepl", "clrScheme", "clrSchemeMapping",
        /*  684 */ "clrTo", "clrVal", "clsid", "cm", "cmAuthor", "cmAuthorLst",
        /*  690 */ "cmLst", "cmd", "cnfStyle", "col", "colBreaks", "colDelim",
        /*  696 */ "colFields", "colHierarchiesUsage", "colHierarchyUsage", "colItems", "colOff", "color",
        /*  702 */ "colorFilter", "colorScale", "colormenu", "colormru", "colors", "colorsDef",
        /*  708 */ "colorsDefHdr", "colorsDefHdrLst", "cols", "column", "comb", "comboBox",
        /*  714 */ "comment", "commentList", "commentPr", "commentRangeEnd", "commentRangeStart", "commentReference",
        /*  720 */ "comments", "comp", "compat", "compatSetting", "complex", "cond",
        /*  726 */ "condense", "conditionalFormat", "conditionalFormats", "conditionalFormatting", null, "connectString",
        /*  732 */ "connection", "connections", "consecutiveHyphenLimit", "consolidation", "constr", "constrLst",
        /*  738 */ "cont", null, "contentPart", "contentStatus", "contextualSpacing", "continuationSeparator",
        /*  744 */ "contourClr", null, "control", "controlPr", "controls", "convMailMergeEsc",
        /*  750 */ "coreProperties", "corner", "cornerTabs", "count", "cover", "cpLocks",
        /*  756 */ "cr", "created", "creator", "crossAx", "crossBetween", "crosses",
        /*  762 */ "crossesAt", "cs", "ctrlPr", "cube", "cubicBezTo", "curve",
        /*  768 */ "curvedConnector2", "curvedConnector3", "curvedConnector4", "curvedConnector5", "curvedDownArrow", "curvedLeftArrow",
        /*  774 */ "curvedRightArrow", "curvedUpArrow", "custClr", "custClrLst", "custDash", "custData",
        /*  780 */ "custDataLst", "custGeom", "custShow", "custShowLst", "custSplit", "custUnit",
        /*  786 */ "customFilter", "customFilters", "customPr", "customProperties", "customSheetView", "customSheetViews",
        /*  792 */ "customWorkbookView", "customWorkbookViews", "customXml", "customXmlDelRangeEnd", "customXmlDelRangeStart", "customXmlInsRangeEnd",
        /*  798 */ "customXmlInsRangeStart", "customXmlMoveFromRangeEnd", "customXmlMoveFromRangeStart", "customXmlMoveToRangeEnd", "customXmlMoveToRangeStart", "customXmlPr",
        /*  804 */ "cut", "cxn", "cxnLst", "cxnSp", "cxnSpLocks", "cy",
        /*  810 */ "d", "dLbl", "dLblPos", "dLbls", "dPr", "dPt",
        /*  816 */ "dTable", "data", "dataBar", "dataBinding", "dataConsolidate", "dataField",
        /*  822 */ "dataFields", "dataModel", "dataModelExt", "dataRef", "dataRefs", "dataSource",
        /*  828 */ "dataType", "dataValidation", "dataValidations", "datastoreItem", "date", "date1904",
        /*  834 */ null, "dateAx", null, "dateFormat", "dateGroupItem", null,
        /*  840 */ "dayLong", "dayShort", "dbPr", "ddList", "ddeItem", "ddeItems",
        /*  846 */ "ddeLink", "decagon", "decimal", "decimalSymbol", "defJc", "defPPr",
        /*  852 */ "defRPr", "default", "defaultTabStop", "defaultTableStyle", "defaultTextStyle", "definedName",
        /*  858 */ "definedNames", "deg", "degHide", "del", "delInstrText", "delText",
        /*  864 */ "delete", "deletedField", "den", "depthPercent", "desc", "description",
        /*  870 */ "destination", "dgm", "diagStripe", "diagonal", "diagram", "dialogsheet",
        /*  876 */ "diamond", "diff", "dimension", "dimensions", "dir", "dirty",
        /*  882 */ "discretePr", "dispBlanksAs", "dispDef", "dispEq", "dispRSqr", "dispUnits",
        /*  888 */ "dispUnitsLbl", "displayBackgroundShape", "displayHangulFixedWidth", "displayHorizontalDrawingGridEvery", "displayVerticalDrawingGridEvery", "dissolve",
        /*  894 */ "div", "divBdr", "divId", "divs", "divsChild", "dk1",
        /*  900 */ "dk2", "doNotAutoCompressPictures", "doNotAutofitConstrainedTables", "doNotBreakConstrainedForcedTable", "doNotBreakWrappedTables", "doNotDemarcateInvalidXml",
        /*  906 */ "doNotDisplayPageBoundaries", "doNotEmbedSmartTags", "doNotExpandShiftReturn", "doNotHyphenateCaps", "doNotIncludeSubdocsInStats", "doNotLeaveBackslashAlone",
        /*  912 */ "doNotOrganizeInFolder", "doNotRelyOnCSS", "doNotSaveAsSingleFile", "doNotShadeFormData", "doNotSnapToGridInCell", "doNotSuppressBlankLines",
        /*  918 */ "doNotSuppressIndentation", "doNotSuppressParagraphBorders", "doNotTrackFormatting", "doNotTrackMoves", "doNotUseEastAsianBreakRules", "doNotUseHTMLParagraphAutoSpacing",
        /*  924 */ "doNotUseIndentAsNumberingTabStop", "doNotUseLongFileNames", "doNotUseMarginsForDrawingGridOrigin", "doNotValidateAgainstSchema", "doNotVertAlignCellWithSp", "doNotVertAlignInTxbx",
        /*  930 */ "doNotWrapTextWithPunct", "docDefaults", "docGrid", "docPart", "docPartBody", "docPartCategory",
        /*  936 */ "docPartGallery", "docPartList", "docPartObj", "docPartPr", "docPartUnique", "docParts",
        /*  942 */ "docPr", "docVar", "docVars", "document", "documentProtection", "documentType",
        /*  948 */ "dodecagon", "donut", "doubleWave", "doughnutChart", "downArrow", "downArrowCallout",
        /*  954 */ "downBars", "drawing", "drawingGridHorizontalOrigin", "drawingGridHorizontalSpacing", "drawingGridVerticalOrigin", "drawingGridVerticalSpacing",
        /*  960 */ "drawingHF", "dropDownList", null, null, null, null,
        /*  966 */ null, "dropLines", "ds", "dstrike", "duotone", "dxf",
        /*  972 */ "dxfs", "dynamicAddress", "dynamicFilter", "e", "ea", "eastAsianLayout",
        /*  978 */ null, "effect", "effectClrLst", "effectDag", "effectExtent", "effectLst",
        /*  984 */ "effectRef", "effectStyle", "effectStyleLst", "ellipse", "ellipseRibbon", "ellipseRibbon2",
        /*  990 */ "else", "em", "embed", "embedBold", "embedBoldItalic", "embedItalic",
        /*  996 */ "embedRegular", "embedSystemFonts", "embedTrueTypeFonts", "embeddedFont", "embeddedFontLst", "emboss",
        /* 1002 */ "empty", "enabled", "encoding", "end", "endChr", "endCondLst",
        /* 1008 */ "endCxn", "endParaRPr", "endSnd", "endSync", "endnote", "endnotePr",
        /* 1014 */ "endnoteRef", "endnoteReference", "endnotes", "entries", "entry", "entryMacro",
        /* 1020 */ "eqArr", "eqArrPr", "equation", "equationxml", "errBarType", "errBars",
        /* 1026 */ "errDir", "errValType", "error", "evenAndOddHeaders", "evenFooter", "evenHeader",
        /* 1032 */ "excl", "exitMacro", "explosion", "ext", "extLst", "extend",
        /* 1038 */ "extent", "externalBook", "externalData", "externalLink", "externalReference", "externalReferences",
        /* 1044 */ "extraClrScheme", "extraClrSchemeLst", "extrusion", "extrusionClr", "f", "fHdr",
        /* 1050 */ "fName", "fPr", "fade", "family", "ffData", "fgClr",
        /* 1056 */ "fgColor", "field", "fieldGroup", "fieldMapData", "fieldUsage", "fieldsUsage",
        /* 1062 */ "fileRecoveryPr", "fileSharing", "fileVersion", "filetime", "fill", "fillClrLst",
        /* 1068 */ "fillOverlay", "fillRect", "fillRef", "fillStyleLst", "fillToRect", "fills",
        /* 1074 */ "filter", "filterColumn", "filters", "firstCol", "firstFooter", "firstHeader",
        /* 1080 */ "firstRow", "firstSliceAng", "fitText", "flatBorders", "flatTx", "fld",
        /* 1086 */ "fldChar", "fldData", "fldSimple", "floor", "flowChartAlternateProcess", "flowChartCollate",
        /* 1092 */ "flowChartConnector", "flowChartDecision", "flowChartDelay", "flowChartDisplay", "flowChartDocument", "flowChartExtract",
        /* 1098 */ "flowChartInputOutput", "flowChartInternalStorage", "flowChartMagneticDisk", "flowChartMagneticDrum", "flowChartMagneticTape", "flowChartManualInput",
        /* 1104 */ "flowChartManualOperation", "flowChartMerge", "flowChartMultidocument", "flowChartOfflineStorage", "flowChartOffpageConnector", "flowChartOnlineStorage",
        /* 1110 */ "flowChartOr", "flowChartPredefinedProcess", "flowChartPreparation", "flowChartProcess", "flowChartPunchedCard", "flowChartPunchedTape",
        /* 1116 */ "flowChartSort", "flowChartSummingJunction", "flowChartTerminator", "fltVal", "fmtId", "fmtScheme",
        /* 1122 */ "folHlink", "foldedCorner", "font", "fontRef", "fontScheme", "fonts",
        /* 1128 */ "footerReference", "footnote", "footnoteLayoutLikeWW8", "footnotePr", "footnoteRef", "footnoteReference",
        /* 1134 */ "footnotes", "forEach", "forceUpgrade", "forgetLastTabAlignment", "formProt", "format",
        /* 1140 */ "formatCode", "formats", "formatting", "formsDesign", "formula", "formula1",
        /* 1146 */ "formula2", "formulas", "forward", "frame", "frameLayout", "framePr",
        /* 1152 */ "frameset", "framesetSplitbar", "from", "ftr", "func", "funcPr",
        /* 1158 */ "functionGroup", "functionGroups", "funnel", "futureMetadata", "gallery", "gamma",
        /* 1164 */ "gapDepth", "gapWidth", "gd", "gdLst", "gear6", "gear9",
        /* 1170 */ "glossaryDocument", "glow", "gradFill", "gradientFill", "graphic", "graphicData",
        /* 1176 */ "graphicEl", "graphicFrame", "graphicFrameLocks", "gray", "grayscl", "green",
        /* 1182 */ "greenMod", "greenOff", "gridAfter", "gridBefore", "gridCol", "gridSpacing",
        /* 1188 */ "gridSpan", "group", "groupChr", "groupChrPr", "groupItems", "groupLevel",
        /* 1194 */ "groupLevels", "groupMember", "groupMembers", "grouping", "groups", "grow",
        /* 1200 */ "growAutofit", "grpFill", "grpSp", "grpSpLocks", "grpSpPr", "gs",
        /* 1206 */ "gsLst", "guid", "guide", "guideLst", "gutterAtTop", "h",
        /* 1212 */ "hMerge", "hMode", "hPercent", "halfFrame", "handles", null,
        /* 1218 */ "handoutMaster", "handoutMasterId", null, null, "handoutMasterIdLst", "hdr",
        /* 1224 */ "hdrShapeDefaults", "headEnd", "header", "headerFooter", "headerReference", "headerSource",
        /* 1230 */ "headers", "heart", "helpText", "heptagon", "hexagon", "hf",
        /* 1236 */ "hiLowLines", "hidden", "hideBot", "hideGrammaticalErrors", "hideLeft", "hideMark",
        /* 1242 */ "hideRight", "hideSpellingErrors", "hideTop", "hierBranch", "highlight", "hlink",
        /* 1248 */ "hlinkClick", "hlinkHover", "hlinkMouseOver", "holeSize", "homePlate", "horizontal",
        /* 1254 */ "horizontalScroll", "hps", "hpsBaseText", "hpsRaise", "hsl", "hslClr",
        /* 1260 */ "htmlPubPr", "hue", "hueMod", "hueOff", "hyperlink", "hyperlinks",
        /* 1266 */ "hyphenationZone", "i", "i1", "i2", "i4", "i8",
        /* 1272 */ "iCs", "iconFilter", "iconSet", "id", "identifier", "idmap",
        /* 1278 */ "idx", "if", "ignoreMixedContent", "ignoredError", "ignoredErrors", "ilvl",
        /* 1284 */ "image", "imagedata", "imprint", "ind", "indexedColors", "ink",
        /* 1290 */ "inkTgt", "inline", "innerShdw", "inputCells", "ins", "insideH",
        /* 1296 */ "insideV", "instrText", "int", "intLim", "intVal", "interSp",
        /* 1302 */ "intercept", "intraSp", "inv", "invGamma", "invertIfNegative", null,
        /* 1308 */ "irregularSeal1", "irregularSeal2", "is", null, "isLgl", "iscomment",
        /* 1314 */ "italic", null, null, null, null, null,
        /* 1320 */ null, "item", "items", "iterate", "jc", "k",
        /* 1326 */ "keepLines", "keepNext", "kern", "keywords", "kinsoku", "kiosk",
        /* 1332 */ "kpi", "kpis", "lMargin", "label", "lang", "language",
        /* 1338 */ "lastCol", "lastModifiedBy", "lastPrinted", "lastRenderedPageBreak", "lastRow", "latentStyles",
        /* 1344 */ "latin", "layout", "layoutDef", "layoutDefHdr", "layoutDefHdrLst", "layoutNode",
        /* 1350 */ "layoutRawTableWidth", "layoutTableRowsApart", "layoutTarget", "lblAlgn", "lblOffset", "leaderLines",
        /* 1356 */ "left", "leftArrow", "leftArrowCallout", "leftBrace", "leftBracket", "leftCircularArrow",
        /* 1362 */ "leftRightArrow", "leftRightArrowCallout", "leftRightCircularArrow", "leftRightRibbon", "leftRightUpArrow", "leftUpArrow",
        /* 1368 */ "legacy", "legacyDrawing", "legacyDrawingHF", "legend", "legendEntry", "legendPos",
        /* 1374 */ "lid", "lightRig", "lightningBolt", "lim", "limLoc", "limLow",
        /* 1380 */ "limLowPr", "limUpp", "limUppPr", "lin", "linClrLst", "line",
        /* 1386 */ "line3DChart", "lineChart", "lineInv", "lineTo", "lineWrapLikeWord6", "link",
        /* 1392 */ "linkStyles", "linkToQuery", "linkedToFile", "listEntry", "listItem", "listSeparator",
        /* 1398 */ "lit", "ln", "lnB", "lnBlToTr", "lnDef", "lnL",
        /* 1404 */ "lnNumType", "lnR", "lnRef", "lnSpc", "lnStyleLst", "lnT",
        /* 1410 */ "lnTlToBr", "lnTo", "location", "lock", "locked", "lockedCanvas",
        /* 1416 */ "logBase", "longDesc", "lpstr", "lpwstr", "lsdException", "lstStyle",
        /* 1422 */ "lt1", "lt2", "lum", "lumMod", "lumOff", "lvl",
        /* 1428 */ "lvl1pPr", "lvl2pPr", "lvl3pPr", "lvl4pPr", "lvl5pPr", "lvl6pPr",
        /* 1434 */ "lvl7pPr", "lvl8pPr", "lvl9pPr", "lvlJc", "lvlOverride", "lvlPicBulletId",
        /* 1440 */ "lvlRestart", "lvlText", "m", "mPr", "mailAsAttachment", "mailMerge",
        /* 1446 */ "mailSubject", "main", "mainDocumentType", "majorFont", "majorGridlines", "majorTickMark",
        /* 1452 */ "majorTimeUnit", "majorUnit", "manualLayout", "map", "mappedName", "maps",
        /* 1458 */ "marBottom", "marH", "marLeft", "marRight", "marTop", "marW",
        /* 1464 */ "marker", "masterClrMapping", "matchSrc", "mathDivide", "mathEqual", "mathFont",
        /* 1470 */ "mathMinus", "mathMultiply", "mathNotEqual", "mathPlus", "mathPr", "max",
        /* 1476 */ "maxDist", "maxLength", "mc", "mcJc", "mcPr", "mcs",
        /* 1482 */ "mdx", null, null, "mdxMetadata", "measureGroup", "measureGroups",
        /* 1488 */ "member", "members", "mergeCell", "mergeCells", "metadata", "metadataStrings",
        /* 1494 */ "metadataType", "metadataTypes", "min", "minorFont", "minorGridlines", "minorTickMark",
        /* 1500 */ "minorTimeUnit", "minorUnit", "minus", "mirrorIndents", "mirrorMargins", "miter",
        /* 1506 */ "modified", "modifyVerifier", "monthLong", "monthShort", "moon", "moveFrom",
        /* 1512 */ "moveFromRangeEnd", "moveFromRangeStart", "moveTo", "moveToRangeEnd", "moveToRangeStart", "movie",
        /* 1518 */ "mp", "mpMap", "mps", "mr", "mruColors", "ms",
        /* 1524 */ "multiLevelType", "multiLvlStrCache", "multiLvlStrRef", "mwSmallCaps", "n", "name",
        /* 1530 */ "nary", "naryLim", "naryPr", "nc", "ndxf", "neCell",
        /* 1536 */ "newsflash", "next", "nextCondLst", "noAutofit", "noBorder", "noBreak",
        /* 1542 */ "noBreakHyphen", "noColumnBalance", "noEndCap", "noEndnote", "noExtraLineSpacing", "noFill",
        /* 1548 */ "noLeading", "noLineBreaksAfter", "noLineBreaksBefore", "noMultiLvlLbl", "noProof", "noPunctuationKerning",
        /* 1554 */ "noResizeAllowed", "noSmoking", "noSpaceRaiseLower", "noTabHangInd", "noWrap", "nonIsoscelesTrapezoid",
        /* 1560 */ "nor", "norm", "normAutofit", "normalViewPr", "notTrueType", "notchedRightArrow",
        /* 1566 */ "notes", "notesMaster", "notesMasterId", "notesMasterIdLst", "notesStyle", "notesSz",
        /* 1572 */ "notesTextViewPr", "notesViewPr", "nsid", "null", "num", "numCache",
        /* 1578 */ "numFmt", "numFmts", "numId", "numIdMacAtCleanup", "numLit", "numPicBullet",
        /* 1584 */ "numPr", "numRef", "numRestart", "numStart", "numStyleLink", "numbering",
        /* 1590 */ "numberingChange", "nvCxnSpPr", "nvGraphicFramePr", "nvGrpSpPr", "nvPicPr", "nvPr",
        /* 1596 */ "nvSpPr", "nwCell", "oMath", "oMathPara", "oMathParaPr", "objDist",
        /* 1602 */ "object", "objectDefaults", "objectEmbed", "objectLink", "objectPr", "oblob",
        /* 1608 */ "oc", "octagon", "oddFooter", "oddHeader", "odso", "odxf",
        /* 1614 */ "ofPieChart", "ofPieType", "off", "olapPr", "oldFormula", "oleChartEl",
        /* 1620 */ "oleItem", "oleItems", "oleLink", "oleObj", "oleObject", "oleObjects",
        /* 1626 */ "oleSize", "oneCellAnchor", "opEmu", "optimizeForBrowser", "order", "orgChart",
        /* 1632 */ "orientation", "origin", "ostorage", "ostream", "otherStyle", "outerShdw",
        /* 1638 */ "outline", "outlineLvl", "outlinePr", "outlineViewPr", "oval", "overflowPunct",
        /* 1644 */ "overlap", "overlay", "overrideClrMapping", "p", "pBdr", "pPr",
        /* 1650 */ "pPrChange", "pPrDefault", "pRg", "pStyle", "page", "pageBreakBefore",
        /* 1656 */ "pageField", "pageFields", "pageItem", "pageMargins", "pageSetUpPr", "pageSetup",
        /* 1662 */ "pages", "pane", "panose1", "paperSrc", "par", "parallelogram",
        /* 1668 */ "param", "parameter", "parameters", "path", "pathLst", "pattFill",
        /* 1674 */ "patternFill", "penClr", "pentagon", "period", "permEnd", "permStart",
        /* 1680 */ "personal", "personalCompose", "personalReply", "perspective", "pgBorders", "pgMar",
        /* 1686 */ "pgNum", "pgNumType", "pgSz", "ph", "phant", "phantPr",
        /* 1692 */ "phoneticPr", "photoAlbum", "pic", "picLocks", "pict", "picture",
        /* 1698 */ "pictureFormat", "pictureOptions", "pictureStackUnit", "pie", "pie3DChart", "pieChart",
        /* 1704 */ "pieWedge", "pitch", "pivotArea", "pivotAreas", "pivotCache", "pivotCacheDefinition",
        /* 1710 */ "pivotCacheRecords", "pivotCaches", "pivotField", "pivotFields", "pivotFmt", "pivotFmts",
        /* 1716 */ "pivotHierarchies", "pivotHierarchy", null, "pivotSelection", "pivotSource", "pivotTableDefinition",
        /* 1722 */ "pivotTableStyleInfo", "pixelsPerInch", "placeholder", "plaque", "plaqueTabs", "plcHide",
        /* 1728 */ "plotArea", "plotVisOnly", "plus", "polyline", "pos", "posOffset",
        /* 1734 */ "position", "positionH", "positionV", "postSp", "prSet", "preSp",
        /* 1740 */ "presLayoutVars", "presOf", "present", "presentation", "presentationPr", "presetShapeDefinitions",
        /* 1746 */ "presetTableStyles", "prevCondLst", "printBodyTextBeforeHeader", "printColBlack", "printFormsData", "printFractionalCharacterWidth",
        /* 1752 */ "printOptions", "printPostScriptOverText", "printSettings", "printTwoOnOne", "printerSettings", "prnPr",
        /* 1758 */ "progress", "proofErr", "proofState", "property", "protectedRange", "protectedRanges",
        /* 1764 */ "protection", "proxy", "prstClr", "prstDash", "prstGeom", "prstShdw",
        /* 1770 */ "prstTxWarp", "pt", "ptCount", "ptLst", "ptab", null,
        /* 1776 */ "pull", "push", "qFormat", "quadArrow", "quadArrowCallout", "quadBezTo",
        /* 1782 */ "query", "queryCache", "queryTable", "queryTableDeletedFields", "queryTableField", "queryTableFields",
        /* 1788 */ "queryTableRefresh", "quickTimeFile", "r", "r4", "r8", "rAngAx",
        /* 1794 */ "rCtr", "rFont", "rFonts", "rMargin", "rPh", "rPr",
        /* 1800 */ "rPrChange", "rPrDefault", "rSp", "rSpRule", "rStyle", "rad",
        /* 1806 */ "radPr", "radarChart", "radarStyle", "raf", "random", "randomBar",
        /* 1812 */ "rangePr", "rangeSet", "rangeSets", "rc", "rcc", "rcft",
        /* 1818 */ "rcmt", "rcv", "rdn", "readModeInkLockDown", "recipientData", "recipients",
        /* 1824 */ "rect", "red", "redMod", "redOff", "reference", "references",
        /* 1830 */ "reflection", "regrouptable", "regular", "rel", "relIds", "relOff",
        /* 1836 */ null, "relSizeAnchor", "relationtable", null, "relyOnVML", "removeDateAndTime",
        /* 1842 */ null, "removePersonalInformation", "resizeHandles", "restoredLeft", "restoredTop", "result",
        /* 1848 */ "reviewed", "reviewedList", "revision", "revisionView", "revisions", "rfmt",
        /* 1854 */ "rgb", "rgbColor", "ribbon", "ribbon2", "rich", "richText",
        /* 1860 */ "right", null, "rightArrow", "rightArrowCallout", "rightBrace", "rightBracket",
        /* 1866 */ "ris", "rm", "rot", "rotX", "rotY", "round",
        /* 1872 */ "round1Rect", "round2DiagRect", "round2SameRect", "roundRect", "roundedCorners", "roundrect",
        /* 1878 */ "row", "rowBreaks", "rowFields", "rowHierarchiesUsage", "rowHierarchyUsage", "rowItems",
        /* 1884 */ "rowOff", "rqt", "rrc", "rsid", "rsidRoot", "rsids",
        /* 1890 */ "rsnm", "rt", "rtTriangle", "rtl", "rtlGutter", "rtn",
        /* 1896 */ "ruby", "rubyAlign", "rubyBase", "rubyPr", "rule", "ruleLst",
        /* 1902 */ "rules", "s", "sPre", "sPrePr", "sSub", "sSubPr",
        /* 1908 */ "sSubSup", "sSubSupPr", "sSup", "sSupPr", "sampData", "sat",
        /* 1914 */ "satMod", "satOff", "saveFormsData", "saveInvalidXml", "savePreviewPicture", "saveSmartTagsAsXml",
        /* 1920 */ "saveSubsetFonts", "saveThroughXslt", "saveXmlDataOnly", "scale", "scaling", "scatterChart",
        /* 1926 */ "scatterStyle", "scenario", "scenarios", "scene3d", "schema", "schemaLibrary",
        /* 1932 */ "schemaRef", "schemaRefs", "scheme", "schemeClr", "scr", "scrgbClr",
        /* 1938 */ "scrollbar", "sdt", "sdtContent", "sdtEndPr", "sdtPr", "seCell",
        /* 1944 */ "secondPiePt", "secondPieSize", "sectPr", "sectPrChange", "securityDescriptor", "selectFldWithFirstOrLastChar",
        /* 1950 */ "selection", "semiHidden", "sepChr", "separator", "seq", "ser",
        /* 1956 */ "serAx", "serLines", "serverFormat", "serverFormats", "set", "sets",
        /* 1962 */ "settings", "shade", "shadow", "shape", "shapeDefaults", "shapeLayoutLikeWW8",
        /* 1968 */ "shapedefaults", "shapelayout", "shapetype", "sharedItems", "shd", "sheet",
        /* 1974 */ "sheetCalcPr", "sheetData", "sheetDataSet", "sheetFormatPr", "sheetId", "sheetIdMap",
        /* 1980 */ "sheetName", "sheetNames", "sheetPr", "sheetProtection", "sheetView", "sheetViews",
        /* 1986 */ "sheets", "show", "showBreaksInFrames", "showBubbleSize", "showCatName", "showDLblsOverMax",
        /* 1992 */ "showEnvelope", "showHorzBorder", "showKeys", "showLeaderLines", "showLegendKey", "showNegBubbles",
        /* 1998 */ "showOutline", "showPercent", "showPr", "showSerName", "showVal", "showVertBorder",
        /* 2004 */ "showXMLTags", "showingPlcHdr", "shp", "si", "sideWall", "sig",
        /* 2010 */ "signatureline", "simplePos", "singleXmlCell", "singleXmlCells", "size", "sizeAuto",
        /* 2016 */ "sizeRepresents", "skew", "sld", "sldAll", "sldId", "sldIdLst",
        /* 2022 */ "sldLayout", "sldLayoutId", "sldLayoutIdLst", "sldLst", "sldMaster", "sldMasterId",
        /* 2028 */ "sldMasterIdLst", "sldRg", "sldSyncPr", "sldSz", "sldTgt", "slideViewPr",
        /* 2034 */ "smallCaps", "smallFrac", "smartTag", "smartTagPr", "smartTagType", "smartTagTypes",
        /* 2040 */ "smartTags", "smileyFace", "smooth", "snapToGrid", "snd", "sndAc",
        /* 2046 */ "sndTgt", "snip1Rect", "snip2DiagRect", "snip2SameRect", "snipRoundRect", "softEdge",
        /* 2052 */ "softHyphen", "solidFill", "sortByTuple", "sortCondition", "sortState", "sorterViewPr",
        /* 2058 */ null, "sourceFileName", "sp", "sp3d", "spAutoFit", "spDef",
        /* 2064 */ "spLocks", "spPr", "spTgt", "spTree", "spaceForUL", "spacing",
        /* 2070 */ null, "spacingInWholePoints", "spcAft", "spcBef", "spcPct", "spcPts",
        /* 2076 */ "specVanish", "split", "splitPgBreakAndParaMark", "splitPos", "splitType", "squareTabs",
        /* 2082 */ "src", "srcRect", "srgbClr", "sst", "st", "stCondLst",
        /* 2088 */ "stCxn", "stSnd", "star10", "star12", "star16", "star24",
        /* 2094 */ "star32", "star4", "star5", "star6", "star7", "star8",
        /* 2100 */ "start", "startOverride", "statusText", "stockChart", "stop", "storage",
        /* 2106 */ "storeMappedDataAs", "stp", "strCache", "strLit", "strRef", "strVal",
        /* 2112 */ "straightConnector1", "stream", "stretch", "strictFirstAndLastChars", "strike", "strikeBLTR",
        /* 2118 */ "strikeH", "strikeTLBR", "strikeV", "stripedRightArrow", "strips", "stroke",
        /* 2124 */ "sty", "style", "styleData", "styleDef", "styleDefHdr", "styleDefHdrLst",
        /* 2130 */ "styleLbl", "styleLink", "styleLockQFSet", "styleLockTheme", "stylePaneFormatFilter", "stylePaneSortMethod",
        /* 2136 */ "styleSheet", "styles", "sub", "subDoc", "subFontBySize", "subHide",
        /* 2142 */ "subSp", "subTnLst", "subject", "suff", "summaryLength", "sun",
        /* 2148 */ "sup", "supHide", "suppressAutoHyphens", "suppressBottomSpacing", "suppressLineNumbers", "suppressOverlap",
        /* 2154 */ "suppressSpBfAfterPgBrk", "suppressSpacingAtTopOfPage", "suppressTopSpacing", "suppressTopSpacingWP", "surface3DChart", "surfaceChart",
        /* 2160 */ "swCell", "swapBordersFacingPages", "swooshArrow", "sx", "sy", "sym",
        /* 2166 */ "symbol", "sysClr", "sz", "szCs", "t", "tab",
        /* 2172 */ "tabColor", "tabIndex", "tabLst", "table", "tableColumn", "tableColumns",
        /* 2178 */ null, "tablePart", "tableParts", "tableStyle", "tableStyleElement", "tableStyleId",
        /* 2184 */ "tableStyleInfo", "tableStyles", "tables", "tabs", "tag", "tagLst",
        /* 2190 */ "tags", "tailEnd", "targetScreenSz", "tav", "tavLst", "tbl",
        /* 2196 */ "tblBg", "tblBorders", "tblCaption", "tblCellMar", "tblCellSpacing", "tblDescription",
        /* 2202 */ "tblGrid", "tblGridChange", "tblHeader", "tblInd", "tblLayout", "tblLook",
        /* 2208 */ "tblOverlap", "tblPr", "tblPrChange", "tblPrEx", "tblPrExChange", "tblStyle",
        /* 2214 */ "tblStyleColBandSize", "tblStyleLst", "tblStylePr", "tblStyleRowBandSize", "tblW", "tblpPr",
        /* 2220 */ "tc", "tcBdr", "tcBorders", "tcFitText", "tcMar", "tcPr",
        /* 2226 */ "tcPrChange", "tcStyle", "tcTxStyle", "tcW", null, "teardrop",
        /* 2232 */ "temporary", "text", "textAlignment", "textDirection", "textField", "textFields",
        /* 2238 */ "textInput", "textPr", "textbox", "textboxTightWrap", "textdata", "textpath",
        /* 2244 */ "tgtEl", "theme", "themeElements", "themeFontLang", "themeManager", "themeOverride",
        /* 2250 */ "thickness", "tickLblPos", "tickLblSkip", "tickMarkSkip", "tile", "tileRect",
        /* 2256 */ "timing", "tint", "title", "titlePg", "titleStyle", "tl2br",
        /* 2262 */ "tmAbs", "tmPct", "tmpl", "tmplLst", "tn", "tnLst",
        /* 2268 */ "to", "top", "top10", "topLinePunct", "totalsRowFormula", "tp",
        /* 2274 */ "tpl", "tpls", "tr", "tr2bl", "trHeight", "trPr",
        /* 2280 */ "trPrChange", "trackRevisions", "transition", "transp", "trapezoid", "trendline",
        /* 2286 */ "trendlineLbl", "trendlineType", "triangle", "truncateFontHeightsLikeWP6", "tupleCache", "twoCellAnchor",
        /* 2292 */ "tx", "txBody", "txDef", "txEffectClrLst", "txEl", "txFillClrLst",
        /* 2298 */ "txLinClrLst", "txPr", "txSp", "txStyles", "txbx", "txbxContent",
        /* 2304 */ "type", "types", "u", "uFill", "uFillTx", "uLn",
        /* 2310 */ "uLnTx", "udl", "ui1", "ui2", "ui4", "ui8",
        /* 2316 */ "uiPriority", "uint", "ulTrailSpace", "underlineTabInNumList", "undo", "unhideWhenUsed",
        /* 2322 */ "uniqueTag", "up", "upArrow", "upArrowCallout", "upBars", "upDownArrow",
        /* 2328 */ "upDownArrowCallout", "upDownBars", "updateFields", "useAltKinsokuLineBreakRules", "useAnsiKerningPairs", "useFELayout",
        /* 2334 */ "useNormalStyleForList", "usePrinterMetrics", "useSingleBorderforContiguousCells", "useSpRect", "useWord2002TableStyleRules", "useWord97LineBreakRules",
        /* 2340 */ "useXSLTWhenSaving", "userInfo", "userInterface", "userShapes", "users", "uturnArrow",
        /* 2346 */ "v", "vAlign", "vMerge", "val", "valAx", null,
        /* 2352 */ "value", "valueMetadata", "values", "vanish", "varLst", "variant",
        /* 2358 */ "varyColors", "vector", "version", "vertAlign", "vertJc", "vertical",
        /* 2364 */ "verticalScroll", "video", "videoFile", "view", "view3D", "viewMergedData",
        /* 2370 */ "viewPr", "volType", "volTypes", "vstream", "w", "wAfter",
        /* 2376 */ "wBefore", "wMode", "wavAudioFile", "wave", "webHidden", "webPr",
        /* 2382 */ "webPublishItem", "webPublishItems", "webPublishObject", "webPublishObjects", "webPublishing", "webSettings",
        /* 2388 */ "wedge", "wedgeEllipseCallout", "wedgeRectCallout", "wedgeRoundRectCallout", "wheel", "whole",
        /* 2394 */ "wholeTbl", "widowControl", "wipe", "wireframe", "wordWrap", "workbook",
        /* 2400 */ "workbookPr", "workbookProtection", "workbookView", "worksheet", "worksheetSource", "wpJustification",
        /* 2406 */ "wpSpaceWidth", "wrap", "wrapIndent", "wrapNone", "wrapPolygon", "wrapRight",
        /* 2412 */ "wrapSquare", "wrapThrough", "wrapTight", "wrapTopAndBottom", "wrapTrailSpaces", "writeProtection",
        /* 2418 */ "wsDr", "x", "xMode", "xVal", "xf", "xfrm",
        /* 2424 */ "xmlCellPr", "xmlColumnPr", "xmlPr", "y", "yMode", "yVal",
        /* 2430 */ "yearLong", "yearShort", "zeroAsc", "zeroDesc", "zeroWid", "zoom",
        /* 2436 */ "txXfrm", // a SmartArt drawing shape's text box (dsp:txXfrm), after the sorted names
    };

    /** Instances by code. */
    private static final ElementId[] BY_CODE;

    /** Instances by local name. */
    private static final HashMap<String, ElementId> BY_NAME;

    static {
        String[] names = NAMES;
        BY_CODE = new ElementId[names.length];
        BY_NAME = new HashMap<String, ElementId>(names.length * 2);
        for (int i = 0; i < names.length; i++) {
            BY_CODE[i] = new ElementId(i, names[i]);
            if (names[i] != null) {
                BY_NAME.put(names[i], BY_CODE[i]);
            }
        }
    }

    /** Numeric code. */
    private final int code;

    /** Element local name. */
    private final String name;

    private ElementId(int code, String name) {
        this.code = code;
        this.name = name;
    }

    //-- lookups --//
    /** Gets the identifier of a code.
     *
     * @param code The numeric code.
     * @return The identifier; null if the code is outside the table.
     */
    public static ElementId of(int code) {
        return (code >= 0 && code < BY_CODE.length) ? BY_CODE[code] : null;
    }

    public static ElementId fromCode(int code) {
        return of(code);
    }

    public static ElementId forCode(int code) {
        return of(code);
    }

    public static ElementId forId(int code) {
        return of(code);
    }

    public static ElementId ofCode(int code) {
        return of(code);
    }

    public static ElementId lookup(int code) {
        return of(code);
    }

    public static ElementId fromIndex(int code) {
        return of(code);
    }

    /** Gets the identifier of an element local name.
     *
     * @param localName The local name, without a prefix; case matters.
     * @return The identifier; null for a name not in the table.
     */
    public static ElementId fromName(String localName) {
        return (localName == null) ? null : BY_NAME.get(localName);
    }

    public static ElementId ofName(String localName) {
        return fromName(localName);
    }

    //-- getters --//
    /** @return The numeric code. */
    public int getId() {
        return code;
    }

    public int getCode() {
        return code;
    }

    public int getNumericCode() {
        return code;
    }

    public int getValue() {
        return code;
    }

    public int getSerial() {
        return code;
    }

    public int getIndex() {
        return code;
    }

    public int getToken() {
        return code;
    }

    public int code() {
        return code;
    }

    /** @return The element local name, or '#' and the code for a code without a known name. */
    @Override
    public String toString() {
        return (name != null) ? name : "#" + code;
    }
}

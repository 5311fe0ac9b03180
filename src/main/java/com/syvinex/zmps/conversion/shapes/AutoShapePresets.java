/*
 * Builds one fixed, position-indexed table of shape presets when the class is first initialized.
 * Each non-null slot is a GuideLayout made from a name, three byte values, the matching static
 * arrays from ShapeGuides, a run of ten ints, anchor and margin arrays, and a trailing int pair.
 * Some slots hold null where there is no preset. Code that reads the table picks a slot by index,
 * so it must check for null before using the entry. No methods are defined, and nothing changes
 * the table after it is built.
 */
package com.syvinex.zmps.conversion.shapes;

import com.syvinex.zmps.conversion.layout.GuideLayout;

/**
 * Holds only a static table, with no instance state and no behaviour of its own. It is final, so
 * no other class can extend it. The ShapeGuides arrays it refers to are read while this class is
 * being initialized. Each entry therefore shares those array objects with ShapeGuides rather than
 * owning separate ones.
 */
public final class AutoShapePresets
{
    /**
     * Slots are positional: empty slots stay as null entries instead of being dropped, so every
     * later entry keeps a fixed index, and adding or removing any element shifts all the entries
     * after it. In each run of ten ints, the entry's own values come first and -1 fills the rest.
     * For example, CurvedRightArrow gives 12960, 19440, 14400 followed by seven -1s, and Callout90
     * gives four values, two of them negative. The trailing pair is 0, 0 except in
     * FlowChartAlternateProcess, BracketPair, BracePair and the ActionButton entries, which use
     * 10800, 10800. The third byte is 2 only for BracketPair and BracePair.
     */
    public static final GuideLayout[] presets = new GuideLayout[] {
        new GuideLayout(
            "UturnArrow",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.uturnArrowVertices, ShapeGuides.uturnArrowSegments, ShapeGuides.uturnArrowFormulas, ShapeGuides.uturnArrowHandles, ShapeGuides.uturnArrowTextRects, ShapeGuides.uturnArrowGluePoints, ShapeGuides.uturnArrowConnections,
            18000, 8310, -1, -1, -1, -1, -1, -1, -1, -1,  ShapeGuides.uturnArrowAnchors, ShapeGuides.uturnArrowMargins,  0, 0 ),
        new GuideLayout(
            "CurvedRightArrow",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.curvedRightArrowVertices, ShapeGuides.curvedRightArrowSegments, ShapeGuides.curvedRightArrowFormulas, ShapeGuides.curvedRightArrowHandles, ShapeGuides.curvedRightArrowTextRects, ShapeGuides.curvedRightArrowGluePoints, ShapeGuides.curvedRightArrowConnections,
            12960, 19440, 14400, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.curvedRightArrowAnchors, ShapeGuides.curvedRightArrowMargins, 0, 0 ),
        new GuideLayout(
            "CurvedLeftArrow",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.curvedLeftArrowVertices, ShapeGuides.curvedLeftArrowSegments, ShapeGuides.curvedLeftArrowFormulas, ShapeGuides.curvedLeftArrowHandles, ShapeGuides.curvedLeftArrowTextRects, ShapeGuides.curvedLeftArrowGluePoints, ShapeGuides.curvedLeftArrowConnections,
            12960, 19440, 7200, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.curvedLeftArrowAnchors, ShapeGuides.curvedLeftArrowMargins, 0, 0 ),
        new GuideLayout(
            "CurvedUpArrow",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.curvedUpArrowVertices, ShapeGuides.curvedUpArrowSegments, ShapeGuides.curvedUpArrowFormulas, ShapeGuides.curvedUpArrowHandles, ShapeGuides.curvedUpArrowTextRects, ShapeGuides.curvedUpArrowGluePoints, ShapeGuides.curvedUpArrowConnections,
            12960, 19440, 7200, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.curvedUpArrowAnchors, ShapeGuides.curvedUpArrowMargins, 0, 0 ),
        new GuideLayout(
            "CurvedDownArrow",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.curvedDownArrowVertices, ShapeGuides.curvedDownArrowSegments, ShapeGuides.curvedDownArrowFormulas, ShapeGuides.curvedDownArrowHandles, ShapeGuides.curvedDownArrowTextRects, ShapeGuides.curvedDownArrowGluePoints, ShapeGuides.curvedDownArrowConnections,
            12960, 19440, 14400, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.curvedDownArrowAnchors, ShapeGuides.curvedDownArrowMargins, 0, 0 ),
        new GuideLayout(
            "CloudCallout",
            (byte) 1, (byte) 2, (byte) 0,
            ShapeGuides.cloudCalloutVertices, ShapeGuides.cloudCalloutSegments, ShapeGuides.cloudCalloutFormulas, ShapeGuides.cloudCalloutHandles, ShapeGuides.cloudCalloutTextRects, ShapeGuides.cloudCalloutGluePoints, ShapeGuides.cloudCalloutConnections,
            1350, 25920, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.cloudCalloutAnchors, ShapeGuides.cloudCalloutMargins, 0, 0 ),
        new GuideLayout(
            "EllipseRibbon",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.ellipseRibbonVertices, ShapeGuides.ellipseRibbonSegments, ShapeGuides.ellipseRibbonFormulas, ShapeGuides.ellipseRibbonHandles, ShapeGuides.ellipseRibbonTextRects, ShapeGuides.ellipseRibbonGluePoints, ShapeGuides.ellipseRibbonConnections,
            5400, 5400, 18900, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.ellipseRibbonAnchors, ShapeGuides.ellipseRibbonMargins, 0, 0 ),
        new GuideLayout(
            "EllipseRibbon2",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.ellipseRibbon2Vertices, ShapeGuides.ellipseRibbon2Segments, ShapeGuides.ellipseRibbon2Formulas, ShapeGuides.ellipseRibbon2Handles, ShapeGuides.ellipseRibbon2TextRects, ShapeGuides.ellipseRibbon2GluePoints, ShapeGuides.ellipseRibbon2Connections,
            5400, 16200, 2700, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.ellipseRibbon2Anchors, ShapeGuides.ellipseRibbon2Margins, 0, 0 ),
        new GuideLayout(
            "FlowChartProcess",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartProcessVertices, ShapeGuides.flowChartProcessSegments, ShapeGuides.flowChartProcessFormulas, ShapeGuides.flowChartProcessHandles, ShapeGuides.flowChartProcessTextRects, ShapeGuides.flowChartProcessGluePoints, ShapeGuides.flowChartProcessConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartProcessAnchors, ShapeGuides.flowChartProcessMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartDecision",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartDecisionVertices, ShapeGuides.flowChartDecisionSegments, ShapeGuides.flowChartDecisionFormulas, ShapeGuides.flowChartDecisionHandles, ShapeGuides.flowChartDecisionTextRects, ShapeGuides.flowChartDecisionGluePoints, ShapeGuides.flowChartDecisionConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartDecisionAnchors, ShapeGuides.flowChartDecisionMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartInputOutput",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartInputOutputVertices, ShapeGuides.flowChartInputOutputSegments, ShapeGuides.flowChartInputOutputFormulas, ShapeGuides.flowChartInputOutputHandles, ShapeGuides.flowChartInputOutputTextRects, ShapeGuides.flowChartInputOutputGluePoints, ShapeGuides.flowChartInputOutputConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartInputOutputAnchors, ShapeGuides.flowChartInputOutputMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartPredefinedProcess",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartPredefinedProcessVertices, ShapeGuides.flowChartPredefinedProcessSegments, ShapeGuides.flowChartPredefinedProcessFormulas, ShapeGuides.flowChartPredefinedProcessHandles, ShapeGuides.flowChartPredefinedProcessTextRects, ShapeGuides.flowChartPredefinedProcessGluePoints, ShapeGuides.flowChartPredefinedProcessConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartPredefinedProcessAnchors, ShapeGuides.flowChartPredefinedProcessMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartInternalStorage",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartInternalStorageVertices, ShapeGuides.flowChartInternalStorageSegments, ShapeGuides.flowChartInternalStorageFormulas, ShapeGuides.flowChartInternalStorageHandles, ShapeGuides.flowChartInternalStorageTextRects, ShapeGuides.flowChartInternalStorageGluePoints, ShapeGuides.flowChartInternalStorageConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartInternalStorageAnchors, ShapeGuides.flowChartInternalStorageMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartDocument",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.flowChartDocumentVertices, ShapeGuides.flowChartDocumentSegments, ShapeGuides.flowChartDocumentFormulas, ShapeGuides.flowChartDocumentHandles, ShapeGuides.flowChartDocumentTextRects, ShapeGuides.flowChartDocumentGluePoints, ShapeGuides.flowChartDocumentConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartDocumentAnchors, ShapeGuides.flowChartDocumentMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartMultidocument",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.flowChartMultidocumentVertices, ShapeGuides.flowChartMultidocumentSegments, ShapeGuides.flowChartMultidocumentFormulas, ShapeGuides.flowChartMultidocumentHandles, ShapeGuides.flowChartMultidocumentTextRects, ShapeGuides.flowChartMultidocumentGluePoints, ShapeGuides.flowChartMultidocumentConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartMultidocumentAnchors, ShapeGuides.flowChartMultidocumentMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartTerminator",
            (byte) 0, (byte) 2, (byte) 0,
            ShapeGuides.flowChartTerminatorVertices, ShapeGuides.flowChartTerminatorSegments, ShapeGuides.flowChartTerminatorFormulas, ShapeGuides.flowChartTerminatorHandles, ShapeGuides.flowChartTerminatorTextRects, ShapeGuides.flowChartTerminatorGluePoints, ShapeGuides.flowChartTerminatorConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartTerminatorAnchors, ShapeGuides.flowChartTerminatorMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartPreparation",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartPreparationVertices, ShapeGuides.flowChartPreparationSegments, ShapeGuides.flowChartPreparationFormulas, ShapeGuides.flowChartPreparationHandles, ShapeGuides.flowChartPreparationTextRects, ShapeGuides.flowChartPreparationGluePoints, ShapeGuides.flowChartPreparationConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartPreparationAnchors, ShapeGuides.flowChartPreparationMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartManualInput",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartManualInputVertices, ShapeGuides.flowChartManualInputSegments, ShapeGuides.flowChartManualInputFormulas, ShapeGuides.flowChartManualInputHandles, ShapeGuides.flowChartManualInputTextRects, ShapeGuides.flowChartManualInputGluePoints, ShapeGuides.flowChartManualInputConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartManualInputAnchors, ShapeGuides.flowChartManualInputMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartManualOperation",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartManualOperationVertices, ShapeGuides.flowChartManualOperationSegments, ShapeGuides.flowChartManualOperationFormulas, ShapeGuides.flowChartManualOperationHandles, ShapeGuides.flowChartManualOperationTextRects, ShapeGuides.flowChartManualOperationGluePoints, ShapeGuides.flowChartManualOperationConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartManualOperationAnchors, ShapeGuides.flowChartManualOperationMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartConnector",
            (byte) 0, (byte) 2, (byte) 0,
            ShapeGuides.flowChartConnectorVertices, ShapeGuides.flowChartConnectorSegments, ShapeGuides.flowChartConnectorFormulas, ShapeGuides.flowChartConnectorHandles, ShapeGuides.flowChartConnectorTextRects, ShapeGuides.flowChartConnectorGluePoints, ShapeGuides.flowChartConnectorConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartConnectorAnchors, ShapeGuides.flowChartConnectorMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartPunchedCard",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartPunchedCardVertices, ShapeGuides.flowChartPunchedCardSegments, ShapeGuides.flowChartPunchedCardFormulas, ShapeGuides.flowChartPunchedCardHandles, ShapeGuides.flowChartPunchedCardTextRects, ShapeGuides.flowChartPunchedCardGluePoints, ShapeGuides.flowChartPunchedCardConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartPunchedCardAnchors, ShapeGuides.flowChartPunchedCardMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartPunchedTape",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.flowChartPunchedTapeVertices, ShapeGuides.flowChartPunchedTapeSegments, ShapeGuides.flowChartPunchedTapeFormulas, ShapeGuides.flowChartPunchedTapeHandles, ShapeGuides.flowChartPunchedTapeTextRects, ShapeGuides.flowChartPunchedTapeGluePoints, ShapeGuides.flowChartPunchedTapeConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartPunchedTapeAnchors, ShapeGuides.flowChartPunchedTapeMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartSummingJunction",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartSummingJunctionVertices, ShapeGuides.flowChartSummingJunctionSegments, ShapeGuides.flowChartSummingJunctionFormulas, ShapeGuides.flowChartSummingJunctionHandles, ShapeGuides.flowChartSummingJunctionTextRects, ShapeGuides.flowChartSummingJunctionGluePoints, ShapeGuides.flowChartSummingJunctionConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartSummingJunctionAnchors, ShapeGuides.flowChartSummingJunctionMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartOr",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartOrVertices, ShapeGuides.flowChartOrSegments, ShapeGuides.flowChartOrFormulas, ShapeGuides.flowChartOrHandles, ShapeGuides.flowChartOrTextRects, ShapeGuides.flowChartOrGluePoints, ShapeGuides.flowChartOrConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartOrAnchors, ShapeGuides.flowChartOrMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartCollate",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartCollateVertices, ShapeGuides.flowChartCollateSegments, ShapeGuides.flowChartCollateFormulas, ShapeGuides.flowChartCollateHandles, ShapeGuides.flowChartCollateTextRects, ShapeGuides.flowChartCollateGluePoints, ShapeGuides.flowChartCollateConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartCollateAnchors, ShapeGuides.flowChartCollateMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartSort",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartSortVertices, ShapeGuides.flowChartSortSegments, ShapeGuides.flowChartSortFormulas, ShapeGuides.flowChartSortHandles, ShapeGuides.flowChartSortTextRects, ShapeGuides.flowChartSortGluePoints, ShapeGuides.flowChartSortConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartSortAnchors, ShapeGuides.flowChartSortMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartExtract",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartExtractVertices, ShapeGuides.flowChartExtractSegments, ShapeGuides.flowChartExtractFormulas, ShapeGuides.flowChartExtractHandles, ShapeGuides.flowChartExtractTextRects, ShapeGuides.flowChartExtractGluePoints, ShapeGuides.flowChartExtractConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartExtractAnchors, ShapeGuides.flowChartExtractMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartMerge",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartMergeVertices, ShapeGuides.flowChartMergeSegments, ShapeGuides.flowChartMergeFormulas, ShapeGuides.flowChartMergeHandles, ShapeGuides.flowChartMergeTextRects, ShapeGuides.flowChartMergeGluePoints, ShapeGuides.flowChartMergeConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartMergeAnchors, ShapeGuides.flowChartMergeMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartOfflineStorage",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartOfflineStorageVertices, ShapeGuides.flowChartOfflineStorageSegments, ShapeGuides.flowChartOfflineStorageFormulas, ShapeGuides.flowChartOfflineStorageHandles, ShapeGuides.flowChartOfflineStorageTextRects, ShapeGuides.flowChartOfflineStorageGluePoints, ShapeGuides.flowChartOfflineStorageConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartOfflineStorageAnchors, ShapeGuides.flowChartOfflineStorageMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartOnlineStorage",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartOnlineStorageVertices, ShapeGuides.flowChartOnlineStorageSegments, ShapeGuides.flowChartOnlineStorageFormulas, ShapeGuides.flowChartOnlineStorageHandles, ShapeGuides.flowChartOnlineStorageTextRects, ShapeGuides.flowChartOnlineStorageGluePoints, ShapeGuides.flowChartOnlineStorageConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartOnlineStorageAnchors, ShapeGuides.flowChartOnlineStorageMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartMagneticTape",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartMagneticTapeVertices, ShapeGuides.flowChartMagneticTapeSegments, ShapeGuides.flowChartMagneticTapeFormulas, ShapeGuides.flowChartMagneticTapeHandles, ShapeGuides.flowChartMagneticTapeTextRects, ShapeGuides.flowChartMagneticTapeGluePoints, ShapeGuides.flowChartMagneticTapeConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartMagneticTapeAnchors, ShapeGuides.flowChartMagneticTapeMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartMagneticDisk",
            (byte) 0, (byte) 2, (byte) 0,
            ShapeGuides.flowChartMagneticDiskVertices, ShapeGuides.flowChartMagneticDiskSegments, ShapeGuides.flowChartMagneticDiskFormulas, ShapeGuides.flowChartMagneticDiskHandles, ShapeGuides.flowChartMagneticDiskTextRects, ShapeGuides.flowChartMagneticDiskGluePoints, ShapeGuides.flowChartMagneticDiskConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartMagneticDiskAnchors, ShapeGuides.flowChartMagneticDiskMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartMagneticDrum",
            (byte) 0, (byte) 2, (byte) 0,
            ShapeGuides.flowChartMagneticDrumVertices, ShapeGuides.flowChartMagneticDrumSegments, ShapeGuides.flowChartMagneticDrumFormulas, ShapeGuides.flowChartMagneticDrumHandles, ShapeGuides.flowChartMagneticDrumTextRects, ShapeGuides.flowChartMagneticDrumGluePoints, ShapeGuides.flowChartMagneticDrumConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartMagneticDrumAnchors, ShapeGuides.flowChartMagneticDrumMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartDisplay",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartDisplayVertices, ShapeGuides.flowChartDisplaySegments, ShapeGuides.flowChartDisplayFormulas, ShapeGuides.flowChartDisplayHandles, ShapeGuides.flowChartDisplayTextRects, ShapeGuides.flowChartDisplayGluePoints, ShapeGuides.flowChartDisplayConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartDisplayAnchors, ShapeGuides.flowChartDisplayMargins, 0, 0 ),
        new GuideLayout(
            "FlowChartDelay",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartDelayVertices, ShapeGuides.flowChartDelaySegments, ShapeGuides.flowChartDelayFormulas, ShapeGuides.flowChartDelayHandles, ShapeGuides.flowChartDelayTextRects, ShapeGuides.flowChartDelayGluePoints, ShapeGuides.flowChartDelayConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartDelayAnchors, ShapeGuides.flowChartDelayMargins, 0, 0 ),
        // entries without a preset
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        null,
        new GuideLayout(
            "FlowChartAlternateProcess",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartAlternateProcessVertices, ShapeGuides.flowChartAlternateProcessSegments, ShapeGuides.flowChartAlternateProcessFormulas, ShapeGuides.flowChartAlternateProcessHandles, ShapeGuides.flowChartAlternateProcessTextRects, ShapeGuides.flowChartAlternateProcessGluePoints, ShapeGuides.flowChartAlternateProcessConnections,
            2700, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartAlternateProcessAnchors, ShapeGuides.flowChartAlternateProcessMargins, 10800, 10800 ),
        new GuideLayout(
            "FlowChartOffpageConnector",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.flowChartOffpageConnectorVertices, ShapeGuides.flowChartOffpageConnectorSegments, ShapeGuides.flowChartOffpageConnectorFormulas, ShapeGuides.flowChartOffpageConnectorHandles, ShapeGuides.flowChartOffpageConnectorTextRects, ShapeGuides.flowChartOffpageConnectorGluePoints, ShapeGuides.flowChartOffpageConnectorConnections,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.flowChartOffpageConnectorAnchors, ShapeGuides.flowChartOffpageConnectorMargins, 0, 0 ),
        new GuideLayout(
            "Callout90",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.callout90Vertices, ShapeGuides.callout90Segments, ShapeGuides.callout90Formulas, ShapeGuides.callout90Handles, ShapeGuides.callout90TextRects, ShapeGuides.callout90GluePoints, ShapeGuides.callout90Connections,
            -1800, 24300, -1800, 4050, -1, -1, -1, -1, -1, -1, ShapeGuides.callout90Anchors, ShapeGuides.callout90Margins, 0, 0 ),
        new GuideLayout(
            "AccentCallout90",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.accentCallout90Vertices, ShapeGuides.accentCallout90Segments, ShapeGuides.accentCallout90Formulas, ShapeGuides.accentCallout90Handles, ShapeGuides.accentCallout90TextRects, ShapeGuides.accentCallout90GluePoints, ShapeGuides.accentCallout90Connections,
            -1800, 24300, -1800, 4050, -1, -1, -1, -1, -1, -1, ShapeGuides.accentCallout90Anchors, ShapeGuides.accentCallout90Margins, 0, 0 ),
        new GuideLayout(
            "BorderCallout90",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.borderCallout90Vertices, ShapeGuides.borderCallout90Segments, ShapeGuides.borderCallout90Formulas, ShapeGuides.borderCallout90Handles, ShapeGuides.borderCallout90TextRects, ShapeGuides.borderCallout90GluePoints, ShapeGuides.borderCallout90Connections,
            -1800, 24300, -1800, 4050, -1, -1, -1, -1, -1, -1, ShapeGuides.borderCallout90Anchors, ShapeGuides.borderCallout90Margins, 0, 0 ),
        new GuideLayout(
            "AccentBorderCallout90",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.accentBorderCallout90Vertices, ShapeGuides.accentBorderCallout90Segments, ShapeGuides.accentBorderCallout90Formulas, ShapeGuides.accentBorderCallout90Handles, ShapeGuides.accentBorderCallout90TextRects, ShapeGuides.accentBorderCallout90GluePoints, ShapeGuides.accentBorderCallout90Connections,
            -1800, 24300, -1800, 4050, -1, -1, -1, -1, -1, -1, ShapeGuides.accentBorderCallout90Anchors, ShapeGuides.accentBorderCallout90Margins, 0, 0 ),
        new GuideLayout(
            "LeftRightUpArrow",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.leftRightUpArrowVertices, ShapeGuides.leftRightUpArrowSegments, ShapeGuides.leftRightUpArrowFormulas, ShapeGuides.leftRightUpArrowHandles, ShapeGuides.leftRightUpArrowTextRects, ShapeGuides.leftRightUpArrowGluePoints, ShapeGuides.leftRightUpArrowConnections,
            6480, 8640, 6171, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.leftRightUpArrowAnchors, ShapeGuides.leftRightUpArrowMargins, 0, 0 ),
        new GuideLayout(
            "Sun",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.sunVertices, ShapeGuides.sunSegments, ShapeGuides.sunFormulas, ShapeGuides.sunHandles, ShapeGuides.sunTextRects, ShapeGuides.sunGluePoints, ShapeGuides.sunConnections,
            5400, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.sunAnchors, ShapeGuides.sunMargins, 0, 0 ),
        new GuideLayout(
            "Moon",
            (byte) 1, (byte) 1, (byte) 0,
            ShapeGuides.moonVertices, ShapeGuides.moonSegments, ShapeGuides.moonFormulas, ShapeGuides.moonHandles, ShapeGuides.moonTextRects, ShapeGuides.moonGluePoints, ShapeGuides.moonConnections,
            10800, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.moonAnchors, ShapeGuides.moonMargins, 0, 0 ),
        new GuideLayout(
            "BracketPair",
            (byte) 0, (byte) 2, (byte) 2,
            ShapeGuides.bracketPairVertices, ShapeGuides.bracketPairSegments, ShapeGuides.bracketPairFormulas, ShapeGuides.bracketPairHandles, ShapeGuides.bracketPairTextRects, ShapeGuides.bracketPairGluePoints, ShapeGuides.bracketPairConnections,
            3600, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.bracketPairAnchors, ShapeGuides.bracketPairMargins, 10800, 10800 ),
        new GuideLayout(
            "BracePair",
            (byte) 1, (byte) 1, (byte) 2,
            ShapeGuides.bracePairVertices, ShapeGuides.bracePairSegments, ShapeGuides.bracePairFormulas, ShapeGuides.bracePairHandles, ShapeGuides.bracePairTextRects, ShapeGuides.bracePairGluePoints, ShapeGuides.bracePairConnections,
            1800, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.bracePairAnchors, ShapeGuides.bracePairMargins, 10800, 10800 ),
        new GuideLayout(
            "Seal4",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.seal4Vertices, ShapeGuides.seal4Segments, ShapeGuides.seal4Formulas, ShapeGuides.seal4Handles, ShapeGuides.seal4TextRects, ShapeGuides.seal4GluePoints, ShapeGuides.seal4Connections,
            8100, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.seal4Anchors, ShapeGuides.seal4Margins, 0, 0 ),
        new GuideLayout(
            "Wave",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.waveVertices, ShapeGuides.waveSegments, ShapeGuides.waveFormulas, ShapeGuides.waveHandles, ShapeGuides.waveTextRects, ShapeGuides.waveGluePoints, ShapeGuides.waveConnections,
            1404, 10800, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.waveAnchors, ShapeGuides.waveMargins, 0, 0 ),
        new GuideLayout(
            "ActionButtonBlank",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonBlankVertices, ShapeGuides.actionButtonBlankSegments, ShapeGuides.actionButtonBlankFormulas, ShapeGuides.actionButtonBlankHandles, ShapeGuides.actionButtonBlankTextRects, ShapeGuides.actionButtonBlankGluePoints, ShapeGuides.actionButtonBlankConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonBlankAnchors, ShapeGuides.actionButtonBlankMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonHome",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonHomeVertices, ShapeGuides.actionButtonHomeSegments, ShapeGuides.actionButtonHomeFormulas, ShapeGuides.actionButtonHomeHandles, ShapeGuides.actionButtonHomeTextRects, ShapeGuides.actionButtonHomeGluePoints, ShapeGuides.actionButtonHomeConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonHomeAnchors, ShapeGuides.actionButtonHomeMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonHelp",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonHelpVertices, ShapeGuides.actionButtonHelpSegments, ShapeGuides.actionButtonHelpFormulas, ShapeGuides.actionButtonHelpHandles, ShapeGuides.actionButtonHelpTextRects, ShapeGuides.actionButtonHelpGluePoints, ShapeGuides.actionButtonHelpConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonHelpAnchors, ShapeGuides.actionButtonHelpMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonInformation",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonInformationVertices, ShapeGuides.actionButtonInformationSegments, ShapeGuides.actionButtonInformationFormulas, ShapeGuides.actionButtonInformationHandles, ShapeGuides.actionButtonInformationTextRects, ShapeGuides.actionButtonInformationGluePoints, ShapeGuides.actionButtonInformationConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonInformationAnchors, ShapeGuides.actionButtonInformationMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonForwardNext",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonForwardNextVertices, ShapeGuides.actionButtonForwardNextSegments, ShapeGuides.actionButtonForwardNextFormulas, ShapeGuides.actionButtonForwardNextHandles, ShapeGuides.actionButtonForwardNextTextRects, ShapeGuides.actionButtonForwardNextGluePoints, ShapeGuides.actionButtonForwardNextConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonForwardNextAnchors, ShapeGuides.actionButtonForwardNextMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonBackPrevious",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonBackPreviousVertices, ShapeGuides.actionButtonBackPreviousSegments, ShapeGuides.actionButtonBackPreviousFormulas, ShapeGuides.actionButtonBackPreviousHandles, ShapeGuides.actionButtonBackPreviousTextRects, ShapeGuides.actionButtonBackPreviousGluePoints, ShapeGuides.actionButtonBackPreviousConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonBackPreviousAnchors, ShapeGuides.actionButtonBackPreviousMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonEnd",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonEndVertices, ShapeGuides.actionButtonEndSegments, ShapeGuides.actionButtonEndFormulas, ShapeGuides.actionButtonEndHandles, ShapeGuides.actionButtonEndTextRects, ShapeGuides.actionButtonEndGluePoints, ShapeGuides.actionButtonEndConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonEndAnchors, ShapeGuides.actionButtonEndMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonBeginning",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonBeginningVertices, ShapeGuides.actionButtonBeginningSegments, ShapeGuides.actionButtonBeginningFormulas, ShapeGuides.actionButtonBeginningHandles, ShapeGuides.actionButtonBeginningTextRects, ShapeGuides.actionButtonBeginningGluePoints, ShapeGuides.actionButtonBeginningConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonBeginningAnchors, ShapeGuides.actionButtonBeginningMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonReturn",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonReturnVertices, ShapeGuides.actionButtonReturnSegments, ShapeGuides.actionButtonReturnFormulas, ShapeGuides.actionButtonReturnHandles, ShapeGuides.actionButtonReturnTextRects, ShapeGuides.actionButtonReturnGluePoints, ShapeGuides.actionButtonReturnConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonReturnAnchors, ShapeGuides.actionButtonReturnMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonDocument",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonDocumentVertices, ShapeGuides.actionButtonDocumentSegments, ShapeGuides.actionButtonDocumentFormulas, ShapeGuides.actionButtonDocumentHandles, ShapeGuides.actionButtonDocumentTextRects, ShapeGuides.actionButtonDocumentGluePoints, ShapeGuides.actionButtonDocumentConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonDocumentAnchors, ShapeGuides.actionButtonDocumentMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonSound",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonSoundVertices, ShapeGuides.actionButtonSoundSegments, ShapeGuides.actionButtonSoundFormulas, ShapeGuides.actionButtonSoundHandles, ShapeGuides.actionButtonSoundTextRects, ShapeGuides.actionButtonSoundGluePoints, ShapeGuides.actionButtonSoundConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonSoundAnchors, ShapeGuides.actionButtonSoundMargins, 10800, 10800 ),
        new GuideLayout(
            "ActionButtonMovie",
            (byte) 0, (byte) 1, (byte) 0,
            ShapeGuides.actionButtonMovieVertices, ShapeGuides.actionButtonMovieSegments, ShapeGuides.actionButtonMovieFormulas, ShapeGuides.actionButtonMovieHandles, ShapeGuides.actionButtonMovieTextRects, ShapeGuides.actionButtonMovieGluePoints, ShapeGuides.actionButtonMovieConnections,
            1350, -1, -1, -1, -1, -1, -1, -1, -1, -1, ShapeGuides.actionButtonMovieAnchors, ShapeGuides.actionButtonMovieMargins, 10800, 10800 ),
        null,
        null,
    };
}

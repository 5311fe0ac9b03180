package unnamed;

import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import java.lang.reflect.Constructor;
import java.util.HashMap;

/** Reads the markup's value types (booleans, Roman numerals) and creates the element handlers
 *  that the markup parser asks for by namespace and element identifier.
 */
public final class BoolParser {

    /** Handler class of each element that is not created by its parent: "namespace:code", class
     *  name. A handler class takes (int namespaceId, ElementId elementId).
     */
    private static final String[] HANDLERS = {
        "0:372", "app.docx.drawingml.ChildElementList",
        "0:451", "app.docx.drawingml.FormulaList",
        "0:462", "app.docx.drawingml.FillPair",
        "0:463", "app.docx.drawingml.FillPair",
        "0:464", "app.docx.drawingml.FillPair",
        "0:465", "app.docx.drawingml.FillPair",
        "0:488", "app.docx.drawingml.FillBlock",
        "0:492", "app.docx.drawingml.FillStyleSet",
        "0:494", "app.docx.drawingml.ChildListHandler2",
        "0:513", "app.docx.drawingml.Blip",
        "0:514", "app.docx.drawingml.BlipFill",
        "0:524", "app.docx.drawingml.BodyProperties",
        "0:549", "app.docx.drawingml.BulletPropsHandler",
        "0:552", "app.docx.drawingml.RunPropsRef",
        "0:560", "app.docx.drawingml.AutoNumber",
        "0:561", "app.docx.drawingml.ContentHolder",
        "0:562", "app.docx.drawingml.CharText",
        "0:563", "app.docx.drawingml.FillStyleSet",
        "0:565", "app.docx.drawingml.FontFamily",
        "0:566", "app.docx.drawingml.PassThroughElementC",
        "0:567", "app.docx.drawingml.TabListHandler",
        "0:568", "app.docx.drawingml.IntValue2",
        "0:569", "app.docx.drawingml.IntValueAlt",
        "0:613", "app.docx.drawingml.Camera",
        "0:640", "app.docx.drawingml.Extent",
        "0:642", "app.docx.drawingml.Offset",
        "0:744", "app.docx.drawingml.FillStyleSet",
        "0:763", "app.docx.drawingml.FontFamily",
        "0:776", "app.docx.drawingml.NamedHandler",
        "0:781", "app.docx.drawingml.ShapeRefsHandler",
        "0:806", "app.docx.drawingml.GradientStops",
        "0:851", "app.docx.drawingml.ParagraphProperties",
        "0:852", "app.docx.drawingml.RunProps",
        "0:968", "app.docx.drawingml.PathHandler",
        "0:976", "app.docx.drawingml.FontFamily",
        "0:983", "app.docx.drawingml.SingleChildElement",
        "0:984", "app.docx.drawingml.IndexedItemHandler",
        "0:985", "app.docx.drawingml.IgnoredElement",
        "0:1009", "app.docx.drawingml.RunProps",
        "0:1035", "app.docx.drawingml.Extent",
        "0:1045", "app.docx.drawingml.ThemeVariants",
        "0:1055", "app.docx.drawingml.FillStyleSet",
        "0:1066", "app.docx.drawingml.OptionalChildElement",
        "0:1070", "app.docx.drawingml.IndexedItemHandler",
        "0:1071", "app.docx.drawingml.ChoiceListElement",
        "0:1072", "app.docx.drawingml.SourceRect",
        "0:1077", "app.docx.drawingml.FillPair",
        "0:1080", "app.docx.drawingml.FillPair",
        "0:1085", "app.docx.drawingml.RunElement",
        "0:1124", "app.docx.drawingml.FontSpecHandler",
        "0:1125", "app.docx.drawingml.ContainerRootElement",
        "0:1126", "app.docx.drawingml.ShapeTextFrame",
        "0:1166", "app.docx.drawingml.Formula",
        "0:1167", "app.docx.drawingml.FormulaList",
        "0:1172", "app.docx.drawingml.ShapeTransform",
        "0:1174", "app.docx.drawingml.ExtensionWrapperHandler",
        "0:1175", "app.docx.drawingml.UriExtensionHandler",
        "0:1186", "app.docx.drawingml.GridColumn",
        "0:1201", "app.docx.drawingml.PassThroughHandlerH",
        "0:1205", "app.docx.drawingml.PositionHandler",
        "0:1206", "app.docx.drawingml.PositionListHandler",
        "0:1225", "app.docx.drawingml.LineFormat",
        "0:1248", "app.docx.drawingml.Hyperlink",
        "0:1259", "app.docx.drawingml.ColorTransformHsl",
        "0:1338", "app.docx.drawingml.FillPair",
        "0:1342", "app.docx.drawingml.FillPair",
        "0:1344", "app.docx.drawingml.FontFamily",
        "0:1356", "app.docx.drawingml.BulletPropsHandler",
        "0:1383", "app.docx.drawingml.LinearGradientFill",
        "0:1399", "app.docx.drawingml.LineProperties",
        "0:1400", "app.docx.drawingml.LineProperties",
        "0:1403", "app.docx.drawingml.LineProperties",
        "0:1405", "app.docx.drawingml.LineProperties",
        "0:1406", "app.docx.drawingml.IndexedItemHandler",
        "0:1407", "app.docx.drawingml.SpacingValue",
        "0:1408", "app.docx.drawingml.LineList",
        "0:1409", "app.docx.drawingml.LineProperties",
        "0:1421", "app.docx.drawingml.BorderSet",
        "0:1428", "app.docx.drawingml.ParagraphProperties",
        "0:1429", "app.docx.drawingml.ParagraphProperties",
        "0:1430", "app.docx.drawingml.ParagraphProperties",
        "0:1431", "app.docx.drawingml.ParagraphProperties",
        "0:1432", "app.docx.drawingml.ParagraphProperties",
        "0:1433", "app.docx.drawingml.ParagraphProperties",
        "0:1434", "app.docx.drawingml.ParagraphProperties",
        "0:1435", "app.docx.drawingml.ParagraphProperties",
        "0:1436", "app.docx.drawingml.ParagraphProperties",
        "0:1449", "app.docx.drawingml.ShapeElement",
        "0:1465", "app.docx.drawingml.PassThroughElement",
        "0:1497", "app.docx.drawingml.ShapeElement",
        "0:1505", "app.docx.drawingml.ClipLimit",
        "0:1547", "app.docx.drawingml.GenericContainer",
        "0:1562", "app.docx.drawingml.NormalAutofit",
        "0:1603", "app.docx.drawingml.ShapeRef",
        "0:1616", "app.docx.drawingml.Offset",
        "0:1637", "app.docx.drawingml.EffectList2",
        "0:1646", "app.docx.drawingml.ColorScheme",
        "0:1647", "app.docx.drawingml.ParagraphList",
        "0:1649", "app.docx.drawingml.ParagraphProperties",
        "0:1671", "app.docx.drawingml.PathFillSpec",
        "0:1672", "app.docx.drawingml.PathSegmentList",
        "0:1673", "app.docx.drawingml.PresetGeometry",
        "0:1766", "app.docx.drawingml.EffectContainer",
        "0:1767", "app.docx.drawingml.StyleValue",
        "0:1768", "app.docx.drawingml.PresetGeometry2",
        "0:1770", "app.docx.drawingml.BulletColorHandler",
        "0:1771", "app.docx.drawingml.SplitListElement",
        "0:1790", "app.docx.drawingml.ShapeContent",
        "0:1799", "app.docx.drawingml.RunProps",
        "0:1824", "app.docx.drawingml.PathBounds",
        "0:1860", "app.docx.drawingml.BulletPropsHandler",
        "0:1871", "app.docx.drawingml.LineBlock",
        "0:1935", "app.docx.drawingml.SchemeColor",
        "0:1937", "app.docx.drawingml.RgbColor",
        "0:2053", "app.docx.drawingml.FillProperties",
        "0:2062", "app.docx.drawingml.PresetAttribute",
        "0:2063", "app.docx.drawingml.PropertyPairElement",
        "0:2072", "app.docx.drawingml.SpacingValue",
        "0:2073", "app.docx.drawingml.SpacingValue",
        "0:2074", "app.docx.drawingml.StringValue",
        "0:2075", "app.docx.drawingml.IntValue3",
        "0:2084", "app.docx.drawingml.ColorList",
        "0:2167", "app.docx.drawingml.ColorChoiceHandler",
        "0:2171", "app.docx.drawingml.TabStop",
        "0:2191", "app.docx.drawingml.LineFormat",
        "0:2195", "app.docx.drawingml.GradientStopHandler",
        "0:2202", "app.docx.drawingml.GridColumnList",
        "0:2209", "app.docx.drawingml.TableStyleOptions",
        "0:2213", "app.docx.drawingml.StyleDefinition",
        "0:2215", "app.docx.drawingml.StyleList",
        "0:2220", "app.docx.drawingml.TableCellHandler",
        "0:2221", "app.docx.drawingml.TableBordersHandler",
        "0:2225", "app.docx.drawingml.TextBodyProperties",
        "0:2227", "app.docx.drawingml.TextBodyHolder",
        "0:2228", "app.docx.drawingml.ParagraphPr",
        "0:2245", "app.docx.drawingml.StyleReference",
        "0:2249", "app.docx.drawingml.SingleRefHandler",
        "0:2269", "app.docx.drawingml.BulletPropsHandler",
        "0:2276", "app.docx.drawingml.TableGrid",
        "0:2293", "app.docx.drawingml.TextListStyle",
        "0:2307", "app.docx.drawingml.EffectListHandler",
        "0:2394", "app.docx.drawingml.FillPair",
        "0:2423", "app.docx.drawingml.TransformHandler",
        "1:812", "app.docx.parse.elements.ValueTypeParser",
        "1:813", "app.docx.parse.elements.SectionParser",
        "1:815", "app.docx.parse.elements.BorderParser",
        "1:1034", "wordml.props.NumberingElement",
        "1:1035", "app.docx.parse.elements.UriElement",
        "1:1036", "app.docx.parse.elements.ItemListElement",
        "1:1454", "app.anim.parse.ChildElement",
        "1:1714", "app.docx.parse.elements.RowElement",
        "1:1955", "app.docx.parse.elements.TableElement",
        "1:1990", "app.conversion.model.BooleanElement",
        "1:1996", "app.conversion.model.BooleanElement",
        "1:1999", "app.conversion.model.BooleanElement",
        "1:2001", "app.conversion.model.BooleanElement",
        "1:2002", "app.conversion.model.BooleanElement",
        "1:2065", "app.docx.drawingml.ShapeProperties",
        "1:2299", "app.docx.drawingml.TextListStyle",
        "4:368", "app.conversion.model.IndexedValue",
        "4:369", "app.conversion.model.LayoutChildren",
        "4:576", "app.conversion.model.IntegerValue",
        "4:619", "app.conversion.model.Priority",
        "4:641", "app.conversion.model.IntegerOption",
        "4:643", "app.conversion.model.BooleanElement",
        "4:707", "app.conversion.model.GroupContainer",
        "4:823", "app.conversion.model.StyleEntry",
        "4:868", "app.conversion.model.TextLanguage",
        "4:880", "app.conversion.model.StateValue",
        "4:1346", "app.conversion.model.DataModel",
        "4:1347", "app.conversion.model.Layout",
        "4:1349", "app.conversion.model.PresentationPoint",
        "4:1668", "app.conversion.model.PropertyValue",
        "4:1738", "app.conversion.model.CustomLayoutProps",
        "4:1771", "app.conversion.model.DiagramPoint",
        "4:1834", "app.conversion.model.RelationshipIds",
        "4:1844", "app.conversion.model.StyleValue",
        "4:1900", "app.conversion.model.Constraint",
        "4:2065", "app.docx.drawingml.ShapeProperties",
        "4:2125", "app.docx.drawingml.PictureEffects",
        "4:2127", "app.docx.drawingml.StyleDefinition",
        "4:2128", "app.conversion.model.ResourceBinding",
        "4:2130", "app.conversion.model.NamedItem",
        "4:2170", "app.docx.drawingml.TextListStyle",
        "4:2258", "app.conversion.model.TextLanguageAlt",
        "10:122", "app.document.styles.NameLists",
        "10:238", "app.document.styles.ValueGroup",
        "11:366", "criteria.CriteriaList",
        "11:646", "criteria.Criterion",
        "12:211", "properties.PropertyList",
        "12:1761", "properties.PropertyElement",
        "13:833", "customxml.ItemIdElement",
        "13:1932", "customxml.UriElement",
        "13:1933", "customxml.ItemList",
        "16:1324", "app.convert.math.HorizontalAlignmentElement",
        "16:1600", "app.convert.math.MathPropertiesHolder",
        "16:1907", "app.convert.math.MathScriptPropertiesElement",
        "20:44", "opc.types.DefaultTypeParser",
        "20:115", "opc.types.OverrideTypeParser",
        "20:315", "opc.types.TypesParser",
        "21:750", "opc.body.text.BodyChildFilter",
        "22:218", "opc.sources.SourceIdParser",
        "22:220", "opc.sources.SourceTypeParser",
        "22:235", "opc.sources.SourceContainer",
        "23:217", "opc.relationships.RelationshipParser",
        "23:219", "opc.relationships.RelationshipList",
        "24:491", "app.anim.parse.BwModeElement",
        "24:495", "app.anim.parse.ShadeBehavior",
        "24:496", "app.docx.drawingml.IndexedItemHandler",
        "24:514", "app.docx.drawingml.BlipFill",
        "24:525", "app.docx.drawingml.BorderSet",
        "24:587", "app.docx.drawingml.NonVisualProperties",
        "24:588", "app.docx.drawingml.TextBoxFlags",
        "24:589", "app.anim.parse.ShapeProps",
        "24:592", "app.anim.parse.AnimBehavior",
        "24:662", "app.anim.parse.ChildCollector",
        "24:678", "app.docx.drawingml.ColorScheme",
        "24:679", "app.docx.drawingml.ThemeOverride",
        "24:690", "app.anim.parse.nodes.AnimNode",
        "24:725", "app.anim.parse.EventElement",
        "24:746", "app.anim.parse.PictureHandler",
        "24:779", "app.anim.parse.RelationIdHandler2",
        "24:782", "app.anim.parse.NamedIdHandler",
        "24:807", "app.anim.parse.ShapeHandler",
        "24:856", "app.docx.drawingml.BorderSet",
        "24:999", "app.anim.parse.SkipItemHandler",
        "24:1035", "app.anim.parse.UriExtHandler",
        "24:1177", "app.anim.parse.BlockHandler",
        "24:1202", "app.anim.parse.ShapeGroupHandler",
        "24:1204", "app.docx.drawingml.BlipHandler",
        "24:1208", "app.anim.parse.OrientationHandler",
        "24:1593", "app.anim.parse.StyleHandler",
        "24:1594", "app.anim.parse.ChildContainerElement",
        "24:1595", "app.anim.parse.PhotoElement",
        "24:1596", "app.anim.parse.BackgroundStyleElement",
        "24:1623", "app.anim.parse.OleObjectElement",
        "24:1636", "app.docx.drawingml.BorderSet",
        "24:1652", "app.anim.parse.RangeHandler",
        "24:1689", "app.anim.parse.PlaceholderElement",
        "24:1694", "app.anim.parse.ShapeContainerElement",
        "24:1743", "app.anim.parse.PresentationPropsElement",
        "24:2018", "app.anim.parse.ShowMasterElement",
        "24:2020", "app.anim.parse.SlideIdElement",
        "24:2021", "app.anim.parse.SlideIdListElement",
        "24:2022", "app.anim.parse.LayoutElement",
        "24:2023", "app.anim.parse.IdEntryHandler",
        "24:2024", "app.anim.parse.IdEntryListHandler",
        "24:2026", "app.anim.parse.TextBodyHandler",
        "24:2027", "app.anim.parse.EntryHandler",
        "24:2060", "app.anim.parse.BackgroundElement",
        "24:2065", "app.docx.drawingml.ShapeProperties",
        "24:2066", "app.anim.parse.SpidTarget",
        "24:2067", "app.anim.parse.ShapeGroupHandler",
        "24:2125", "app.docx.drawingml.PictureEffects",
        "24:2188", "app.anim.parse.NameValueHandler",
        "24:2193", "app.anim.parse.TimeListElement",
        "24:2244", "app.anim.parse.TimeCondElement",
        "24:2260", "app.docx.drawingml.BorderSet",
        "24:2264", "app.anim.parse.LevelSpec",
        "24:2267", "app.anim.parse.ChildCollector",
        "24:2293", "app.docx.drawingml.TextListStyle",
        "24:2296", "app.anim.parse.ContainerElement2",
        "24:2301", "app.anim.parse.FillPropsHandler",
        "24:2423", "app.docx.drawingml.Transform2D",
        "27:1930", "office.xml.schema.SchemaLibraryHandler",
        "28:97", "app.sheet.xml.XmlMapHandler",
        "28:225", "app.sheet.xml.SchemaListParser",
        "28:381", "app.sheet.xml.AlignmentRecord",
        "28:493", "app.sheet.xml.ColorElement",
        "28:502", "app.sheet.xml.GroupItemNode",
        "28:545", "app.sheet.xml.ItemListRecord",
        "28:555", "app.sheet.xml.RangeRecord",
        "28:623", "app.sheet.xml.CellMetadata",
        "28:629", "app.sheet.xml.Cell",
        "28:630", "app.sheet.xml.CellExtension",
        "28:631", "app.sheet.xml.Row",
        "28:632", "app.sheet.xml.CellStyle",
        "28:635", "app.sheet.xml.MergeCell",
        "28:637", "app.sheet.xml.RuleGroup",
        "28:638", "app.sheet.xml.ConditionalRule",
        "28:639", "app.sheet.xml.CustomFilter",
        "28:649", "app.sheet.xml.PivotSelection",
        "28:656", "app.sheet.xml.Worksheet",
        "28:701", "app.sheet.xml.ColorElement",
        "28:703", "app.sheet.xml.ColorPalette",
        "28:706", "app.sheet.xml.SingleChildHandler",
        "28:714", "app.sheet.xml.AuthorRefHandler",
        "28:727", "app.sheet.xml.RuleHandler",
        "28:732", "app.sheet.xml.ConnectionElement",
        "28:746", "app.sheet.xml.SheetEntryElement",
        "28:786", "app.sheet.xml.CustomFilterElement",
        "28:788", "app.sheet.xml.NamedRefElement",
        "28:790", "app.sheet.xml.CustomSheetViewElement",
        "28:792", "app.sheet.xml.BookViewElement",
        "28:821", "app.sheet.xml.DataField",
        "28:825", "app.sheet.xml.SheetReference",
        "28:829", "app.sheet.xml.DataValidation",
        "28:838", "app.sheet.xml.DateGroupItem",
        "28:844", "app.sheet.xml.OleObject",
        "28:857", "app.sheet.xml.DefinedName",
        "28:865", "app.sheet.xml.NameAttrHandler",
        "28:955", "app.sheet.xml.RelationIdHandler",
        "28:971", "app.sheet.xml.SheetPartsHandler",
        "28:972", "app.sheet.xml.NumberFormatsHandler",
        "28:1035", "app.sheet.xml.ExtensionUri",
        "28:1042", "app.sheet.xml.RelationRef",
        "28:1056", "app.sheet.xml.ColorElement",
        "28:1057", "wordml.props.FontRecord",
        "28:1073", "app.sheet.xml.CollectionNode",
        "28:1074", "app.sheet.xml.ValAttrNode",
        "28:1075", "app.sheet.xml.ColumnButtonsNode",
        "28:1124", "app.sheet.xml.ItemCollectionNode",
        "28:1127", "app.sheet.xml.SizedItemList",
        "28:1139", "app.sheet.xml.ActionDxfNode",
        "28:1158", "app.sheet.xml.NamedItemNode",
        "28:1189", "app.sheet.xml.HierarchyHandler",
        "28:1193", "app.sheet.xml.RollUpNode",
        "28:1195", "app.sheet.xml.GroupRefNode",
        "28:1227", "app.sheet.xml.HeaderFooterSettings",
        "28:1264", "app.sheet.xml.Hyperlink",
        "28:1267", "app.sheet.xml.SelectionItemsHandler",
        "28:1281", "app.sheet.xml.IgnoredErrorHandler",
        "28:1293", "app.sheet.xml.RevisionHandler",
        "28:1321", "app.sheet.xml.ColumnInfoHandler",
        "28:1332", "app.sheet.xml.KpiElement",
        "28:1369", "app.sheet.xml.RelationshipRefHandler",
        "28:1455", "app.sheet.xml.DimensionHandler",
        "28:1482", "app.sheet.xml.CalculatedFormulaHandler",
        "28:1494", "app.sheet.xml.SheetPermissions",
        "28:1528", "app.sheet.xml.SelectionSpan",
        "28:1578", "app.sheet.xml.NumberFormatHandler",
        "28:1579", "app.sheet.xml.ProtectionEntryList",
        "28:1620", "app.sheet.xml.ControlPropertiesHandler",
        "28:1624", "app.sheet.xml.OleObjectPropertiesHandler",
        "28:1654", "app.sheet.xml.MeasureGroupList",
        "28:1656", "app.sheet.xml.PivotField2",
        "28:1658", "app.sheet.xml.MeasureGroup",
        "28:1659", "app.sheet.xml.PageMargins",
        "28:1660", "app.sheet.xml.PageSetupProperties",
        "28:1661", "app.sheet.xml.PageSetupElement",
        "28:1669", "app.sheet.xml.QueryParameter",
        "28:1706", "app.sheet.xml.PivotFieldParser",
        "28:1719", "app.sheet.xml.PivotSelection2",
        "28:1762", "app.sheet.xml.ProtectedRange",
        "28:1782", "app.sheet.xml.Mdx",
        "28:1786", "app.sheet.xml.TableColumn",
        "28:1790", "app.sheet.xml.ExtendedSource",
        "28:1798", "app.sheet.xml.ExtensionListParser",
        "28:1813", "app.sheet.xml.SheetLinkHandler",
        "28:1828", "app.sheet.xml.DataFieldParser",
        "28:1848", "app.sheet.xml.RelIdHandler",
        "28:1855", "app.sheet.xml.RgbColor",
        "28:1878", "app.sheet.xml.CellMetadataList",
        "28:1927", "app.sheet.xml.ScenarioParser",
        "28:1950", "app.sheet.xml.PaneSelectionParser",
        "28:1958", "app.sheet.xml.NumberFormatParser",
        "28:1960", "app.sheet.xml.SortStateParser",
        "28:1973", "app.sheet.xml.SheetEntry",
        "28:1975", "app.sheet.xml.QueryTable",
        "28:1978", "app.sheet.xml.LongValue",
        "28:1980", "app.sheet.xml.ValueElement",
        "28:1984", "app.sheet.xml.SheetView",
        "28:1985", "app.sheet.xml.SheetViews",
        "28:2007", "app.sheet.xml.PivotAreaParser",
        "28:2012", "app.sheet.xml.QueryTable2",
        "28:2038", "app.sheet.xml.ExternalRef",
        "28:2055", "app.sheet.xml.SortCondition",
        "28:2085", "app.sheet.xml.CountedList",
        "28:2104", "app.sheet.xml.PositionNode",
        "28:2136", "app.sheet.xml.StyleSheetParts",
        "28:2175", "app.sheet.xml.TableDefinition",
        "28:2176", "app.sheet.xml.TableColumn2",
        "28:2179", "app.sheet.xml.RelationshipRef",
        "28:2181", "app.sheet.xml.PivotTableDef",
        "28:2182", "app.sheet.xml.PivotTableStyleRef",
        "28:2184", "app.sheet.xml.TableStyleInfo",
        "28:2236", "app.sheet.xml.SelectionPosition",
        "28:2274", "app.sheet.xml.PivotItemRef",
        "28:2275", "app.sheet.xml.PivotFieldList3",
        "28:2402", "app.sheet.xml.WorkbookViewHandler",
        "28:2403", "app.sheet.xml.SpreadsheetRoot",
        "28:2419", "app.sheet.xml.StringValue",
        "28:2422", "app.sheet.xml.CellFormat",
        "29:1048", "com.sysafen.vml.Equation",
        "29:1066", "com.sysafen.vml.Fill",
        "29:1211", "com.sysafen.vml.ShapeRangeElement",
        "29:1965", "com.sysafen.vml.ShapeType",
        "30:549", "com.a.a.a.vml.StrokeProperties",
        "30:711", "com.a.a.a.vml.StrokeProperties",
        "30:1018", "com.a.a.a.vml.ColorChangeElement",
        "30:1356", "com.a.a.a.vml.StrokeProperties",
        "30:1765", "com.a.a.a.vml.Connector",
        "30:1790", "com.a.a.a.vml.ConnectorList",
        "30:1833", "com.a.a.a.vml.Connection",
        "30:1860", "com.a.a.a.vml.StrokeProperties",
        "30:2269", "com.a.a.a.vml.StrokeProperties",
        "35:334", "wordml.props.AbstractNumElement",
        "35:335", "wordml.props.IntegerValue",
        "35:365", "wordml.props.CompatibilityElement",
        "35:428", "wordml.props.NamedValueElement",
        "35:438", "wordml.props.TableCaption",
        "35:445", "wordml.props.ValueElement3",
        "35:446", "wordml.props.ValueElement3",
        "35:479", "wordml.props.ValueHolder",
        "35:549", "wordml.props.BorderProperties",
        "35:693", "wordml.props.SpaceWidth",
        "35:718", "wordml.props.IdElement",
        "35:894", "wordml.props.IdList",
        "35:898", "wordml.props.ItemList",
        "35:904", "wordml.props.ValueElement3",
        "35:923", "wordml.props.ValueElement3",
        "35:955", "wordml.props.BaseListElement",
        "35:1012", "wordml.props.IdAttrElement",
        "35:1059", "wordml.props.TableRowElement",
        "35:1124", "wordml.props.NamedElement",
        "35:1129", "wordml.props.SdtElement",
        "35:1188", "wordml.props.IntegerValue",
        "35:1283", "wordml.props.IntegerValue",
        "35:1295", "wordml.props.BorderProperties",
        "35:1296", "wordml.props.BorderProperties",
        "35:1356", "wordml.props.BorderProperties",
        "35:1396", "wordml.props.ListItemElement",
        "35:1420", "wordml.props.LatentStyleExceptionElement",
        "35:1427", "wordml.props.FontRecord",
        "35:1438", "wordml.props.NumberingLevelElement",
        "35:1576", "wordml.props.NumberingInstanceElement",
        "35:1578", "wordml.props.NumberFormatElement",
        "35:1580", "wordml.props.IntegerValue",
        "35:1583", "wordml.props.PictureBulletElement",
        "35:1586", "wordml.props.ValueTypeElement",
        "35:1587", "wordml.props.IntegerValue",
        "35:1651", "wordml.props.NestedPropertiesElement",
        "35:1684", "wordml.props.PositionElement",
        "35:1685", "wordml.props.PageMarginsElement",
        "35:1687", "wordml.props.ChapterNumbering",
        "35:1688", "wordml.props.PageSize",
        "35:1732", "wordml.props.JustificationElement",
        "35:1799", "wordml.props.DocumentBody",
        "35:1801", "wordml.props.DocumentBodyHolder",
        "35:1860", "wordml.props.BorderProperties",
        "35:1940", "wordml.props.GroupHandler",
        "35:1946", "wordml.props.RevisionElement2",
        "35:1972", "wordml.props.ShadingElement",
        "35:2038", "wordml.props.NamedUriElement",
        "35:2078", "wordml.props.ValueElement3",
        "35:2101", "wordml.props.IntegerValue",
        "35:2125", "wordml.props.StyleElement",
        "35:2171", "wordml.props.TabStop",
        "35:2197", "wordml.props.TableBorders",
        "35:2199", "wordml.props.CellBorders",
        "35:2205", "wordml.props.WidthTypeElement",
        "35:2208", "wordml.props.ValAttributeElement",
        "35:2209", "wordml.props.TableElementBase",
        "35:2217", "wordml.props.IntegerValue",
        "35:2222", "wordml.props.BorderSetElement2",
        "35:2229", "wordml.props.WidthTypeElement",
        "35:2269", "wordml.props.BorderProperties",
        "35:2303", "wordml.props.ChildListElement2",
        "35:2347", "wordml.props.TypeValueElement2",
    };

    private static final HashMap<String, String> HANDLER_CLASSES = new HashMap<String, String>();

    static {
        for (int i = 0; i + 1 < HANDLERS.length; i += 2) {
            HANDLER_CLASSES.put(HANDLERS[i], HANDLERS[i + 1]);
        }
    }

    private BoolParser() {
    }

    /** Creates the handler of an element.
     *
     * @param namespaceId Namespace identifier.
     * @param elementId Element identifier.
     * @return The handler; null when the element has no handler class of its own (or it cannot
     *         be loaded), so the caller falls back to a plain element.
     */
    public static ElementHandler createHandler(int namespaceId, ElementId elementId) {
        if (elementId == null) {
            return null;
        }
        String className = HANDLER_CLASSES.get(namespaceId + ":" + elementId.getId());
        if (className == null) {
            return null;
        }
        try {
            Constructor<?> ctor = Class.forName(className).getConstructor(int.class, ElementId.class);
            return (ElementHandler) ctor.newInstance(Integer.valueOf(namespaceId), elementId);
        } catch (ReflectiveOperationException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    /** Parses an XML schema boolean: "true" or "1" is true, "false" or "0" is false; the on/off
     *  forms "on", "t" and "off", "f" are read the same way.
     *
     * @param value The attribute text.
     * @return The value.
     * @throws IllegalArgumentException For any other text (null included).
     */
    public static boolean parseBoolean(String value) {
        if ("true".equals(value) || "1".equals(value) || "on".equals(value) || "t".equals(value)) {
            return true;
        }
        if ("false".equals(value) || "0".equals(value) || "off".equals(value) || "f".equals(value)) {
            return false;
        }
        throw new IllegalArgumentException("Not a boolean: \"" + value + "\"");
    }

    public static boolean parse(String value) {
        return parseBoolean(value);
    }

    public static boolean parseBool(String value) {
        return parseBoolean(value);
    }

    public static boolean parseBooleanFlag(String value) {
        return parseBoolean(value);
    }

    public static boolean parseFlag(String value) {
        return parseBoolean(value);
    }

    public static boolean parseValue(String value) {
        return parseBoolean(value);
    }

    private static final int[] ROMAN_VALUES = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
    private static final String[] ROMAN_DIGITS = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };

    /** Appends a number in upper-case Roman numerals; nothing for a number below 1.
     *
     * @param number The number.
     * @param buffer The buffer to append to.
     * @return The buffer.
     */
    public static StringBuffer appendNumeral(int number, StringBuffer buffer) {
        for (int i = 0; i < ROMAN_VALUES.length; i++) {
            while (number >= ROMAN_VALUES[i]) {
                buffer.append(ROMAN_DIGITS[i]);
                number -= ROMAN_VALUES[i];
            }
        }
        return buffer;
    }

    public static StringBuffer toRoman(int number, StringBuffer buffer) {
        return appendNumeral(number, buffer);
    }

    /** @return The number in upper-case Roman numerals. */
    public static String toRoman(int number) {
        return appendNumeral(number, new StringBuffer()).toString();
    }
}

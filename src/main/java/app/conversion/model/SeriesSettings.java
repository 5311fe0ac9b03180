/*
 * Turns list-valued start-tag attributes into lists of parsed values. Each of axis, cnt,
 * hideLastTrans, ptType, st and step is split on runs of commas and whitespace. Each token goes to
 * that attribute's own parser, and the results are appended in order. Because each attribute is
 * split on its own, the lists can differ in length. onStartElement handles axis inline and the
 * rest through the read helpers, then delegates. A level-4 child with id 1036 is dropped, and all
 * other children go to the ElementBase version.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;
import unnamed.BoolParser;

public final class SeriesSettings extends ElementBase {
    /**
     * Each list is null while its attribute is absent. Values are appended, never replaced, so a
     * second onStartElement call on the same object adds to the earlier entries.
     */
    public List<AxisType> axes;
    public List<Long> counts;
    public List<PointType> ptTypes;
    public List<Integer> starts;
    /**
     * hideLastTrans and steps are private with no accessor here, unlike the four public lists.
     */
    private List<Boolean> hideLastTrans;
    private List<Integer> steps;

    public SeriesSettings(int aLevel, ElementId elementId) {
        super(aLevel, elementId);
    }

    private void readCounts(String s) {
        Long cnt;

        // For example, "1, 2  3" splits into "1", "2" and "3" and yields three entries. A leading
        // separator, as in " 1", gives an empty first token, which is still passed to
        // parseLongObject. Trailing separators produce no extra token.
        String[] split = s.split("([,]|\\s)+");
        for (int i = 0; i < split.length; i++) {
            cnt = parseLongObject(split[i]);
            if (counts == null) {
                counts = new ArrayList<Long>();
            }
            counts.add(cnt);
        }
    }

    private void readHideLastTrans(String s) {
        Boolean hideLastTran;

        String[] split = s.split("([,]|\\s)+");
        for (int i = 0; i < split.length; i++) {
            // Whatever BoolParser returns for each token is appended as is, so the list holds one
            // entry per token.
            hideLastTran = BoolParser.parseBoolean(split[i]);
            if (hideLastTrans == null) {
                hideLastTrans = new ArrayList<Boolean>();
            }
            hideLastTrans.add(hideLastTran);
        }
    }

    private void readPtTypes(String s) {
        PointType ptType;

        String[] split = s.split("([,]|\\s)+");
        for (int i = 0; i < split.length; i++) {
            ptType = PointType.parse(split[i]);
            if (ptTypes == null) {
                ptTypes = new ArrayList<PointType>();
            }
            ptTypes.add(ptType);
        }
    }

    private void readStarts(String s) {
        Integer st;

        String[] split = s.split("([,]|\\s)+");
        for (int i = 0; i < split.length; i++) {
            // starts holds Integer values while counts holds Long. The element type follows
            // whether parseIntegerObject or parseLongObject is used.
            st = parseIntegerObject(split[i]);
            if (starts == null) {
                starts = new ArrayList<Integer>();
            }
            starts.add(st);
        }
    }

    private void readSteps(String s) {
        Integer step;

        String[] split = s.split("([,]|\\s)+");
        for (int i = 0; i < split.length; i++) {
            step = parseIntegerObject(split[i]);
            if (steps == null) {
                steps = new ArrayList<Integer>();
            }
            steps.add(step);
        }
    }

    @Override
    public final void onStartElement(String uri, String localName,
            String qName, Attributes atts)
            throws SAXException {
        String s;

        s = atts.getValue("axis");
        // Uses the same splitting as the read helpers, written inline. Each token goes to
        // AxisType.parse, so "a, b" adds two entries.
        if (s != null) {
            AxisType axis;
            String[] split = s.split("([,]|\\s)+");
            for (int i = 0; i < split.length; i++) {
                axis = AxisType.parse(split[i]);
                if (this.axes == null) {
                    this.axes = new ArrayList<AxisType>();
                }
                this.axes.add(axis);
            }
        }

        s = atts.getValue("cnt");
        if (s != null) {
            readCounts(s);
        }

        s = atts.getValue("hideLastTrans");
        if (s != null) {
            readHideLastTrans(s);
        }

        s = atts.getValue("ptType");
        if (s != null) {
            readPtTypes(s);
        }

        s = atts.getValue("st");
        if (s != null) {
            readStarts(s);
        }

        s = atts.getValue("step");
        if (s != null) {
            readSteps(s);
        }
        super.onStartElement(uri, localName, qName, atts);
    }

    @Override
    public final void reportAttachError(int aLevel, ElementId aElementId,
            ElementHandler aChild) {
        switch (aLevel) {
            case 4:
                switch (aElementId.getId()) {
                    case 1036:
                        // ignored
                        return;
                }
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            default:
                break;
        }
        super.reportAttachError(aLevel, aElementId, aChild);
    }
}

/*
 * Captures a rule element's attributes as fields when its start event arrives, then collects
 * attached child handlers. The text attributes arg, name and val are copied as they are, while
 * func and op each become an enum constant. The list attributes axis, cnt, hideLastTrans, ptType,
 * st and step are split into tokens and parsed one by one into lists created on first use.
 * Children reported with clue 4 and one of nine tag ids are kept in arrival order, and other
 * reports go to ElementBase.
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

public final class Rule extends ElementBase {

	public String argument;

	/**
	 * Each list field stays null while its attribute is absent; once present it holds one parsed
	 * entry per token, in attribute order.
	 */
	public List<AxisType> axes;

	public List<Long> counts;

	public ValueFunction function;

	private List<Boolean> hideLastTrans;

	public String name;

	public ComparisonOp operator;

	public List<PointType> ptTypes;

	public List<Integer> startValues;

	private List<Integer> steps;

	public String value;

	public List<ElementBase> children;

	public Rule(int depth, ElementId elementId) {
		super(depth, elementId);
	}

	@Override
	public final void onStartElement(String uri, String localName, String name, Attributes attrs)
			throws SAXException {
		// Attributes are handled in this fixed order, and absent ones leave their fields
		// untouched; if a parse throws, fields set earlier stay set and the base handler is
		// skipped. Lists are not cleared, so a second start event appends to them.
		String argument= attrs.getValue("arg");
		if (argument != null)
			this.argument= argument;
		String axis_= attrs.getValue("axis");
		if (axis_ != null)
			for (String concat2 : axis_.split("([,]|\\s)+")) {
				final AxisType axes_list_item= AxisType.parse(concat2);
				if (axes == null)
					this.axes= new ArrayList<AxisType>(1);
				this.axes.add(axes_list_item);
			}
		String counts_= attrs.getValue("cnt");
		if (counts_ != null)
			parseCounts(counts_);
		String function= attrs.getValue("func");
		if (function != null)
			this.function= ValueFunction.parse(function);
		String hideLastTrans_= attrs.getValue("hideLastTrans");
		if (hideLastTrans_ != null)
			parseHideLastTrans(hideLastTrans_);
		// Kept in name_ so the parameter name, the element's qualified name, reaches the base
		// handler unchanged.
		String name_= attrs.getValue("name");
		if (name_ != null)
			this.name= name_;
		String operator= attrs.getValue("op");
		if (operator != null)
			this.operator= ComparisonOp.parse(operator);
		String ptType_= attrs.getValue("ptType");
		if (ptType_ != null)
			parsePtTypes(ptType_);
		String startValues_= attrs.getValue("st");
		if (startValues_ != null)
			parseStartValues(startValues_);
		String steps_= attrs.getValue("step");
		if (steps_ != null)
			parseSteps(steps_);
		String value= attrs.getValue("val");
		if (value != null)
			this.value= value;
		super.onStartElement(uri, localName, name, attrs);
	}

	private void addChild(ElementBase item) {
		if (this.children == null)
			this.children= new ArrayList<ElementBase>(1);
		this.children.add(item);
	}

	/**
	 * Each part goes through parseLongObject. "3,4" gives [3, 4].
	 */
	private void parseCounts(String value) {
		for (String part : value.split("([,]|\\s)+")) {
			final Long list_item= parseLongObject(part);
			if (counts == null)
				counts= new ArrayList<Long>(1);
			counts.add(list_item);
		}
	}

	private void parseHideLastTrans(String value) {
		for (String part : value.split("([,]|\\s)+")) {
			final Boolean list_item= BoolParser.parseBoolean(part);
			if (hideLastTrans == null)
				hideLastTrans= new ArrayList<Boolean>(1);
			hideLastTrans.add(list_item);
		}
	}

	private void parsePtTypes(String value) {
		for (String part : value.split("([,]|\\s)+")) {
			final PointType list_item= PointType.parse(part);
			if (ptTypes == null)
				ptTypes= new ArrayList<PointType>(1);
			ptTypes.add(list_item);
		}
	}

	private void parseSteps(String value) {
		for (String part : value.split("([,]|\\s)+")) {
			final Integer list_item= parseIntegerObject(part);
			if (steps == null)
				steps= new ArrayList<Integer>(1);
			steps.add(list_item);
		}
	}

	private void parseStartValues(String value) {
		for (String part : value.split("([,]|\\s)+")) {
			final Integer list_item= parseIntegerObject(part);
			if (startValues == null)
				startValues= new ArrayList<Integer>(1);
			startValues.add(list_item);
		}
	}

	@Override
	public final void reportAttachError(int clue, ElementId tag, ElementHandler item) {
		// Only clue 4 with one of the nine listed tag ids is kept; each item is cast to
		// ElementBase, so a handler of another type throws ClassCastException, and any other clue
		// or tag goes to the base class.
		switch (clue) {
		case 4:
			switch (tag.getId()) {
			case 1741:
				addChild((ElementBase)item);
				return;
			case 663:
				addChild((ElementBase)item);
				return;
			case 375:
				addChild((ElementBase)item);
				return;
			case 1901:
				addChild((ElementBase)item);
				return;
			case 1965:
				addChild((ElementBase)item);
				return;
			case 1349:
				addChild((ElementBase)item);
				return;
			case 1036:
				addChild((ElementBase)item);
				return;
			case 737:
				addChild((ElementBase)item);
				return;
			case 1135:
				addChild((ElementBase)item);
				return;
			}
		}
		super.reportAttachError(clue, tag, item);
	}
}

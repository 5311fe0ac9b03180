/*
 * Walks a diagram layout definition from the model's root layout node and records, for each named
 * node, the algorithm, linear direction and shape type found among its children. addNode and
 * addLayoutChildren recurse into each other: definition, parameter set, shape and algorithm
 * children add to the current node's LayoutInfo, while a nested node starts a new one. The whole
 * walk runs in the constructor, and getLayout afterwards only looks results up by name.
 */
package com.syvinex.zmps.conversion.slide;

import app.conversion.model.DataModel;
import app.conversion.model.FunctionRule;
import app.conversion.model.FunctionRuleList;
import app.conversion.model.LayoutChoice;
import app.conversion.model.LayoutParameter;
import app.conversion.model.NamedDefinition;
import app.conversion.model.ParamSet;
import app.conversion.model.PresentationPoint;
import app.conversion.model.PropertyValue;
import app.conversion.model.ShapeProperties;

import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementBase;

import java.util.Hashtable;
import java.util.List;

//============================================================================
/** Collects the layout information of the named nodes of a diagram layout
 * definition.
 */
public final class LayoutTreeBuilder
{
/** List of all SmartArt nodes in the diagram by name.
 */
private Hashtable<String, PresentationPoint> nodesByName;
/** List of all SmartArt layout definitions in the diagram by name.
 */
private Hashtable<String, LayoutInfo> layoutsByName;

//---------------------------------------------------------------------------
/** Walks the layout tree starting at the model's root node.
 */
public LayoutTreeBuilder(DataModel model)
{
// Both tables must exist before addNode runs, because the walk stores into them as it goes.
this.nodesByName = new Hashtable<String, PresentationPoint>();
this.layoutsByName = new Hashtable<String, LayoutInfo>();
addNode(model.layoutNode);
}

//---------------------------------------------------------------------------

/** Returns the LayoutInfo object corresponding to the given name.
 */
public final LayoutInfo getLayout(String name)
{
// Returns null for a name that no node carried, since Hashtable.get gives null for a missing key.
return this.layoutsByName.get(name);
}

//---------------------------------------------------------------------------
private void addNode(PresentationPoint p)
{
Log.logPrintf(11, "Diagram layout node: %s\n", p.name);
Log.shiftIndent(11, 4);
// Hashtable rejects null keys, so an unnamed node is walked for its children but stored in neither
// table; a repeated name replaces the earlier entry.
if (p.name != null)
this.nodesByName.put(p.name, p);
// Each node gets a fresh LayoutInfo, so settings found under a nested node never leak into its
// parent's.
LayoutInfo layout = new LayoutInfo();
addLayoutChildren(p.children, layout);
Log.logPrintf(11, "Adding layout name="+p.name+" type="+layout.shapeType+"\n");
if (p.name != null)
    this.layoutsByName.put(p.name, layout);
Log.shiftIndent(11, -4); 
}

//---------------------------------------------------------------------------

private void addLayoutChildren(List<ElementBase> children, LayoutInfo layout)
{
    if (children != null)
        for (ElementBase child : children)
        {
            // Child element codes not listed in this switch are skipped without logging.
            switch (child.elementId.getValue())
            {
            case 663:
                // A definition contributes the children of its first parameter entry to the same
                // node's layout.
                addLayoutChildren(((NamedDefinition)child).params.get(0).children, layout);
                break;
            case 1135:
                ParamSet params = (ParamSet)child;
                Log.logPrintf(11, "ForEach axis=%s\n", params.axes.get(0).getAxisName());
                Log.shiftIndent(11, 4);
                // Children of a parameter set are merged into the enclosing node's LayoutInfo, not
                // a new one; only the log indent changes.
                addLayoutChildren(params.children, layout);
                Log.shiftIndent(11, -4);
                break;
            case 1965:
                ShapeProperties props = (ShapeProperties)child;
                Log.logPrintf(11, "Shape type %s\n", props.shapeType);
                // A null shape type leaves any earlier value in place; a later non-null one in the
                // walk overwrites it.
                if (props.shapeType != null)
                layout.shapeType = props.shapeType;
                break;
            case 375:
                LayoutChoice algorithm = (LayoutChoice)child;
                Log.logPrintf(11, "Algorithm type: %s\n", algorithm.type.getName());
                layout.algorithm = algorithm.type;
                if (algorithm.children != null)
                	{
                    for (PropertyValue value : algorithm.children)
                    	{
                        Log.logPrintf(11, "Parameter "+ value.kind.getXmlName() + ": %s\n", value.value);
                        // Only the linear direction parameter is kept, and a later value replaces
                        // an earlier one; other parameters are only logged.
                        if (value.kind == LayoutParameter.LIN_DIR)
                        layout.linearDirection = value.value;
                    	}
                	}
                break;
            case 737:
                FunctionRuleList functionRuleList = (FunctionRuleList)child;
                // Function rules are only logged at level 11; nothing from them reaches the
                // LayoutInfo.
                if (functionRuleList.functions != null)
                for (FunctionRule rule : functionRuleList.functions)
                Log.logPrintf(11, "Constraint type:"+rule.type.getConstraintName() + " " +
                "for:" + rule.forType + " forName:" + rule.forName + " refType:" + rule.refType +
                " fact:" + rule.factor + " ptType:" + rule.ptType + " refType:" + rule.refType + "\n");
                break;
            case 1349:
                PresentationPoint p = (PresentationPoint)child;
                // A nested node recurses through addNode and is recorded under its own name.
                addNode(p);
                break;
            }
        }
}
}

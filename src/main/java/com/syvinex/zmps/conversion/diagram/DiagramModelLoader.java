/*
 * Parses a diagram data model, wraps each point in a PathNode under one root node and links the
 * nodes by the model's connection list. onEnd does all the work when element 823 closes: a first
 * pass over the links attaches children and presentation references, and a second pass moves each
 * linked node into the slot named by its ordinal. Every point is then logged and given a default
 * type when it has none. The entry's background and whole values and the last resolved embedded
 * image are written into the owning DiagramLayout, and root and dataModel stay unset until that
 * element has been parsed.
 */
package com.syvinex.zmps.conversion.diagram;

import app.docx.drawingml.GenericValue;
import app.conversion.model.DiagramPoint;
import app.conversion.model.LinkEntry;
import app.conversion.model.PointList;
import app.conversion.model.PointType2;
import app.conversion.model.StyleEntry;

import com.sysafen.schema.xml.drawing.media.ImageData;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.MarkupParser;
import com.syvinex.zmps.conversion.markup.ParseListener;
import com.syvinex.zmps.conversion.packaging.ColorTable;
import com.syvinex.zmps.conversion.packaging.RelationshipKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Parses the diagram data model: builds the tree of points from the
 * connections and picks up the extra parts the data model refers to.
 */
public final class DiagramModelLoader implements ParseListener {
	PathNode root; // root node holding all points of the data model

	/**
	 * Point list of the parsed model, the same list whose points became root's children.
	 */
	PointList dataModel;

	/**
	 * Receives childRef, effects and drawingTable from the parsed model.
	 */
	private DiagramLayout owner;

	/**
	 * Resolves the relationship keys of embedded images into owner.drawingTable.
	 */
	private ColorTable styleFactory;

	/**
	 * The parser listens for element 823 only, so onEnd builds the tree from that element's
	 * handler.
	 */
	DiagramModelLoader(DiagramLayout layout, ColorTable provider,
			ColorTable styleProvider) {
		owner = layout;
		styleFactory = styleProvider;
		MarkupParser parser = new MarkupParser();
		parser.enableLenientParsing();
		parser.addStartListener(this, 4, ElementId.of(823));
		parser.parseDocument(provider);

	}

	@Override
	public final void onStart(MarkupParser ts) {
		MarkupParser.ElementFrame tn = ts.getAncestor(0);
		// No element code is handled at start, so every start event only logs.
		switch (tn.elementId.getCode()) {
		default:
			Log.logPrintf(11, "DiagramData: Unknown Element\n");
			break;
		}
	}

	@Override
	public final void onEnd(MarkupParser ts) {
		MarkupParser.ElementFrame tn = ts.getAncestor(0);

		StyleEntry tte;

		int indexA;
		int index;
		PathNode parentNode, childNode;
		switch (tn.elementId.getCode()) {
		case 823:
			tte = (StyleEntry) tn.handler;
			dataModel = tte.pointList;
			// The root has no point and no parent; each point node is created with root as parent
			// and listed in root.children, which findNodeById and indexOf search.
			root = new PathNode(null, null);
			Log.logPrintf(11, "))dataModel\n");
			Log.shiftIndent(11, +4);

			for (DiagramPoint point : tte.pointList.points) {
				PathNode pp = new PathNode(point, root);
				root.children.add(pp);

			}
			// Links whose source or destination id matches no point are skipped. A null type
			// appends the destination to the source's children without changing its parent,
			// presParOf also sets that parent, presOf records the source in the destination's
			// parentRefs, and parOf makes the destination the parent of the source; other types
			// are ignored.
			for (LinkEntry lk : tte.linkList.links) {

				parentNode = findNodeById(lk.srcId);
				childNode = findNodeById(lk.destId);
				indexA = (int) lk.srcOrd;
				index = (int) lk.destOrd;
				if (parentNode == null || childNode == null) {
					continue;
				}
				if (lk.type == null) {
					parentNode.children.add(childNode);
					Log
							.logPrintf(
									11,
									"Added %d. children "
											+ shortId(childNode.source.modelId) + " to "
											+ shortId(parentNode.source.modelId)
											+ " destOrd=%d\n", indexA, index);
					continue;
				} else if (lk.type.getXmlName().equalsIgnoreCase("presparof")) {
					childNode.parent = parentNode;
					parentNode.children.add(childNode);
					Log
							.logPrintf(
									11,
									"Added %d. pres children "
											+ shortId(childNode.source.modelId) + " to "
											+ shortId(parentNode.source.modelId)
											+ " destOrd=%d\n", indexA, index);
					continue;

				} else if (lk.type.getXmlName().equalsIgnoreCase("presof")) {
					childNode.parentRefs.add(parentNode);
					Log
							.logPrintf(
									11,
									"Added %d. presOf "
											+ shortId(parentNode.source.modelId) + " to "
											+ shortId(childNode.source.modelId)
											+ " srcOrd=%d\n", index, indexA);
					continue;
				} else if (lk.type.getXmlName().equalsIgnoreCase("parof")) {
					parentNode.parent = childNode;
					continue;
				}

			}

			// Second pass: put every linked node at its ordinal position.
			for (LinkEntry lk : tte.linkList.links) {
				parentNode = findNodeById(lk.srcId);
				childNode = findNodeById(lk.destId);
				indexA = (int) lk.srcOrd;
				index = (int) lk.destOrd;
				if (parentNode == null || childNode == null) {
					continue;
				}
				if (lk.type == null) {
					if (indexA < 0 || indexA >= parentNode.children.size()) {
						continue;
					}
					// The node at the ordinal is replaced by the linked node. Example: links to B
					// at srcOrd 1 and then to A at srcOrd 0 first appended [B, A]; here B sets
					// slot 1 giving [B, B], then A sets slot 0 giving [A, B].
					parentNode.children.remove(indexA);
					parentNode.children.add(indexA, childNode);
					continue;
				} else if (lk.type.getXmlName().equalsIgnoreCase("presparof")) {
					childNode.parent = parentNode;
					if (indexA < 0 || indexA >= parentNode.children.size()) {
						continue;
					}
					parentNode.children.remove(indexA);
					parentNode.children.add(indexA, childNode);
					continue;
				} else if (lk.type.getXmlName().equalsIgnoreCase("presof")) {
					// presOf is the one type ordered by destOrd, which places the source within
					// the destination's parentRefs.
					if (index < 0 || index >= childNode.parentRefs.size()) {
						continue;
					}
					childNode.parentRefs.remove(index);
					childNode.parentRefs.add(index, parentNode);
				} else if (lk.type.getXmlName().equalsIgnoreCase("parof")) {
					parentNode.parent = childNode;
					continue;
				}
			}

			// Log every point with its parent, children and presentation
			// links.
			ArrayList allPoints = new ArrayList<>();
			PathNode pp;
			for (Iterator<PathNode> iterator = root.children.iterator(); iterator.hasNext();) {
				pp = iterator.next();
				Log.logPrintf(11, "))point");

				// Setting the default type changes the point itself, not just the log output.
				if (pp.source.type == null) {
					pp.source.type = PointType2.NODE; // set default
				}

				Log.logPrintf(11, " type:" + pp.source.type.getXmlName()
						+ " id=" + shortId(pp.source.modelId));
				// Nodes whose parent is still root print ROOT; the others print the parent's short
				// id.
				Log
						.logPrintf(11, " par=%s",
								pp.parent == root ? "ROOT"
										: shortId(pp.parent.source.modelId));
				if (pp.source.propertySet != null && pp.source.propertySet.presName != null)
					Log.logPrintf(11, " name:%s", pp.source.propertySet.presName);
				if (pp.children != null && pp.children.size() > 0) {
					Log.logPrintf(11, "\n    ch=");
					for (Iterator iter = pp.children.iterator(); iter.hasNext();) {
						PathNode loop = (PathNode) iter.next();
						Log.logPrintf(11, " "
								+ shortId(loop.source.modelId));
					}
				}
				if (pp.parentRefs != null && pp.parentRefs.size() > 0) {
					Log.logPrintf(11, "\n    presOf=");
					for (Iterator iter = pp.parentRefs.iterator(); iter.hasNext();) {
						PathNode loop = (PathNode) iter.next();
						Log.logPrintf(11, " "
								+ shortId(loop.source.modelId));
					}
				}
				Log.logPrintf(11, "\n");
			}
			Log.logPrintf(11, "\n");
			Log.shiftIndent(11, -4);
			// Only present entries overwrite the owner's fields; absent ones leave whatever the
			// owner held.
			if (tte.background != null)
				owner.childRef = tte.background;
			if (tte.whole != null)
				owner.effects = tte.whole;
			if (tte.extensionList != null && tte.extensionList.items != null) {
				List<GenericValue> blipA = tte.extensionList.items;
				RelationshipKey dataa;
				for (int i1 = 0; i1 < blipA.size(); i1++) {
					GenericValue gv = blipA.get(i1);
					Object gvo = gv.value;
					// Each embedded image is resolved, and the last one becomes owner.drawingTable.
					if (gvo instanceof ImageData.Embedded) {
						ImageData.Embedded image = (ImageData.Embedded) gvo;
						dataa = new RelationshipKey(image.embedId);
						owner.drawingTable = styleFactory.resolve(dataa);
					}

				}
			}
			break;
		default:
			Log.logPrintf(11, "DiagramData: Unknown Element\n");
			break;
		}
	}

	/**
	 * Counts positions in root.children until a node equals pp; an absent node yields the list
	 * size, for example 3 in a list of three.
	 */
	public final int indexOf(PathNode pp) {
		int ret = 0;
		for (Iterator<PathNode> iterator = root.children.iterator(); iterator.hasNext()
				&& !iterator.next().equals(pp); ret++)
			;
		return ret;
	}

	/**
	 * Linear scan of root.children that returns the first point with that model id, or null; each
	 * link calls it twice in each pass.
	 */
	private PathNode findNodeById(String id) {
		for (Iterator<PathNode> iterator = root.children.iterator(); iterator.hasNext();) {
			PathNode pp = iterator.next();
			if (pp.source.modelId.equals(id)) {
				return pp;
			}
		}
		return null;
	}

	/**
	 * Short form of a point id for logging; ids too short to cut are returned whole.
	 */
	private static String shortId(String id) {
		// For a 38-character id this keeps the four characters at indexes 33 to 36.
		return id.length() >= 37 ? id.substring(33, 37) : id;
	}
}

/*
 * Handler that keeps its depth-7 children in typed fields keyed by token, drops 670 and 740, and
 * hands any other token or depth to the ElementBase report. The stored children are read
 * afterwards through the public fields, each of which is null until its token attaches.
 */
package xl.drawing.reader;

import app.docx.drawingml.Extent;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Same token layout as DrawingAnchorHandler, except that token 1154 is stored as from and token
 * 1732 is not accepted.
 */
public final class DrawingHandler extends ElementBase {
	public DrawingHandler(int depth, ElementId elementId) {
		super(depth, elementId);
	}


	@Override public final void reportAttachError(
		int parentDepth,
		ElementId childId,
		ElementHandler child
	) {
		switch (parentDepth) {
			case 7:
				switch (childId.getToken()) {
					case 670:
					case 740:
						// Ignored.
						return;
					case 807:
						// Each field keeps only the latest child for its token, and the cast
						// throws ClassCastException if the child has another type.
						connector = (ShapeHandler)child;
						return;
					case 1035:
						ext = (Extent)child;
						return;
					case 1154:
						// Through from, the ValueHandler's filled name, label, sheetIndex and
						// count become reachable once its children have attached.
						from = (ValueHandler)child;
						return;
					case 1177:
						graphicFrame = (TextBodyHandler)child;
						return;
					case 1202:
						groupShape = (ContainerHandler)child;
						return;
					case 1694:
						picture = (ShapeTextHandler)child;
						return;
					case 2060:
						shape = (ConnectorHandler)child;
						return;
				}
				break;
		}

		super.reportAttachError(parentDepth, childId, child);
	}
	public ShapeHandler connector;

	public ContainerHandler groupShape;

	public TextBodyHandler graphicFrame;

	public ShapeTextHandler picture;

	public ValueHandler from;

	public Extent ext;

	public ConnectorHandler shape;
}

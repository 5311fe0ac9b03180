/*
 * Handler that sorts its depth-7 children into one typed field per token. Seven tokens are kept,
 * 670 and 740 are dropped, and anything else reaches the ElementBase report. Each field holds at
 * most one child and stays null when its token never attaches.
 */
package xl.drawing.reader;

import app.docx.drawingml.Extent;
import app.docx.drawingml.Offset;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class DrawingAnchorHandler extends ElementBase {
	public DrawingAnchorHandler(int depth, ElementId elementId) {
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
						// The fields hold a single child each, so a repeated token overwrites the
						// earlier child rather than collecting it. A child of the wrong type
						// throws ClassCastException.
						connector = (ShapeHandler)child;
						return;
					case 1035:
						ext = (Extent)child;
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
					case 1732:
						// position receives the Offset child for token 1732.
						position = (Offset)child;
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

	public Offset position;

	public Extent ext;

	public ConnectorHandler shape;
}

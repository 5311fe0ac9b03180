/*
 * Accepts and discards any child reported under prefix 0x1c with code 0x6aa, so the default
 * handling never sees it. Every other child is passed to ElementBase, and no attributes are read.
 */
package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class NoOpElement extends ElementBase
{
	public NoOpElement(int prefix, ElementId elementId)
	{
		super(prefix, elementId);
	}

	@Override
	public final void reportAttachError(int prefix, ElementId elementId, ElementHandler childView)
	{
		switch (prefix)
		{
			case 0x1c:
				switch (elementId.getCode())
				{
					case 0x6aa:
						;
						return;
				}
		}
		super.reportAttachError(prefix, elementId, childView);
	}
}

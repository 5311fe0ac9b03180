/*
 * Collects children reported under prefix 0x1c with code 0x717 into pairs as ValuePair instances
 * and hands every other child to ElementBase. It reads no attributes.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class ValueList extends ElementBase
{
	/**
	 * Null until the first ValuePair is attached. Duplicates and reporting order are kept.
	 */
	private List<ValuePair> pairs;

	public ValueList(int prefix, ElementId elementId)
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
					case 0x717:
						;
						if (pairs == null)
						{
							pairs = new ArrayList<>();
						}
						pairs.add((ValuePair) childView);
						return;
				}
		}
		super.reportAttachError(prefix, elementId, childView);
	}
}

/*
 * Sorts the children of a markup element reported under prefix 0x1c. Code 0x489 children are kept
 * in members as NamedGroupsNode instances, six other codes are accepted and dropped, and anything
 * else goes to ElementBase. No attributes are read.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

public final class MemberItemList extends ElementBase
{
	/**
	 * Lazily created, so null means no 0x489 child was attached.
	 */
	private List<NamedGroupsNode> members;

	public MemberItemList(int prefix, ElementId elementId)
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
					// Known children that are accepted but not kept
					case 0x274:
					case 0x40c:
					case 0x5cb:
					case 0x5d5:
					case 0x5d7:
					case 0x931:
						;
						return;
					case 0x489:
						;
						if (members == null)
						{
							members = new ArrayList<>();
						}
						members.add((NamedGroupsNode) childView);
						return;
				}
		}
		super.reportAttachError(prefix, elementId, childView);
	}
}

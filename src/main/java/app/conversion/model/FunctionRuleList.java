/*
 * Gathers the FunctionRule children reported with token 736 and elementType 4 into a list, in
 * report order; every other report goes to the base class.
 */
package app.conversion.model;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class FunctionRuleList extends ElementBase
{
	/**
	 * Null until the first FunctionRule is attached; repeated rules are all kept.
	 */
	public List<FunctionRule> functions;

	public FunctionRuleList(int partType, ElementId id)
	{
		super(partType, id);
	}

	@Override
	public final void reportAttachError(int elementType, ElementId id, ElementHandler key)
	{
		switch(id.getToken())
		{
			default:

				super.reportAttachError(elementType, id, key);

				break;

			case 736:

				if(elementType == 4)
				{
					// The cast throws ClassCastException if the handler reported for token 736 is
					// not a FunctionRule.
					FunctionRule r = (FunctionRule) key;

					if(functions == null)
					{
						functions = new ArrayList<FunctionRule>();
					}

					functions.add(r);
				}
				else
				{
					super.reportAttachError(elementType, id, key);
				}
				break;
		}
	}
}

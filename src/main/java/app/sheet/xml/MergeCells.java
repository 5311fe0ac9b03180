package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Has no attribute handling of its own. Only type 28 / id 635 children are kept, in attach order;
 * anything else goes to the base handler.
 */
public final class MergeCells extends ElementBase
{
	public MergeCells(int depth, ElementId id)
	{
		super(depth, id);
	}

    /**
     * Null until the first merge child arrives.
     */
    private List<MergeCell> mergeAreas;

    @Override
	public final void reportAttachError(int aAttachType, ElementId aAttachedId, ElementHandler aAttached)
	{
		switch (aAttachType)
		{
			case 28 : 
				switch(aAttachedId.getId())
				{
					case 635 : 
						MergeCell area = (MergeCell)aAttached;
                        if (mergeAreas == null) { mergeAreas = new ArrayList<MergeCell>(); }
                        mergeAreas.add(area);
						return;
					default : 
						break;
				}
				break;
			default :
				break;
		}
		super.reportAttachError(aAttachType, aAttachedId, aAttached);
	}

}

package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.b;
import com.syvinex.zmps.conversion.markup.c;
import com.syvinex.zmps.conversion.markup.d;

/**
 * Has no attribute handling of its own. Only type 28 / id 635 children are kept, in attach order;
 * anything else goes to super.a.
 */
public final class MergeCells extends b
{
	public MergeCells(int depth, c id)
	{
		super(depth, id);
	}

    /**
     * Null until the first merge child arrives.
     */
    private List<MergeCell> mergeAreas;

    @Override
	public final void a(int aAttachType, c aAttachedId, d aAttached)
	{
		switch (aAttachType)
		{
			case 28 : 
				switch(aAttachedId.b())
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
		super.a(aAttachType, aAttachedId, aAttached);
	}

}

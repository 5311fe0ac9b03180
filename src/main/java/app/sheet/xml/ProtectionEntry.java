package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementId;
import com.syvinex.zmps.conversion.markup.ElementHandler;

/**
 * Holds at most one options child and one patternFill child. A repeated child replaces the earlier
 * one.
 */
public final class ProtectionEntry extends ElementBase
{
	public MarginsNode options;

	public PatternFill patternFill;

	public ProtectionEntry(int prefix, ElementId elementId)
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
					case 0x495:
						;
						// The cast throws if the handler reported for 0x495 is not a MarginsNode.
						options = (MarginsNode) childView;
						return;
					case 0x68a:
						;
						patternFill = (PatternFill) childView;
						return;
				}
		}
		super.reportAttachError(prefix, elementId, childView);
	}

    /**
     * The children are built here, which keeps the casts in reportAttachError valid.
     */
    @Override
    public final ElementHandler createChild(int ns, ElementId id)
    {
        if (ns == 0x1C)
            switch (id.getCode())
            {
            case 1173: return new MarginsNode(ns, id);
            case 1674: return new PatternFill(ns, id);
            }
        return super.createChild(ns, id);
    }
}

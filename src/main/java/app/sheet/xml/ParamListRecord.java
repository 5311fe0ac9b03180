/*
 * Has no start handler of its own and only sorts attached children. Code 0x242 in namespace 0x1C
 * is cast to ParamRecord and appended to params, code 0x40C is accepted and dropped, and the rest
 * go to ElementBase.
 */
package app.sheet.xml;

import java.util.ArrayList;
import java.util.List;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

public final class ParamListRecord extends ElementBase
{
    /**
     * Created lazily on the first 0x242 child; null when none arrive.
     */
    private List<ParamRecord> params;

    public ParamListRecord(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final void reportAttachError(int parentNs, ElementId parentId, ElementHandler child)
    {
        switch (parentNs)
        {
        case 0x1C:
            switch (parentId.getCode())
            {
            case 0x242:
                if (params == null)
                    params = new ArrayList();

                params.add((ParamRecord) child);
                return;

            case 0x40C:
                return;
            }
        }

        super.reportAttachError(parentNs, parentId, child);
    }
}

/*
 * Opens an embedded object's stream from the compound file's object pool by id. It tries the META
 * stream first, then the PRINT stream, and throws MetricsException when neither exists.
 */
package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;

public final class EmbeddedObjectLoader
{

    private SectorStream objectStream;

    EmbeddedObjectLoader(CompoundFileReader compoundFile, int objectId)
    {
        objectStream = compoundFile.getStream((new StringBuilder()).append("ObjectPool/_").append(objectId).append("/\003META").toString());
        if(objectStream == null)
        {
            objectStream = compoundFile.getStream((new StringBuilder()).append("ObjectPool/_").append(objectId).append("/\003PRINT").toString());
            if(objectStream == null)
                throw new MetricsException((new StringBuilder()).append("Can't open embedded object id ").append(objectId).toString());
        }
    }
}

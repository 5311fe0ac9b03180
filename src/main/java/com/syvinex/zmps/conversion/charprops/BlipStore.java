package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;
import com.syvinex.zmps.conversion.compatibility.FeatureTracker;
import com.syvinex.zmps.conversion.playback.PlaybackBuffer;

//------------------------------------------------------------------
// BlipStore - Locates FBSE/BLIP records and converts them on request
//------------------------------------------------------------------
public final class BlipStore
{
    public static int [] metafileNames = null ;
    private static final String	[] metafileKinds = { "Metafile other", "Metafile polygon",
		"Metafile polyline", "Metafile lineto", "Metafile text", "Metafile bitmap"
	} ; // END const String[] metafileKinds
    private int blipCount ;

    private int capacity = 2000, // Maximum number of BLIP entries
    blipOffsets[] ; // Offset into stream in which BLIP is located
    private SectorStream blipSources[] ;
    private PlaybackBuffer context ;
    private int nextIndex ;
    SectorStream mainStream ;

    //------------------------------------------------------------
    // BlipStore constructor - Handle creating the main stream item
    // and handoff access from the main application.
    //-------------------------------------------------------------
    public BlipStore(PlaybackBuffer dropLayout , SectorStream mainStream) {
    	super();
    	blipCount = 0;
	    blipSources = new SectorStream[(capacity)];
    	blipOffsets = new int[(capacity)];
	    nextIndex = 1;

    	context = dropLayout;
    	this.mainStream = mainStream;
	    init();

    } // END BlipStore constructor

    //-----------------------------------------------------
    // init() - Initialize internal stucts for blip handling
    //-----------------------------------------------------
    private void init()
    {
        for(int i = 0; i < capacity; i++)
       	{
	        blipSources[i] = null ;
	        blipOffsets[i] = -1 ;
	    }

	    if(metafileNames == null) // If we need to register Metafile token strings
	       metafileNames = FeatureTracker.register(metafileKinds);
    } // END init()


    //-----------------------------------------------------
    // scanBlips() - Store FBSE BLIP offsets for later
    //               retrieval from the Blip record stream
    //-----------------------------------------------------
    final void scanBlips(SectorStream stream, int from, int until) {
        int offset = from ;

        while(offset < until) {
    	    // Each FBSE structure begins with a fixed header  of 8 bytes:
				//  Offset 0: First half of the header (fbt and inst), usually 0xf007
				//			  This field defines the record type (FBSE), version, and instance.
				//  Offset 4: size in bytes of the header record for this BLIP
	    	int header = stream.readInt(offset);
		    offset += 4;
    	    int recordLength = stream.readInt(offset);offset += 4;

    	    // Assert that the fbt is correct
    	    int fbt =  (header >> 16) & 0xffff;
    	    if(fbt != 0xf007)
    		    throw new MetricsException("Non-FBSE record");

    	    // Read up FBSE structure

            /****************************************************************************
            * The FBSE structures's fixed part is 36 bytes long:                        *
            *                                                                           *
            * BYTE btWin32;             Blip type on Windows  MSOBLIPTYPE               *
            * BYTE btMacBlip;           Blip type on Macintosh (PICT only)              *
            * BYTE rgbUid[16];          16 bytes - UID of this blip for linking         *
            * WORD tag;                 Unknown, but is often 0xff                      *
            * DWORD cb;                 Number of bytes in the BLIP stored on disk      *
            * DWORD cRef;               Number of times blip is used elsewhere in file  *
            * DWORD foDelay;            File offset for delayed load of the BLIP        *
            * BYTE unused1;             Unused                                          *
            * BYTE cbName;              Length in bytes of the pascal-style name fpName *
            * BYTE unused2;             Unused                                          *
            * BYTE unused3;             Unused                                          *
            * char *fpName              Macintosh (ASCII) name for the BLIP             *
            ****************************************************************************/
    	    int base = stream.readInt(offset + 28); // foDelay
	    	Log.logPrintf(0, "Scanned FBSE %d base=%d\n", nextIndex, base);

    		if(nextIndex >= capacity)
    			throw new MetricsException("Too many BLIP entries");
			  			    	    
    		blipSources[nextIndex] = stream;
    		blipOffsets[nextIndex] = offset - 8; // Start of the record header
    			    			    
    		offset += recordLength;
    		nextIndex++;
        }

    	if(offset>until)
    		throw new MetricsException("BLIP scan length error");

    } // END scanBlips()


    //-----------------------------------------------------
    // convertBlip() - Convert the specified FBSE/BLIP pair
    //-----------------------------------------------------
    final boolean convertBlip(TextRun item) {
        if(item.startIndex < 0 || item.startIndex >= capacity || blipSources[item.startIndex] == null)
            throw new MetricsException("Invalid BLIP index");
        int offset = blipOffsets[item.startIndex];
    	SectorStream stream = blipSources[item.startIndex];
    	int base, header, recordLength;			      

        // Read the header and find out how much space the BLIP requires
    	header = stream.readInt(offset); offset += 4;
    	recordLength = stream.readInt(offset); offset += 4;
	    int fbt =  (header >> 16) & 0xffff;
	    if(fbt != 0xf007)
	    	throw new MetricsException("convertFBSE expected 0xf007");
	                	
	    // Handle embedded BLIPs correctly by recognizing which stream to use
    	SectorStream stm;  // Stream holding the BLIP data
        if(recordLength>36) {
            stm = stream;
            base = offset + 36; // skip the FB* header remainder
	    } else {
	        stm = mainStream;
	        base = stream.readInt(offset+28) ; // foDelay: offset of the BLIP in the main stream
	    }
			    	        
        MetafileBlip blip = MetafileBlip.lookup(new Integer(item.startIndex));
        if(blip == null) {
            blip = new MetafileBlip (stm, context, base);
            MetafileBlip.store(new Integer(item.startIndex), blip);
        }				
    	return blip.convertTo(item, false, false);	
    } // END convertBlip()		

}

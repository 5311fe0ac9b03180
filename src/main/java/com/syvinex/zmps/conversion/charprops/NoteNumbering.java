package com.syvinex.zmps.conversion.charprops;

import com.syvinex.zmps.conversion.Log;
import unnamed.BoolParser;

import java.util.ArrayList;
import java.util.HashMap;

public final class NoteNumbering
{
	private int sectionCount ; // Number of references counted in the current section
   	private int baseIndex ; // Base offset of the note text

    private WordShapeConverter document;

    private int noteTotal; // Number of note entries

	
	//-----------------------------------------------------
    // Event generation and processing queue data
    //-----------------------------------------------------
    protected boolean busy ; // True while emitting notes
    private PieceTableIterator cursor; // Piece enumerator
    private int refCount,   // Total number of references
    			processed, // And how many we've put out
    			currentRef, // Currently processing footnote
    			lastNumber; // Counter value after the last emitted notes
    private boolean inEndNote, // In endnote processing flag
    				 restartFlag, // Restart numbering flag
    				 autoNumber ; // Keep automatic number flag
    private int numberFormat;
    private HashMap refMap; // Reference position to auto-number flag
    private ArrayList refIds = null; // Our current footnote refs found in curr footnote/endnote sub doc
    private ArrayList refTexts = null; // Auto-numbered strings for each of our current footnote refs
    private static int noteCounter = 0;


    
    //------------------------------------------
    // NoteNumbering class constructor
    //------------------------------------------
    NoteNumbering(WordShapeConverter document,int baseIndex)
    {
    	super();
    	
    	this.document=document;
    	this.baseIndex=baseIndex;
    		
		processed=0;
		busy = false;
		refCount=0;
		autoNumber=true;
		numberFormat=2;
		lastNumber=0;
		restartFlag=false;
		sectionCount=0;

    	cursor = new PieceTableIterator(document) ;
    	int refIndices=document.documentStream.readInt(522);
    	int refStarts=document.documentStream.readInt(526);        
    	document.documentStream.readInt(530);        


    	int index=document.documentStream.readInt(534);
    	noteTotal=index;
    	noteTotal=(noteTotal-4)/4;
    	loadRefs(refIndices, refStarts);
    } // END constructor

    
    //------------------------------------------
    // recordRef() - Add a new footnote number
    //------------------------------------------
    final void recordRef(int id)
    {
        if(refIds==null)
        {
        	refIds=new ArrayList();
        }
        if(refTexts==null)
        {
        	refTexts=new ArrayList();
        }
        	
        Integer refFlagInt = (Integer)refMap.get(new Long(id));
        int flg = (refFlagInt.intValue() == 0) ? 0 : 1;
    	
        String numberTxt;
        if(flg==1) numberTxt=formatNumber();
        else numberTxt=null;

        refIds.add(new Integer(refCount));
        refTexts.add(numberTxt);

    } // END recordRef()


    //------------------------------------------
    // advance() - advance footnote or endnote
    //------------------------------------------
    final void advance()
    {
        if(!busy) noteCounter++ ;
    } // END advance()


    //------------------------------------------
    // emitNotes() - If footnotes currently pending,
    // then process the footnote/endnote data and
    // put the generated events in the processing queue.
    //------------------------------------------
    public final void emitNotes()
    {
    	if((processed>=noteTotal) || (processed==refCount)) return;
    		
		//Consolidate all of the footnotes together in the currently selected "home" block
		document.layoutSink.beginStory();
		noteCounter=lastNumber; // reset our numbering scheme (numbering gets put in after the footnotes)
		int k;
		int saveInset;

		for(k=processed; k < refCount; k++)
		{
	    	inEndNote=true;
	    	currentRef=k;
			if(k>=0)
	    	{
				busy=true;
				SectorStream tableStream = document.tableStream ;
		    	// Read up endnote reference array count
				int notesData=document.documentStream.readInt(530);
				if(k<(document.documentStream.readInt(534)-4)/4)
				{
                    int start = baseIndex + tableStream.readInt(k*4+notesData);
                    int end = tableStream.readInt(k*4+notesData+4);
                    end=end - (tableStream.readInt(notesData+k*4));
                    if(end>0) 
						{
							cursor.seek(start);
							cursor.setLimit(end + start);
							Log.logPrintf(2, ">EndNotes refID=%d\n", k);
							
							saveInset=Log.indents[2];
							Log.indent(2, saveInset+4);
							ParaTableConverter document=this.document.textProcessor;
							while(cursor.hasMore())
					    	{
								ParaTableConverter.ParaState ps=document.readParaState(cursor);
								ps.paraProps.keepTogetherFlag=false; // yes, we disregard the keep-together property
								if(ps.tableState.inTable) // if we're in a table now
		    	    			{
									document.convertTable(cursor, ps);
		    	    			}
								else if(ps.tableIndent)
	    		    			{
									document.convertFrameTable(cursor, ps);

	    					}
	    	    			else
	    	    			{
				   				document.convertParagraph(cursor, ps);
	    	    			}
	    		    	}
	
						Log.indent(2, saveInset);
	    		} //END if end>0
	    	busy=false; // set before incrementing our pointer, so that advance does the Right Thing
    	} // END if (k<index-4/4)
	
	    } // END if k>=0

		noteCounter++;

    } // END for(k=0

	processed=refCount; // note that we've processed them all now
	lastNumber=noteCounter;

	document.layoutSink.endStory();

	inEndNote=false; // we're no longer re-processing notes
} // END emitNotes()


    //------------------------------------------
    // loadRefs() - Read the reference positions and their auto-number flags
    //------------------------------------------
    private void loadRefs(int refIndices,int refStarts)
    {
    	int index;
    	int notes;
    	SectorStream tableStream = document.tableStream ;
    	Long key;
    	Integer value;
    
    	// Read up foot ref array count
    	if(refMap==null)
    		refMap=new HashMap();

    	notes=(refStarts-4)/6 ;
    	index = refIndices ;refIndices+=((notes + 1) << 2); // skip over the footnote start array
    	for(int i=0; i < notes; i++)
		{
			// Deal with footNote index values
			key=new Long(tableStream.readInt(index));
	    	// Deal with footNote reference flag values
			value=new Integer(tableStream.readUnsignedShort(refIndices+(i<<1)));
			index+=4;
					
			// Record the info into our map
			refMap.put(key, value);

		} // END for notes
    } // END loadRefs


    //------------------------------------------
    // hasRef() - Returns true if the specified footnote exists
    //------------------------------------------
    final boolean hasRef(int searchRef)
    {
        boolean flg=false;
        Long key;

        if(refMap!=null)
		{
		    // Find the specified footnote item reference (footref)
			for(int k=0; k<refMap.size();k++)
	    	{
				key = new Long(searchRef);
				flg=refMap.containsKey(key);
				if(flg)
		    		return flg;
	    	}
		}
        return flg;

    } // END i hasRef()


    //------------------------------------------
    // incrementRef() - Add an additional reference
    // item. Implying there's another subdoc coming...
    //------------------------------------------
    final void incrementRef()
    {
        refCount++;
        sectionCount++;
    } // END incrementRef()


    //------------------------------------------
    // getAutoNumber() - Return value of the autoNumber
    // system flag.
    //------------------------------------------
    public final boolean getAutoNumber()
    {
    	return autoNumber;
    } // END getAutoNumber()

    //------------------------------------------
    // setAutoNumber() - Set the autoNumber flag
    //------------------------------------------
    public final void setAutoNumber(boolean autoNumber)
    {
    	this.autoNumber=autoNumber;
    } // END setAutoNumber()


    //------------------------------------------
    // setFormat() - Set the current number format
    //------------------------------------------
    public final void setFormat(int form)
    {
    	numberFormat=form;
    } // END setFormat()


    //------------------------------------------
    // formatNumber() - Return the formatted number string
    //------------------------------------------
    public final String formatNumber()
    {
    	String s=null;

        if(inEndNote && (currentRef!=-1) && (refTexts!=null))
		{
			s=(String)refTexts.get(currentRef);
    	}
    	else
		{
	    	int num=noteCounter+1;

	    	switch (numberFormat)
			{
	    		case 0 : s=Integer.toString(num);
							break; // Number
            	case 1 : s=BoolParser.toRoman(num);
                        break ; // Upper Roman
            	case 2 : s=BoolParser.toRoman(num).toLowerCase();
                        break ; // Lower Roman
            	case 3 : s=letterLabel(num, 'A');
                        break ; // Upper Letter (A)
            	case 4 : s=letterLabel(num, 'a');
                        break ; // Lower Letter (a)
            	case 8 : s=Integer.toHexString(num);
                        break ; // Hexadecimal
            	default : s=Integer.toString(num);
		
        	} // END switch()
		} // END else 

        return s;
			
    } // END formatNumber()

    private static String letterLabel(int num, char first)
    {
    	StringBuilder sb=new StringBuilder();
    	char c=(char)(first+(num-1)%26);
    	for(int i=0; i<=(num-1)/26; i++) sb.append(c);
    	return sb.toString();
    }


    //------------------------------------------
    // restart() - Enables or disables restarts 
    //------------------------------------------
    public final void restart(boolean flag, int sectionStart)
    {
    	restartFlag=flag;

        if(restartFlag)
		{
			noteCounter=0;
			lastNumber=0;
    	}
    	else
 		{
            if(sectionStart!=-1)
			{
                noteCounter=sectionCount+sectionStart-1;
                lastNumber=noteCounter;
	    	}
		}

    } // END restart()

public static void resetNumbering() { noteCounter = 0; } 
public static void clearCounter() { noteCounter = 0; } 
} // END NoteNumbering

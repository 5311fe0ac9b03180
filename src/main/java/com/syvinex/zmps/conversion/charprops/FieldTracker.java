package com.syvinex.zmps.conversion.charprops;

import com.syvinex.metrics.BaseNameHolder;
import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

//--------------------------------------------
// FieldTracker is a tracker for "field" values
//--------------------------------------------
public final class FieldTracker
{
    private WordShapeConverter context; // Main converter object

    //------------------
    // Field stack level
    //------------------
    private FieldEntry stack[]; // Stack of fields being processed
    private FieldEntry current; // Current field being processed
    private int level;          // Current stack level
    private int fieldCount;

    //----------------------
    // Table of Field names
    //----------------------
    private static String fieldNames[] = null; // Array of Field names

    //--------------------------------------------------------
    // FieldTracker constructor for per-instance field tracking
    //--------------------------------------------------------
    FieldTracker(WordShapeConverter context)
    {
        super();

        this.context = context;
        stack = new FieldEntry[3];          // Stack of field items
        level = -1;                         // Top of stack pointer
        current = null;                     // Current field
        fieldCount = 0;
        
        if(fieldNames == null) // If Field name table has not yet been created
        {
            fieldNames = new String[256] ;
            fieldNames[3] = "REF" ;
            fieldNames[12] = "SEQ" ;
            fieldNames[13] = "TOC" ;
            fieldNames[22] = "SAVEDATE" ;
            fieldNames[26] = "NUMPAGES" ;
            fieldNames[29] = "FILENAME" ;
            fieldNames[33] = "PAGE" ;
            fieldNames[34] = "=" ;
            fieldNames[37] = "PAGEREF" ;
            fieldNames[49] = "EQ" ;
            fieldNames[50] = "MACROBUTTON" ;
            fieldNames[51] = "GOTOBUTTON" ;
            fieldNames[57] = "SYMBOL" ;
            fieldNames[58] = "EMBED" ;
            fieldNames[59] = "MERGEFIELD" ;
            fieldNames[71] = "FORMCHECKBOX" ;
            fieldNames[83] = "FORMDROPDOWN" ;
            fieldNames[88] = "HYPERLINK" ;
            fieldNames[94] = "GREETINGLINE" ;
        } // END if 1st instance
    } // END FieldTracker constructor


    //-------------------------------------------------
    // start() - Start tracking current field item type
    //-------------------------------------------------
    final void start(int type)
    {
        if(level + 1 >= stack.length)
        {
            throw new MetricsException("Field level error");
        }

        level++ ; // Descend to next level down

        // If we just descended into the first level
        // then create all the FieldEntry objects in the stack.
        if(level == 0)
        {
            stack[0] = this.new FieldEntry();
            stack[1] = this.new FieldEntry();
            stack[2] = this.new FieldEntry();
        }

        current = stack[level] ; // New current level
        current.instructions = "" ;
        current.result = "" ;
        current.type = type ;
        current.inCode = true ;

        indent() ;
        Log.logPrintf(0, "**Field Start ") ;
        Log.logPrintf(0, "type=%d", current.type) ;
        if(current.type >= 0 && current.type < fieldNames.length
        && fieldNames[current.type] != null)
            Log.logPrintf(0, " (%s)", fieldNames[current.type]) ;
        Log.logPrintf(0, "\n") ;

    } // END start()


    //----------------------------------------------------
    // separator() - Currently processing the result value,
    // need to store the instruction value
    //----------------------------------------------------
    final void separator()
    {
        fixPageType();

        current.inCode = false ;
        indent() ;
        Log.logPrintf(0, "**Separator\n") ;
    } // END separator()


    //--------------------------------------------------
    // end() - Apply stored values and discard the top
    // level of field information from the stack.
    //--------------------------------------------------
    final void end()
    {
        fixPageType();

        // Apply any stored data to our current value,
        // determined by field type.
        evaluate(current);

        indent() ;
        Log.logPrintf(0, "**Field End ") ;
        Log.logPrintf(0, "type=%d   ", current.type) ;
        Log.logPrintf(0, "%s  $$  ", current.instructions) ;
        Log.logPrintf(0, "%s\n", current.result) ;

        FieldEntry topFrame = current;

        level-- ;

        if(level >= 0)
        {
            current = stack[level] ; // New current level

            if(current.inCode)
            {
                // Append the result (in top frame) to the instructions of the next lower set
                current.instructions += topFrame.result;
            }
            else
            {
                // Append the result (in top frame) to the next lower set
                current.result += topFrame.result;
            }
        }
        else
        {
            current = null;
        }
    } // END end()


    //--------------------------------------
    // clearType() - Clear the current  type
    //--------------------------------------
    final void clearType(int ignored)
    {
        current.type = 0;
    } // END clearType()

//--------------------------------------
// getType() - Return the current field type
//--------------------------------------
    final int getType()
    {
        return current.type;
    } // END getType()


    //--------------------------------------------------
    // isDisplayed() - Determine if the current text within
    // the field is displayed or not. This is determined by
    // a number of factors:
    //    - If any field encloses the current field as the
    //      "instruction" portion.
    //    - If any field with a "displayed" value (page number)
    //      encloses the current field.
    //    - If the current field is itself is a simple field
    //      containing a "displayed" value (page number).
    //--------------------------------------------------
    final boolean isDisplayed()
    {
        boolean result = false ;

        if(level >= 0)
        {
            for(int i = 0; i <= level; i++)
            {
                int type = stack[i].type;

                if((type == 50) && (i < level))
                    continue ;

                if((type == 22) || (type == 29)
                || (type == 31) || (type == 33) || (type == 51))
                    return true ;

                if(stack[i].inCode == true)
                    return true ;
            } // END for()
        } // END if(level >= 0)

        return result ;
    } // END isDisplayed()


    //------------------------------------------------
    // getLevel() - Return the current item tracking level
    //------------------------------------------------
    final int getLevel()
    {
        return level ;
    } // END getLevel()


    //--------------------------------------------------
    // addText() - Add the text string to the appropriate
    // container within the "current" field level.
    //--------------------------------------------------
    final void addText(String string)
    {
        if (level < 0) return;

        if(current.inCode)
            current.instructions += string ;
        else
            current.result += string ;

        if(level >= 0)
        {
            indent() ;
            if(isDisplayed())
                Log.logPrintf(0, "  <<< %s >>>\n", string) ;
            else
                Log.logPrintf(0, "  << %s >>\n", string) ;
        }
    } // END addText()


    //---------------------------------------------------
    // evaluate() - Store any special values determined by
    // the current fields type.
    //---------------------------------------------------
    private void evaluate(FieldEntry field)
    {
        int type = field.type;

        if(type == 22)
        {
            long ntdate = (context.documentStream.readInt(850) & 0xffffffffL)
                | (((context.documentStream.readInt(854) & 0xffffffffL) << 32) & (~0xffffL));
            final long ntstamp = 116444736000000000L; // 1/1/1970 as a Windows FILETIME
            Date javaDate = new Date((ntdate - ntstamp) / 10000);
            // The quoted part of the instructions holds the date format
            String value[] = current.instructions.split("\"");

            String format = (value.length > 1 && value[1] != null) ?
            value[1] : "MM/dd/yy";

            SimpleDateFormat formatter = new SimpleDateFormat(format);
            field.value = formatter.format(javaDate);
        }
        else if(type == 29)
        {
            // Prefer the base name if set, otherwise store the field result.
            field.value = ((BaseNameHolder.baseName != null) && (!BaseNameHolder.baseName.equals(""))) ?
            BaseNameHolder.baseName : field.result;
        }
        else if(type == 51) //GOTOBUTTON
        {
            String value[] = current.instructions.split(" ");
            if(value.length > 1)
                field.value = value[value.length -1];
        }
    } // END evaluate()

    // Treat an unknown field whose instructions start with " PAGE " as a PAGE field
    private void fixPageType() {
        if (current.type == 255 && current.instructions.startsWith(" PAGE ")) {
            current.type = 33;
        }
    }


    //----------------------------------------------------
    // getResult() - Return the current results of any post-
    // processing of field text.
    //----------------------------------------------------
    final String getResult()
    {
        evaluate(current);

        return current.value ;
    } // END getResult()



    //-----------------------------------------------------
    // indent() - Indent based upon the level of nesting.
    //-----------------------------------------------------
    private void indent()
    {
        for(int i = 0; i <= level; i++)
            Log.logPrintf(0, "    ") ;
    } // END indent()


////////////////////////////////////////////////////
// Inner class, which represents one field
////////////////////////////////////////////////////
    final class FieldEntry
    {
        String instructions;
        String result;
        String value;
        boolean inCode ;
        int type;

        FieldEntry() {
            instructions = "" ;
            result = "" ;
            value = null ;
            inCode = false ;
            type = -1 ;
        }
    } // END inner class FieldEntry

}

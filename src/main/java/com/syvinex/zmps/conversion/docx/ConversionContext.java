/*
 * Holds per-conversion state while parsed elements are dispatched to converters: a nesting
 * counter, a stack of field converters, a stack of table converters, and a list of VML shapes
 * found by shape id. processElement sends each element to the first converter that accepts it,
 * recurses into group slot children, and marks the element ended. Both stacks are created on the
 * first push and set back to null when the last entry is popped. As a result, peek and pop return
 * null on an empty stack instead of reaching an empty Stack.
 */
package com.syvinex.zmps.conversion.docx;

import wordml.props.GroupSlotHandler;

import com.sysafen.vml.VmlShape2;
import com.syvinex.metrics.MetricsException;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.MarkupParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class ConversionContext
{
    /**
     * A call for the element already held here does nothing and returns false.
     */
    private ElementHandler currentElement = null;
    private int depth = 0;
    protected Stack<TableConverter2> frameStack = null;
    protected Stack<FieldConverter> stateStack = null;
    private List<VmlShape2> namedItems = null;
    private DocxConverter owner;

    @SuppressWarnings("unused")
    private ConversionContext()
    {
    }

    public ConversionContext(DocxConverter handler)
    {
        owner = handler;
    }

    /**
     * A leading '#' is removed, so a reference "#s1" matches shape id "s1". Returns null when no
     * shape was added, when shapeId is null, or when no id matches.
     */
    public final VmlShape2 findNamedItem(String shapeId)
    {
        VmlShape2 result = null;
        if (namedItems != null && shapeId != null)
        {
            if (shapeId.startsWith("#"))
                shapeId = shapeId.substring(1);
            int i = indexOfName(shapeId);
            if (i >= 0)
                result = namedItems.get(i);
        }
        return result;
    }

    /*
     * Counts one more level of nesting.
     */
    public final void enter()
    {
        ++depth;
    }

    /*
     * Counts one level of nesting less, when a group that enter() counted ends.
     */
    public final void leave()
    {
        --depth;
    }

    public final boolean isInside()
    {
        return (depth > 0);
    }

    /**
     * Tries the handlers in a fixed order. A VML shape is stored as a named item; otherwise
     * ElementHandlerDefault, FieldConverter and TableConverter2 are tried in turn, and the first
     * one that returns true wins. A group slot recurses into its ElementHandler children. The
     * result is true when any branch accepts, and the element is marked ended either way.
     */
    public final boolean processElement(MarkupParser eventSource, ElementHandler e)
    {
        boolean result = false;
        if (e != currentElement)
        {
            currentElement = e;
            // Thread.interrupted() also clears the interrupt flag, so a cancellation shows up
            // once, as this exception.
            if (Thread.interrupted())
                throw new MetricsException("Interrupted");
            if (e instanceof VmlShape2)
            {
                result = addNamedItem((VmlShape2) e);
            } else if (ElementHandlerDefault.applyElement(owner, eventSource, e))
            {
                result = true;
            } else if (FieldConverter.convertParagraph(owner, eventSource, e))
            {
                result = true;
            } else if (TableConverter2.convertTable(owner, eventSource, e))
            {
                result = true;
            } else if (e instanceof GroupSlotHandler)
            {
                final GroupSlotHandler group = (GroupSlotHandler) e;
                List<ElementBase> children = group.group.children;
                if (children != null)
                {
                    for (int i = 0; i < children.size(); i++)
                    {
                        Object nestedChild = children.get(i);
                        if (nestedChild instanceof ElementHandler)
                        {
                            // The results of the children are ignored; the group counts as handled
                            // whatever they return.
                            processElement(eventSource, (ElementHandler) nestedChild);
                        }
                    }
                }
                result = true;
            }
            // Runs whether or not a branch matched; clearing currentElement afterwards lets the
            // same element be processed again later.
            e.markEnded();
            currentElement = null;
        }
        return result;
    } /* processElement */

    /**
     * Keeps at most one shape per id: a shape with an existing id removes the old entry and is
     * added at the end. Always returns true.
     */
    public final boolean addNamedItem(VmlShape2 item)
    {
        if (namedItems == null)
        {
            namedItems = new ArrayList<VmlShape2>();
        } else
        {
            // Remove any existing element that
            // has the same id.
            int i = indexOfName(item.shapeId);
            if (i >= 0)
                namedItems.remove(i);
        }
        namedItems.add(item);
        return true;
    }

    public final FieldConverter peekState()
    {
        FieldConverter current = null;
        if (stateStack != null)
            current = stateStack.peek();
        return current;
    }

    public final FieldConverter popState()
    {
        FieldConverter prev;
        if (stateStack != null)
        {
            // Dropping the emptied stack makes a later peekState return null instead of calling
            // peek on an empty Stack, which would throw.
            prev = stateStack.pop();
            if (stateStack.isEmpty())
                stateStack = null;
        } else
        {
            prev = null;
        }
        return prev;
    }

    public final void pushState(FieldConverter converter)
    {
        if (stateStack == null)
            stateStack = new Stack<FieldConverter>();
        stateStack.push(converter);
    }

    /**
     * Searches from the end. Both callers make sure namedItems is non-null before calling.
     */
    private int indexOfName(String name)
    {
        for (int i = namedItems.size(); --i >= 0;)
        {
            if (namedItems.get(i).shapeId.equals(name))
                return i;
        }
        return -1;
    }

    /*
     * Stack of table converters; the innermost table is on top.
     */
    public final TableConverter2 peekFrame()
    {
        return (frameStack != null) ? frameStack.peek() : null;
    }

    public final TableConverter2 popFrame()
    {
        TableConverter2 frame;
        if (frameStack != null)
        {
            frame = frameStack.pop();
            // Same rule as popState: an emptied stack becomes null, so peekFrame returns null.
            if (frameStack.isEmpty())
                frameStack = null;
        } else
        {
            frame = null;
        }
        return frame;
    }

    public final void pushFrame(TableConverter2 table)
    {
        if (frameStack == null)
            frameStack = new Stack<TableConverter2>();
        frameStack.push(table);
    }
} /* class ConversionContext */

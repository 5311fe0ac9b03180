/*
 * Keeps the eqn attribute of its element as unparsed text in equation, then lets the base handler
 * process the start; attach reports are passed straight to the base class.
 */
package com.sysafen.vml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class Equation
        extends ElementBase {

    /**
     * Stays null when the element carries no eqn attribute.
     */
    public String equation;

    public Equation(int level, ElementId id) {
        super(level, id);
    }


    @Override
    public void onStartElement(String namespace, String name, String qName, Attributes attrs) throws SAXException {
        String eqn = attrs.getValue("eqn");
        if (eqn != null) {
            equation = eqn;
        }
        super.onStartElement(namespace, name, qName, attrs);
    }

    @Override
    public void reportAttachError(int id, ElementId type, ElementHandler error) {
        super.reportAttachError(id, type, error);
    }
}

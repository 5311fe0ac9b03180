/*
 * On start, it looks up thirteen attributes. allowcomments, issignatureline, showsigndate and
 * signinginstructionsset go through BooleanValue.fromString, and the namespaced ext goes through
 * EditMode.fromValue, each only when present. addlxml, id, provid, signinginstructions, sigprovurl
 * and three office-namespace suggested-signer attributes are read as text. ElementBase then
 * handles the start, and attach errors go straight to the base report.
 */
package com.a.a.a.vml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.sysafen.vml.EditMode;
import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

import ooxml.types.BooleanValue;

/**
 * Declares no fields, so nothing read in onStartElement is held on the instance between calls.
 */
public final class SignatureLine extends ElementBase
{
    public SignatureLine(final int nElementToken, final ElementId nId)
    {
        super(nElementToken, nId);
    }

    @Override
    public final void onStartElement(final java.lang.String  namespaceUri,
                                     final java.lang.String  localName,
                                     final java.lang.String  qName,
                                     final Attributes        attributes)
      throws SAXException
    {
        final java.lang.String rawvalue2 = attributes.getValue("addlxml");

        // Each boolean conversion runs only for a present attribute; a missing one yields null
        // from getValue and is skipped.
        final java.lang.String rawvalue18 = attributes.getValue("allowcomments");
        if (rawvalue18 != null)
        {
            BooleanValue.fromString(rawvalue18);
        }

        final java.lang.String rawvalue4 = attributes.getValue("urn:schemas-microsoft-com:vml", "ext");
        if (rawvalue4 != null)
        {
            EditMode.fromValue(rawvalue4);
        }

        final java.lang.String rawvalue5 = attributes.getValue("id");

        final java.lang.String rawvalue6 = attributes.getValue("issignatureline");
        if (rawvalue6 != null)
        {
            BooleanValue.fromString(rawvalue6);
        }

        final java.lang.String rawvalue7 = attributes.getValue("provid");

        final java.lang.String rawvalue8 = attributes.getValue("showsigndate");
        if (rawvalue8 != null)
        {
            BooleanValue.fromString(rawvalue8);
        }

        final java.lang.String rawvalue9 = attributes.getValue("signinginstructions");

        final java.lang.String rawvalue10 = attributes.getValue("signinginstructionsset");
        if (rawvalue10 != null)
        {
            BooleanValue.fromString(rawvalue10);
        }

        final java.lang.String rawvalue11 = attributes.getValue("sigprovurl");

        // The three suggested-signer attributes are matched by namespace URI plus local name, so
        // each must be in the office namespace to be found.
        final java.lang.String rawvalue17 = attributes.getValue("urn:schemas-microsoft-com:office:office", "suggestedsigner");

        final java.lang.String rawvalue13 = attributes.getValue("urn:schemas-microsoft-com:office:office", "suggestedsigner2");

        final java.lang.String rawvalue15 = attributes.getValue("urn:schemas-microsoft-com:office:office", "suggestedsigneremail");

        super.onStartElement(namespaceUri, localName, qName, attributes);
    }

    @Override
    public final void reportAttachError(final int eventToken, final ElementId elementId, final ElementHandler elementBase)
    {
        // No event or element code is handled here, so every attach error goes to ElementBase.
        super.reportAttachError(eventToken, elementId, elementBase);
    }

}

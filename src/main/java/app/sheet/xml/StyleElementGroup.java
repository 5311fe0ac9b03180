package app.sheet.xml;

import com.syvinex.zmps.conversion.markup.ElementBase;
import com.syvinex.zmps.conversion.markup.ElementHandler;
import com.syvinex.zmps.conversion.markup.ElementId;

/**
 * Root of the preset table styles: one child per preset, named after it (TableStyleDark1 to
 * TableStyleMedium28, codes 244 to 303). Each preset is kept in the field with its code; a
 * preset that is absent leaves its field null.
 */
public final class StyleElementGroup extends ElementBase
{
    public ElementList presetStyle244;
    public ElementList presetStyle245;
    public ElementList presetStyle246;
    public ElementList presetStyle247;
    public ElementList presetStyle248;
    public ElementList presetStyle249;
    public ElementList presetStyle250;
    public ElementList presetStyle251;
    public ElementList presetStyle252;
    public ElementList presetStyle253;
    public ElementList presetStyle254;
    public ElementList presetStyle255;
    public ElementList presetStyle256;
    public ElementList presetStyle257;
    public ElementList presetStyle258;
    public ElementList presetStyle259;
    public ElementList presetStyle260;
    public ElementList presetStyle261;
    public ElementList presetStyle262;
    public ElementList presetStyle263;
    public ElementList presetStyle264;
    public ElementList presetStyle265;
    public ElementList presetStyle266;
    public ElementList presetStyle267;
    public ElementList presetStyle268;
    public ElementList presetStyle269;
    public ElementList presetStyle270;
    public ElementList presetStyle271;
    public ElementList presetStyle272;
    public ElementList presetStyle273;
    public ElementList presetStyle274;
    public ElementList presetStyle275;
    public ElementList presetStyle276;
    public ElementList presetStyle277;
    public ElementList presetStyle278;
    public ElementList presetStyle279;
    public ElementList presetStyle280;
    public ElementList presetStyle281;
    public ElementList presetStyle282;
    public ElementList presetStyle283;
    public ElementList presetStyle284;
    public ElementList presetStyle285;
    public ElementList presetStyle286;
    public ElementList presetStyle287;
    public ElementList presetStyle288;
    public ElementList presetStyle289;
    public ElementList presetStyle290;
    public ElementList presetStyle291;
    public ElementList presetStyle292;
    public ElementList presetStyle293;
    public ElementList presetStyle294;
    public ElementList presetStyle295;
    public ElementList presetStyle296;
    public ElementList presetStyle297;
    public ElementList presetStyle298;
    public ElementList presetStyle299;
    public ElementList presetStyle300;
    public ElementList presetStyle301;
    public ElementList presetStyle302;
    public ElementList presetStyle303;

    public StyleElementGroup(int ns, ElementId id)
    {
        super(ns, id);
    }

    @Override
    public final ElementHandler createChild(int ns, ElementId id)
    {
        if (ns == 28 && id.getValue() >= 244 && id.getValue() <= 303)
            return new ElementList(ns, id);
        return super.createChild(ns, id);
    }

    @Override
    public final void reportAttachError(int ns, ElementId id, ElementHandler child)
    {
        if (ns == 28)
            switch (id.getValue())
            {
            case 244: presetStyle244 = (ElementList) child; return;
            case 245: presetStyle245 = (ElementList) child; return;
            case 246: presetStyle246 = (ElementList) child; return;
            case 247: presetStyle247 = (ElementList) child; return;
            case 248: presetStyle248 = (ElementList) child; return;
            case 249: presetStyle249 = (ElementList) child; return;
            case 250: presetStyle250 = (ElementList) child; return;
            case 251: presetStyle251 = (ElementList) child; return;
            case 252: presetStyle252 = (ElementList) child; return;
            case 253: presetStyle253 = (ElementList) child; return;
            case 254: presetStyle254 = (ElementList) child; return;
            case 255: presetStyle255 = (ElementList) child; return;
            case 256: presetStyle256 = (ElementList) child; return;
            case 257: presetStyle257 = (ElementList) child; return;
            case 258: presetStyle258 = (ElementList) child; return;
            case 259: presetStyle259 = (ElementList) child; return;
            case 260: presetStyle260 = (ElementList) child; return;
            case 261: presetStyle261 = (ElementList) child; return;
            case 262: presetStyle262 = (ElementList) child; return;
            case 263: presetStyle263 = (ElementList) child; return;
            case 264: presetStyle264 = (ElementList) child; return;
            case 265: presetStyle265 = (ElementList) child; return;
            case 266: presetStyle266 = (ElementList) child; return;
            case 267: presetStyle267 = (ElementList) child; return;
            case 268: presetStyle268 = (ElementList) child; return;
            case 269: presetStyle269 = (ElementList) child; return;
            case 270: presetStyle270 = (ElementList) child; return;
            case 271: presetStyle271 = (ElementList) child; return;
            case 272: presetStyle272 = (ElementList) child; return;
            case 273: presetStyle273 = (ElementList) child; return;
            case 274: presetStyle274 = (ElementList) child; return;
            case 275: presetStyle275 = (ElementList) child; return;
            case 276: presetStyle276 = (ElementList) child; return;
            case 277: presetStyle277 = (ElementList) child; return;
            case 278: presetStyle278 = (ElementList) child; return;
            case 279: presetStyle279 = (ElementList) child; return;
            case 280: presetStyle280 = (ElementList) child; return;
            case 281: presetStyle281 = (ElementList) child; return;
            case 282: presetStyle282 = (ElementList) child; return;
            case 283: presetStyle283 = (ElementList) child; return;
            case 284: presetStyle284 = (ElementList) child; return;
            case 285: presetStyle285 = (ElementList) child; return;
            case 286: presetStyle286 = (ElementList) child; return;
            case 287: presetStyle287 = (ElementList) child; return;
            case 288: presetStyle288 = (ElementList) child; return;
            case 289: presetStyle289 = (ElementList) child; return;
            case 290: presetStyle290 = (ElementList) child; return;
            case 291: presetStyle291 = (ElementList) child; return;
            case 292: presetStyle292 = (ElementList) child; return;
            case 293: presetStyle293 = (ElementList) child; return;
            case 294: presetStyle294 = (ElementList) child; return;
            case 295: presetStyle295 = (ElementList) child; return;
            case 296: presetStyle296 = (ElementList) child; return;
            case 297: presetStyle297 = (ElementList) child; return;
            case 298: presetStyle298 = (ElementList) child; return;
            case 299: presetStyle299 = (ElementList) child; return;
            case 300: presetStyle300 = (ElementList) child; return;
            case 301: presetStyle301 = (ElementList) child; return;
            case 302: presetStyle302 = (ElementList) child; return;
            case 303: presetStyle303 = (ElementList) child; return;
            }
        super.reportAttachError(ns, id, child);
    }
}

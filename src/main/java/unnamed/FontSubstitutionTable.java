package unnamed;

import com.syvinex.zmps.conversion.params.FontDescriptor;
import com.syvinex.zmps.conversion.params.FontMetrics;
import com.syvinex.zmps.conversion.postscript.FontFace;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contains all of the font styles supported by a single driver instance.
 * Also handles font metrics substitution for unsupported fonts.
 */
public final
class FontSubstitutionTable
{
  /**
   * Each key is a font that receives metrics; each value names the font they are copied from.
   * HashMap iteration order is unspecified.
   */
  private static HashMap<String,String> substitutions = new HashMap<>();
  private final FontFace[]               fonts;


  static {
    substitutions.put("Bookman-Old-Style", "Bodoni-MT");
    substitutions.put("Century-Gothic", "Arial-Narrow");
    substitutions.put("Century-Schoolbook", "Cambria");
    substitutions.put("Palatino-Linotype", "Constantia");
  }


  /**               
   * Constructs a new driver-specific font substitution table.
   *
   * @param className    the driver class
   * @param systemFonts the suggested list of font configurations
   */
  FontSubstitutionTable(final Class<?> className, final FontFace[] systemFonts) {
    // The list must exist before substitutions, which read and replace entries in fonts.
    fonts = buildFontList(className, systemFonts);
    applySubstitutions();
  }

  
  private final static FontFace[] buildFontList(final Class<?> className,
                                                final FontFace[] sysFonts)
  {
    FontFace                         configure;
    PenStyle        registered;
    DriverRegistry.DriverInfo              serviceConfig;
    ArrayList<FontFace>    mount;
    HashMap<String,PenStyle>     nameToFont;
    ArrayList<String>               fontNames;
    ArrayList<PenStyle> missingEncodings;

    serviceConfig   = DriverRegistry.lookup(className);
    mount           = new ArrayList<FontFace>();
    nameToFont      = new HashMap<String,PenStyle>();
    fontNames        = new ArrayList<String>();

    // create an encoding per family
    for (DriverRegistry.DriverInfo.FontEntry type : serviceConfig.fonts) {

      // skip this entry if the face name has been used already
      if (fontNames.contains(type.getFaceName())) continue;
      // Duplicate face names are skipped, so the first entry wins.
      fontNames.add(type.getFaceName());

      // locate or create the target font style
      String base   = type.getFamilyName();
      FontSpec  style  = type.getFace();
      // One PenStyle per family name, added to the list in first-seen order.
      registered  = nameToFont.get(base);
      if (registered == null) {
        registered = new PenStyle(base);
        nameToFont.put(base, registered);
        mount.add(registered);
      }

      // assign this type as an available style encoding
      switch (style.mask) {
        case 1:  registered.setSecondaryStyle(new GlyphSource(style, type.getIndex()));
          break;

        case 32: registered.setAlternateStyle(new GlyphSource(style, type.getIndex()));
          break;

        case 33: registered.setTertiaryStyle(new GlyphSource(style, type.getIndex()));
          break;

        default: registered.setDefaultStyle(new GlyphSource(style, type.getIndex()));
          break;
      }
    }

    // clear anonymous hash table and name duplication verification array
    nameToFont.clear();
    fontNames.clear();

    // add the multi master font styles to the family
    for (int fontIndex=0, fontCount=sysFonts.length; fontIndex<fontCount; fontIndex++) {
      // System fonts with multi-master metrics are only included when the driver is marked
      // supported.
      if (sysFonts[fontIndex].getMultiMaster() == null ||
            serviceConfig.supported)
        mount.add(sysFonts[fontIndex]);
    }

    // identify font entries with missing encodings and drop them
    missingEncodings = new ArrayList<PenStyle>();

    for (int idx=0; idx<mount.size(); idx++) {
      // Only PenStyle families are checked; those whose styles do not complete are removed.
      if ((configure = mount.get(idx)) instanceof PenStyle) {
        if (!(registered = (PenStyle)configure).completeStyles())
           missingEncodings.add(registered);
      }
    }
    if (missingEncodings.size() > 0) {
      if (LogFacade.isErrorEnabled()) {
        LogFacade.trace("Missing regular encodings");
        for (PenStyle missing : missingEncodings)
          LogFacade.trace("\tRemoving " + missing.getName());
      }
      mount.removeAll(missingEncodings);
    }

    return mount.toArray(new FontFace[mount.size()]);
  }


  /** Returns the array of style fonts defined for a driver.
   *
   *  @return the array of styles
   */
  public final FontFace[] getFonts() {
    return fonts;
  }


  // Applies substitutes to the list
  private void applySubstitutions() {
    String              first, second;
    FontFace face;
    FontMetrics  metrics, test;
    FontDescriptor      entryType;
    int     baseIndex, fontIndex;

   for (String substitute : substitutions.keySet()) {
      first          = substitutions.get(substitute);
      baseIndex      = fontIndex = -1;

      // Names are compared ignoring case, and the first match of each name is kept.
      for (int testIndex=0, fontCount=fonts.length; testIndex<fontCount;
           testIndex++)
      {
        second = fonts[testIndex].getName();

        if (baseIndex  ==-1) {
          if (second.compareToIgnoreCase(substitute)==0)
             baseIndex = testIndex;
        }
        if (fontIndex == -1) {
          if (second.compareToIgnoreCase(first)==0)
             fontIndex = testIndex;
        }

        if (baseIndex!=-1 && fontIndex!=-1)
          break;
      }

      // if both font names exist in the list, apply the substitute's metrics
      if (baseIndex!=-1 && fontIndex!=-1)
      {
        face  = fonts[baseIndex];

        // if the base font has no metrics of its own but the substitute has
        if (face.getMultiMaster() == null &&
                (metrics = fonts[fontIndex].getMultiMaster())!=null)
        {
          // copy the substitute's metrics under the base font's name
          test =
            new FontMetrics(face.getName(),
                            metrics.regularWeight, metrics.boldWeight, metrics.italicWeight,
                            metrics.boldItalicWeight, metrics.widthClass, metrics.bbox,
                            metrics.skew, metrics.skewOffset, metrics.ascent,
                            metrics.descent, metrics.lineGap, metrics.infoMask);

          // attach the copied metrics to a descriptor of the base font
          entryType = ((FontDescriptor)face).getDescriptor();
          // The cast requires the base face to be a FontDescriptor, otherwise ClassCastException.
          // Clearing these fields leaves the copied metrics as the only data. The descriptor then
          // replaces the base font at the same index.
          entryType.cmap = null;
          entryType.glyphs = null;
          entryType.widths = null;
          entryType.encoding = null;
          entryType.embedded = false;
          entryType.subset = false;
          entryType.metrics = test;
          fonts[baseIndex] = entryType;
        }
      }
    }
  }

}

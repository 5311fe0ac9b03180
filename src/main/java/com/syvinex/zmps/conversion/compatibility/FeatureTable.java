/*
 * Maps feature codes to a description and an impact text for the compatibility report.
 * featureEntries is a flat array read in groups of three (code, description, impact), and both
 * lookups walk it in steps of three, comparing only the code slots.
 */
package com.syvinex.zmps.conversion.compatibility;

public final class FeatureTable
{
    /**
     * The length must stay a multiple of three, or a lookup that matches the last code could read
     * past the end.
     */
    private static String[] featureEntries = new String[] {
          //      Code         Description             Impact
                  "UF-10",     "Track Changes",        "Text is diplayed as if \"Accept Final\" was selected",
                  "UF-XX1",    "PowerPoint comment(s)", "Comment(s) are not displayed",
                  "UF-XX2",    "PowerPoint Notes",     "Notes page(s) are not printed",
                  "UF-XX3",    "External linked image(s)",  "Image(s) may not print",
                  "UF-XX4",    "Obsolete image format (update to Word 2003 or later)",  "Image(s) will not print",
                  "UF-XX5",    "Obsolete image format (probably ZLIB); update document to Word 2003 or later",  "Image(s) will not print",
                  "UF-XX6",    "Embossed Font",        "Font will print without emboss effect",
                  "UF-XX7",    "Engraved Font",        "Font will print without engrave effect",
                  "UF-XX8",    "Font Scaling (horizontal)","Characters will print at full width",
          };

/**
 * Returns the slot after the first matching code, or null for an unknown code; a null argument
 * also gives null because equals(null) is false.
 */
static String getDescription(String feature)
    {
      for (int i = 0; i < featureEntries.length; i+=3)
      {
        if (featureEntries[i].equals(feature))
        {
          return featureEntries[i+1];
        }
      }
      return null;
    }
    /**
     * Same scan as getDescription but returns the third slot; the report lists a feature only when
     * both lookups are non-null.
     */
    static String getImpact(String feature)
    {
      for (int i = 0; i < featureEntries.length; i+=3)
     {
        if (featureEntries[i].equals(feature))
        {
          return featureEntries[i+2];
        }
      }
     return null;
    }

}

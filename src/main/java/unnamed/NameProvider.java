/*
 * Declares the operations NameRegistry forwards to; NameRegistry uses lookupName, formatName and
 * getNameFor.
 */
package unnamed;

import java.util.HashMap;

/**
 * Provides names looked up by id.
 */
public interface NameProvider {
    String lookupName(int systemID, int nameID);

    void fillIds(int length, int[] nameIDs);

    String formatName(int systemID, int nameID, String attr);

    void loadTable(HashMap<String, Integer> stringIDs );

    String getNameFor(int nameID, String defaultvalue);
}

/*
 * Maps a printer model name to an integer category code through a static list of name and code
 * entries. findType fills the list on first use, then scans it in insertion order and returns the
 * code of the first entry whose name equals the query exactly, or -1 when none does. The codes
 * steer byte choices in PrinterCommands: category 4 gets its own size code and copy flags, 2 and 3
 * share a size code, and 0 and an unknown name (-1) both take the default branches.
 */
package unnamed;

import java.util.ArrayList;

/**
 * All state lives in the static list, so every instance that findType creates reads and fills the
 * same entries.
 */
public final class PrinterModelRegistry {
  /** All known types of printers, along with their category codes. */
  private static ArrayList<PrinterModel> models = new ArrayList<PrinterModel>();

  /** Populates the static list of well known models and their types. */
  private void populate() {
    // The size check makes filling happen once: later calls see a non-empty list and add nothing,
    // so entries are not repeated on each findType call.
    if (models.size() == 0) {
      // PrinterModel is an inner class, so constructing it needs an enclosing registry instance,
      // which this instance method supplies implicitly as this.
      models.add(new PrinterModel("Brother DCP-535CN",    0));
      models.add(new PrinterModel("Brother DCP-585CW",    0));
      models.add(new PrinterModel("Brother MFC-490CN",    0));
      models.add(new PrinterModel("Brother MFC-490CW",    0));
      models.add(new PrinterModel("Brother MFC-790CW",    0));
      models.add(new PrinterModel("Brother MFC-930CDN",   0));
      models.add(new PrinterModel("Brother MFC-990CW",    0));
      models.add(new PrinterModel("Brother DCP-6690CW",   0));
      models.add(new PrinterModel("Brother MFC-5890CN",   0));
      models.add(new PrinterModel("Brother MFC-6490CN",   0));
      models.add(new PrinterModel("Brother MFC-6490CW",   0));
      models.add(new PrinterModel("Brother MFC-6890CDW",  0));
      models.add(new PrinterModel("Brother MFC-6890CN",   0));
      models.add(new PrinterModel("Brother MFC-5490CN",   0));
      models.add(new PrinterModel("Brother MFC-5895CW",   0));

      models.add(new PrinterModel("Brother DCP-365CN",    0));
      models.add(new PrinterModel("Brother DCP-373CW",    0));
      models.add(new PrinterModel("Brother DCP-375CW",    0));
      models.add(new PrinterModel("Brother DCP-377CW",    0));
      models.add(new PrinterModel("Brother DCP-390CN",    0));
      models.add(new PrinterModel("Brother DCP-391CN",    0));
      models.add(new PrinterModel("Brother DCP-395CN",    0));
      models.add(new PrinterModel("Brother DCP-593CW",    0));
      models.add(new PrinterModel("Brother DCP-595CN",    0));
      models.add(new PrinterModel("Brother DCP-595CW",    0));
      models.add(new PrinterModel("Brother DCP-597CW",    0));
      models.add(new PrinterModel("Brother MFC-253CW",    0));
      models.add(new PrinterModel("Brother MFC-255CW",    0));
      models.add(new PrinterModel("Brother MFC-257CW",    0));
      models.add(new PrinterModel("Brother MFC-295CN",    0));
      models.add(new PrinterModel("Brother MFC-495CN",    0));
      models.add(new PrinterModel("Brother MFC-495CW",    0));
      models.add(new PrinterModel("Brother MFC-695CDN",   0));
      models.add(new PrinterModel("Brother MFC-795CW",    0));
      models.add(new PrinterModel("Brother MFC-935CDN",   0));
      models.add(new PrinterModel("Brother MFC-J950DN",   0));
      models.add(new PrinterModel("Brother DCP-J315W",    0));
      models.add(new PrinterModel("Brother DCP-J515N",    0));
      models.add(new PrinterModel("Brother DCP-J515W",    0));
      models.add(new PrinterModel("Brother DCP-J715N",    0));
      models.add(new PrinterModel("Brother DCP-J715W",    0));
      models.add(new PrinterModel("Brother MFC-J265W",    0));
      models.add(new PrinterModel("Brother MFC-J270W",    0));
      models.add(new PrinterModel("Brother MFC-J410W",    0));
      models.add(new PrinterModel("Brother MFC-J415W",    0));
      models.add(new PrinterModel("Brother MFC-J615N",    0));
      models.add(new PrinterModel("Brother MFC-J615W",    0));
      models.add(new PrinterModel("Brother MFC-J630W",    0));
      models.add(new PrinterModel("Brother MFC-J850DN",   0));
      models.add(new PrinterModel("Brother MFC-J855DN",   0));
      
      // Names must match the query character for character, including case and spacing; a caller's
      // name spelled any other way yields -1.
      models.add(new PrinterModel("Brother DCP-J140W" ,   0));

      // Entries are grouped by category only for reading; their order matters just when a name
      // appears more than once, and then the first entry's code is returned.
      models.add(new PrinterModel("Brother MFC-J6310W",   2));

      models.add(new PrinterModel("Brother MFC-J6510DW",  2));
      models.add(new PrinterModel("Brother MFC-J6710DW",  2));
      models.add(new PrinterModel("Brother MFC-J6710CDW", 2));
      models.add(new PrinterModel("Brother MFC-J6910DW",  2));
      models.add(new PrinterModel("Brother MFC-J6910CDW", 2));
      models.add(new PrinterModel("Brother MFC-J5910DW",  2));
      models.add(new PrinterModel("Brother MFC-J5910CDW", 2));
      models.add(new PrinterModel("Brother MFC-J6910CDW", 2));

      models.add(new PrinterModel("Brother DCP-J525N",    3));
      models.add(new PrinterModel("Brother DCP-J525W",    3));
      models.add(new PrinterModel("Brother DCP-J725N",    3));
      models.add(new PrinterModel("Brother DCP-J725DW",   3));
      models.add(new PrinterModel("Brother DCP-J925N",    3));
      models.add(new PrinterModel("Brother DCP-J925DW",   3));
      models.add(new PrinterModel("Brother MFC-J280W",    3));
      models.add(new PrinterModel("Brother MFC-J430W",    3));
      models.add(new PrinterModel("Brother MFC-J625DW",   3));
      models.add(new PrinterModel("Brother MFC-J635DW",   3));
      models.add(new PrinterModel("Brother MFC-J705D",    3));
      models.add(new PrinterModel("Brother MFC-J810DN",   3));
      models.add(new PrinterModel("Brother MFC-J825N",    3));
      models.add(new PrinterModel("Brother MFC-J825DW",   3));
      models.add(new PrinterModel("Brother MFC-J860DN",   3));
      models.add(new PrinterModel("Brother MFC-J955DN",   3));
      models.add(new PrinterModel("Brother MFC-J275W",   3));  
      models.add(new PrinterModel("Brother MFC-J425W",  3));
      models.add(new PrinterModel("Brother MFC-J432W",   3));  
      models.add(new PrinterModel("Brother MFC-J435W",  3));
      models.add(new PrinterModel("Brother MFC-J835DW", 3));
      models.add(new PrinterModel("Brother DCP-J540N", 3));
      models.add(new PrinterModel("Brother DCP-J740N", 3));
      models.add(new PrinterModel("Brother MFC-J840N", 3));
      models.add(new PrinterModel("Brother DCP-J940N", 3));
      models.add(new PrinterModel("Brother MFC-J960DN", 3));

      // Category 4 is the only one for which isCategoryFour returns true, and the only one for
      // which computeFlag sets a flag when copies is 1.
      models.add(new PrinterModel("Brother DCP-J4110DW",  4));
      models.add(new PrinterModel("Brother DCP-J4210N",   4));
      models.add(new PrinterModel("Brother DCP-J4215N",   4));
      models.add(new PrinterModel("Brother MFC-J4310DW",  4));
      models.add(new PrinterModel("Brother MFC-J4305DW",  4));
      models.add(new PrinterModel("Brother MFC-J4315DW",  4));
      models.add(new PrinterModel("Brother MFC-J4410DW",  4));
      models.add(new PrinterModel("Brother MFC-J4405DW",  4));
      models.add(new PrinterModel("Brother MFC-J4415DW",  4));
      models.add(new PrinterModel("Brother MFC-J4510DW",  4));
      models.add(new PrinterModel("Brother MFC-J4505DW",  4));
      models.add(new PrinterModel("Brother MFC-J4515DW",  4));
      models.add(new PrinterModel("Brother MFC-J4510N",   4));
      models.add(new PrinterModel("Brother MFC-J4610DW",  4));
      models.add(new PrinterModel("Brother MFC-J4605DW",  4));
      models.add(new PrinterModel("Brother MFC-J4615DW",  4));
      models.add(new PrinterModel("Brother MFC-J4710DW",  4));
      models.add(new PrinterModel("Brother MFC-J4810DN",  4));
      models.add(new PrinterModel("Brother MFC-J4910CDW", 4));
      models.add(new PrinterModel("Brother MFC-J2310",    4));
      models.add(new PrinterModel("Brother MFC-J2510",    4));
      
    }
  }

  /** Resolves a model name to an integer category code, or -1 if unknown. */
  public static int findType(String modelName) {
    // The instance exists only to run populate; it holds no fields of its own, so dropping it
    // after the call loses nothing.
    PrinterModelRegistry pmr = new PrinterModelRegistry();
    pmr.populate();
    // Each non-matching entry resets type to -1, so the loop ends with -1 when no name matches;
    // the break stops later entries from overwriting the first match.
    int type = -1;
    for (PrinterModel pm : models) {
      type = pm.matchType(modelName);
      if (type != -1) {
        break;
      }
    }
    // A null modelName matches nothing, because equals is called on the stored name and returns
    // false for null, so the result is -1.
    return type;
  }

  /** A printer model name together with its category code. */
  public final class PrinterModel {
    /** The model name. */
    final String modelName;

    /** The category code of the model. */
    final int type;

    /** Creates a new entry. */
    PrinterModel(String model, int type) {
      // Both fields are final, so an entry's name and code stay fixed once the list is filled.
      this.type = type;
      this.modelName = model;
    }

    /** Returns the category code if the name matches this model, otherwise -1. */
    public final int matchType(String query) {
      // Comparison is exact String equality; no trimming or case folding is done.
      return modelName.equals(query) ? type : -1;
    }
  }
}

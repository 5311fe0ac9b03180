/*
 * Mutable record of one element: ids, level, weight, key, text and flags, with attributes and
 * spacing lists that the constructor always creates, while id and parentId start at -1.
 */
package unnamed;

public final class Element2 {
   public int indentLevel;
   public byte id;
   public byte kind;
   public String key;
   public byte parentId;
   public byte level;
   public byte weight;
   public int lineCount;
   public int start;
   public String text;
   public boolean hidden;
   public boolean locked;
   public ParseState attributes;
   public FlaggedPropertyList spacing;

   public Element2() {
      this.id = -1;
      this.kind = 0;
      this.parentId = -1;
      this.level = 1;
      this.weight = 2;
      this.attributes = new ParseState();
      this.spacing = new FlaggedPropertyList();
   }
}

package unnamed;

/**
 * The font that ElementCache keeps for one source; getRun makes the run of a separator character
 * in that font.
 */
public interface ElementView extends TextFont {
	CharacterRun getRun(char c);
}

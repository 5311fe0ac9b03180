package unnamed;

/**
 * Represents information for a named status information. The commandString of a named status is
 * basically just a serialized StatusItem array.
 */
public final class NamedCommand {
	private final String name;
	private final StatusItem[] commands;

	/** Create a status command definition */
	private NamedCommand(final String name, final StatusItem[] commands) {
		this.name = name;
		this.commands = commands;
	}

	public final StatusItem[] getCommands() {
		return commands;
	}

	public static NamedCommand of(final String name, final String commandString) {
		// The string is parsed once here. toString re-serializes the parsed items, not the
		// original text.
		return new NamedCommand(name, StatusItem.parseItems(commandString));
	}

	@Override
	public final String toString() {
		return "Name: " + name + " CMD string: " + StatusItem.serialize(commands);
	}
}

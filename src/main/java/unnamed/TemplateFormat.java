package unnamed;

/**
 * How a template package is opened: DEFAULT_FORMAT reads the file and writes the changed parts
 * back into it when the package is closed.
 */
public enum TemplateFormat {
	DEFAULT_FORMAT
}

/*
 * A named section that owns its own instruction list for its content and a kind code. setKind
 * ignores any value other than 0, 1 or 2 and keeps the previous kind.
 */
package unnamed;

public final class NamedSection extends LayoutConstraints {
	
	private String name;
	public InstructionList content;
	private byte kind;

	public NamedSection() {
		this.content = new InstructionList();
		this.kind = 0;
	}
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final void setKind(byte kind) {
		if(kind == 0 || kind == 2 || kind == 1) {
			this.kind = kind;
		}
	}
	
	public final byte getKind() {
		return this.kind;
	}

}

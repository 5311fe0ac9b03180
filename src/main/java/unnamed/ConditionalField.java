/*
 * Builds a field's render instructions in one of two ways: through the inherited builder when
 * useBaseBuilder is set, or otherwise as a one-slot list holding the raw field code as text, which
 * stays empty if no code was set.
 */
package unnamed;

public final class ConditionalField extends DelegatingSink{	
	
	public boolean enabled, useBaseBuilder;
	
	@Override
	public final InstructionList buildInstructions(PageRenderer builder) throws Exception {
		InstructionList instructions = null;
		if(this.useBaseBuilder) {
			instructions = super.buildInstructions(builder);
		}
		else {
			instructions = new InstructionList(1);
			if(fieldCode != null) {
				instructions.onText(this.fieldCode);
			}
		}
		return instructions;
	}
	
}

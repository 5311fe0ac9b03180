/*
 * Holds one operator and its operands; the operands sit on a stack, so popOperand returns them
 * last-first and gives null once the stack is empty.
 */
package unnamed;

import java.util.Stack;

final class ContentToken {
	private String operator;
	private final Stack<Object> operands;

	ContentToken() {
		operands = new Stack<>();
	}

	final String getOperator() {
		return operator;
	}

	final Object popOperand() {
		return operands.empty() ? null : operands.pop();
	}

	final void setOperator(final String str) {
		operator = str;
	}

	final void pushOperand(final Object operand) {
		operands.push(operand);
	}
}

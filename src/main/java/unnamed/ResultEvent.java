/*
 * Event object that carries a Descriptor2 along with a Result, both readable through getters.
 */
package unnamed;

import java.util.EventObject;

public final class ResultEvent extends EventObject {
	private static final long serialVersionUID = 7916507798848195425L;
	private Result result;
	private Descriptor2 descriptor2;

	public ResultEvent(Object source, Descriptor2 descriptor2) {
		super(source);
		// Each event gets its own new DefaultResult, since the constructor takes no Result
		// argument.
		result = new DefaultResult();
		this.descriptor2 = descriptor2;
	}
        
        public final Descriptor2 getDescriptor(){
            return descriptor2;
        }
        
        public final Result getResult(){
            return result;
        }
}

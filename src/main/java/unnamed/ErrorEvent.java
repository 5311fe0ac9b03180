/*
 * Error event that holds an input and output Value, a codec, an arbitrary payload and an optional
 * exception. Its setters are private, so the fields are fixed once a constructor returns, and only
 * input and output are readable.
 */
package unnamed;

import java.util.EventObject;

public final class ErrorEvent extends EventObject {
	private static final long serialVersionUID = 3966730838956160070L;
	private Value input;
	private Object payload;
	private Codec2 codec;
	private Value output;
	private Exception error;

	public ErrorEvent(Object source, Codec2 codec, Value input, Value output, Object payload) {
		super(source);
		setCodec(codec);
		setInput(input);
		setOutput(output);
		setPayload(payload);
	}

	/**
	 * This constructor delegates with a null codec and a null output, then stores the exception.
	 */
	public ErrorEvent(Object source, Value input, Object payload, Exception error) {
		this(source, null, input, null, payload);
		this.error = error;
	}
        
        public final Value getInput(){
            return input;
        }
        
        private void setCodec(Codec2 codec){
            this.codec = codec;
        }
        
        private void setInput(Value input){
            this.input = input;
        }
        
        private void setOutput(Value output){
            this.output = output;
        }
        
        public final Value getOutput(){
            return output;
        }
        
        private void setPayload(Object payload){
            this.payload = payload;
        }
}

/*
 * Callbacks that receive runs, their text, hidden state and properties.
 */
package unnamed;

public interface StyleSink
{
	public void beginRun();
	
	public void setText(String text);
	
	public void setHidden(boolean mute);
	
	public FontEventHandler currentRunProperties();
	
    public void end();
}

/*
 * Mutable holder pairing a page count, starting at 0, with a PrintOperation.
 */
package unnamed;

public final class RenderState2
{
  public int pageCount = 0;
  
  public PrintOperation handler;
}

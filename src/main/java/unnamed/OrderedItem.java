/*
 * Wraps an object with a rank and slot, and stamps each instance with a creation order drawn from
 * one static counter shared by all instances.
 */
package unnamed;

public final
class OrderedItem < T >
{
private static int nextOrder = 0;
private final int rank;
private final int slot;
private final int order;
T object;
public
OrderedItem ( final int rank , final int slot , final T object )
{
this.rank = rank;
this.slot = slot;
this.object = object;
// Post-increment gives the first item order 0.
this.order = nextOrder++;
}
public final int getSlot()
{
return this.slot;
}
public final T getObject()
{
return this.object;
}
public final int getOrder()
{
return this.order;
}
}

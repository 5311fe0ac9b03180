package unnamed;

import java.util.ArrayList;

/** The arguments of a service action, in the order its description lists them. */
public final class ActionArgumentList extends ArrayList<ActionArgument>
{
}

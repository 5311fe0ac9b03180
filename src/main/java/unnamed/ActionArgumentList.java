package unnamed;

import java.util.ArrayList;

/**
 * The arguments of a ServiceAction, in order.
 */
public final class ActionArgumentList extends ArrayList<ActionArgument> {
    private static final long serialVersionUID = 1L;

    /** The argument of that name, or null. */
    public ActionArgument get(final String name) {
        for (final ActionArgument argument : this)
            if (argument.getName().equals(name))
                return argument;
        return null;
    }
}

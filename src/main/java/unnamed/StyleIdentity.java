/*
 * Mutable holder for a style's name, the name it is based on and the name of its next style, with
 * public visible, enabled and index fields. The setters store the references as given.
 */
package unnamed;

public final class StyleIdentity {

    private String name;
    private String basedOn;
    private String nextStyle;

    public boolean visible;
    public boolean enabled;
    public int index;

    public final void setName(String styleName) {
        this.name = styleName;
    }

    public final String getName() {
        return name;
    }

    public final void setBasedOn(String basedOn) {
        this.basedOn = basedOn;
    }

    public final String getBasedOn() {
        return basedOn;
    }

    public final void setNextStyle(String nextStyle) {
        this.nextStyle = nextStyle;
    }

    public final String getNextStyle() {
        return nextStyle;
    }
}

/*
 * Listener that keeps the last FontAttributes passed to onStart as the top border and the last
 * passed to onEnd as the bottom border. It also holds a name, a based-on name and a next name, set
 * together by setNames. Each callback replaces the earlier value, and the getters return null
 * until their setter or callback has run.
 */
package unnamed;

public final class TableBorders implements FontAttributesListener {

    private FontAttributes topBorder;
    private FontAttributes bottomBorder;
    private String name;
    private String basedOn;
    private String nextName;

    public TableBorders() {
    }

    @Override
    public final void onStart(FontAttributes border) {
        topBorder = border;
    }

    @Override
    public final void onEnd(FontAttributes border) {
        bottomBorder = border;
    }

    public final FontAttributes getTopBorder() {
        return topBorder;
    }

    public final FontAttributes getBottomBorder() {
        return bottomBorder;
    }

    public final void setNames(String styleName, String basedOn, String nextStyle) {
        this.name = styleName;
        this.basedOn = basedOn;
        this.nextName = nextStyle;
    }

    public final String getName() {
        return name;
    }

    public final String getBasedOn() {
        return basedOn;
    }

    public final String getNextName() {
        return nextName;
    }

}

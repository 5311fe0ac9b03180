/*
 * Holds three string fields mapped by Parameter annotations to the keys class_name, label and
 * parameter; the first two are marked required, and parameter is optional and starts as null.
 */
package unnamed;

public final class CustomEventServerParameters extends MediationServerParameters {
    /**
     * Class name.
     */
    @Parameter(name = "class_name", required = true)
    public String className;
    /**
     * Label.
     */
    @Parameter(name = "label", required = true)
    public String label;
    /**
     * Optional parameter.
     */
    @Parameter(name = "parameter", required = false)
    public String parameter = null;
}

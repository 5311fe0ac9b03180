/*
 * Exception that carries only a message, passed to NestedException's string constructor.
 */
package unnamed;

public final class MessageException2 extends NestedException {
    private static final long serialVersionUID = 8612756143363919682L;

    public MessageException2(String str) {
        super(str);
    }
}

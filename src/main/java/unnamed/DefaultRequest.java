/*
 * A BaseRequest with no additions; both constructors forward to the superclass.
 */
package unnamed;

public final class DefaultRequest extends BaseRequest {
    public DefaultRequest() {
        super();
    }

    public DefaultRequest(RequestParams requestParams) {
        super(requestParams);
    }
}

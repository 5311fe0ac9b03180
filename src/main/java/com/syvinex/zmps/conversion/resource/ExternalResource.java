package com.syvinex.zmps.conversion.resource;

import com.syvinex.zmps.conversion.packaging.Relationship;

import java.net.URI;
import java.net.URISyntaxException;

/** The target of an external relationship: a file that a part links to rather than holds. */
public final class ExternalResource {

    private final URI uri;

    /** @throws URISyntaxException If the target is not a URI. */
    public ExternalResource(Relationship relationship) throws URISyntaxException {
        uri = new URI(relationship.target.replace('\\', '/').replace(" ", "%20"));
    }

    /** @return True when the target names its place in full (a scheme such as file: or http:),
     *  so that it can be opened without the package's location. */
    public boolean isResolved() {
        return uri.isAbsolute();
    }

    public URI getUri() {
        return uri;
    }
}

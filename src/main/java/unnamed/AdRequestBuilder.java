/*
 * Mutable, chainable holder for the inputs of one ad request. Each setter or clear method assigns
 * one public field and returns the same builder, so calls chain. Because the fields are public,
 * callers may also read or write them directly. Only jsonExtras and keywords start non-null; every
 * other field is null until it is set.
 */
package unnamed;

import android.support.annotation.Keep;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.zzmh;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Keep
public final class AdRequestBuilder {
    public Bundle serverExtras;
    public Bundle customExtras;
    public RequestSpec requestSpec;
    public zzmh requestParcel;
    public String requestId;
    public JSONObject jsonExtras;
    public String adIdentifier;
    public List<String> keywords;
    public AppState.Config appConfig;
    public Location location;

    /**
     * jsonExtras starts as an empty JSONObject and keywords as an empty ArrayList, so readers can
     * use them without a null check until a setter replaces them.
     */
    public AdRequestBuilder() {
        this.jsonExtras = new JSONObject();
        this.keywords = new ArrayList();
    }

    public final AdRequestBuilder clearAppConfig() {
        this.appConfig = null;
        return this;
    }

    public final AdRequestBuilder clearAdIdentifier() {
        this.adIdentifier = null;
        return this;
    }

    public final AdRequestBuilder setRequestSpec(RequestSpec requestSpec) {
        this.requestSpec = requestSpec;
        return this;
    }

    public final AdRequestBuilder setLocation(Location location) {
        this.location = location;
        return this;
    }

    public final AdRequestBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public final AdRequestBuilder setRequestParcel(zzmh requestParcel) {
        this.requestParcel = requestParcel;
        return this;
    }

    public final AdRequestBuilder setJsonExtras(JSONObject jsonExtras) {
        this.jsonExtras = jsonExtras;
        return this;
    }

    public final AdRequestBuilder setCustomExtras(Bundle customExtras) {
        this.customExtras = customExtras;
        return this;
    }

    public final AdRequestBuilder setServerExtras(Bundle serverExtras) {
        this.serverExtras = serverExtras;
        return this;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show up here. Passing
     * null first empties the list currently held, which may be one an earlier caller passed in,
     * and then leaves the field null.
     */
    public final AdRequestBuilder setKeywords(List<String> keywords) {
        if (keywords == null) {
            this.keywords.clear();
        }
        this.keywords = keywords;
        return this;
    }
}

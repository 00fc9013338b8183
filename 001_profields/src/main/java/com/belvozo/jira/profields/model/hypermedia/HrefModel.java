/*
 * Holds a single link as an href string, serialized as an object with one href property, built
 * either from a raw string or from a URI that is URL-decoded first.
 */
package com.belvozo.jira.profields.model.hypermedia;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonAutoDetect
public class HrefModel {

    @JsonProperty("href")
    private String href;

    public HrefModel(URI uri) {
        this.href = getUriString(uri);
    }

    /**
     * Returns null for a null URI. URLDecoder also turns '+' into a space, and if UTF-8 were
     * unavailable the undecoded string would be kept.
     */
    private String getUriString(URI uri) {
        try {
            return uri == null ? null : URLDecoder.decode(uri.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return uri.toString();
        }
    }

    public HrefModel(String href) {
        this.href = href;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}

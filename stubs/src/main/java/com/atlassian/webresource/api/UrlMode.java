// Stand-in for the web resource API's UrlMode (host API, not served by any registry): only the members this project calls.
package com.atlassian.webresource.api;

public enum UrlMode {
    AUTO
}

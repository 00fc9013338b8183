// Stand-in for a third-party plugin's FieldDisplayResult (third-party plugin API, not served by any registry): only the members this project calls.
package com.valiantys.nfeed.api;

public interface FieldDisplayResult {
    String getDisplay();
}

// Stand-in for a third-party plugin's IFieldDisplayService (third-party plugin API, not served by any registry): only the members this project calls.
package com.valiantys.nfeed.api;

public interface IFieldDisplayService {
    FieldDisplayResult getDisplayResult(String issueKey, String customFieldId);
}

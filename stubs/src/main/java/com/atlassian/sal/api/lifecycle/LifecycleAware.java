// Stand-in for SAL's LifecycleAware (host API, not served by any registry): only the members this project calls.
package com.atlassian.sal.api.lifecycle;

public interface LifecycleAware {
    void onStart();

    void onStop();
}

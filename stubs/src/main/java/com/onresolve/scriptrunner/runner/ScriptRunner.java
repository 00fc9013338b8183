// Stand-in for a third-party plugin's ScriptRunner (third-party plugin API, not served by any registry): only the members this project calls.
package com.onresolve.scriptrunner.runner;

public interface ScriptRunner {
    <T> T getBean(Class<T> type);
}

// Stand-in for the application API's ApplicationManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.application.api;

public interface ApplicationManager {
    Iterable<Application> getApplications();
}

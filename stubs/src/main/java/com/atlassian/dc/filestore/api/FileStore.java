// Stand-in for the DC file store API's FileStore (host API, not served by any registry): only the members this project calls.
package com.atlassian.dc.filestore.api;

public interface FileStore {
    interface Path {
        String getPathName();
    }
}

// Stand-in for Jira's AttachmentConfig (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.config.util;

import com.atlassian.dc.filestore.api.FileStore;

import java.util.Optional;

public interface AttachmentConfig {

    Optional<FileStore.Path> getAttachmentPath();
}

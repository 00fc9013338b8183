// Stand-in for Jira's AvatarManager (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.avatar;

public interface AvatarManager {

    Avatar getById(Long avatarId);
}

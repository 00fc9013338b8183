// Stand-in for Jira's AvatarService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.avatar;

import com.atlassian.jira.project.Project;
import com.atlassian.jira.user.ApplicationUser;

import java.net.URI;

public interface AvatarService {

    Avatar getAvatar(ApplicationUser remoteUser, ApplicationUser avatarUser);

    URI getAvatarURL(ApplicationUser remoteUser, ApplicationUser avatarUser, Avatar.Size size);

    URI getAvatarAbsoluteURL(ApplicationUser remoteUser, ApplicationUser avatarUser, Avatar.Size size);

    URI getProjectAvatarAbsoluteURL(Project project, Avatar.Size size);
}

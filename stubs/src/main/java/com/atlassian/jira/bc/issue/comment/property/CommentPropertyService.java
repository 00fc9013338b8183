// Stand-in for Jira's CommentPropertyService (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc.issue.comment.property;

import com.atlassian.jira.entity.property.EntityPropertyService;
import com.atlassian.jira.user.ApplicationUser;

public interface CommentPropertyService {

    EntityPropertyService.PropertyResult getProperty(ApplicationUser user, Long commentId, String propertyKey);
}

// Stand-in for Jira's TimeTrackingConfiguration (host API, not served by any registry): only the members this project calls.
package com.atlassian.jira.bc.issue.worklog;

import java.math.BigDecimal;

public interface TimeTrackingConfiguration {

    BigDecimal getHoursPerDay();

    BigDecimal getDaysPerWeek();
}
